/*
 * Resolves the key after the redirect prefix to a media via LinkTranslator and answers with a 302
 * whose Location is the media's url, or 404 when the key is unknown. No body or caching headers
 * are set.
 */
package pt.belmeria.iad.meoremote.playto.httphandlers;

import android.util.Log;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.playto.LinkTranslator;
import pt.belmeria.iad.meoremote.playto.MediaProcessor;

public class RedirectHandler implements HttpRequestHandler {
	
	// the url pattern that we are handling
	public static final String PATTERN = "/redirect*";
	// the url we indicate to browsers
	public static final String PATTERN_URL = "/redirect/";
	
	// the debug mode
	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;

	@Override
	public void handle(HttpRequest request, HttpResponse response,
			HttpContext context) throws HttpException, IOException {

		if(DEBUG == true)
		{
			Header[] headers = request.getAllHeaders();
			for(Header h : headers)
			{
				Log.e("a", "header=" + h.getName() + " v=" + h.getValue());
			}
		}
		String requesturi = request.getRequestLine().getUri();
		// The prefix is removed by length: "/redirect/abc" gives "abc". A shorter URI throws, and
		// nothing here catches it.
		requesturi = requesturi.substring(PATTERN_URL.length(),requesturi.length());
		
		if(DEBUG) Log.e("a", "requested page=" + requesturi);
		MediaProcessor.Media m = LinkTranslator.getMedia(requesturi);
		if(m != null)
		{
			response.setStatusCode(HttpStatus.SC_MOVED_TEMPORARILY);
			// media.url is used as is, whatever the media's url type.
			response.addHeader("Location",m.url);
		}
		else
		{
			response.setStatusCode(HttpStatus.SC_NOT_FOUND);
		}
		
		
	}

}
