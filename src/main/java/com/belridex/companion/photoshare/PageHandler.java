/*
 * Serves /page/ requests by returning the text that LinkTranslator.getPage holds for the key after
 * the prefix. A found page is sent with the mediaroom content type and no-expiration headers, and
 * an unknown key gives 404. Request headers and the key are logged while DEBUG is set.
 */
package com.belridex.companion.photoshare;

import android.util.Log;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

/**
 * Handles page request
 */
public class PageHandler implements HttpRequestHandler {	

	public static final String PATTERN = "/page*";
	public static final String PATTERN_URL = "/page/";
	
	/**
	 * Set to true here, so the headers and the requested key are always logged.
	 */
	boolean DEBUG = true;
	
	public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
		
		if (DEBUG)
			Log.e("a", "handling page request");
		
		//log headers
		if (DEBUG) {
			Header[] hedders = request.getAllHeaders();
			for(Header hdr : hedders)
				Log.e("a", "header=" + hdr.getName() + " v=" + hdr.getValue());
		}
		
		// The key is whatever follows the "/page/" prefix, including any query string.
		String page = request.getRequestLine().getUri().substring(PATTERN_URL.length());
		
		if (DEBUG)
			Log.e("a", "requested page=" + page);
		
		String result = LinkTranslator.getPage(page);
		
		if (result != null) {
			StringEntity entity = new StringEntity(result,"UTF-8");
			entity.setContentType(ContentType.mediaroom.toString());
			HttpRequestHandlerUtils.AddNoExpirationHeaders(response);
            response.setEntity(entity);
		} else
			response.setStatusCode(HttpStatus.SC_NOT_FOUND);
		
	}
}
