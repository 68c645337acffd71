/*
 * Resolves a shared Vimeo URL into a playable video record through three requests on one HTTP
 * client. It loads the clip's player XML to get a request signature and its expiry. It then
 * follows the signed HD play URL to its redirect target. Finally it reads the title, description
 * and upload date from the API XML. Blocked embeds, clips flagged as not HD, or a missing
 * signature give a Media with isvalid false.
 */
package pt.belmeria.iad.meoremote.playto.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.playto.MediaProcessor.Media;
import pt.belmeria.iad.meoremote.util.HTTPClient;
import pt.belmeria.iad.meoremote.util.HandledException;

//RESOLVES VIMEO VIDEOS

public class VimeoProvider extends MediaProvider{

	public VimeoProvider(Context context, Intent intent,
			Uri uri) {
		super(context, intent, uri);
	}

	HTTPClient client;
	
	@Override
	public Media process() throws HandledException
	{
		try{
			Media media;
			URL u = getURL();
			String url = u.toString();

			String[] subs=url.split("/");
			String id=subs[subs.length-1];

			String scrapeurl="http://www.vimeo.com/moogaloop/load/clip:"+id;

			client=new HTTPClient();
			String xmlstr=client.sendHTTPRequest(scrapeurl, null, false, 10);

			if (DEBUG) Log.e("a","xml="+xmlstr);

			// Either tag in the player XML makes the clip invalid before any further request.
			if (xmlstr.contains("<error_id>embed_blocked</error_id>")
				 || xmlstr.contains("<isHD>0</isHD>")
				)
			{
				media=new Media();
				media.isvalid=false;
				return media;
			}

			String request_signature=null;
			String request_signature_expires=null;

			int indexbegin,indexend; 
			
			// Both values come from the first occurrence of their tags, and both must be found;
			// otherwise the code skips to the invalid result below.
			indexbegin=xmlstr.indexOf("<request_signature>");
			if (indexbegin>-1)
			{
				indexend=xmlstr.indexOf("</request_signature>");
				if (indexend>-1)
				{
					request_signature=xmlstr.substring(indexbegin+"<request_signature>".length(), indexend);
				}
			}
			
			indexbegin=xmlstr.indexOf("<request_signature_expires>");
			if (indexbegin>-1)
			{
				indexend=xmlstr.indexOf("</request_signature_expires>");
				if (indexend>-1)
				{
					request_signature_expires=xmlstr.substring(indexbegin+"<request_signature_expires>".length(), indexend);
				}
			}
			
			if (request_signature!=null && request_signature_expires!=null)
			{

				//RESOLVE URL

				scrapeurl="http://www.vimeo.com/moogaloop/play/clip:"+id+"/"+request_signature+"/"+request_signature_expires+"/?q=hd";
				
				// The redirect target, not the signed URL, becomes media.url.
				String redirect=client.getRedirectUrl(scrapeurl, 10);
				
				if (DEBUG) Log.e("a","redirect="+redirect);

				//we need a separate getdata..
				String detailsurl="http://vimeo.com/api/v2/video/"+id+".xml";
				
				String title=null;
				String description=null;
				long date=0;
				
				// Requests a collection before the second download only when the configuration
				// flag is set.
				if (CurrentConfiguration.USE_GC) System.gc();
				
				xmlstr=client.sendHTTPRequest(detailsurl, null, false, 10);

			    // Each field comes from the first matching tag pair. A missing tag leaves title
			    // and description null and date 0.
			    indexbegin=xmlstr.indexOf("<title>");
			    if (indexbegin>-1)
			    {
			    	indexend=xmlstr.indexOf("</title>", indexbegin);
			        if (indexend>-1)
			        {
			            title=xmlstr.substring(indexbegin+"<title>".length(), indexend);
			        }
			    }
			    
			    indexbegin=xmlstr.indexOf("<description>");
			    if (indexbegin>-1)
			    {
			    	indexend=xmlstr.indexOf("</description>", indexbegin);
			        if (indexend>-1)
			        {
			            description=xmlstr.substring(indexbegin+"<description>".length(), indexend);
			        }
			    }


			    indexbegin=xmlstr.indexOf("<upload_date>");
			    if (indexbegin>-1)
			    {
			    	indexend=xmlstr.indexOf("</upload_date>", indexbegin);
			        if (indexend>-1)
			        {
			            String uploaddate=xmlstr.substring(indexbegin+"<upload_date>".length(), indexend);
			            //"2012-08-24 08:02:59"

			            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

						// Parses in the default time zone; text that does not match throws
						// ParseException, which becomes a HandledException.
						Date dateObj = sdf.parse(uploaddate);

						date=dateObj.getTime();
			        }
			    }

				media=new Media();
	        	media.url=redirect;

	        	media.type= Media.Type.video;
				media.provider=Media.Provider.remote;
				media.urltype= Media.URLType.redirect;

				media.contenttype=ContentType.mp4;
				
				// Uses the API title if present, otherwise the shared subject, and removes "on
				// Vimeo" from either.
				if (title!=null) media.title=title;
				else media.title=getSubject();
				
				if (media.title!=null) media.title=media.title.replace("on Vimeo", "");

				media.Date=date;

				media.description=description;

				return media;
			
		    
			}

        	// Reached when the signature or its expiry was not found.
        	media=new Media();
        	media.isvalid=false;

        	return media;
		}
		catch (HandledException e)
		{
			throw e;
		}
		catch (Exception excptn) {

			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) excptn.printStackTrace();

			throw new HandledException(excptn);
		}
	}

	/**
	 * Aborts the request running on the shared client; does nothing before process() has created
	 * it.
	 */
	@Override
	public void cancel()
	{
		if (client!=null)
		{
			client.cancel();
		}
	}


	/**
	 * Accepts only a single share of type text/plain whose URL host ends with vimeo.com. A
	 * HandledException while reading the intent means not handled.
	 */
	public static boolean isHandled(Intent intent)
	{
		boolean accepted=false;
		try {
			if (isSingle(intent))
			{
				String type=getType(intent);
				URL uri=getURL(intent);

				if (type!=null && uri!=null && type.equals("text/plain"))
				{
					String vimeohost = uri.getHost();

					if (vimeohost.toLowerCase().endsWith("vimeo.com"))
					{
						accepted=true;
					}
				}	
			}

		} catch (HandledException e) {
		}

		return accepted;
	}

}
