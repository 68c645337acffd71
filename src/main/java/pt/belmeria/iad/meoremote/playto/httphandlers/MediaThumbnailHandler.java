/*
 * Serves thumbnails under the thumb prefix. It resolves the key after the prefix to a media
 * through LinkTranslator and has ImageProcessor produce a reduced image file from it with fixed
 * extra arguments. The file is streamed back with the processor's content type and the shared
 * caching headers. A missing media or a non-image type gives 404, and exceptions during lookup or
 * processing give 500.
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

public class MediaThumbnailHandler implements HttpRequestHandler 
{
	
	// the url pattern that we are handling
	public static final String PATTERN = "/thumb*";
	// the url we indicate to browsers
	public static final String PATTERN_URL = "/thumb/";
	
	// context
	Context context;
	
	// the debug mode
	static boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	
	public 	MediaThumbnailHandler(Context context)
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
			// The prefix is removed by length: "/thumb/abc" yields "abc". A URI shorter than
			// "/thumb/" throws here and ends as 500 in the generic catch.
			requesturi = requesturi.substring(PATTERN_URL.length(),requesturi.length());
			
			if(DEBUG) Log.e("a", "requested page=" + requesturi);
			MediaProcessor.Media media = LinkTranslator.getMedia(requesturi);
			// An unknown key gives a null media, which answers with 404.
			if(media == null)
			{
				response.setStatusCode(HttpStatus.SC_NOT_FOUND);
				return;
			}
			if(DEBUG) Log.e("a","file=" + media.url);
			if(media.type == MediaProcessor.Media.Type.image)
			{
				// Unlike the full-size handler, process is called with the extra size and flag
				// arguments, and the content type is read after that call.
				ImageProcessor imageprocessor = new ImageProcessor(this.context);
				// process the file into a thumbnail
				String outputFile = imageprocessor.process(media, 105, 65, true);
				File file = new File(outputFile);
				
				// The delete flag is false, so generated thumbnail files are kept after sending.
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
		catch(HandledException e)
		{
			// Processing failures already wrapped as HandledException become 500 quietly, and
			// anything else prints a trace only when DEBUG_SHOW_EXCEPTIONS is on.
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
