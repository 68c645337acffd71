/*
 * Registers content under random keys in one static map and builds the HTTP URLs for it on a given
 * address and port. Each put method stores a Media, a page string, or one Media or a list of them
 * for photo XML. The key is generator output plus a type extension. The method returns the
 * address, port, a path prefix and the key as a URL, and the get methods look values up by that
 * key.
 */
package pt.belmeria.iad.meoremote.playto;

import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.playto.media.ContentType;

public class LinkTranslator 
{
	static HashMap<String, Object> translation = new HashMap<String, Object>();
	static boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	
	/*
	 * media
	 */
	public static String putMedia(String address, int port, MediaProcessor.Media media) 
	{
		String url = null;
		// Direct media keeps its own URL and is not stored; redirect and local media get a key
		// under /redirect/ or /media/, and any other URL type gives null.
		if (media.urltype == MediaProcessor.Media.URLType.direct)
		{
			url = media.url;
		}
		else if (media.urltype == MediaProcessor.Media.URLType.redirect)
		{
			String key = generator();
			key = key + ContentType.getExtension(media.contenttype);
			translation.put(key, media);
			url = "http://" + address + ":" + port + "/redirect/" + key;
			
			if (DEBUG)
				Log.e("a", "url="+url);
		}
		else if (media.urltype == MediaProcessor.Media.URLType.local)
		{
			String key = generator();
			key = key + ContentType.getExtension(media.contenttype);
			translation.put(key, media);
			url = "http://" + address + ":" + port + "/media/" + key;
			
			if (DEBUG)
				Log.e("a", "url="+url);
		}
		return url;
	}

	public static MediaProcessor.Media getMedia(String url) 
	{
		// Lookups take the bare key with its extension, as it was stored, not the full URL built
		// around it.
		if (translation.containsKey(url))
			return (MediaProcessor.Media)translation.get(url);
		return null;
	}

	
	/*
	 * media thumbnail
	 */
	public static String putMediaThumbnail(String address, int port, MediaProcessor.Media media) 
	{
		String key = generator();
		
		key = key + ContentType.getExtension(media.contenttype);
		// A thumbnail URL stores the same Media object as a full media URL would; only the /thumb/
		// path sets it apart.
		translation.put(key, media);
		
		String url = "http://" + address + ":" + port + "/thumb/" + key;		
		if (DEBUG)
			Log.e("a", "url="+url);
		return url;
	}
	
	public static MediaProcessor.Media getMediaThumbnail(String url) 
	{
		if (translation.containsKey(url))
			return (MediaProcessor.Media)translation.get(url);
		return null;
	}
	
	
	/*
	 * page
	 */
	public static String putPage(String address, int port, String page) 
	{
		String key = generator();
		key = key + ContentType.getExtension(ContentType.mediaroom);
		translation.put(key, page);
		
		String url = "http://" + address + ":" + port + "/page/" + key;
		
		if (DEBUG)
			Log.e("a", "url="+url);
		return url;
	}

	public static String getPage(String url) 
	{
		if (translation.containsKey(url))
			return (String)translation.get(url);
		return null;
	}

	
	/*
	 * XML
	 */
	public static String putMEOFotosXML(String address, int port, ArrayList<MediaProcessor.Media> medias) 
	{
		return putMEOFotosXMLAbstract(address, port, medias);
	}

	public static String putMEOFotosXML(String address, int port, MediaProcessor.Media media) 
	{
		return putMEOFotosXMLAbstract(address, port, media);
	}
	
	private static String putMEOFotosXMLAbstract(String address, int port, Object media) 
	{	
		String key = generator();
		key = key + ContentType.getExtension(ContentType.xml);
		translation.put(key, media);
		
		String url = "http://" + address + ":" + port + "/meofotos/" + key;
		
		if (DEBUG)
			Log.e("a", "url="+url);
		return url;
	}

	/**
	 * Returns whatever value the overload stored, a Media or a list of them; getMEOFotosXMLSingle
	 * casts to Media, so it suits only keys from the single-media overload.
	 */
	public static Object getMEOFotosXML(String url) 
	{
		if (translation.containsKey(url))
			return translation.get(url);
		return null;
	}

	public static MediaProcessor.Media getMEOFotosXMLSingle(String url) 
	{
		if (translation.containsKey(url))
			return (MediaProcessor.Media)translation.get(url);
		return null;
	}
	
	
	static String generator()
	{
		long id = Calendar.getInstance().getTimeInMillis();
		if (id < 0)
			id = -id;
		// the random part is what makes the served URLs hard to guess
		Random rand = new SecureRandom();
		
		// The key is the decimal millisecond time followed by the digits of a non-negative long
		// from SecureRandom.
		String key = Long.toString(id);
		long nextrandom = rand.nextLong();
		if (nextrandom < 0)
			nextrandom = -nextrandom;
		key += Long.toString(nextrandom);
		
		if (translation.containsKey(key))
		{
			key = generator(); // recursive call
		}
		
		return key;
	}

}
