/*
 * Returns stored page text for the key after the page prefix, looked up through LinkTranslator.
 * The text is sent as a UTF-8 string entity with the mediaroom content type and the shared caching
 * headers, or 404 when no page exists. There is no try/catch, so exceptions leave this method and
 * reach the HTTP server.
 */
package pt.belmeria.iad.meoremote.playto.httphandlers;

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

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.playto.LinkTranslator;
import pt.belmeria.iad.meoremote.playto.media.ContentType;

public class PageHandler implements HttpRequestHandler {
	
	// the url pattern that we are handling
	public static final String PATTERN = "/page*";
	// the url we indicate to browsers
	public static final String PATTERN_URL = "/page/";
	
	// the debug mode
	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;



	@Override
	public void handle(HttpRequest request, HttpResponse response,
			HttpContext context) throws HttpException, IOException {

		
		if(DEBUG) Log.e("a", "handling page request");
		
		if(DEBUG == true)
		{
			Header[] headers = request.getAllHeaders();
			for(Header h : headers)
			{
				Log.e("a", "header=" + h.getName() + " v=" + h.getValue());
			}
		}
		String requesturi = request.getRequestLine().getUri();
		// The key is the URI minus the prefix length, so "/page/home" gives "home". A URI shorter
		// than "/page/" throws here, uncaught.
		requesturi = requesturi.substring(PATTERN_URL.length(),requesturi.length());
		
		if(DEBUG) Log.e("a", "requested page=" + requesturi);
		String page = LinkTranslator.getPage(requesturi);
		if(page != null)
		{
			StringEntity se = new StringEntity(page,"UTF-8");
			// The content type is set after construction, replacing the one StringEntity was built
			// with.
			se.setContentType(ContentType.mediaroom.toString());
			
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
