/*
 * Turns the image URI of a share intent into a Media record that the server can later stream from
 * local storage. process chooses a path by MIME type and URI scheme. Content URIs are read through
 * a MediaStore query in fromcontent, and file URIs are read from the file system in fromfile. URIs
 * with the cloud prefix instead get a random id, a generated name and the current time. For image
 * types the content stream is opened first, and closeIfNull closes it when the chosen path yields
 * no Media; isHandled is the static check callers make before building this provider.
 */
package com.belridex.companion.photoshare;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.belridex.companion.photoshare.MediaProcessor.Media;
import com.belridex.companion.photoshare.MediaProcessor.Media.Provider;
import com.belridex.companion.photoshare.MediaProcessor.Media.Type;
import com.belridex.companion.photoshare.MediaProcessor.Media.URLType;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import timber.log.Timber;

public class LocalMediaFileSystemProvider extends MediaProvider {

	
	public LocalMediaFileSystemProvider(Context context, Intent intent, Uri uri) {
		super(context, intent, uri);
	}
	
	/**
	 * Nothing to stop; process runs to completion once called.
	 */
	@Override
	public void cancel() {
		
	}

	@Override
	public Media process() throws HandledException {
		String type = getType();
		Uri uri  = getUri();

		// Both branches mark the result as a local image, even when the MIME type is not an image
		// type.
		if(type.contains("image/")) {
			Media m = new Media();
			m.provider = Provider.local;
			m.type = Type.image;
			m.urltype = URLType.local;
			
			String uri_s = uri.toString();
			// URIs with this provider prefix are flagged fromCloud and skip the MediaStore query
			// below.
			if(uri_s.startsWith("content://com.google.android.apps.photos.contentprovider/0/1/mediakey")) {
				m.fromCloud = true;
			}
			
			// A missing file is only logged; inputStream stays null and processing continues.
			try {
				m.inputStream = new BufferedInputStream(getContext().getContentResolver().openInputStream(uri));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
			// The "U:" forms are accepted alongside the plain schemes. In the cloud case the
			// record is returned with its stream left open and no query made.
			if (uri_s.startsWith("content") || uri_s.startsWith("U:content")) {
				try {
					if(m.fromCloud) {
						m.url = UUID.randomUUID().toString();
						m.title = generatePhotoName();
						Date now = Calendar.getInstance().getTime();
						m.Date = now.getTime();
						ContentType ct = ContentType.fromMIME(this.getType());
						m.contenttype = ct;
						return m;
					}
					else return closeIfNull(fromcontent(m,uri), m);
				} catch (IOException e) {
					e.printStackTrace();
					// On a query failure the stream is closed and control falls through to return
					// null.
					closeIfNull(null, m);
				}
			} else if ((uri_s.startsWith("file")) || uri_s.startsWith("U:file")) {
					return closeIfNull(fromfile(m,uri), m);
			}
		}
		else {
			Media m = new Media();
			m.provider = Provider.local;
			m.type = Type.image;
			m.urltype = URLType.local;
			
			String uri_s = uri.toString();
			// Non-image types accept only MediaStore external image content URIs or file URIs; no
			// stream is opened here, so nothing needs closing.
			if (uri_s.startsWith("content://media/external/images/") || uri_s.startsWith("U:content://media/external/images/")) {
				try {				
					return fromcontent(m,uri);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if ((uri_s.startsWith("file")) || uri_s.startsWith("U:file")) {
					return fromfile(m,uri);
			}
		}
		return null;
	}
	
	
	
	/**
	 * Fills m from the first row of a query over the six listed columns. It returns null if the
	 * type is not image, the cursor is null or the cursor has no rows. The finally block closes
	 * the cursor even when getColumnIndexOrThrow throws for a missing column.
	 */
	Media fromcontent(Media m,Uri uri) throws IOException {
		Media media;
	
		if(m.type == Type.image) {
			Cursor c = getContext().getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA ,
					MediaStore.Images.ImageColumns.DATE_ADDED, 
					MediaStore.Images.ImageColumns.DATE_TAKEN,
					MediaStore.Images.ImageColumns.TITLE,
					MediaStore.Images.ImageColumns.DESCRIPTION,
					MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);
			if (c != null) {
			try {
		        final int columnIndex = c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
		        final int columndateadded = c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED);
		        final int columndatetaken = c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN);
		        final int columntitle = c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.TITLE);
		        final int columndescription = c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DESCRIPTION);
		        final int columnorientation = c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION);
		        
		        if (c.moveToFirst()) {
		        	String resource = null;
		        	long dateadded = 0;
		        	long datetaken = 0;
		        	String title = null;
		        	String description = null;
		        	int orientation = 0;
		        	
		        	resource = c.getString(columnIndex);
		        	dateadded = c.getLong(columndateadded);
		        	datetaken = c.getLong(columndatetaken);
		        	title = c.getString(columntitle);
		        	description = c.getString(columndescription);
		        	orientation = c.getInt(columnorientation);
		        	Timber.e("media path=%s",resource);
		        	media = m;
		        	media.url = resource;
		        	media.orientation = orientation;
		        	Timber.e("orientation=%s", orientation);
		        	
		        	if(media.url != null) {
		        		// Derived from the file extension and may come back null; the MIME
		        		// fallback below covers that case.
		        		media.contenttype = this.getContentType(media.url);
		        	}
		        	else {//no file path in the cursor: generate an id, a name and the current date
		        		media.url = UUID.randomUUID().toString();
		        		media.title = generatePhotoName();
		        		title = media.title;
		        		Date now = Calendar.getInstance().getTime();
		    		    media.Date = now.getTime();
		        	}
		        	
		        	// Falls back to the intent's MIME type when the path gave no content type or
		        	// no path existed.
		        	if(media.contenttype == null) {
		        		ContentType ct = ContentType.fromMIME(this.getType());
		        		media.contenttype = ct;
		        	}
		        	
		        	// DATE_TAKEN is already in milliseconds and wins. DATE_ADDED is in seconds, so
		        	// 1500000000 becomes 1500000000000 ms. If both are zero, Date keeps its
		        	// earlier value: the current time for generated entries, otherwise 0.
		        	if(datetaken > 0) {
		        		media.Date = datetaken;
		        		Date dat = new Date(media.Date);
			        	Calendar cal = Calendar.getInstance();
			        	cal.setTime(dat);
			        	Timber.e("media date="+media.Date+" "+cal.toString());
		        	}
		        	else if(dateadded > 0) {
		        		media.Date = dateadded * 1000L;
		        		Date dat = new Date(media.Date);
			        	Calendar cal = Calendar.getInstance();
			        	cal.setTime(dat);
			        	Timber.e("media date="+media.Date+" "+cal.toString());
		        	}
		        	
		        	// The cursor title wins; otherwise the last path segment is used, so
		        	// /sdcard/DCIM/a.jpg gives a.jpg, and a url with no slash is used whole.
		        	// Generated entries copied their name into title above, so they keep it.
		        	if(title != null) {
		        		media.title = title;
		        	}
		        	else {
			        	String[] fnsplits = media.url.split("/");
			        	if(fnsplits.length > 1) {
			        		media.title = fnsplits[fnsplits.length-1];
			        	}
			        	else {
			        		media.title = media.url;
			        	}
		        	}
		        	media.description = description;
		        	//if still doesnt have a title
		        	if(media.title == null) {
		        		//try subject
		        		media.title = getSubject();
		        	}
	        		
		        	return media;
		        }
			} finally {
				c.close();
			}
			}
		}
		
		
		return null;
	}
	
	/**
	 * Accepts only paths containing the external storage directory, with or without its "mnt/"
	 * part, that exist and whose extension maps to an image type; otherwise returns null. Date
	 * comes from the file's last-modified time in milliseconds.
	 */
	Media fromfile(Media m,Uri uri) {
		Media media;

		if(m.type == Type.image) {
			String externstr = Environment.getExternalStorageDirectory().toString();
			if(uri.getPath().contains(externstr) || uri.getPath().contains(externstr.replace("mnt/", ""))) {
				File f = new File(uri.getPath());
				String resource = f.getAbsolutePath();
				ContentType contenttype = getContentType(resource);
				if(f.exists() && ContentType.isImage(contenttype)) {
						media = m;
	        			media.url = resource;
	        			Timber.e("media.mediaurl=%s",media.url);
				
	                	media.contenttype = contenttype;
	                
			        	if(media.contenttype == null) {
			        		ContentType ct = ContentType.fromMIME(this.getType());
			        		media.contenttype = ct;
			        	}
			        	
			        	String[] fnsplits = media.url.split("/");
			        	if(fnsplits.length > 1) {
			        		media.title = fnsplits[fnsplits.length-1];
			        	}
			        	else {
			        		media.title = media.url;
			        	}
			        	media.Date = f.lastModified();
		        	
	        		return media;
	                
				}
			}
		}
		return null;
	}
	
	/**
	 * Splits the last path segment on dots and only a name with exactly one dot yields a type. For
	 * example, photo.jpg gives fromExtension("jpg"), while archive.tar.gz or a name without a dot
	 * gives null.
	 */
	ContentType getContentType(String resource) {
		String[] fsplits = resource.split("/");
		if(fsplits.length > 0) {
			String fn = fsplits[fsplits.length-1];
			fsplits = fn.split("\\.");
			if(fsplits.length == 2){
				return ContentType.fromExtension(fsplits[1]);
			}
		}
		return null;
	}
	
	/**
	 * True only when storage is mounted, read-write or read-only, and its root directory exists
	 * and is readable.
	 */
	boolean externalmediaacessible() {
		 boolean mExternalStorageAvailable;
		 String state = Environment.getExternalStorageState();

		    if (Environment.MEDIA_MOUNTED.equals(state)) {
		        // We can read and write the media
		        mExternalStorageAvailable= true;
		    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		        // We can only read the media
		        mExternalStorageAvailable = true;
		    } else {
		        // Something else is wrong. It may be one of many other states, but all we need
		        //  to know is we can neither read nor write
		    	mExternalStorageAvailable = false;
		    }
		    
		    if(mExternalStorageAvailable) {
		    	File folder = Environment.getExternalStorageDirectory();
		    	if (folder.exists() && folder.canRead()) {
		    		return mExternalStorageAvailable;
		    	}
		    	return false;
		    }
		    return mExternalStorageAvailable;
		    
	}

	/**
	 * For image MIME types, a single share needs a content: or file: URI, and a multiple share
	 * needs at least one such URI in its stream list. Any other type, including null, is accepted
	 * only for multiple shares holding a MediaStore external image content URI or a file URI. A
	 * single share of such a type is rejected.
	 */
	public static boolean isHandled(Intent intent) {
		String type = getType(intent);
		if(type != null && type.contains("image/")) {  
			if(isSingle(intent)) {
				Uri uri = getUri(intent);
				String uri_s = uri.toString(); 
				if(uri_s.startsWith("content:")) {
					return true;
				}
				else {
					if(uri_s.startsWith("file:")) {
						return true;
					}
				}
			}
			else {
				ArrayList<Uri> uris = getUris(intent);
				if(uris != null) {
					for(Uri u:uris){
						String uri_s = u.toString();
						if(uri_s.startsWith("content:")) {
							return true;
						}
						else {
							if(uri_s.startsWith("file:")) {
								return true;
							}
						}
					}
				}
			}					
		}
		else {
			if(!isSingle(intent)) {
				ArrayList<Uri> uris = getUris(intent);
				if(uris != null) {
					for(Uri u:uris){
						String uri_s = u.toString();
						if (uri_s.startsWith("content://media/external/images/")) {
							return true;
						} else {
							if(uri_s.startsWith("file:")) {
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns result unchanged, closing m's stream first when result is null, so a failed lookup
	 * does not leave the stream open.
	 */
	private static Media closeIfNull(Media result, Media m) {
		if (result == null && m.inputStream != null) {
			try {
				m.inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	static int photoNameCounter;

	/**
	 * Builds IMG_, the current date as yyyyMMdd, an underscore and the current value of
	 * photoNameCounter.
	 */
	private String generatePhotoName() {
		String ret = "IMG_";
		
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
		Calendar cr = Calendar.getInstance();
		Date dc = cr.getTime();
		ret += df.format(dc);
		
		ret += "_"+photoNameCounter;
		
		return ret;
	}

}
