/*
 * Decides whether an EPG entry or program is over or on air now, measured against the device
 * clock. Items with both millisecond timestamps use them directly. Otherwise isplaying_backup
 * pulls hours and minutes out of the start and end strings and passes them to isplaying(int, int,
 * int, int), which compares clock times only and treats an end earlier than the start as running
 * past midnight. safeCalendar prepares a Calendar before a caller sets its own date fields.
 */
package pt.belmeria.iad.meoremote.epg;

import android.util.Log;

import java.util.Calendar;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.rms.RMSEPGItem;
import pt.belmeria.iad.meoremote.sapo.Program;

public class EPGUtil {

	static boolean DEBUG=CurrentConfiguration.DEBUG_CONTROLLER;
	
	/**
	 * Returns true only when both timestamps are positive and the current instant is after the
	 * end; a missing timestamp yields false.
	 */
	public static boolean hasexpired(RMSEPGItem epgitem) {
		boolean hasexpired=false;
		if(epgitem.starttimedate>0 && epgitem.endtimedate>0){
			Calendar now=Calendar.getInstance();
			Calendar end=Calendar.getInstance();
			end.setTimeInMillis(epgitem.endtimedate);
			hasexpired=now.after(end);
		}
			
		return hasexpired;
	}

	public static boolean hasexpired(int hour, int min, int endHour,
			int endMin) {
		
		return false;
	}

	
	public static boolean isplaying(RMSEPGItem epgitem){
		boolean isplaying=false;
		if(epgitem.starttimedate>0 && epgitem.endtimedate>0){
			Calendar start=Calendar.getInstance();
			start.setTimeInMillis(epgitem.starttimedate);
			Calendar end=Calendar.getInstance();
			end.setTimeInMillis(epgitem.endtimedate);
			Calendar current=Calendar.getInstance();
			// Both bounds are exclusive: at exactly the start or end millisecond the item counts
			// as not playing.
			isplaying=current.after(start) && current.before(end);
		}
		else{
			isplaying=isplaying_backup(epgitem);
		}
		return isplaying;
	}
	
	static boolean isplaying_backup(RMSEPGItem epgitem){
		int hour=0;
		int min=0;
		int endHour=0;
		int endMin=0;
		// The format is chosen from starttime alone: "HH:mm" text when it has a colon,
		// fixed-position digits otherwise. endtime is parsed the same way.
		if(epgitem.starttime.contains(":")){
			hour=Integer.parseInt(epgitem.starttime.split(":")[0]);
			min=Integer.parseInt(epgitem.starttime.split(":")[1]);
			endHour=Integer.parseInt(epgitem.endtime.split(":")[0]);
			endMin=Integer.parseInt(epgitem.endtime.split(":")[1]);
		}
		else{
			// yyyyMMddHHmmss timestamp
			hour=Integer.parseInt(epgitem.starttime.substring(8,10));
			min=Integer.parseInt(epgitem.starttime.substring(10,12));
			endHour=Integer.parseInt(epgitem.endtime.substring(8,10));
			endMin=Integer.parseInt(epgitem.endtime.substring(10,12));
		}
		
		return
	    	isplaying(hour, min, endHour, endMin);
	}
	
	public static boolean isplaying(Program progitem){
		int hour=0;
		int min=0;
		int endHour=0;
		int endMin=0;
		Calendar start=Calendar.getInstance();
		start.setTime(progitem.starttime);
		hour=start.get(Calendar.HOUR_OF_DAY);
		min=start.get(Calendar.MINUTE);
		// Duration is treated as seconds added to the start, so a 21:30 start with duration 5400
		// ends at 23:00; the date part is then dropped.
		start.add(Calendar.SECOND, (int) progitem.duration);
		endHour=start.get(Calendar.HOUR_OF_DAY);
		endMin=start.get(Calendar.MINUTE);
		return
	    	isplaying(hour, min, endHour, endMin);
	}
	
	public static boolean isplaying(int hour, int min, int endHour,
			int endMin) {
		// Only the hour and minute of the current time are used, so a slot is judged as if it
		// aired today.
		int currenthour=Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int currentmin=Calendar.getInstance().get(Calendar.MINUTE);
		// An end hour earlier than the start hour means the slot crosses midnight. For 22:00–01:00
		// at 23:00, the hour<=currenthour path returns true; at 00:15 the else-if returns true
		// because 0<1.
		if(endHour<hour){
			if(DEBUG)
				Log.e("a","endhour<starthour");
			if(hour<=currenthour){
				if(DEBUG)
					Log.e("a","starthour<=currenthour");
				if(hour==currenthour){
					if(currentmin>=min){
						return true;
					}
				}
				else{
					if(endHour<currenthour || endHour==currenthour && endMin>currentmin){
						return true;
					}
				}
			}
			else if(currenthour<endHour || currenthour==endHour && currentmin<endMin){
				return true;
			}
		}
		else{
			// Same-day slot. For 20:00–21:30 at 21:10, the strict-between test fails but
			// currenthour>hour with currenthour==endHour and 10<30 matches. At exactly 20:00, the
			// start-hour branch returns true because currentmin>=min.
			if(
					currenthour>hour && currenthour<endHour
					||
					(currenthour==hour?currentmin>=min && (currenthour<endHour || currentmin<endMin):
					currenthour>hour && currenthour==endHour
					? currentmin<endMin : false
					))
				return true;
		}
		return false;
	}

	/**
	 * Sets day of month to 1, the MONTH field to 1 and seconds to 1 before the caller fills in its
	 * own date; hour and minute are left unchanged.
	 */
	public static void safeCalendar(Calendar calendar) {
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH,1);
		calendar.set(Calendar.SECOND, 1);
	}
	
	
}
