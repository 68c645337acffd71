/*
 * Answers requests under the media prefix. It looks up the key after the prefix with
 * LinkTranslator and turns an image media into a processed file through ImageProcessor. It then
 * streams that file back with the processor's content type and the shared caching headers. Unknown
 * keys and non-image media get 404, and any exception during lookup or processing becomes 500.
 */
package pt.belmeria.iad.meoremote.playto.httphandlers;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.playto.ImageProcessor;
import pt.belmeria.iad.meoremote.playto.LinkTranslator;
import pt.belmeria.iad.meoremote.playto.MediaProcessor;
import pt.belmeria.iad.meoremote.util.HandledException;

public class MediaHandler implements HttpRequestHandler {
	
	// the url pattern that we are handling
	public static final String PATTERN = "/media*";
	// the url we indicate to browsers
	public static final String PATTERN_URL = "/media/";
	
	// context
	Context context;
	
	// the debug mode
	static boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	
	public 	MediaHandler(Context context)
	{
		this.context = context;
	}
	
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
		
		
		try
		{
			String requesturi = request.getRequestLine().getUri();
			// The prefix is removed by length, so "/media/abc" yields the key "abc", and any query
			// string stays in the key. A URI shorter than the prefix, such as "/media", makes
			// substring throw, and the generic catch below turns that into 500.
			requesturi = requesturi.substring(PATTERN_URL.length(),requesturi.length());
			
			if(DEBUG) Log.e("a", "requested page=" + requesturi);
			MediaProcessor.Media media = LinkTranslator.getMedia(requesturi);
			if(media != null)
			{
				if(DEBUG) Log.e("a","file=" + media.url);
				if(media.type == MediaProcessor.Media.Type.image)
				{
					// A fresh processor is made for each request, and getContentType is read only
					// after process has run on it.
					ImageProcessor imageprocessor = new ImageProcessor(this.context);
					// process the file
					String outputFile = imageprocessor.process(media);
					File file = new File(outputFile);
					
					// The delete flag is false, so the processed file stays on disk after it is
					// sent.
					CustomFileEntity se = new CustomFileEntity(file, imageprocessor.getContentType().toString(), false);
					se.setContentType(imageprocessor.getContentType().toString());
					
					// add cache not modified timeout header
					HttpRequestHandlerUtils.AddNoExpirationHeaders(response);
					
					response.setEntity(se);
				}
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
			// HandledException maps straight to 500 without a trace. Other exceptions print their
			// trace only when DEBUG_SHOW_EXCEPTIONS is set.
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
}
