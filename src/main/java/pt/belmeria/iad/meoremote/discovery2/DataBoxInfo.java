/*
 * Holds what is known about one box on the network: gateway and box MAC, IP, name, raw type string
 * with its parsed BoxType, GUID, in-use value and sharing state. It moves between components as a
 * Parcelable; writeToParcel and the Parcel constructor handle the same eleven values in the same
 * order. The string constructor and setboxType keep the raw type text and the enum in step by
 * matching "display" or "dvr" inside the text, while the enum constructor and setBoxType change
 * only the enum. Instances sort by the last dotted part of their IP address.
 */
package pt.belmeria.iad.meoremote.discovery2;

import android.os.Parcel;
import android.os.Parcelable;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;

/**
 * Dados de uma determinada Meo box.
 *
 */
public class DataBoxInfo implements Parcelable,Comparable {
	
	/**
	 * Parsed form of the raw type text; unknown is the field's starting value and the result when
	 * neither keyword is found.
	 */
	public enum BoxType{
		unknown,dvr,display
	}
	

	private String gatewayMac= null;

	private String boxIP = null ;
	private String boxMac= null;
	private String boxName = null ;
	/**
	 * Raw type text as given; boxtype holds the parsed value, and only the string-based setters
	 * keep the two in agreement.
	 */
	private String boxType = null;
	private String boxGuid= null;
	/**
	 * Zero means free; FoundBoxs connects on tap when this is 0 and disconnects for any other
	 * value.
	 */
	private int inUse = 0;
	private BoxType boxtype = BoxType.unknown;
	boolean manual=false;
	boolean sharingallowed=CurrentConfiguration.DEFAULT_SHARING; //Se partilha é permitida.
	/**
	 * Whatever setSharingAllowedLastChecked last stored; zero until it is called.
	 */
	long sharingallowedlastcheck; //Quando foi feita a ultima verificação;

	public static final Parcelable.Creator<DataBoxInfo> CREATOR = new Parcelable.Creator<DataBoxInfo>() {
		public DataBoxInfo createFromParcel(Parcel in) {
			return new DataBoxInfo(in);
		}

		public DataBoxInfo[] newArray(int size) {
			return new DataBoxInfo[size];
		}
	};


	/**
	 *Construtores da classe
	 */
	public DataBoxInfo(Parcel in){
		// Reads in exactly the order writeToParcel writes; reordering one side without the other
		// shifts every later value into the wrong field.
		gatewayMac= in.readString();
		boxIP = in.readString();
		boxMac= in.readString();
		boxName= in.readString();
		boxType = in.readString();
		boxGuid = in.readString();	
		inUse= in.readInt();
		boxtype= (BoxType) in.readSerializable();
		// manual and sharingallowed were written with writeSerializable, so they come back as
		// Boolean objects and are unboxed here.
		manual=(Boolean) in.readSerializable();
		sharingallowed=(Boolean) in.readSerializable();
		sharingallowedlastcheck=Long.valueOf(in.readLong());
	}

	public DataBoxInfo() {



	}



	/**
	 *Construtor principal da classe
	 */
	public DataBoxInfo(String gatewayMac, String boxIP ,String boxMac ,String boxName ,String boxType ,String boxGuid ,int inUse, boolean manual) {


		this.gatewayMac = gatewayMac;
		this.boxIP = boxIP;
		this.boxMac = boxMac;
		this.boxName = boxName;
		this.boxType = boxType;
		this.boxGuid = boxGuid;		
		this.inUse = inUse;
		this.manual= manual;
			
			

		// Substring match with display tested first, so "dvr-display" becomes display; non-null
		// text matching neither keyword leaves boxtype at its initial unknown.
		if(boxType!=null){
			if(boxType.contains("display")){
				
				this.boxtype=BoxType.display;
			}else if(boxType.contains("dvr"))
				this.boxtype=BoxType.dvr;
		}else
			this.boxtype=BoxType.unknown;
		
	}
	
	/**
	 *Construtor principal da classe
	 */
	public DataBoxInfo(String gatewayMac, String boxIP ,String boxMac ,String boxName ,BoxType boxType ,String boxGuid ,int inUse, boolean manual) {


		this.gatewayMac = gatewayMac;
		this.boxIP = boxIP;
		this.boxMac = boxMac;
		this.boxName = boxName;
	
		// The raw boxType string stays null with this constructor, so getboxType and toString
		// report null.
		this.boxtype = boxType;
		this.boxGuid = boxGuid;		
		this.inUse = inUse;
		this.manual= manual;
			
			

	
	}





	public int getInUse() {

		return inUse;

	}

	public void setInUse(int inUse) {

		this.inUse = inUse;

	}

	/**
	 * 
	 * @return gatewayMac
	 */
	public String getGatewayMac() {

		return gatewayMac;

	}

	/**
	 * 
	 * @return boxGuid
	 */
	public String getboxGuid() {

		return boxGuid;

	}

	/**
	 * 
	 * @return boxIP
	 */
	public String getboxIP() {

		return boxIP;

	}

	/**
	 * 
	 * @return boxMac
	 */
	public String getboxMac() {

		return boxMac;

	}

	/**
	 * 
	 * @return boxName
	 */
	public String getboxName() {

		return boxName;

	}

	/**
	 * 
	 * @return boxType
	 */
	public String getboxType() {

		return boxType;

	}
	
	public BoxType getBoxType() {

		return boxtype;

	}

	/**
	 * 
	 * @return manual
	 */
	public boolean getmanual() {

		return manual;

	}



	public void setboxGuid(String boxGuid) {

		this.boxGuid = boxGuid;

	}

	/**
	 * Also updates the enum. A string matching neither keyword, or null, sets boxtype to
	 * unknown.
	 */
	public void setboxType(String boxType) {
		

		this.boxType = boxType;

		if(boxType!=null){
			if(boxType.contains("display")){
				this.boxtype=BoxType.display;
			}else if(boxType.contains("dvr"))
				this.boxtype=BoxType.dvr;
			else
				this.boxtype=BoxType.unknown;
		}else
			this.boxtype=BoxType.unknown;
		
			

	}
	public void setBoxType(BoxType boxType) {
		
			// Only the enum changes; a raw string set earlier through setboxType may then disagree
			// with it.
			this.boxtype=boxType;
	}

	public void setboxName(String boxName) {

		this.boxName = boxName;

	}

	public void setmanual(boolean manual) {

		this.manual = manual;

	}

	public void setboxMac(String boxMac) {

		this.boxMac = boxMac;

	}

	public void setboxIP(String boxIP) {

		this.boxIP = boxIP;

	}

	public void setgatewayMac(String gatewayMac) {

		this.gatewayMac = gatewayMac;

	}



	public String toString(){

		// The enum, inUse, manual and sharing fields are not included.
		return("Gateway :"  + gatewayMac + " BoxName :" + boxName + " BoxIP :" + boxIP + " BoxMac :" + boxMac  + " BoxType :" + boxType + " BoxGuid :" + boxGuid);

	}

	public int describeContents() {
		// Nothing here needs special marshalling, such as file descriptors, so no content flags
		// are returned.
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(gatewayMac);
		dest.writeString(boxIP);
		dest.writeString(boxMac);
		dest.writeString(boxName);		
		dest.writeString(boxType);
		dest.writeString(boxGuid);
		dest.writeInt(inUse);
		// The enum and the two booleans go through Java serialization, which is why the reading
		// constructor casts them back.
		dest.writeSerializable(boxtype);
		dest.writeSerializable(manual);
		dest.writeSerializable(sharingallowed);
		dest.writeLong(sharingallowedlastcheck);
	}

	public void setSharingAllowed(boolean allowed) {
		this.sharingallowed=allowed;		
	}
	public boolean getSharingAllowed() {
		return this.sharingallowed;	
	}

	public long getSharingAllowedLastChecked() {
		return this.sharingallowedlastcheck;	
	}
	public void setSharingAllowedLastChecked(long lastchecked) {
		this.sharingallowedlastcheck=lastchecked;			
	}


	public int compareTo(Object obj) {
		int ret=0;
		if(obj instanceof DataBoxInfo)
		{	
			//Compara pelo último octeto do endereço IP
			DataBoxInfo d=(DataBoxInfo)obj;
			String[] split=this.getboxIP().split("\\.");
			int thisip=Integer.parseInt(split[split.length-1]);
			split=d.getboxIP().split("\\.");
			int objip=Integer.parseInt(split[split.length-1]);
			
			if (thisip>objip)
				ret=1;
				else{
					if (thisip<objip)
						ret=-1;
				}
		}
		return ret;
		}
}
