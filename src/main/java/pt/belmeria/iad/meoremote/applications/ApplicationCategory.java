/*
 * Holds one application record as thirteen public string fields: ids, name, description, publisher
 * data, URL, three flag values and two image fields. AppInfoInterface builds these objects from
 * "appInfo" rows. The object can pass between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must handle the fields in the same sequence.
 */
package pt.belmeria.iad.meoremote.applications;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplicationCategory implements Parcelable{

	public String Id;
	public String Name;
	public String Description;
	public String CategoryId;
	public String PublisherId;
	public String PublishedOn;
	public String CanonicalName;
	public String Url;
	public String IsActive;
	public String IsPresentationFramework;
	public String IsHighlight;

	/**
	 * These two image fields are set only by the thirteen-argument constructor, the Parcel
	 * constructor or their setters.
	 */
	public String linkimage;
	public String imageLastUpdate;
	
	/**
	 * Leaves linkimage and imageLastUpdate null, which writeToParcel still writes.
	 */
	public ApplicationCategory(
			String id, 
			String name, 
			String description,
			String categoryID,
			String publisherId,
			String publishedOn,
			String canonicalName,
			String url,
			String isActive,
			String isPresentationFramework,
			String isHighlight){

		Id = id;
		Name = name;
		Description = description;
		CategoryId = categoryID; 
		PublisherId = publisherId;
		PublishedOn = publishedOn;
		CanonicalName = canonicalName;
		Url = url;
		IsActive = isActive;
		IsPresentationFramework= isPresentationFramework;
		IsHighlight= isHighlight;
	}
	
	/**
	 * Used by every read in AppInfoInterface, with the arguments in this parameter order.
	 */
	public ApplicationCategory(
			String id, 
			String name, 
			String description,
			String categoryID,
			String publisherId,
			String publishedOn,
			String canonicalName,
			String url,
			String isActive,
			String isPresentationFramework,
			String isHighlight,
			String linkimage, 
			String imageLastUpdate){

		Id = id;
		Name = name;
		Description = description;
		CategoryId = categoryID; 
		PublisherId = publisherId;
		PublishedOn = publishedOn;
		CanonicalName = canonicalName;
		Url = url;
		IsActive = isActive;
		IsPresentationFramework= isPresentationFramework;
		IsHighlight= isHighlight;
		
	
		
		this.linkimage =  linkimage;
		this.imageLastUpdate =  imageLastUpdate;
	}
	
	/**
	 * String concatenation prints unset fields as "null", for example "linkimage :null" after the
	 * eleven-argument constructor.
	 */
	public String toString(){
		return "ID :"+Id+" "+
				"Name :"+Name+" "+
				"Description :"+Description+" "+
				"CategoryId :"+CategoryId+" "+
				"PublisherId :"+PublisherId+" "+
				"PublishedOn :"+PublishedOn+" "+
				"CanonicalName :"+CanonicalName+" "+
				"Url :"+Url+" "+
				"IsActive :"+IsActive+" "+
				"IsPresentationFramework :"+IsPresentationFramework+" "+
				"IsHighlight :"+IsHighlight+" "+
				"linkimage :"+linkimage+" "+
				"imageLastUpdate :"+imageLastUpdate; 
				
	}
	
	
	
	public String getlinkimage() {
		return linkimage;
	}

	public void setlinkimage(String linkimage) {
		this.linkimage = linkimage;
	}

	public String getimageLastUpdate() {
		return imageLastUpdate;
	}

	public void setimageLastUpdate(String imageLastUpdate) {
		this.imageLastUpdate = imageLastUpdate;
	}

	public String getPublishedOn(){
		return PublishedOn;
	}
	
	public String getCanonicalName(){
		return CanonicalName;
	}
	
	public String getUrl(){
		return Url;
	}
	
	public String getIsActive(){
		return IsActive;
	}
	
	public String getIsPresentationFramework(){
		return IsPresentationFramework;
	}
	
	public String getIsHighlight(){
		return IsHighlight;
	}
	
	public String getCategoryId(){
		return CategoryId;
	}
	
	public String getPublisherId(){
		return PublisherId;
	}
	
	public String getID(){
		return Id;
	}
	
	public String getName(){
		return Name;
	}
	
	public String getDescription(){
		return Description;
	}

	/**
	 * Returns 0 because the Parcel holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the thirteen fields in this exact order; the Parcel constructor reads them back
	 * positionally, so reordering or adding a field here requires the same change there.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		
		out.writeString(Id);
		out.writeString(Name);
		out.writeString(Description);
		out.writeString(CategoryId); 
		out.writeString(PublisherId);
		out.writeString(PublishedOn);
		out.writeString(CanonicalName);
		out.writeString(Url); 
		out.writeString(IsActive); 
		out.writeString(IsPresentationFramework);
		out.writeString(IsHighlight);
		out.writeString(linkimage); 
		out.writeString(imageLastUpdate); 
	}
	
	 /**
	  * Android uses this static CREATOR field to rebuild instances from a Parcel and to allocate
	  * typed arrays of them.
	  */
	 public static final Parcelable.Creator<ApplicationCategory> CREATOR
     = new Parcelable.Creator<ApplicationCategory>() {
		public ApplicationCategory createFromParcel(Parcel in) {
		return new ApplicationCategory(in);
	}
	
		public ApplicationCategory[] newArray(int size) {
		return new ApplicationCategory[size];
	}
	};
	
	/**
	 * Reads strings back in writeToParcel's order; a mismatch would silently assign values to the
	 * wrong fields.
	 */
	public ApplicationCategory(Parcel in) {
		
		Id = in.readString();
		Name = in.readString();
		Description = in.readString();
		CategoryId = in.readString(); ;
		PublisherId = in.readString();
		PublishedOn = in.readString();
		CanonicalName = in.readString();
		Url = in.readString(); ;
		IsActive = in.readString(); ;
		IsPresentationFramework = in.readString();
		IsHighlight = in.readString();
		linkimage = in.readString(); 
		imageLastUpdate = in.readString(); 
	}
	
	/**
	 * Leaves every field null; callers fill the public fields or setters afterwards.
	 */
	public ApplicationCategory() {
	}
}
