/*
 * Turns a shared SAPO page URL into a playable or viewable Media record. For the video host it
 * downloads the page, takes a video path segment from the player call, and builds a relay URL from
 * it. It also scrapes the description and a dd/MM/yy date. For the photo host it builds a 1280
 * image URL from the uid query parameter. Any other host, or a missing marker or uid, gives a
 * Media with isvalid false. The HTTP client is kept in a field so cancel() can abort the page
 * download.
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
import pt.belmeria.iad.meoremote.util.StringUtils;

//RESOLVES SAPO VIDEOS

public class SapoProvider extends MediaProvider{

	public SapoProvider(Context context, Intent intent,
			Uri uri) {
		super(context, intent, uri);
	}

	/**
	 * Null until process() takes the video branch; cancel() uses it to abort the running request.
	 */
	HTTPClient client;
	
	@Override
	public Media process() throws HandledException
	{
		try{
			Media media;
			
			URL u = getURL();
			String url = u.toString();
			String host = u.getHost().toLowerCase();
			if (host.contains("videos.sapo.pt"))
			{
				client=new HTTPClient();
	        	
	        	String pagesource=client.sendHTTPRequest(url, null, false, 10);
	        	int inistr="videoVerifyMrec(\"".length();
	        	int markerindex=pagesource.indexOf("videoVerifyMrec(\"");
	        	if (markerindex<0)
	        	{
	        		media=new Media();
	        		media.isvalid=false;
	        		return media;
	        	}
	        	int indexbegin=markerindex+inistr;
	        	int indexend=pagesource.indexOf("\"",indexbegin);
	        	String newvideourl=StringUtils.substring(pagesource, indexbegin, indexend);
	        	newvideourl+="?ext=.mp4";
	        	if (DEBUG) Log.e("a","sapo url="+newvideourl);
	        	
	        	int randstrindex=newvideourl.indexOf("sapo.pt/")+"sapo.pt/".length();
	        	int randstrindexend=newvideourl.indexOf("/", randstrindex);
	        	String randname=StringUtils.substring(newvideourl, randstrindex, randstrindexend);
	        	
	        	newvideourl="http://media-relay.example/sapomedia/rd3.videos.sapo.pt/"+randname+"/mov/1";
	        	if (DEBUG) Log.e("a","sapo url="+newvideourl);
	        	
	        	String description=null;
	        	
	        	// The description runs from the end of the og:description prefix to the first "/>
	        	// after it. If either is missing it stays null.
	        	int i=pagesource.indexOf("<meta property=\"og:description\" content=\"");
	        	if (i>-1)
	        	{
	        		int i2=pagesource.indexOf("\"/>",i);
	        		if (i2>-1)
	        		{
	        			String subst="<meta property=\"og:description\" content=\"";
	        			description=StringUtils.substring(pagesource, i+subst.length(),i2);
	        		}
	        	}

	        	long date=0;

	        	// The date text lies between "Data:</span>" and the next "&nbsp", trimmed.
	        	// "29/04/12" parses to 29 April 2012 at midnight in the default time zone. An
	        	// unparsable date throws ParseException, which the generic catch wraps in
	        	// HandledException. When the marker is absent, date stays 0.
	        	i=pagesource.indexOf("Data:</span>");
	        	if (i>-1)
	        	{
	        		int i2=pagesource.indexOf("&nbsp",i);
	        		if (i2>-1)
	        		{
	        			String subst="Data:</span>";
	        			String startdate=StringUtils.substring(pagesource, i+subst.length(),i2).trim();
	        			if (DEBUG) Log.e("a","date="+startdate);
	        			//"29/04/12"
		        		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");

						Date dateObj = sdf.parse(startdate);

						date=dateObj.getTime();
	        		}
	        	}
	        	
	        	
	        	if (DEBUG) Log.e("a","description="+description);
	        	if (DEBUG) Log.e("a","date="+date);
	        	
	        	
	        	
	        	
	        	media=new Media();
	        	media.url=newvideourl;

				media.provider=Media.Provider.remote;
				media.type=Media.Type.video;
				media.urltype= Media.URLType.redirect;
        		media.contenttype= ContentType.mp4;

        		media.title=getSubject();
        		// Removes the site suffix from the shared subject.
        		if (media.title!=null) media.title=media.title.replace("- SAPO Vídeos", "");
        		media.Date=date;

        		if (description!=null) media.description = description;

        		return media;
	        	
			}
			else if (host.contains("fotos.sapo.pt"))
			{    	
				// Requires "uid=" after position 0. The end index arithmetic reduces to uidstrend,
				// so "...?uid=abc&x=1" gives "abc", and with no "&" the uid runs to the end of the
				// URL.
				int uidindex = url.indexOf("uid=");
		        if (uidindex>0)
		        {
		        	int uidstrend=url.indexOf("&", uidindex);
		        	if (uidstrend<0) uidstrend=url.length();
		        	String uid=url.substring(uidindex+"uid=".length(),uidindex+"uid=".length()+uidstrend-uidindex-"uid=".length());

		        	
		        	String processurl= "http://fotos.sapo.pt/"+uid+"/1280";
		        	
		        	if (DEBUG) Log.e("a","final url="+processurl);
		        	

		        	media=new Media();
		        	media.url=processurl;

		        	// Unlike the video branch, this sets neither provider nor contenttype.
		        	media.type= Media.Type.image;
					media.urltype= Media.URLType.direct;

					media.title=getSubject();

		        	return media;

		        }
			}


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

	@Override
	public void cancel()
	{
		if (client!=null)
		{
			client.cancel();
		}
	}

	/**
	 * Accepts only a single share of type text/plain whose URL host ends with videos.sapo.pt. A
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
					String sapohost = uri.getHost();

					if (sapohost.toLowerCase().endsWith("videos.sapo.pt"))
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
