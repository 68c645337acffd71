/*
 * Holds one programme's listing data, can be written to and rebuilt from an Android Parcel, and
 * orders programmes by start time through compareTo. The Parcel constructor reads the fields back
 * in exactly the order writeToParcel writes them, so the two must change together.
 */
package pt.belmeria.iad.meoremote.sapo;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;

public class Program implements Parcelable, Comparable{
	
	/**
	 * Read once when the class loads, and gates the log call in compareTo.
	 */
	static boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	
	public String description;
	public String shortdescription;
	public long duration;
	public String programid;
	public Date starttime;
	public Date endtime;
	public String title;
	public String callleter;
	/**
	 * compareTo uses this only when starttime is null, and then only its first entry.
	 */
	public ArrayList<Date> starttimes;
	
	public int describeContents() {
		return 0;
	}
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(description);
		parcel.writeString(shortdescription);
		parcel.writeLong(duration);
		parcel.writeString(programid);
		// The dates and the list go through Java serialization rather than Parcel primitives.
		parcel.writeSerializable(starttime);
		parcel.writeSerializable(endtime);
		parcel.writeString(title);
		parcel.writeString(callleter);
		parcel.writeSerializable(starttimes);
	}

	public static final Parcelable.Creator<Program> CREATOR
    = new Parcelable.Creator<Program>() {
	public Program createFromParcel(Parcel in) {
	    return new Program(in);
	}
	
	public Program[] newArray(int size) {
	    return new Program[size];
	}
	};
	
	
	public Program(){
	}
	
	public Program(Parcel in){
		description = in.readString();
		shortdescription = in.readString();
		duration = in.readLong();
		programid = in.readString();
		starttime = (Date)in.readSerializable();
		endtime = (Date)in.readSerializable();
		title = in.readString();
		callleter = in.readString();
		starttimes = (ArrayList<Date>)in.readSerializable();
	}
	
	/**
	 * Returns -1, 0 or +1 by comparing start dates, taking starttime or else the first entry of
	 * starttimes on each side. When either side has no date, or the argument is not a Program, the
	 * result is 0, so such items compare equal to everything.
	 */
	public int compareTo(Object another) {
		int out = 0;
		if(another instanceof Program){
			Program tocompare = (Program) another;
			
			//start times for this object
			Date thisdate = null;
			Date otherdate = null;
			
			if(starttime!=null){
				thisdate = starttime;
			}else
			if(starttimes!=null){
				thisdate = starttimes.get(0);
			}
			
			if(thisdate!=null){
				if(tocompare.starttime!=null){
					otherdate = tocompare.starttime;
				}else
				if(tocompare.starttimes!=null){
					otherdate = tocompare.starttimes.get(0);
				}
				
				if(otherdate!=null){
					if(thisdate.before(otherdate)){
						out = -1;
					}else
					if(thisdate.after(otherdate)){
						out = +1;
					}else{
						out=0;
					}
				}else{
					out=0;
				}
			}else{
				out=0;
			}
		}else{
			out = 0;
			if(DEBUG) Log.e("a", "wrong class for comparison "+another.getClass());
		}
		return out;
	}
}
