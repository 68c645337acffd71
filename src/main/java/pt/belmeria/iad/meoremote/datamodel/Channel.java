/*
 * Holds one TV channel's descriptive fields and lets it travel between Android components as a
 * Parcelable. The Parcel constructor must read the fields in exactly the order writeToParcel
 * writes them, and channels sort by their order field.
 */
package pt.belmeria.iad.meoremote.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class Channel implements Parcelable, Comparable{
	public Channel()
	{
	
	}
	public Channel(Parcel in)
	{
		this.name = in.readString();
		this.channelid = in.readString();
		this.acronym = in.readString();
		// isfavorite goes through writeSerializable as a boxed Boolean, so the read here must stay
		// at this position to match the write in writeToParcel.
		this.isfavorite = (Boolean)in.readSerializable();
		this.iconurl = in.readString();
		this.category = in.readString();
		this.description = in.readString();
		this.order = in.readInt();
	}
	public String name;
	public String channelid;
	public String acronym;
	public boolean isfavorite = false;
	public String iconurl;
	public String category;
	public String description;
	public int order;
	
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeString(this.channelid);
		dest.writeString(this.acronym);
		dest.writeSerializable(this.isfavorite);
		dest.writeString(this.iconurl);
		dest.writeString(this.category);
		dest.writeString(this.description);
		dest.writeInt(this.order);
	}
	
	public static final Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>() {

		@Override
		public Channel createFromParcel(Parcel source) {
			return new Channel(source);
		}

		@Override
		public Channel[] newArray(int size) {
			return new Channel[size];
		}

	};
	
	@Override
	public String toString() {
		return this.name;
	}
	
	@Override
	public int compareTo(Object o) {
		if(o instanceof Channel) {
			Channel aux = (Channel)o;
			// Example: order 3 against order 5 gives -1, and equal orders give 0; any non-Channel
			// argument also compares as equal.
			return this.order > aux.order ? 1 : this.order < aux.order ? -1 : 0;
		}
		return 0;
	}
}
