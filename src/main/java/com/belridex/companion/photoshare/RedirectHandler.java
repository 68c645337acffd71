/*
 * Answers /redirect/ requests with a temporary redirect to the URL of the media that
 * LinkTranslator.getMedia holds for the key after the prefix. An unknown key gives 404. Headers
 * and the key are logged while DEBUG is set.
 */
package com.belridex.companion.photoshare;

import android.util.Log;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

/**
 * Handler for redirected media
 */
public class RedirectHandler implements HttpRequestHandler {	

	public static final String PATTERN = "/redirect*";
	public static final String PATTERN_URL = "/redirect/";

	boolean DEBUG = true;
	
	/**
	 * Redirects the request to the URL of the requested media
	 */
	public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {

		//log headers
		if (DEBUG) {
			Header[] hedders = request.getAllHeaders();
			for(Header hdr : hedders)
				Log.e("a", "header=" + hdr.getName() + " v=" + hdr.getValue());
		}
		
		// The key is the rest of the URI after "/redirect/", query string included.
		String page = request.getRequestLine().getUri().substring(PATTERN_URL.length());
		
		if (DEBUG)
			Log.e("a", "requested page=" + page);
		
		MediaProcessor.Media md = LinkTranslator.getMedia(page);
		
		if (md != null) {
			response.setStatusCode(HttpStatus.SC_MOVED_TEMPORARILY);
			// Spaces in the media URL become '+' before it goes into the Location header. No other
			// characters are changed.
			response.addHeader("Location", md.url.replace(" ", "+"));
		} else {
			//can't processes it, not found 
			response.setStatusCode(HttpStatus.SC_NOT_FOUND);
		}
		
	}
	
}
