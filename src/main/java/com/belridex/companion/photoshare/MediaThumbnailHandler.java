/*
 * Serves thumbnails for URLs issued under PATTERN_URL by LinkTranslator.putMediaThumbnail. The key
 * after the prefix is resolved from the map that getMedia and getMediaThumbnail both read, and
 * ImageProcessor writes the image using the thumbnail bounds. The file is then returned with
 * no-expiration headers. Non-image media get 404, and any exception during processing gives 500.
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

public class MediaThumbnailHandler implements HttpRequestHandler {

	/**
	 * PATTERN_URL is also seven characters, matching the substring(7) in handle.
	 */
	public static final String PATTERN = "/thumb*";
	public static final String PATTERN_URL = "/thumb/";
	
	Context context;
	
	public MediaThumbnailHandler(Context context) {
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
			url = url.substring(7);//strip the "/thumb/" prefix
		
			Timber.e("requested page=%s", url);
			// An unknown key leaves media null and is answered with 404.
			MediaProcessor.Media media = LinkTranslator.getMedia(url);
			if(media == null) {
				response.setStatusCode(HttpStatus.SC_NOT_FOUND);
				return;
			}
			Timber.e("file=%s", media.url);
		
			if(media.type == MediaProcessor.Media.Type.image) {
				
				//has to cache the media out to file
				ImageProcessor ip = new ImageProcessor(this.context);
				// Passes ImageProcessor.maxwidth_th, maxheight_th and true, where MediaHandler
				// uses the one-argument process.
				String resource = ip.process(media, ImageProcessor.maxwidth_th, ImageProcessor.maxheight_th, true);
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
