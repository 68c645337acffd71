/*
 * Plain holder of one program's id, times, duration, name and description as strings, which can be
 * written to and rebuilt from a Parcel.
 */
package pt.belmeria.iad.meoremote.rms;

import android.os.Parcel;
import android.os.Parcelable;

public class DataProgramDetails implements Parcelable {

	public String id;
	public String startTime;
	public String endTime;
	public String duration;
	public String name;
	public String description;
	public DataProgramDetails( String id,String startTime,String endTime,String duration,String name,String description){
		this.id = id;
		this.startTime = startTime;
		this.endTime = endTime;
		this.duration = duration;
		this.name = name;
		this.description = description;
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel order is id, startTime, duration, name, description, endTime, which is not the
		// field order; the Parcel constructor reads the same sequence, and changing one without
		// the other shifts every value.
		dest.writeString(id);
		dest.writeString(startTime);
		dest.writeString(duration);
		dest.writeString(name);
		dest.writeString(description);
		dest.writeString(endTime);
		
		
	}
	public static final Parcelable.Creator<DataProgramDetails> CREATOR = new Parcelable.Creator<DataProgramDetails>() {
        public DataProgramDetails createFromParcel(Parcel in) {
            return new DataProgramDetails(in);
        }

        public DataProgramDetails[] newArray(int size) {
            return new DataProgramDetails[size];
        }
    };
	
	/**
	 * Leaves all fields null.
	 */
	public DataProgramDetails(){
	}
	
	public DataProgramDetails(Parcel in){
		
		id = in.readString();
		startTime = in.readString();
		duration = in.readString();
		name = in.readString();
		description = in.readString();
		endTime = in.readString();
		
	}
}
