/*
 * Holds one programme-guide entry, with start and end as yyyyMMddHHmm strings, a duration in
 * seconds and record and alert flags, and passes it between Android components as a Parcelable. It
 * is built from a DataTvEvent, deriving a missing end time, or read back from a Parcel in the same
 * field order that writeToParcel uses. The display getters turn the stamps into cached HH:mm
 * strings, which transformtime writes back into the fields and setTime splits into hour and minute
 * ints. getProgress measures the current clock against starttimedate and the duration.
 */
package pt.belmeria.iad.meoremote.rms;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class RMSEPGItem implements Parcelable{

	public int duration;
	public String description,name,id,starttime,endtime,eventid;
	public int starthour,endhour;
	public int startmin,endmin;
	String endtimefordisplay,starttimefordisplay;
	public boolean hasrecordscheduled = false;
	/**
	 * The DataTvEvent constructor leaves starttimedate and endtimedate at 0; they are carried
	 * through the Parcel but must be assigned by other code.
	 */
	public long starttimedate;
	public long endtimedate;
	public boolean hasalertschedule = false;
	public RMSEPGItem()
	{
		
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them, so changing one side without
	 * the other misaligns every later field; the display caches and hour and minute ints are not
	 * parcelled and start empty.
	 */
	public RMSEPGItem(Parcel in)
	{
		this.id = in.readString();
		this.starttime = in.readString();
		this.endtime = in.readString();
		this.duration = in.readInt();
		this.name = in.readString();
		this.description = in.readString();
		// The flags were written as boxed Serializable values, so they are read back the same way
		// and unboxed.
		this.hasrecordscheduled = (Boolean) in.readSerializable();
		this.hasalertschedule =(Boolean) in.readSerializable();
		this.eventid = in.readString();
		this.starttimedate = in.readLong();
		this.endtimedate = in.readLong();
	}
	
	public RMSEPGItem(DataTvEvent event)
	{
		this.id = event.program.details.id;
		this.starttime = event.program.details.startTime;
		this.endtime = event.program.details.endTime;
		// duration arrives as text and counts seconds, as the end-time derivation below adds it
		// with Calendar.SECOND.
		this.duration = Integer.parseInt(event.program.details.duration);
		this.name = event.program.details.name;
		this.description = event.program.details.description;
		this.hasalertschedule = event.program.alertEventID != null;
		this.hasrecordscheduled = event.program.recordEventID != null;
		// eventid takes the recording event id, not the alert one.
		this.eventid = event.program.recordEventID;
 		
		// No end time given: derive it (yyyyMMddHHmm) from the start time plus the duration in seconds
		if (endtime == null)
		{
			int year = Integer.parseInt(starttime.substring(0,4)); 
			int month = Integer.parseInt(starttime.substring(4,6));
			int day = Integer.parseInt(starttime.substring(6,8));
			int hour = Integer.parseInt(starttime.substring(8,10));
			int min = Integer.parseInt(starttime.substring(10,12));
			
			Calendar cal = Calendar.getInstance();
			cal.set(year, month-1, day, hour, min);
			// Example: a start ending in 2330 with a duration of 5400 seconds rolls into the next
			// day, and the rebuilt string ends in 0100; Calendar carries day, month and year over.
			cal.add(Calendar.SECOND, duration);
			
			// Calendar months are zero-based, hence the +1 here and month-1 when setting.
			int endmonth = cal.get(Calendar.MONTH) +1 ;
			String endmonths = "";
			if (endmonth > 9)
				endmonths = "" + endmonth;
			else
				endmonths = "0" + endmonth;
						
			int endday = cal.get(Calendar.DAY_OF_MONTH);
			String endays = "";
			if (endday > 9)
				endays = "" + endday;
			else
				endays = "0"+ endday;
		
			int endhour = cal.get(Calendar.HOUR_OF_DAY);
			String endhours = "";
			if (endhour> 9)
				endhours= "" +endhour;
			else
				endhours = "0" + endhour;
			
			int endmin = cal.get(Calendar.MINUTE);
			String endmins = "";
			if (endmin > 9)
				endmins = "" + endmin;
			else
				endmins = "0" + endmin;
			
			
			this.endtime = cal.get(Calendar.YEAR) + endmonths + endays +endhours + endmins;
			
		}
		
	}
	
	/**
	 * Afterwards starttime and endtime hold HH:mm text, and because that contains a colon the
	 * getters return it unchanged.
	 */
	public void transformtime()
	{
		this.endtime = getEndTimeForDisplay();
		this.starttime = getStartTimeForDisplay();
	}
	
	
	
	public String getEndTimeForDisplay()
	{
		// The result is cached on the first call and never recomputed, so later changes to endtime
		// are not reflected.
		if (endtimefordisplay != null)
			return endtimefordisplay;
		else
		{
			if (endtime.contains(":"))
			{
				endtimefordisplay = endtime;
				return endtimefordisplay;
			}
			else
			{
				// Characters 8 to 11 of yyyyMMddHHmm are hour and minute, so a stamp ending in
				// 0100 gives 01:00.
				String hour = endtime.substring(8,10);
				String min = endtime.substring(10,12);
				endtimefordisplay = hour + ":" + min;
				return endtimefordisplay;
			}
		}
	}
	
	
	
	public String getStartTimeForDisplay()
	{
		if (starttimefordisplay != null)
			return starttimefordisplay;
		else
		{
			if (starttime.contains(":"))
			{
				starttimefordisplay = starttime;
				return starttimefordisplay;
			}
			else
			{
				String hour = starttime.substring(8,10);
				String min = starttime.substring(10,12);
				starttimefordisplay = hour + ":" + min;
				return starttimefordisplay;
			}
		}
	}
	
	/**
	 * Both display strings must be HH:mm; for example 23:30 sets starthour to 23 and startmin to
	 * 30.
	 */
	public void setTime()
	{
		String start = getStartTimeForDisplay();
		String end = getEndTimeForDisplay();
		
		String[] split = start.split(":");
		
		starthour = Integer.parseInt(split[0]);
		startmin = Integer.parseInt(split[1]);
		
		split = end.split(":");
		
		endhour = Integer.parseInt(split[0]);
		endmin = Integer.parseInt(split[1]);
		
	}
	
	public int getProgress()
	{
		
		Calendar now = Calendar.getInstance();
		
		// starttimedate is in epoch milliseconds and duration in seconds, so the difference is
		// converted to seconds first. Example: 900 seconds elapsed of a 3600-second programme
		// gives 25. The value is not clamped, so it is negative before the start and above 100
		// after the end.
		double timediff = ((double) now.getTimeInMillis() - this.starttimedate) / 1000.0;		
		double perc = (timediff / this.duration) * 100;
		return (int)(perc);
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.starttime);
		dest.writeString(this.endtime);
		dest.writeInt(this.duration);
		dest.writeString(this.name);
		dest.writeString(this.description);
		dest.writeSerializable(this.hasrecordscheduled);
		dest.writeSerializable(this.hasalertschedule);
		dest.writeString(this.eventid);
		dest.writeLong(this.starttimedate);
		dest.writeLong(this.endtimedate);
	}
	
	/**
	 * The Parcelable contract needs this static creator to rebuild items and typed arrays from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<RMSEPGItem> CREATOR = new Parcelable.Creator<RMSEPGItem>() { 
		public RMSEPGItem createFromParcel(Parcel in) {
			return new RMSEPGItem(in);
			}
		public RMSEPGItem[] newArray(int size) {return new RMSEPGItem[size];}
	};

}
