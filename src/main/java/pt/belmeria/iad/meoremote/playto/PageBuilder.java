/*
 * Builds the markup page that displays a shared Media. It reads a template from the app's assets
 * under playto/ and replaces placeholder words in it with encoded values. Videos and images each
 * use their own template. Any other media type raises an "unimplemented" exception, which is
 * wrapped into HandledException like every other failure. A HandledException from the helpers
 * passes through unchanged.
 */
package pt.belmeria.iad.meoremote.playto;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import com.belridex.companion.photoshare.Util;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.util.HandledException;

public class PageBuilder {
	
	/**
	 * media.type must be video or image. translatedurl is encoded before insertion, and title and
	 * description go through sanitize.
	 */
	public static String buildPage(Context context, MediaProcessor.Media media, String address, int serverport) throws HandledException
	{
		
		try 
		{
		
			String page = "";
			if (media.type == MediaProcessor.Media.Type.video)
			{
				String path = "videoplayer.mrml";
				String tuneurl = encodeattribute(media.translatedurl);
				tuneurl = "tuneurl=\"" + tuneurl + "\"";
				String template = readasset(context, path);
				// Every occurrence of the word tuneurl in the template becomes the full attribute.
				// For example, a url a&b gives tuneurl="a&amp;b".
				page = template.replace("tuneurl", tuneurl); 
				
				// A title turns on the title panel and fills both TITLE_REPLACE and
				// DESCRIPTION_REPLACE, with an empty string if there is no description. Without a
				// title, only the visibility flag is set to false.
				if (media.title != null)
				{
					String title = sanitize(media.title);
					page = page.replace("TITLE_PANEL_VISIBLE","true").replace("TITLE_REPLACE",title);	
					if (media.description != null)
					{
						String description = sanitize(media.description);
						page = page.replace("DESCRIPTION_REPLACE",description);
					}
					else
					{
						page = page.replace("DESCRIPTION_REPLACE","");
					}
				}			
				else
				{
					page = page.replace("TITLE_PANEL_VISIBLE", "false");
				}
			}
			else if (media.type == MediaProcessor.Media.Type.image)
			{
				String path = "imageviewer.mrml";
				String tuneurl = encodeattribute(media.translatedurl);
				String template = readasset(context, path);            
				// The image template uses the placeholder imageurl and the attribute name url, not
				// tuneurl.
				tuneurl = "url=\"" + tuneurl + "\"";
				page = template.replace("imageurl", tuneurl); 
				// A missing title becomes an empty string, so the placeholder never stays in the
				// page.
				String title = (media.title!=null)?sanitize(media.title):"";
				page = page.replace("TITLE_REPLACE", title);		
			}
			else
			{
				throw new Exception("unimplemented");
			}
				
			
			return page;
		}
		catch (HandledException hexp)
		{
			throw hexp;
		}
		catch (Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();					
			throw new HandledException(e);
		}
	}
	
	/**
	 * Converts the library's own HandledException into this package's type, so buildPage's first
	 * catch rethrows it instead of wrapping it again.
	 */
	private static String sanitize(String input) throws HandledException
	{
		try
		{
			return Util.sanitize(input);
		}
		catch (com.belridex.companion.photoshare.HandledException e)
		{
			throw new HandledException(e);
		}
	}
	
	/**
	 * A null value yields the text "null" instead of throwing. Otherwise characters such as quote
	 * and ampersand are HTML-escaped; for example, a"b becomes a&quot;b, which keeps the value
	 * inside the quoted attribute.
	 */
	private static String encodeattribute(String value)
	{
		if (value == null)
			return String.valueOf(value);
		return TextUtils.htmlEncode(value);
	}
	
	/**
	 * Reads the whole asset into memory in 1024-byte chunks. buffer.toString() decodes the bytes
	 * with the platform default charset.
	 */
	static String readasset(Context context, String filename) throws HandledException
	{			
		try
		{
			AssetManager assets = context.getAssets();		
			InputStream inputStream = assets.open("playto/" + filename);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			
			int nRead;
			byte[] data = new byte[1024];
			while ((nRead = inputStream.read(data,0, data.length)) != -1) {
			  buffer.write(data, 0, nRead);
			}		
			String input = buffer.toString();
			buffer.close();
			inputStream.close();
			return input;
		}
		catch (Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();					
			throw new HandledException(e);
		}
	}
}
