/*
 * Turns an incoming share intent into a list of Media descriptions. getMedia reads the intent's
 * action: a single send goes through processsingle, and a multiple send goes through
 * processmultiple, which calls processsingle once per stream Uri. processsingle asks the provider
 * classes, in a fixed order, whether they handle the intent, and lets the first match build the
 * Media. The provider it creates is kept in mediaprovider so that stop() can cancel it. Providers
 * receive the context given to the one-argument constructor.
 */
package pt.belmeria.iad.meoremote.playto;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Set;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.playto.media.ContentType;
import pt.belmeria.iad.meoremote.playto.media.LocalMediaFileSystemProvider;
import pt.belmeria.iad.meoremote.playto.media.MediaProvider;
import pt.belmeria.iad.meoremote.playto.media.SapoProvider;
import pt.belmeria.iad.meoremote.playto.media.VimeoProvider;
import pt.belmeria.iad.meoremote.playto.media.YoutubeProvider;
import pt.belmeria.iad.meoremote.util.HandledException;

public class MediaProcessor 
{
	/**
	 * Read once from the configuration when the object is built; it gates only the debug log
	 * lines.
	 */
	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	
	Context context;
	/**
	 * Holds the provider most recently created by processsingle. In the multiple case it is
	 * overwritten for each stream, so stop() cancels only the last one.
	 */
	MediaProvider mediaprovider;
	
	/**
	 * Leaves context null, and that null is passed as is to every provider that gets created.
	 */
	public MediaProcessor()
	{
	}
	
	public MediaProcessor(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Does nothing if no provider has been created yet.
	 */
	public void stop()
	{
		if (mediaprovider != null)
			mediaprovider.cancel();		
	}
	
	/**
	 * Returns null when the action is neither send nor send-multiple, or when a single send yields
	 * no Media. Any exception is wrapped in HandledException, so callers need to catch only that
	 * type.
	 */
	ArrayList<Media> getMedia(Intent intent) throws HandledException
	{
		try
		{
			String action = intent.getAction();
			Set<String>category = intent.getCategories();
			Uri uri = intent.getData();
			String datastring = intent.getDataString();
			String scheme = intent.getScheme();
			String type = intent.getType();
			Uri stream = null;
			ArrayList<Uri> streams = null;
			// The stream and streams locals only feed the debug logging below; processsingle and
			// processmultiple read the extras again for themselves.
			if(Intent.ACTION_SEND_MULTIPLE.equals(action)) 
			{
				if(intent.getExtras().containsKey(Intent.EXTRA_STREAM))
				{
				 	streams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
				 	if (DEBUG)
				 	{
						for (Uri uri2: streams) 
						{
							Log.e("a","uri=" + uri2);
						}
				 	}
				}
			}
			else if(Intent.ACTION_SEND.equals(action))
			{
				if(intent.getExtras().containsKey(Intent.EXTRA_STREAM))
					stream = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
			}
			
			CharSequence text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
			String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
			
			
			if(intent.getExtras()!=null)
			{
				Set<String> keys =intent.getExtras().keySet();
				for (String s:keys)
				{
					Log.e("a","extra=" + s);
				}
			}
			if (DEBUG) Log.e("a","subject=" + subject);
			if (DEBUG) Log.e("a","text=" + text);
			if (DEBUG) Log.e("a","stream=" + stream);
			if (DEBUG) Log.e("a","action=" + action);
			if (DEBUG) Log.e("a","uri=" + uri);
			if (DEBUG) Log.e("a","datastring=" + datastring);
			if (DEBUG) Log.e("a","scheme=" + scheme);
			if (DEBUG) Log.e("a","type=" + type);
			if (DEBUG && category != null) Log.e("a","cats=" + category.toArray());
				
			
			// A single result is wrapped in a one-element list, so callers always get a list or
			// null.
			if(Intent.ACTION_SEND.equals(action))
			{
				Media media = processsingle(intent);
				if (media != null)
				{
					ArrayList<Media> medias = new ArrayList<Media>();
					medias.add(media);
					return medias;
				}
			}
			else if(Intent.ACTION_SEND_MULTIPLE.equals(action))
			{
				return processmultiple(intent);
			}
		}
		catch (Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}
		
		return null;
	}
	
	
	
	/**
	 * Never returns an empty list: it returns null when there is no stream extra or when no stream
	 * yields a usable Media. For example, three Uris with one marked invalid give a list of two.
	 */
	ArrayList<Media> processmultiple(Intent intent) throws HandledException
	{
		if(intent.getExtras().containsKey(Intent.EXTRA_STREAM))
		{
		 	ArrayList<Uri> streams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		 	ArrayList<Media> medias = new ArrayList<Media>();
		 	for (Uri uri: streams) 
			{
		 		Media media = processsingle(intent, uri);
		 		// Drops both null results and Media whose provider cleared isvalid.
		 		if (media != null && media.isvalid) medias.add(media);
			}
		 	
		 	if (DEBUG) Log.e("a","medias size=" + medias.size());
		 	if (medias.size() > 0)
		 	{
		 		return medias;
		 	}
		}
		return null;
	}
	
	/**
	 * A null stream means the chosen provider works from the intent alone.
	 */
	Media processsingle(Intent intent) throws HandledException
	{
		return processsingle(intent, null);
	}
	
	Media processsingle(Intent intent, Uri stream) throws HandledException
	{
		try
		{
			Media media = null;
			// The order of these checks decides which provider wins when several accept the
			// intent; if none accepts it, null is returned. isHandled sees only the intent, not
			// the stream, so in the multiple case the same provider type is picked for every Uri.
			if (YoutubeProvider.isHandled(intent))
			{
				mediaprovider = new YoutubeProvider(context,intent, stream);
				media = mediaprovider.process();
			}
			else if (LocalMediaFileSystemProvider.isHandled(intent))
			{
				mediaprovider = new LocalMediaFileSystemProvider(context,intent,stream);
				media = mediaprovider.process();
			}
			else if (VimeoProvider.isHandled(intent))
			{
				mediaprovider = new VimeoProvider(context,intent, stream);
				media = mediaprovider.process();
			}
			else if (SapoProvider.isHandled(intent))
			{
				mediaprovider = new SapoProvider(context,intent, stream);
				media = mediaprovider.process();
			}
			
			return media;
		}
		catch (HandledException hexp)
		{
			throw hexp;
		}
		
	}
	
	/**
	 * A mutable holder that providers fill in. isvalid starts true, so a provider must set it
	 * false for processmultiple to drop the item.
	 */
	public static class Media
	{
		public enum Plurality
		{
			single,
			multiple			
		}
		
		public enum URLType
		{
			direct,
			redirect,
			local
		}
	
		public enum Type
		{
			video,
			image,
			audio,
			stream
		}
		
		public enum Provider
		{
			remote,
			local,
		}
		
		public URLType urltype;
		public Type type;
		public Provider provider;
		
		public String url;
		/**
		 * This is the URL that PageBuilder writes into the generated page.
		 */
		public String translatedurl;
		
		public ContentType contenttype;
		public int orientation;
		
		public String title;
		public String description;
		
		public boolean isvalid = true;
		
		public long Date;
		
	}
	
}
