/*
 * Adds caching headers to a response: fixed Date and Last-Modified values, an Expires value one
 * calendar month after the current time, no range support, and a public Cache-control with a long
 * max-age. The Expires text is built by hand from Calendar fields in the HTTP date layout, using
 * English three-letter day and month names.
 */
package pt.belmeria.iad.meoremote.playto.httphandlers;

import java.util.Calendar;

import org.apache.http.HttpResponse;

public class HttpRequestHandlerUtils {

	public static void AddNoExpirationHeaders(HttpResponse response) 
	{
		// add the headers mentioning dates
		response.addHeader("Date", "Fri, 25 Feb 2011 18:06:28 GMT");
		response.addHeader("Last-Modified","Fri, 25 Feb 2011 18:06:28 GMT");
		
		// get the date for 1 month into the future
		Calendar nextmonth = Calendar.getInstance();
		// Calendar.add clamps the day when the target month is shorter, so day 31 of a month
		// followed by a 30-day month becomes day 30.
		nextmonth.add(Calendar.MONTH, 1);
		int year = nextmonth.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so the chain below compares against Calendar constants
		// rather than the numbers 1 to 12.
		int month = nextmonth.get(Calendar.MONTH);
		int day = nextmonth.get(Calendar.DAY_OF_MONTH);
		int dayofweek = nextmonth.get(Calendar.DAY_OF_WEEK);
		String dayofweek_s = null;
		if(dayofweek == Calendar.SUNDAY)
		{
			dayofweek_s = "Sun";
		}
		else if(dayofweek == Calendar.MONDAY)
		{
			dayofweek_s = "Mon";
		}
		else if(dayofweek == Calendar.TUESDAY)
		{
			dayofweek_s = "Tue";
		}
		else if(dayofweek == Calendar.WEDNESDAY)
		{
			dayofweek_s = "Wed";
		}
		else if(dayofweek == Calendar.THURSDAY)
		{
			dayofweek_s = "Thu";
		}
		else if(dayofweek == Calendar.FRIDAY)
		{
			dayofweek_s = "Fri";
		}
		else if(dayofweek == Calendar.SATURDAY)
		{
			dayofweek_s = "Sat";
		}
		
		String month_s = null;
		if(month == Calendar.JANUARY)
		{
			month_s = "Jan";
		}
		else if(month == Calendar.FEBRUARY)
		{
			month_s = "Feb";
		}
		else if(month == Calendar.MARCH)
		{
			month_s = "Mar";
		}
		else if(month == Calendar.APRIL)
		{
			month_s = "Apr";
		}
		else if(month == Calendar.MAY)
		{
			month_s = "May";
		}
		else if(month == Calendar.JUNE)
		{
			month_s = "Jun";
		}
		else if(month == Calendar.JULY)
		{
			month_s = "Jul";
		}
		else if(month == Calendar.AUGUST)
		{
			month_s = "Aug";
		}
		else if(month == Calendar.SEPTEMBER)
		{
			month_s = "Sep";
		}
		else if(month == Calendar.OCTOBER)
		{
			month_s = "Oct";
		}
		else if(month == Calendar.NOVEMBER)
		{
			month_s = "Nov";
		}
		else if(month == Calendar.DECEMBER)
		{
			month_s = "Dec";
		}
		// The day number is not zero padded, and the time of day is the fixed suffix rather than
		// the current time. For example, a Wednesday the 7th of July gives "Wed, 7 Jul " followed
		// by the year and that suffix.
		response.addHeader("Expires", dayofweek_s + ", " + day + " " + month_s + " " + year + " 18:06:28 GMT");
		
		// indicate that we don't accept ranges
		response.addHeader("Accept-Ranges", "none");
		
		// add a cache control header
		response.addHeader("Cache-control", "public, max-age=262974383");				
	}
	
}
