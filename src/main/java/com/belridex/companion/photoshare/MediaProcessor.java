/*
 * Reads an Android share intent and produces the list of Media records it carries. getMedia logs
 * the intent's fields, then routes ACTION_SEND to processsingle and ACTION_SEND_MULTIPLE to
 * processmultiple. Each item goes through LocalMediaFileSystemProvider when its static check
 * accepts the intent. The provider created last is kept so stop can cancel it.
 */
package com.belridex.companion.photoshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.BufferedInputStream;
import java.util.ArrayList;
import java.util.Set;

import timber.log.Timber;

public class MediaProcessor {

	/**
	 * Replaced for every processed item, so stop reaches only the most recent provider.
	 */
	MediaProvider mediaprovider;
	Context context;
	
	public void stop() {
		if(mediaprovider != null) mediaprovider.cancel();
	}
	
	public MediaProcessor(Context context) {
		this.context = context;
	}
	
	/**
	 * Leaves context null, so providers built from this instance receive a null context.
	 */
	public MediaProcessor() {
	}

	/**
	 * Returns a one-element list for SEND, the valid items for SEND_MULTIPLE, and null for other
	 * actions or when nothing was produced. Any exception, such as a missing extras bundle, is
	 * wrapped in HandledException.
	 */
	public ArrayList<Media> getMedia(Intent intent) throws HandledException {
		
		try {
			String action = intent.getAction();
	        Set<String> categories = intent.getCategories();
	        Uri data = intent.getData();
	        String dataString = intent.getDataString();
	        String scheme = intent.getScheme();
	        String type = intent.getType();

	        // This first block only gathers values for logging; the processing below reads the
	        // intent again.
	        Uri stream = null;
	        if ("android.intent.action.SEND_MULTIPLE".equals(action)) {
	        	Bundle b = intent.getExtras();
	        	if (b.containsKey("android.intent.extra.STREAM")) {
	        		ArrayList<Uri> uris = intent.getParcelableArrayListExtra("android.intent.extra.STREAM");
	        		for(Uri u : uris) {
	        			Timber.e("uri = %s", u);
	        		}
	        	}
	        } else if ("android.intent.action.SEND".equals(action)) {
	        	Bundle b = intent.getExtras();
	        	if (b.containsKey("android.intent.extra.STREAM")) {
	            	stream = intent.getParcelableExtra("android.intent.extra.STREAM");
	            }
	        }
	        CharSequence text = intent.getCharSequenceExtra("android.intent.extra.TEXT");
	        String subject = intent.getStringExtra("android.intent.extra.SUBJECT");
	        if(intent.getExtras()!=null)
	        for(String k:intent.getExtras().keySet()) {
	        	Timber.e("extra=%s",k);
	        }
	        Timber.e("subject=%s", subject);
	        Timber.e("text=%s", text);
	        Timber.e("stream=%s", stream);
	        Timber.e("action=%s", action);
	        Timber.e("uri=%s", data);
	        Timber.e("datastring=%s", dataString);
	        Timber.e("scheme=%s", scheme);
	        Timber.e("type=%s", type);
	        if(categories != null)
	        Timber.e("cats=%s", categories.toArray());
	
        if (Intent.ACTION_SEND.equals(action)) {	
        	
        	Media media = processsingle(intent);
			if(media != null) {
				ArrayList<Media> medias = new ArrayList<Media>();
				medias.add(media);
				return medias;
			}
        }
        else if(Intent.ACTION_SEND_MULTIPLE.equals(action)) {
        	return processmultiple(intent);
        }
	}
	catch(Exception e) {
		e.printStackTrace();
		throw new HandledException(e);
	}
	return null;
}
	
	/**
	 * Processes every stream of a multiple share and keeps the valid results.
	 */
	ArrayList<Media> processmultiple(Intent intent) throws HandledException {
		Bundle b = intent.getExtras();
        if (b.containsKey("android.intent.extra.STREAM")) {
			ArrayList<Uri> uris = intent.getParcelableArrayListExtra("android.intent.extra.STREAM");
        	ArrayList<Media> medias = new ArrayList<Media>();
        	// Each URI is processed with the same intent, and isHandled checks that whole intent
        	// rather than u alone.
        	for(Uri u : uris) {
        		Media media = processsingle(intent, u);
				if(media != null) {
					if(media.isvalid) {
						medias.add(media);
					}
				}
        	}
        	Timber.e("medias size=%s", medias.size());
        	// Returns null rather than an empty list when no item was valid.
        	if(medias.size()>0)return medias;
        }
        return null;
	}
	
	Media processsingle(Intent intent) throws HandledException {
		return processsingle (intent, null);
	}

	/**
	 * uri is null for a single share. Returns null when isHandled rejects the intent, and rethrows
	 * HandledException unchanged.
	 */
	Media processsingle(Intent intent, Uri uri) throws HandledException {
		try {
			if (LocalMediaFileSystemProvider.isHandled(intent)) {
				mediaprovider = new LocalMediaFileSystemProvider(
						this.context, intent, uri);
				return mediaprovider.process();
			}
		} catch (HandledException e) {
			throw e;
		}
		return null;
	}

	/**
	 * Mutable record filled by providers and read by LinkTranslator and the handlers. isvalid
	 * starts true, and processmultiple drops items where it is false. Date holds milliseconds
	 * since the epoch.
	 */
	public static class Media {
		public BufferedInputStream inputStream;
		public long Date;
		public String translatedurl;
		public String url;
		public ContentType contenttype;
		public String path;
		public Type type;
		public URLType urltype;
		public Provider provider;
		public String videoId;
		public boolean fromCloud;
		public int orientation;
		public boolean isvalid = true;
		
		public String title;
		public String description;
		
		/**
		 * Decides in LinkTranslator.putMedia whether the url is returned as is (direct) or a key
		 * is stored and routed to /redirect/ or the media handler.
		 */
		public enum URLType {
			direct,
			redirect,
			local;
		}
		
		public enum Type {
			video,
			image,
			audio,
			stream,
			youtube;
		}
		
		public enum Plurality {
			single,
			multiple;
		}
		
		public enum Provider {
			remote,
			local;
		}
		
	}
	
}
