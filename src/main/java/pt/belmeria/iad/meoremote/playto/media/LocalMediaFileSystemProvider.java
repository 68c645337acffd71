/*
 * Builds a local Media record from an image shared as a content or file URI. process() picks the
 * route from the shared MIME type and the URI prefix. fromcontent reads the path, dates, title,
 * description and orientation from the MediaStore row. fromfile accepts only existing image files
 * under external storage. Both take the content type from the file extension and fall back to the
 * shared MIME type. isHandled applies similar prefix rules to the intent before a provider is
 * built, but for a single URI it only checks "content:", where process checks "content".
 */
package pt.belmeria.iad.meoremote.playto.media;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import pt.belmeria.iad.meoremote.playto.MediaProcessor;
import pt.belmeria.iad.meoremote.playto.MediaProcessor.Media;
import pt.belmeria.iad.meoremote.util.HandledException;

public class LocalMediaFileSystemProvider extends MediaProvider{

	public LocalMediaFileSystemProvider(Context context, Intent intent,
			Uri uri) {
		super(context, intent, uri);
	}
	
	@Override
	public Media process() throws HandledException{

        String mediatype=getType();
        Uri mediauri=getUri();

        // Image MIME types accept any content or file URI. Other types accept only content URIs
        // under media/external/images. Both branches mark the record as an image, which is what
        // lets fromcontent and fromfile go past their type check.
        if (mediatype.contains("image/"))
        {
        	Media media=new Media();

			media.provider=Media.Provider.local;
			media.type=Media.Type.image;
			media.urltype= Media.URLType.local;

			String uristr=mediauri.toString();

			if (uristr.toString().startsWith("content"))
			{
				return fromcontent(media, mediauri);
			}
			else if (uristr.toString().startsWith("file"))
			{
				return fromfile(media, mediauri);
			}


        }
        else
        {
        	Media media=new Media();

			media.provider=Media.Provider.local;
			media.type=Media.Type.image;
			media.urltype= Media.URLType.local;

			String uristr=mediauri.toString();

			if (uristr.toString().startsWith("content://media/external/images/"))
			{
				return fromcontent(media, mediauri);
			}
			else if (uristr.toString().startsWith("file"))
			{
				return fromfile(media, mediauri);
			}
        }
        // Reached when the URI matches neither prefix in its branch.
        return (Media)null;
	}
	
	
	/**
	 * Returns the filled record, or null when the record is not an image, the query gives no
	 * cursor, or the cursor has no rows. Only the first row is read.
	 */
	MediaProcessor.Media fromcontent(MediaProcessor.Media media, Uri mediauri)
	{
		if (media.type==MediaProcessor.Media.Type.image)
		{
			ContentResolver resolver = getContext().getContentResolver();

			String[] proj = {
						
					  MediaStore.Images.ImageColumns.DATA,
					  MediaStore.Images.ImageColumns.DATE_ADDED,
					  MediaStore.Images.ImageColumns.DATE_TAKEN,
					  MediaStore.Images.ImageColumns.TITLE,
					  MediaStore.Images.ImageColumns.DESCRIPTION,
					  MediaStore.Images.ImageColumns.ORIENTATION
					  
			};
				         
			Cursor cursor = resolver.query(mediauri, proj, null, null,  null);
			
			if (cursor!=null) 
			{

			         
			     try {
			     // getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks a
			     // column. The finally block still closes the cursor in that case.
			     int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
			     int column_dateadded = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED);
			     int column_datetaken = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN);
			     int column_title = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.TITLE);
			     int column_description = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DESCRIPTION);
			     int column_orientation = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION);
			     
			             if (cursor.moveToFirst())
			             {
			             
			              String imagePath = cursor.getString(column_index);
			              long dateadded = cursor.getLong(column_dateadded);
			              long datetaken = cursor.getLong(column_datetaken);
			              String title = cursor.getString(column_title);
			              String description = cursor.getString(column_description);
			              int orientation = cursor.getInt(column_orientation);
			              if (DEBUG) Log.e("a","media path="+imagePath);

			              media.url=imagePath;
			              media.orientation=orientation;
			              if (DEBUG) Log.e("a","orientation="+orientation);

			              // The extension of the stored path wins. The shared MIME type is used
			              // only when the extension is not a recognised image one.
			              media.contenttype=getContentType(media.url);
			              if (media.contenttype==null)
			              {
			            	  media.contenttype=ContentType.fromMIME(getType());
			              }
			              
			              // DATE_TAKEN is used as is, while DATE_ADDED is multiplied by 1000, so a
			              // DATE_ADDED of 1335657600 becomes 1335657600000. When both are zero or
			              // negative, Date is left unset.
			              if (datetaken>0)
			              {
			            	  media.Date=datetaken;
				              if (DEBUG)
				              {
						          Date imageDate=new Date(media.Date);
						          Calendar cal = Calendar.getInstance();
						          cal.setTime(imageDate);
						          Log.e("a","media date="+media.Date+" "+cal.toString());
				              }
			              }
			              else if (dateadded>0)
			              {
			            	  media.Date=dateadded*1000L;
				              if (DEBUG)
				              {
						          Date imageDate=new Date(media.Date);
						          Calendar cal = Calendar.getInstance();
						          cal.setTime(imageDate);
						          Log.e("a","media date="+media.Date+" "+cal.toString());
				              }
			              }

			              if (title!=null)
			              {
			            	  media.title=title;
			              }
			              else
			              {
			            	  // Without a MediaStore title, the last path segment becomes the
			            	  // title, so "/sdcard/DCIM/a.jpg" gives "a.jpg".
			            	  String []strtitle=media.url.split("/");
				              if (strtitle.length>1) media.title=strtitle[strtitle.length-1];
				              else media.title=media.url;
			              }
	
			              media.description=description;
			             
			              if (media.title==null) media.title=getSubject();
			              
			              
			              return media;
			     }
			     } finally {
			    	 cursor.close();
			     }
			        
			}
		}

		return (Media)null;
	}
	
	/**
	 * The path must contain the external storage directory, either as returned or with "mnt/"
	 * removed, so "/mnt/sdcard" also matches "/sdcard/...". The file must exist and have a
	 * recognised image extension, otherwise the result is null.
	 */
	MediaProcessor.Media fromfile(MediaProcessor.Media media, Uri mediauri)
	{
		if (media.type==MediaProcessor.Media.Type.image)
		{
			//verify with just the external storage directory itself
			String external=Environment.getExternalStorageDirectory().toString(); 
			if (mediauri.getPath().contains(external) || 
				mediauri.getPath().contains(external.replace("mnt/", "")))
			{
				File mediafile=new File(mediauri.getPath());
				String mediapath=mediafile.getAbsolutePath();

				ContentType ctype=getContentType(mediapath);

				if (mediafile.exists())
				{
					if (ContentType.isImage(ctype))
					{
						{
							media.url=mediapath;
							if (DEBUG) Log.e("a"," media.mediaurl="+media.url);
							media.contenttype=ctype;
							  if (media.contenttype==null)
				              {
				            	  media.contenttype=ContentType.fromMIME(getType());
				              }

							String []strtitle=media.url.split("/");
							if (strtitle.length>1) media.title=strtitle[strtitle.length-1];
							else media.title=media.url;
							// lastModified() is in epoch milliseconds and returns 0 when the time
							// cannot be read.
							media.Date=mediafile.lastModified();
							return media;
						}
					}
					
				}
			}

		}
		
		return (Media)null;
	}
	
	/**
	 * Takes the last path segment and splits it on dots; only exactly two parts yield an
	 * extension. So "a.jpg" gives jpeg, while "a.b.jpg", "a" or "a.JPG" give null.
	 */
	ContentType getContentType(String filename)
    {
    	ContentType ctype=null;

		String []filenamerot=filename.split("/");
		String extension=null;
		String []extvals=null;
		if (filenamerot.length>0)
		{
			extvals=filenamerot[filenamerot.length-1].split("\\.");
			if (extvals.length==2)
			{
				extension=extvals[1];
				ctype=ContentType.fromExtension(extension);
			}
		}
    	return ctype;
    }
	

	/**
	 * True when storage is mounted, either read-write or read-only, and its root directory exists
	 * and is readable.
	 */
	boolean externalmediaacessible()
	{
		boolean mExternalStorageAvailable = false;

		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) 
		{
		    // We can read and write the media
		    mExternalStorageAvailable = true;
		} else 
		{ 
		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) 
		{
		    // We can only read the media
		    mExternalStorageAvailable = true;
		} else 
		{
		    // Something else is wrong. It may be one of many other states, but all we need
		    //  to know is we can neither read nor write
		    mExternalStorageAvailable = false;
		}
		}
		
		if (mExternalStorageAvailable)
		{
			File sdcarddir=Environment.getExternalStorageDirectory();
			
			if (sdcarddir.exists() && sdcarddir.canRead())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Does nothing here.
	 */
	@Override
	public void cancel() {
		
	}
	public static boolean isHandled(Intent intent) {

		boolean accepted=false;
		
		String type=getType(intent);
		
		if (type!=null && type.contains("image/"))
		{
			if (isSingle(intent))
			{
				Uri uri=getUri(intent);

				String sharedtext = uri.toString();
				
				if (sharedtext.startsWith("content:") ||
					sharedtext.startsWith("file:")
					) accepted=true;
			}
			else {

				ArrayList<Uri> uris=getUris(intent);
				if (uris!=null)
				{
					for (Uri uri:uris)
					{
						String sharedtext = uri.toString();

						if (sharedtext.startsWith("content:") ||
							sharedtext.startsWith("file:")
							) 
						{
								accepted=true;
								break;
						}
					}
				}
			}
		}
		else 
		{

			if (!isSingle(intent))
			{
				ArrayList<Uri> uris=getUris(intent);
				if (uris!=null)
				{
					for (Uri uri:uris)
					{
						String sharedtext = uri.toString();

						if (sharedtext.startsWith("content://media/external/images/") ||
							sharedtext.startsWith("file:")
							) 
							{
								accepted=true;
								break;
								
							}
					}
				}
			}
			
			
		}
		
		
		
		return accepted;
	}
}
