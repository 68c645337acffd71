/*
 * Turns a shared youtube.com link into a playable mp4 media description. process first asks the
 * get_video_info endpoint for a url-encoded reply. If that gives no media, it downloads the watch
 * page and scrapes the title, description and date from the HTML. Both paths hand the response
 * text to parse_stream_map, which pulls stream urls out of the fmt_stream_map field and picks one
 * by itag. The shared client field holds the HTTPClient in use, so cancel from another thread
 * reaches the request in flight, and unexpected exceptions are wrapped in HandledException.
 */
package pt.belmeria.iad.meoremote.playto.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.net.URL;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.epg.EPGUtil;
import pt.belmeria.iad.meoremote.playto.MediaProcessor;
import pt.belmeria.iad.meoremote.util.HTTPClient;
import pt.belmeria.iad.meoremote.util.HandledException;
import pt.belmeria.iad.meoremote.util.StringUtils;

public class YoutubeProvider extends MediaProvider
{
	public YoutubeProvider (Context context, Intent intent, Uri originalUri)
	{
		super(context, intent, originalUri);
	}
	
	// cancel current operation (can be called from another thread)
	@Override
	public void cancel ()
	{
		// client stays null until one of the fetch methods creates it, so a cancel before process
		// has started does nothing.
		if (client != null)
			client.cancel();
	}

	// process this request on current thread or current dispatch thread and returns the final media
	// Might throw HandledException with UI friendly messages
	// May return null if the media couldn't be processed
	@Override
	public MediaProcessor.Media process () throws HandledException
	{
		try
		{
			// try the get_video_info endpoint
			MediaProcessor.Media media = fetchVideoInfoMedia();
			
			// Null here only means no stream url was found in the info reply; an exception from
			// fetchVideoInfoMedia goes straight to the catch and the page scrape is not tried.
			if (media == null)
			{
				// Scrape page to get video info
				media = scrapePageMedia();
				
				media = (media != null) ? media : null;
			}
			
			return media;
		}
		catch (HandledException e)
		{
			throw e; // rethrow
		}
		catch (Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}
	}
	
	// determine if the intent can be handled by an instance of this class
	public static boolean isHandled (Intent intent)
	{
		try
		{
			if (isSingle(intent))
			{
				String type = getType(intent);
				URL uri = getURL(intent);
				
				if (type != null && uri != null)
				{
					if (type.equals("text/plain"))
					{
						String host = uri.getHost();
						if (host.toLowerCase().endsWith("youtube.com"))
							return true;
					}
				}
			}
		}
		catch (HandledException e)
		{
			// not handled
		}
		
		return false;
	}

	/**
	 * Replaced by each fetch method before its request and read by cancel, possibly from another
	 * thread.
	 */
	HTTPClient client;

	MediaProcessor.Media scrapePageMedia () throws HandledException
	{
		try
		{
			String videourl = getContent();
			
			// Pre process url (we want the normal youtube version, not the mobile or any other)
			if (videourl.contains("m.youtube.com"))
			{
				String[] spl = videourl.split("v=");
				videourl = "http://www.youtube.com/watch?v=" + spl[1];
			}
			videourl = videourl.replace("https://", "http://");
			
			// create http request
	        client = new HTTPClient();
	        
	        String html = client.sendHTTPRequest(videourl, null, false, 10);
	        
	        // title
	        String title = null;
	        {
		        // Only the first title element is used; if either tag is missing, title stays null
		        // and the share subject is used later.
		        int start = html.indexOf("<title>");
		        if (start > -1)
		        {
		        	int end = html.indexOf("</title>", start);
		        	if (end > -1)
		        		title = unescapeHTML(StringUtils.substring(html, start + "<title>".length(), end));
		        }
	        }
	        
	        // description
	        String description = null;
	        {
		        // The value ends at the next double quote after the content attribute opens, so it
		        // relies on quotes inside the description being escaped as entities.
		        int start = html.indexOf("<meta name=\"description\" content=\"");
		        if (start > -1)
		        {
		        	int end = html.indexOf("\"", start + "<meta name=\"description\" content=\"".length());
		        	if (end > -1)
		        		description = unescapeHTML(StringUtils.substring(html, start + "<meta name=\"description\" content=\"".length(), end));
		        }
	        }
	        
	        // date
	        long date = 0;
	        {
		        // Expects a body class such as date-yyyyMMdd followed by at least one more class;
		        // the first space-separated token must be exactly eight characters, and non-digits
		        // there make parseInt throw.
		        int start = html.indexOf("<body id=\"\" class=\"date-");
		        if (start > -1)
		        {
		        	int end = html.indexOf(">", start);
		        	if (end > -1)
		        	{
		        		String d = StringUtils.substring(html, start + "<body id=\"\" class=\"date-".length(), end);
		        		String[] split = d.split(" ");
		        		
		        		// A class holding only the date token leaves split with one element, so
		        		// date stays 0.
		        		if (split.length > 1)
		        		{
		        			d = split[0];
		        			
		        			if (DEBUG) Log.e("a", "date=" + d);
		        			
		        			if (d.length() == 8)
		        			{
		        				int year = Integer.parseInt(d.substring(0, 4));
		        				int month = Integer.parseInt(d.substring(4, 6));
		        				int day = Integer.parseInt(d.substring(6, 8));
		        					
		        				if (DEBUG) Log.e("a", "year=" + year);
		        				if (DEBUG) Log.e("a", "month=" + month);
		        				if (DEBUG) Log.e("a", "day=" + day);
		        				
		        				Calendar c = Calendar.getInstance();
		        				EPGUtil.safeCalendar(c);

		        				c.set(Calendar.YEAR, year);
		        				// Calendar months are zero-based, so a parsed month of 3 is stored
		        				// as 2.
		        				c.set(Calendar.MONTH, month - 1);
		        				c.set(Calendar.DATE, day);
		        				c.set(Calendar.HOUR_OF_DAY, 0);
		        				c.set(Calendar.MINUTE, 0);
		        				c.set(Calendar.SECOND, 0);
		        				c.set(Calendar.MILLISECOND, 0);
		        				
		        				date = c.getTimeInMillis();
		        			}
		        		}
		        	}
		        }
	        }
	        
	        // Without a stream url the method returns null, even if the title and description were
	        // found.
	        String finalurl = parse_stream_map(html);
	        
	        if (finalurl != null)
	        {
				if (DEBUG) Log.e("a", "finalurl=" + finalurl);
				if (DEBUG) Log.e("a", "title=" + title);
				if (DEBUG) Log.e("a", "description=" + description);
				if (DEBUG) Log.e("a", "date=" + date);
				
	        	MediaProcessor.Media media = new MediaProcessor.Media();
				
				media.url = finalurl.replace("\n", "").trim();
				media.type = MediaProcessor.Media.Type.video;
				media.contenttype = ContentType.mp4;
				media.provider = MediaProcessor.Media.Provider.remote;
				media.urltype = MediaProcessor.Media.URLType.redirect;
				
				if (title != null)
					media.title = title;
				else
					media.title = getSubject();
				
				if (media.title != null)
				{
					// Removes the site suffix in four casings only; the space before the dash
					// stays, so the trimmed title keeps a trailing space.
					media.title = media.title.replace("- YouTube", "");
					media.title = media.title.replace("- youtube", "");
					media.title = media.title.replace("- Youtube", "");
					media.title = media.title.replace("- YOUTUBE", "");
				}
				
				if (description != null)
					media.description = description;
				
				// 0 when no date could be parsed from the page.
				media.Date = date;
				
				if (CurrentConfiguration.USE_GC)
					System.gc();
				
				return media;
	        }
		}
		catch (HandledException e)
		{
			throw e; // rethrow
		}
		catch (Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}
		
		return null;
	}
	
	// returns the text between startMarker and endMarker (both used as regular expressions)
	private String inbtwn (String text, String startMarker, String endMarker)
	{
		// For text a=1&fmt_stream_map=X&b=2 with markers fmt_stream_map= and &, afterStart is
		// [a=1&, X&b=2] and beforeEnd is [X, b=2], so X is returned.
		String s = null;
		
		try
		{
			// Both markers are regular expressions. If the start marker matches nowhere, or only
			// at the very end, afterStart has one element and null is returned.
			String[] afterStart = text.split(startMarker);
			
			try
			{
				String[] beforeEnd = afterStart[1].split(endMarker);
				
				if (beforeEnd[0] != null || beforeEnd[0] != "")
					return beforeEnd[0];
			}
			catch (Exception e)
			{
				return afterStart[1];
			}
			
			s = afterStart[1];
		}
		catch (Exception e)
		{
		}
		
		// Still null when the start marker was not found, because reading afterStart[1] throws and
		// the outer catch leaves s unset.
		return s;
	}

	MediaProcessor.Media fetchVideoInfoMedia () throws HandledException
	{
		try
		{
	        // The id is the text between the first v= and the next &; a link without v= throws
	        // here, so process fails with a HandledException instead of trying the page scrape.
	        String videoid = getContent().split("v=")[1].split("&")[0];
			if (DEBUG) Log.e("a", "videoid=" + videoid);
	        
			// The reply is a url-encoded key=value list that both parse_stream_map and
			// getUrlParameters read.
			String info = "http://www.youtube.com/get_video_info"
	        		+ "?asv=3"
	        		+ "&hl=en_US"
	        		+ "&el=embedded"
	        		+ "&video_id=" + videoid;
	        
			MediaProcessor.Media media = null;
			
	        // create http request
	        client = new HTTPClient();
	        
	        // request (GET)
	        String html = client.sendHTTPRequest(info, null, false, 15);
	        
	        String mp4url = parse_stream_map(html);
	        
	        if (mp4url != null)
	        {
	        	String mp4url1 = new String(mp4url);
	        	
	        	// The whole reply is split into parameters so that title and timestamp can be
	        	// read.
	        	Map<String, String> map = getUrlParameters(html);
	        	
				media = new MediaProcessor.Media();
				media.url = mp4url1.replace("\n", "").trim();
				media.type = MediaProcessor.Media.Type.video;
				media.contenttype = ContentType.mp4;
				media.provider = MediaProcessor.Media.Provider.remote;
				media.urltype = MediaProcessor.Media.URLType.redirect;
				
				media.title = map.get("title");
				if (media.title == null)
					media.title = getSubject();
				
				if (media.title != null)
				{
					media.title = media.title.replace("- YouTube", "");
					media.title = media.title.replace("- youtube", "");
					media.title = media.title.replace("- Youtube", "");
					media.title = media.title.replace("- YOUTUBE", "");
				}
				
				// The timestamp is stored as the number it holds; a non-numeric value throws and
				// fails the whole call.
				String timestamp = map.get("timestamp");
	        	if (timestamp != null)
	        		media.Date = Long.parseLong(timestamp);
	        }
	        
	        return media;
		}
		catch (Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}
	}
	
	/**
	 * Finds the fmt_stream_map field either url-encoded (fmt_stream_map=...&) or as a quoted JSON
	 * string, then splits it on url= into one piece per stream.
	 */
	String parse_stream_map (String steam_map) throws HandledException
	{
		try
		{
			String finalurl = null;
			String sinit = "fmt_stream_map";
			String mp4url = steam_map;
			final String encod = "UTF-8";
			String fmt_url_map = null;
			String y = null;
			String m_url = null;
			int iinit = mp4url.indexOf(sinit);
			String dl_mp4high = null;
			String dl_mp4hd = null;
			String dl_mp4hd2 = null;
			String dl_mp4hd3 = null;
			// The marker must appear after the first character; text without it leaves every
			// candidate null and the method returns null.
			if (iinit > 0)
			{
				fmt_url_map = inbtwn(mp4url, "fmt_stream_map=", "&");
				if (fmt_url_map != null)
					fmt_url_map = URLDecoder.decode(fmt_url_map, encod);

				// The JSON form is tried only when the url-encoded marker is absent; if neither
				// form matches, the replace on null throws and the method fails with a
				// HandledException.
				if (fmt_url_map == null)
					fmt_url_map = inbtwn(mp4url, "fmt_stream_map\": \"", "\"").replace("\\/", "/");

				String[] fmt_arr = fmt_url_map.split("url=");
				for (String fmt : fmt_arr)
				{
					// Each piece is cut at the first &qual, quoted so it is matched literally and
					// not as a regex, and decoded once to get the stream url.
					m_url = fmt.split(Pattern.quote("&qual"))[0];
					m_url = URLDecoder.decode(m_url, encod);
					y = m_url;
					y = URLDecoder.decode(y, encod);
					y = y.replace("\\/", "/");
					y = y.replace("\\u0026", "&");
					
					// A later piece with the same itag overwrites an earlier one, so the last url
					// per itag is kept.
					if (m_url.contains("itag=18"))
						dl_mp4high = m_url;
					if (m_url.contains("itag=22"))
						dl_mp4hd = m_url;
					if (m_url.contains("itag=37"))
						dl_mp4hd2 = m_url;
					if (m_url.contains("itag=38"))
						dl_mp4hd3 = m_url;
				}
			}

			// itag 18 is preferred, then 22, 37 and 38, whichever is found first in that order.
			if (dl_mp4high != null)
				finalurl = dl_mp4high;
			else if (dl_mp4hd != null)
				finalurl = dl_mp4hd;
			else if (dl_mp4hd2 != null)
				finalurl = dl_mp4hd2;
			else if (dl_mp4hd3 != null)
				finalurl = dl_mp4hd3;
			
			if (finalurl != null)
				return finalurl.replace("\n", "").trim();
		}
		catch (Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}
		
		return null;
	}
	
	/**
	 * Splits on & and then on =, decoding key and value as UTF-8; a pair without = maps to an
	 * empty string, a repeated key keeps the last value, and text after a second = in a pair is
	 * dropped.
	 */
	public static Map<String, String> getUrlParameters (String url) throws HandledException
	{
		try
		{
			Map<String, String> params = new HashMap<String, String>();
			
	        String query = url;
	        
	        String[] ss = query.split("&");
	        
	        for (String s : ss)
	        {
	            String[] pair = s.split("=");
	            
	            String key = URLDecoder.decode(pair[0], "UTF-8");
	            String value = "";
	            if (pair.length > 1)
	                value = URLDecoder.decode(pair[1], "UTF-8");
	            
	            params.put(key, value);
	        }
	        
	        return params;
		}
		catch (Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}
    }
}
