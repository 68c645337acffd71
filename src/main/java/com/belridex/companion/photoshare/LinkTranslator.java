package com.belridex.companion.photoshare;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.security.SecureRandom;

import timber.log.Timber;

public class LinkTranslator {

	/**
	 * Shared by every put and get method; values are Media, String or a list of Media depending on
	 * which put method stored them.
	 */
	static HashMap<String,Object> translation = new HashMap<String,Object>();
	
	private static final SecureRandom secureRandom = new SecureRandom();
	
	
	/**
	 * Direct media are returned with their own url and nothing is stored. Redirect and local media
	 * get a new stored key and a URL under /redirect/ or MediaHandler.PATTERN_URL. Any other
	 * urltype, including null, returns null.
	 */
	public static String putMedia(String ip, int port, MediaProcessor.Media o) {
		String url = null;
		
		if(o.urltype == MediaProcessor.Media.URLType.direct) {
			url =  o.url;
		}
		else if(o.urltype == MediaProcessor.Media.URLType.redirect) {
			String tail = generator();
			String ext = ContentType.getExtension(o.contenttype);
			url = tail + ext;
			// The map key is the bare key plus extension without the host part, so lookups must
			// use only the path tail.
			translation.put(url, o);
			url = "http://"+ip+":"+ port +"/redirect/"+ url;
			Timber.e("url=%s",url);
		}
		else if(o.urltype == MediaProcessor.Media.URLType.local) {
			String tail = generator();
			String ext = ContentType.getExtension(o.contenttype);
			url = tail + ext;
			translation.put(url, o);
			url = "http://"+ip+":"+ port +MediaHandler.PATTERN_URL+ url;
			Timber.e("url=%s",url);
		}
		return url;
	}
	
	public static MediaProcessor.Media getMedia(String page) {
		if(translation.containsKey(page)) {
			return (MediaProcessor.Media) translation.get(page);
		} 
		else return null;
	}
	
	
	/**
	 * Unlike putMedia, this stores and issues a new key whatever the urltype, so one media item
	 * can hold separate keys for its full image and its thumbnail.
	 */
	public static String putMediaThumbnail(String ip, int port, MediaProcessor.Media o) {
		String tail = generator();
		String ext = ContentType.getExtension(o.contenttype);
		String url = tail + ext;
		translation.put(url, o);
		url = "http://"+ip+":"+ port +MediaThumbnailHandler.PATTERN_URL+ url;
		Timber.e("url=%s",url);
		
		return url;
	}
	
    public static MediaProcessor.Media getMediaThumbnail(String page) {
    	if(translation.containsKey(page)) {
			return (MediaProcessor.Media) translation.get(page);
		} 
		else return null;
	
	}
	
	
	public static String putPage(String ip, int port, String urls) {
		
		String tail = generator();
		String ext = ContentType.getExtension(ContentType.mediaroom);
		String url = tail + ext;
		translation.put(url, urls);
		url = "http://"+ip+":"+ port +"/page/"+ url;
		Timber.e("url=%s",url);
		return url;
	}
	
	
	public static String getPage(String page) {
		if(translation.containsKey(page)) {
			return (String) translation.get(page);
		} 
		else return null;
	}


	public static String putMeoPhotosXML(String ip, int port,ArrayList<MediaProcessor.Media> album) {
		return putMEOFotosXMLAbstract(ip,port,album);
	}
		
	public static String putMeoPhotosXML(String ip, int port, MediaProcessor.Media media) {
		return putMEOFotosXMLAbstract(ip,port,media);
	}
	
	
	/**
	 * Both overloads end here and store their argument as is; getMEOFotosXML returns it uncast,
	 * while getMEOFotosXMLSingle casts it to Media.
	 */
	private static String putMEOFotosXMLAbstract(String ip, int port,
			Object o) {

		String tail = generator();
		String ext = ContentType.getExtension(ContentType.xml);
		String url = tail + ext;
		translation.put(url, o);
		url = "http://"+ip+":"+ port +"/meofotos/"+ url;
		Timber.e("url=%s",url);
		return url;

	}
	
	public static Object getMEOFotosXML(
		String page) {
	if(translation.containsKey(page)) 
	{
		return translation.get(page);
	} 
	
	return null;
}
	
	public static MediaProcessor.Media getMEOFotosXMLSingle(
			String page) {
		if(translation.containsKey(page)) 
		{
			return (MediaProcessor.Media) translation.get(page);
		} 
		
		return null;
	}
	
	/**
	 * Concatenates, in decimal, the current time in milliseconds plus a counter that grows by 300
	 * per call, then two non-negative random longs. For example, time 1000 and counter 300 give
	 * the prefix 1300, followed by the two random numbers. Masking with Long.MAX_VALUE clears the
	 * sign bit, so no minus sign appears. If that exact string is already a key, the method draws
	 * again.
	 */
	static String generator() {
		long instance = Calendar.getInstance().getTimeInMillis()+GeneratorHelper.getVal();
		// A negative sum from overflow is flipped so the prefix carries no minus sign.
		instance = instance < 0 ? -instance : instance ;
		String ret =  Long.toString(instance);
		long rnd = secureRandom.nextLong() & Long.MAX_VALUE;
		String engineval = Long.toString(rnd);
		ret += engineval;
		long rnd2 = secureRandom.nextLong() & Long.MAX_VALUE;
		ret += Long.toString(rnd2);
		
		if(!translation.containsKey(ret)) return ret;
		else return generator();
	}
	
	static class GeneratorHelper {
		static int val = 0;
		static int getVal() {
			val+=300;
			return val;
		}
	}
	
}
