/*
 * Serves the /meofotos/ path of the embedded HTTP server with XML descriptions of media. handle
 * strips the prefix, reads optional startindex and itemcount query parameters, and asks
 * LinkTranslator for the object stored under the remaining key. A list yields a paged <Content> of
 * <Photo> entries plus a <Total>, while a single media yields one <Photo> or <Video> entry. Both
 * XML builders use the WebServer singleton's address and port to turn non-direct media into local
 * links. Unknown content gives 404, and any failure while building gives 500.
 */
package com.belridex.companion.photoshare;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

import timber.log.Timber;

/**
 * Handler for the MEOFOTOS page
 */
public class MeoFotosHandler implements HttpRequestHandler {	

	/**
	 * Wildcard under which WebServer registers this handler, so a bare "/meofotos" also reaches
	 * handle.
	 */
	public static final String PATTERN = "/meofotos*";
	public static final String PATTERN_URL = "/meofotos/";

	
	/**
	 * Line separator appended after each XML element.
	 */
	String newline = "\n";
	
	/**
	 * Android context used to get or create the WebServer singleton. Inside handle, the parameter
	 * named context (the HttpContext) hides this field.
	 */
	Context context = null;
	
	public MeoFotosHandler(Context context)
	{
		this.context = context;
	}
	
	public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
		
		Timber.e("handling page request");
		
		//log headers
		Header[] hedders = request.getAllHeaders();
		for(Header hdr : hedders)
			Timber.e("header=" + hdr.getName() + " v=" + hdr.getValue());
		
		String uri = request.getRequestLine().getUri();
		// Math.min keeps a URI shorter than the prefix from throwing. For example, "/meofotos" (9
		// characters) gives an empty page key.
		String page = uri.substring(Math.min(PATTERN_URL.length(), uri.length()));
		
		Timber.e("requested page=%s", page);
		
		try {
			//check if there are paging parameters
			int startindex = 0;
			// Defaults apply when a parameter is absent or has an empty value: start at the first
			// item and list up to 1000.
			int itemcount = 1000;
			
			// Paging is read only when exactly one '?' is present. For example,
			// "album?startindex=20&itemcount=10" gives page "album", startindex 20 and itemcount
			// 10. With two '?' the whole string stays the key.
			String[] split = page.split("\\?");
			
			if (split.length == 2) {
				page = split[0];
				
				split = split[1].split("&");
				
				if (split.length > 0) {
					for (String s : split) {
						Timber.e("parameter %s", s);
						
						// The match is case-insensitive and by prefix, so "StartIndex=5" is
						// accepted. A non-numeric value makes parseInt throw, which the generic
						// catch turns into 500.
						if (s.toLowerCase().startsWith("startindex")) {
							String [] str = s.split("=");
							
							if (str.length == 2)
								if (!str[1].equals(""))
									startindex = Integer.parseInt(str[1]);
							
						} else if (s.toLowerCase().startsWith("itemcount")) {
							String [] str = s.split("=");
							
							if (str.length == 2)
								if (!str[1].equals(""))
									itemcount = Integer.parseInt(str[1]);
						}
					}
				
					Timber.e("startindex=%s", startindex);
					Timber.e("itemcount=%s", itemcount);
				}
			}
			
			// The shown branches expect either an ArrayList of media (a folder) or a single Media.
			// Any other type, or null, ends in 404.
			Object colobj = LinkTranslator.getMEOFotosXML(page);
		
			if (colobj != null) {
				if (colobj instanceof java.util.ArrayList<?>) {
					//from a folder
					ArrayList<MediaProcessor.Media> collection = (ArrayList<MediaProcessor.Media>) colobj;
					
					if (collection != null) {
						String xml = generateMEOFotosXML(collection, startindex, itemcount);
					
						if (xml != null) {
							StringEntity entity = new StringEntity(xml,"UTF-8");
							entity.setContentType(ContentType.xml.toString());
							HttpRequestHandlerUtils.AddNoExpirationHeaders(response);
		            		response.setEntity(entity);
							return;
						} 
		
						response.setStatusCode(HttpStatus.SC_NOT_FOUND);
					}
				} else if (colobj instanceof MediaProcessor.Media) {
					//from a single media
					MediaProcessor.Media media = (MediaProcessor.Media) colobj;
					String xml = generateMEOFotosXML(media);
					
					if (xml != null) {
						StringEntity entity = new StringEntity(xml,"UTF-8");
						// Unlike the folder branch, this content type carries an explicit UTF-8
						// charset suffix.
						entity.setContentType(ContentType.xml.toString() + "; charset=UTF-8");
						HttpRequestHandlerUtils.AddNoExpirationHeaders(response);
			            response.setEntity(entity);
						return;
					} 
		
					response.setStatusCode(HttpStatus.SC_NOT_FOUND);
				} else
					response.setStatusCode(HttpStatus.SC_NOT_FOUND);
			} else
				response.setStatusCode(HttpStatus.SC_NOT_FOUND);
		} catch (HandledException e) {
            //error while building the content
            response.setStatusCode(HttpStatus.SC_INTERNAL_SERVER_ERROR);
        } catch (Exception e) {
			//can't processes it, server error
			response.setStatusCode(HttpStatus.SC_INTERNAL_SERVER_ERROR);
		}
	
	}

	/**
	 * Generates MEOFotos colection XML for a single media
	 * @param media the media to describe
	 * @return the XML document
	 */
	private String generateMEOFotosXML(MediaProcessor.Media media) throws HandledException {

		try {
			// getInstance creates the server if none exists. getServerPort returns 0 while no
			// socket is open.
			WebServer ws = WebServer.getInstance(context);
			
			StringBuffer buf = new StringBuffer();
			
			buf.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
			buf.append("<Content>" + newline);
			
			//get media URI
			String url = null;
			
			// Direct media keep their own URL. Other media are registered with LinkTranslator to
			// get a link on this server.
			if (media.urltype == MediaProcessor.Media.URLType.direct)
				url = media.url;
			else
				url = LinkTranslator.putMedia(ws.getServerAddress(), ws.getServerPort(), media);
			
			if (media.type == MediaProcessor.Media.Type.image) {
				buf.append("<Photo>" + newline);
				buf.append("<ImageUrl>" + escapeXml(url) + "</ImageUrl>" + newline);
				
				//get thumbnail
				url = null;
				
				// Only local media get a thumbnail link. For other media no <ThumbUrl> element is
				// written at all.
				if (media.urltype == MediaProcessor.Media.URLType.local)
					url = LinkTranslator.putMediaThumbnail(ws.getServerAddress(), ws.getServerPort(), media);
				
				if (url != null)
					buf.append("<ThumbUrl>" + url + "</ThumbUrl>" + newline);
			} else if (media.type == MediaProcessor.Media.Type.video) {
				buf.append("<Video>" + newline);
				buf.append("<VideoUrl>" + escapeXml(url) + "</VideoUrl>" + newline);
			}
			
			// sanitize escapes the text, flattens newlines to spaces and wraps the result in
			// CDATA.
			if (media.title != null)
				buf.append("<Name>" + Util.sanitize(media.title) + "</Name>" + newline);
			else
				buf.append("<Name></Name>" + newline);
			
			// A negative date gives an empty element. A date of 0 also ends up empty, because
			// formatdate(long) returns "" for 0.
			if (media.Date >= 0)
				buf.append("<Date>" + formatdate(media.Date) + "</Date>" + newline);
			else
				buf.append("<Date></Date>" + newline);
			
			if (media.description != null)
				buf.append("<Description>" + Util.sanitize(media.description) + "</Description>" + newline);
			else
				buf.append("<Description></Description>" + newline);
			
			// A type that is neither image nor video gets no wrapping element, so only Name, Date
			// and Description appear inside <Content>.
			if (media.type == MediaProcessor.Media.Type.image) 
				buf.append("</Photo>" + newline);
			else if (media.type == MediaProcessor.Media.Type.video)
				buf.append("</Video>" + newline);
				
			buf.append("</Content>");
			
		
			return buf.toString();
		} catch (HandledException e) {
			e.printStackTrace();
			// HandledException passes through unchanged. Any other exception is wrapped, so handle
			// sees a single failure type and answers 500.
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			//unhandled
			throw new HandledException(e);
		}
		
	}
	
	/**
	 * Generates MEOFotos colection XML
	 * @param collection the media to list
	 * @param startindex index of the first item to list
	 * @param itemcount maximum number of items to list
	 * @return the XML document
	 */
	protected String generateMEOFotosXML(ArrayList<MediaProcessor.Media> collection, int startindex, int itemcount) throws HandledException {

		try {
			WebServer ws = WebServer.getInstance(context);
			
			StringBuffer buf = new StringBuffer();
			
			buf.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
			buf.append("<Content>" + newline);
			
			int place = 0;
			
			// The loop stops at the end of the list or after itemcount entries. For example, with
			// 25 items, startindex 20 and itemcount 10, it lists items 20 to 24 as places 1 to 5.
			// An itemcount of 0 lists nothing, and a negative itemcount lists everything from
			// startindex on.
			for (int i=startindex; i < collection.size() && (startindex + itemcount) != i && place != itemcount; i++) {
				//places are numbered from 1
				place++;
				MediaProcessor.Media mymedia = collection.get(i); 
				
				String url = null;
				
				//get media URI
				if (mymedia.urltype == MediaProcessor.Media.URLType.direct)
					url = mymedia.url;
				else
					url = LinkTranslator.putMedia(ws.getServerAddress(), ws.getServerPort(), mymedia);
				
				
				// Non-local media still get an empty <ThumbUrl> element, unlike the single-media
				// builder, which omits it.
				String thumb = "";
				
				if (mymedia.urltype == MediaProcessor.Media.URLType.local) 
					thumb = LinkTranslator.putMediaThumbnail(ws.getServerAddress(), ws.getServerPort(), mymedia);
				
				buf.append("<Photo>" + newline);
				buf.append("<ImageUrl>" + escapeXml(url) + "</ImageUrl>" + newline);
				if (mymedia.title != null)
					buf.append("<Name>" + Util.sanitize(mymedia.title) + "</Name>" + newline);
				else
					buf.append("<Name></Name>" + newline);
				
				buf.append("<OwnerName></OwnerName>" + newline );
				
				if (mymedia.Date >= 0)
					buf.append("<Date>" + formatdate(mymedia.Date) + "</Date>" + newline);
				else
					buf.append("<Date></Date>" + newline);
				
				buf.append("<MachineTags></MachineTags>" + newline );
				buf.append("<ThumbUrl>" + thumb + "</ThumbUrl>" + newline);
				buf.append("<Place>" + place + "</Place>" + newline);
				buf.append("</Photo>" + newline);
			} 
			
			// Total is the size of the whole collection, not the number of entries on this page.
			buf.append("<Total>" + collection.size() + "</Total>" + newline);
			buf.append("</Content>");
			
		
			return buf.toString();
		} catch (HandledException e) {
			throw e;
		} catch (Exception e) {
			//unhandled
		    throw new HandledException(e);
		}
		
	}
	
	private static String escapeXml(String s) {
		if (s == null)
			return null;
		// Ampersands are replaced first so the entities added afterwards are not escaped twice.
		// Null passes through unchanged.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	public static String formatdate(Calendar cal) {
		//return date in format YYYY-MM-DD HH:MM:SS
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1. Fields here are not zero-padded, so hour 9
		// and minute 7 print as "9:7".
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		
		return "" + year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
	}
	
	public static String formatdate(long date) {
		
		// Zero is treated as "no date" and produces an empty string.
		if (date == 0)
			return "";
		
		//return date in format YYYY-MM-DD HH:MM:SS
		Calendar cal = Calendar.getInstance();
		// The fields are read in the device's default time zone.
		cal.setTime(new Date(date));
		
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		
		String myday = null;
		String mymonth = null;
		String myhour = null;
		String myminute = null;
		String mysecond = null;
		
		if (day < 10)
			myday = "0" + day; 
		else
			myday = "" + day;

		if (month < 10)
			mymonth = "0" + month;
		else
			mymonth = month + "";
		
		// The time part is added only when the time is not exactly midnight. For example, hour 0,
		// minute 0 and second 0 give "YYYY-MM-DD" alone, while hour 14, minute 5 and second 0 add
		// " 14:05:00".
		if (hour != 0 || minute != 0 || second != 0) {
			if (hour < 10)
				myhour = "0" + hour;
			else
				myhour = hour + "";
			
			if (minute < 10)
				myminute = "0" + minute;
			else
				myminute = minute + "";
			
			if (second < 10)
				mysecond = "0" + second;
			else
				mysecond = "" + second;
		}
			
		
		String ret = "" + year + "-" + mymonth + "-" + myday;
		
		if (myhour != null)
			return ret + " " +  myhour + ":" + myminute + ":" + mysecond;
		else
			return ret;
	}
	
	
	/**
	 * Same unpadded output as the Calendar variant, after converting the Date with the default
	 * time zone.
	 */
	public static String formatdate(Date dt) {
		//return date in format YYYY-MM-DD HH:MM:SS
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		
		return "" + year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
	}
}
