/*
 * Adds long-lived caching headers to an HTTP response: fixed Date and Last-Modified values, an
 * Expires value one month after now in "Day, d Mon yyyy" form with a fixed time of day, no range
 * support, and a public max-age.
 */
package com.belridex.companion.photoshare;

import java.util.Calendar;

import org.apache.http.HttpResponse;

public class HttpRequestHandlerUtils {
	public static void AddNoExpirationHeaders(HttpResponse response){
		response.addHeader("Date", "Fri, 25 Feb 2011 18:06:28 GMT");
        response.addHeader("Last-Modified", "Fri, 25 Feb 2011 18:06:28 GMT");
        
        Calendar calendar= Calendar.getInstance();
        calendar.add(calendar.MONTH, 1);
        
        int year=calendar.get(calendar.YEAR);
        int month=calendar.get(calendar.MONTH);
        int date=calendar.get(calendar.DATE);
        int day=calendar.get(calendar.DAY_OF_WEEK);
        
		String dayofweek=null,monthstr=null;
		
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
		if (day==1){
			dayofweek="Sun";
		}
		else if(day==2){
			dayofweek="Mon";
		}
		else if(day==3){
			dayofweek="Tue";
		}
		else if(day==4){
			dayofweek="Wed";
		}
		else if(day==5){
			dayofweek="Thu";
		}
		else if(day==6){
			dayofweek="Fri";
		}
		else if(day==7){
			dayofweek="Sat";
		}	
		
		// Calendar.MONTH is zero-based, so 0 is Jan and 11 is Dec.
		if (month==0){
			monthstr="Jan";
		}
		else if(month==1){
			monthstr="Feb";
		}
		else if(month==2){
			monthstr="Mar";
		}
		else if(month==3){
			monthstr="Apr";
		}
		else if(month==4){
			monthstr="May";
		}
		else if(month==5){
			monthstr="Jun";
		}
		else if(month==6){
			monthstr="Jul";
		}
		else if(month==7){
			monthstr="Aug";
		}
		else if(month==8){
			monthstr="Sep";
		}
		else if(month==9){
			monthstr="Oct";
		}
		else if(month==10){
			monthstr="Nov";
		}
		else if(month==11){
			monthstr="Dec";
		}
        // The day of month is printed without padding, so the 5th appears as "5", not "05".
        String expiresheader=dayofweek+", "+date+" "+monthstr+" "+year+" 18:06:28 GMT"; //Mon, 25 Feb 2011 18:06:28 GMT
		response.addHeader("Expires", expiresheader); 
        response.addHeader("Accept-Ranges", "none");
        response.addHeader("Cache-control", "public, max-age=262974383");
	}
}
