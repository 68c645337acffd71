/*
 * Serves full-size images for URLs issued under PATTERN_URL. The path after that prefix is looked
 * up in LinkTranslator, ImageProcessor writes the image to a file, and that file is returned with
 * no-expiration headers. Unknown keys and non-image media get 404, and any exception during
 * processing gives 500.
 */
package com.belridex.companion.photoshare;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.RequestLine;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

import timber.log.Timber;

public class MediaHandler implements HttpRequestHandler {

	/**
	 * Wildcard form of the route. PATTERN_URL is the prefix LinkTranslator writes into issued
	 * URLs; it is seven characters long, matching the substring(7) in handle.
	 */
	public static final String PATTERN = "/media*";
	public static final String PATTERN_URL = "/media/";
	
	Context context;
	
	public MediaHandler(Context context) {
		this.context = context;
	}
	
	@Override
	public void handle(HttpRequest request, HttpResponse response,
			HttpContext context) throws HttpException, IOException {
		Timber.e("handling page request");
		for(Header h : request.getAllHeaders()) {
			Timber.e("header="+h.getName()+" v="+h.getValue());
		}
		
		try {
			RequestLine rl = request.getRequestLine();
			String url = rl.getUri();
			url = url.substring(7);//strip the "/media/" prefix
		
			Timber.e("requested page=%s", url);
			MediaProcessor.Media media = LinkTranslator.getMedia(url);
			if(media == null) {
				response.setStatusCode(HttpStatus.SC_NOT_FOUND);
				return;
			}
			Timber.e("file=%s", media.url);
		
			if(media.type == MediaProcessor.Media.Type.image) {
				
				//has to cache the media out to file
				ImageProcessor ip = new ImageProcessor(this.context);
				// process returns the path of the written file; the content type for the response
				// is read from ip afterwards.
				String resource = ip.process(media);
				File file = new File(resource);
			    CustomFileEntity body = new CustomFileEntity(file,ip.getContentType().toString(),false);
				body.setContentType(ip.getContentType().toString());
				HttpRequestHandlerUtils.AddNoExpirationHeaders(response);
				response.setEntity(body);
			}
			else {
				response.setStatusCode(HttpStatus.SC_NOT_FOUND);
			}	
	
		} catch (HandledException e) {
			e.printStackTrace();
			response.setStatusCode(HttpStatus.SC_INTERNAL_SERVER_ERROR);
		}
		catch(Exception e) {
			e.printStackTrace();
			response.setStatusCode(HttpStatus.SC_INTERNAL_SERVER_ERROR);
		}
		
	}

}
