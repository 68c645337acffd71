package pt.belmeria.iad.meoremote.playto.httphandlers;

import android.content.Context;
import android.util.Log;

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

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.playto.LinkTranslator;
import pt.belmeria.iad.meoremote.playto.MediaProcessor;
import com.belridex.companion.photoshare.Util;
import pt.belmeria.iad.meoremote.playto.WebServer;
import pt.belmeria.iad.meoremote.playto.media.ContentType;
import pt.belmeria.iad.meoremote.util.HandledException;

/**
 * Serves MEO Fotos XML for the path after "/meofotos/". An ArrayList from LinkTranslator becomes a
 * paged photo list, and a single media becomes its metadata. Anything else, including null, gets
 * 404.
 */
public class MeoFotosHandler implements HttpRequestHandler 
{
	// the url pattern that we are handling
	public static final String PATTERN = "/meofotos*";
	// the url we indicate to browsers
	public static final String PATTERN_URL = "/meofotos/";
	
	// context
	Context context;
	
	// the debug mode
	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	// the line breaks
	String newline = "\n";

	
	public 	MeoFotosHandler(Context context)
	{
		this.context = context;
	}
	
	@Override
	public void handle(HttpRequest request, HttpResponse response,
			HttpContext httpcontext) throws HttpException, IOException {

		if(DEBUG) Log.e("a", "handling page request");
		
		if(DEBUG == true)
		{
			Header[] headers = request.getAllHeaders();
			for(Header h : headers)
			{
				Log.e("a", "header=" + h.getName() + " v=" + h.getValue());
			}
		}
		
		// get the requested uri
		String requesturi = request.getRequestLine().getUri();
		requesturi = requesturi.substring(Math.min(PATTERN_URL.length(),requesturi.length()),requesturi.length());
		if(DEBUG) Log.e("a", "requested page=" + requesturi);
		
		// try to parse the parameters and get the data from link translator
		try
		{
			// check if we have ? with parameters
			String[] parts_initial = requesturi.split("\\?");
			
			// the start index and item count (default values in case they aren't given)
			int startindex = 0;
			// These defaults apply when a parameter is missing or empty: start at item 0 and
			// return up to 1000 items.
			int	itemcount = 1000;
			
			// if we have, then parse them
			if(parts_initial.length == 2)
			{
				// let's split them into different parameters
				requesturi = parts_initial[0];
				String[] parameters = parts_initial[1].split("&");
				
				// check if we have parameters
				if(parameters.length>0)
				{
					if(DEBUG) 
					{
						for(String param : parameters)
						{
							Log.e("a", "parameter " + param);
						}
					}
					
					// scan the parameters
					for(String param : parameters)
					{
						// check if it's the start index parameter
						if(param.toLowerCase().startsWith("startindex"))
						{
							// get the parts
							String[] paramparts = param.split("=");
							// Names match by case-insensitive prefix, so "startIndex=5" gives 5.
							// "startindex=" keeps the default, and a later duplicate overrides an
							// earlier one. A non-number throws and ends as 500.
							if(paramparts.length == 2)
							{
								if(!paramparts[1].equals(""))
								{
									String value = paramparts[1];
									startindex = Integer.parseInt(value);
								}
							}
						}
						// else check if it's the item count parameter
						else if(param.toLowerCase().startsWith("itemcount"))
						{
							// get the parts
							String[] paramparts = param.split("=");
							// Same rules as startindex.
							if(paramparts.length == 2)
							{
								if(!paramparts[1].equals(""))
								{
									String value = paramparts[1];
									itemcount = Integer.parseInt(value);
								}
							}
						}
					}
					
					if(DEBUG) Log.e("a", "startindex=" + startindex);
					if(DEBUG) Log.e("a", "itemcount=" + itemcount);
				}
			}

			// get the object retrieved from link translator
			Object resource = LinkTranslator.getMEOFotosXML(requesturi);
			if(resource != null)
			{
				// test if we are dealing with an array (complete list)
				if(resource instanceof ArrayList)
				{
					// get the media list
					@SuppressWarnings("unchecked")
					ArrayList<MediaProcessor.Media> medias = (ArrayList<MediaProcessor.Media>) resource;
					if(medias != null)
					{
						// generate the XML
						String xml = this.generateMEOFotosXML(medias, startindex, itemcount);
						if(xml != null)
						{
							StringEntity se = new StringEntity(xml,"UTF-8");
							se.setContentType(ContentType.xml.toString());
							
							// add cache not modified timeout header
							HttpRequestHandlerUtils.AddNoExpirationHeaders(response);
							
							response.setEntity(se);
						}
						else
						{
							response.setStatusCode(HttpStatus.SC_NOT_FOUND);
						}
					}
				}
				// or a single media (showing metadata)
				else if(resource instanceof MediaProcessor.Media)
				{
					MediaProcessor.Media media = (MediaProcessor.Media) resource;
					
					// generate the XML
					String xml = this.generateMEOFotosXML(media);
					if(xml != null)
					{
						StringEntity se = new StringEntity(xml,"UTF-8");
						se.setContentType(ContentType.xml.toString()+ "; charset=UTF-8");

						// add cache not modified timeout header
						HttpRequestHandlerUtils.AddNoExpirationHeaders(response);
						
						response.setEntity(se);
					}
					else
					{
						response.setStatusCode(HttpStatus.SC_NOT_FOUND);
					}
				}
				// or some other element
				else
				{
					// unknown resource type
					response.setStatusCode(HttpStatus.SC_NOT_FOUND);
				}
			}
			else
			{
				response.setStatusCode(HttpStatus.SC_NOT_FOUND);
			}
		}
		catch(HandledException e)
		{
			response.setStatusCode(HttpStatus.SC_INTERNAL_SERVER_ERROR);
		}
		catch(Exception e)
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS == true)
            {
   				e.printStackTrace();
            }

			// set the error code
			response.setStatusCode(HttpStatus.SC_INTERNAL_SERVER_ERROR);
		}
		
	}

	
	/**
	 * Generates MEOFotos' single media XML format
	 * @return the generated XML
	 * @throws HandledException
	 */
	private String generateMEOFotosXML(MediaProcessor.Media media) throws HandledException 
	{
		// Non-direct URLs are registered with LinkTranslator against this server's address and
		// port. A ThumbUrl appears only for local media. Media that is neither image nor video
		// gets no Photo or Video wrapper, only Name, Date and Description.
		try
		{
			// get a reference to the web server
			WebServer webserver = WebServer.getInstance(context);
			// create the internal-use string building object
			StringBuffer buffer = new StringBuffer();
			// start creating the result
			buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
			buffer.append("<Content>"+newline);
			// get the media's url
			String url = null;
			if(media.urltype == MediaProcessor.Media.URLType.direct)
			{
				url = media.url;
			}
			else
			{
				// put media and get it's uri so that it can be redirected
				url = LinkTranslator.putMedia(webserver.getServerAddress(), webserver.getServerPort(), media);
			}
			
			// start an photo element
			if(media.type == MediaProcessor.Media.Type.image)
			{
				// start a Photo element
				buffer.append("<Photo>"+newline);
				buffer.append("<ImageUrl>"+Util.forXML(String.valueOf(url))+"</ImageUrl>"+newline);
				String thumbUrl = null;
				if(media.urltype == MediaProcessor.Media.URLType.local) thumbUrl = LinkTranslator.putMediaThumbnail(webserver.getServerAddress(), webserver.getServerPort(), media);
				if(thumbUrl != null) buffer.append("<ThumbUrl>"+thumbUrl+"</ThumbUrl>"+newline);
			}
			else if(media.type == MediaProcessor.Media.Type.video)
			{
				// start a Video element
				buffer.append("<Video>"+newline);
				buffer.append("<VideoUrl>"+Util.forXML(String.valueOf(url))+"</VideoUrl>"+newline);
			}
			
			// continue building the XML
			buffer.append("<Name>"+Util.sanitize(media.title)+"</Name>"+newline);
			buffer.append("<Date>"+MeoFotosHandler.formatdate(media.Date)+"</Date>"+newline);
			// A null description still writes an empty Description element.
			if(media.description != null)
			{
				buffer.append("<Description>"+Util.sanitize(media.description)+"</Description>"+newline);
			}
			else
			{
				buffer.append("<Description></Description>"+newline);
			}
			
			// end the media element
			if(media.type == MediaProcessor.Media.Type.image)
			{
				buffer.append("</Photo>"+newline);
			}
			else if(media.type == MediaProcessor.Media.Type.video)
			{
				buffer.append("</Video>"+newline);
			}
			
			// end the content tag
			buffer.append("</Content>");
			
			// be done
			return buffer.toString();
		}
		catch(HandledException e)
		{
			// HandledException passes through unchanged and anything else is wrapped, so callers
			// only ever see HandledException.
			throw e;
		}
		catch(Exception e)
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS == true)
            {
            	e.printStackTrace();
            }
        	throw new HandledException(e);
		}
	}
	
	/**
	 * Writes one Photo element per item from startindex on, whatever the item's type. Place counts
	 * from 1 within the page, and Total is the size of the whole list. For example, 10 items with
	 * startindex 2 and itemcount 3 give items 2 to 4, Place 1 to 3, and Total 10.
	 */
	protected String generateMEOFotosXML(ArrayList<MediaProcessor.Media> medias,int startindex, int itemcount) throws HandledException 
	{
		try
		{
			// get a reference to the web server
			WebServer webserver = WebServer.getInstance(context);
			// create the internal-use string building object
			StringBuffer buffer = new StringBuffer();
			// start creating the result
			buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
			buffer.append("<Content>"+newline);
			
			// open all the elements
			int place = 0;
			// A startindex past the end writes no items but still writes Total, and itemcount 0
			// writes none. A negative startindex throws at get and ends as HandledException. If
			// startindex+itemcount overflows, the place check still ends the page.
			for(int i = startindex; i< medias.size() && (startindex+itemcount)!=i && place != itemcount; i++)
			{					
				place++;
				MediaProcessor.Media media = medias.get(i);
				// get the media's url
				String url = null;
				if(media.urltype == MediaProcessor.Media.URLType.direct)
				{
					url = media.url;
				}
				else
				{
					// put media and get it's uri so that it can be redirected
					url = LinkTranslator.putMedia(webserver.getServerAddress(), webserver.getServerPort(), media);
				}
				
				
	
				// get the thumbnail for the media
				
				String thumbUrl = "";
				// Only local media get a thumbnail URL; all others write an empty ThumbUrl.
				if(media.urltype == MediaProcessor.Media.URLType.local) thumbUrl = LinkTranslator.putMediaThumbnail(webserver.getServerAddress(), webserver.getServerPort(), media);
				
				// prepare the xml entry
				buffer.append("<Photo>"+newline);
				buffer.append("<ImageUrl>"+Util.forXML(String.valueOf(url))+"</ImageUrl>"+newline);
				
				// append the rest of the data
				buffer.append("<Name>"+Util.sanitize(media.title)+"</Name>"+newline);
				buffer.append("<OwnerName></OwnerName>"+newline);
				buffer.append("<Date>"+MeoFotosHandler.formatdate(media.Date)+"</Date>"+newline);
				buffer.append("<MachineTags></MachineTags>"+newline);
				buffer.append("<ThumbUrl>"+thumbUrl+"</ThumbUrl>"+newline);
				buffer.append("<Place>"+place+"</Place>"+newline);
				
				// close the element
				buffer.append("</Photo>"+newline);
			}
	
			// write the total number of images in this folder
			buffer.append("<Total>"+medias.size()+"</Total>"+newline);
			
			buffer.append("</Content>");
			
			// be done
			return buffer.toString();
		}
		catch(HandledException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS == true)
            {
            	e.printStackTrace();
            }
        	throw new HandledException(e);
		}
	}
	
	
	/**
	* Creates string formated date that meo fotos player uses
	* @param cal
	* @return the formatted date
	*/
	public static String formatdate(Calendar cal)
	{
		// gets the year, month and day are processed
		int year = cal.get(Calendar.YEAR);
		// Fields are written unpadded, so a time of 9:05:07 becomes "9:5:7".
		int month = cal.get(Calendar.MONTH) + 1;
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int sec = cal.get(Calendar.SECOND);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int min = cal.get(Calendar.MINUTE);
		
		String date = year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + sec;
		return date;
	}

	/**
	 * Returns "" for 0. Otherwise uses local time, pads day and month to two digits, and appends
	 * the time only when it is not exactly midnight; for example, 9:05:00 becomes "09:05:00".
	 */
	public static String formatdate(long date)
	{
		// prepare the result string
		String dateformatted = "";
		
		// check if the date is set
		if(date == 0)
		{
			dateformatted = "";
		}
		else
		{
			// get a calendar instance
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date(date));

			// gets the year, month and day are processed
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH) + 1;
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int sec = cal.get(Calendar.SECOND);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int min = cal.get(Calendar.MINUTE);
		
			String daysecondstr = "";
			String monthsecondstr = "";

			
			if(day < 10) daysecondstr = "0"+day;
			else daysecondstr= "" + day;

			if(month < 10) monthsecondstr = "0"+month;
			else monthsecondstr= "" + month;
			
			// prepare the time
			String time = null;
			
			// check if it's not midnight (in which case the time isn't set)
			if(!(hour== 0 && min == 0 && sec == 0))
			{
				// prepare the hours, min and seconds adding 0 when necessary
				String hourstr = "";
				String minsecondstr = "";
				String secondstr = "";							
				
				if(hour < 10) hourstr = "0"+hour;
				else hourstr= "" + hour;

				if(min < 10) minsecondstr = "0"+min;
				else minsecondstr= "" + min;

				if(sec < 10) secondstr = "0"+sec;
				else secondstr= "" + sec;
				
				// prepare the time
				time = hourstr + ":" + minsecondstr + ":" + secondstr;
			}

			dateformatted = year+"-"+monthsecondstr+"-"+daysecondstr;
			if(time != null) dateformatted += " " + time;
			
		}
		return dateformatted;
	}
	
	/**
	 * Uses the same unpadded format as the Calendar overload, in the device's default time zone.
	 */
	public static String formatdate(Date d)
	{
		
		// get a calendar instance
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);

		// gets the year, month and day are processed
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int sec = cal.get(Calendar.SECOND);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int min = cal.get(Calendar.MINUTE);
	
				
		String resultdate = year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + sec;
		return resultdate;
	}
}
