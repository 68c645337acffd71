/*
 * Keeps channel icons as PNG files in app-private storage, each one indexed by an
 * IconDatabaseAdapter entry keyed by the channel acronym. One overload of InsertChannelIcon
 * registers a file that already exists. The other builds a URL from a string resource plus the
 * acronym, downloads and decodes the image, writes it through WriteFile and inserts an entry
 * pointing at the new file. Lookups find the entry by acronym or by channel name and decode its
 * file, and RemoveChannelIcon drops the entry and then the file. Any exception other than
 * HandledException is wrapped in a HandledException, so callers only have to catch that one type.
 */
package pt.belmeria.iad.meoremote.icons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.security.ResourceManager;
import pt.belmeria.iad.meoremote.util.HandledException;

public class IconManager
{

	/**
	 * Activate debug for this class
	 */
	static boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	

	/**
	 * Registers an already written file for the channel, only when no entry exists yet for its
	 * acronym; a repeated call keeps the first mapping.
	 */
	public static void InsertChannelIcon(Context c, Channel ch, String filename)
		throws HandledException
	{
		if(DEBUG)Log.e("a","InsertChannelIcon"+ch.toString());
		IconDatabaseAdapter ida=new IconDatabaseAdapter(c);
		IconDatabaseAdapter.DBEntry entry=ida.getEntry(ch.acronym);
		if(entry==null)
		{
			Insert(c, ch, filename);
		}
	}
	
	public static void InsertChannelIcon(Context c, Channel ch)
		throws HandledException
	{
		try{
		if(DEBUG)Log.e("a","InsertChannelIcon"+ch.toString());
		IconDatabaseAdapter ida=new IconDatabaseAdapter(c);
		IconDatabaseAdapter.DBEntry entry=ida.getEntry(ch.acronym);
		if(entry==null)
		{
			// URL is the resource prefix + acronym + ".png", stored on ch.iconurl with spaces left
			// in. knownproblems then escapes the spaces, so acronym "A B" ends in "A%20B.png".
			String siteaddr=ResourceManager.getString(c, R.string.Call_letters_service_new);
			
			ch.iconurl=siteaddr+ch.acronym+".png";
			String fixed = knownproblems(ch.acronym, ch.iconurl);
			
			Bitmap image=RetrieveImageFromURL(fixed);
			// decodeStream yields null when the body is not a decodable image; this exception is
			// wrapped into a HandledException by the catch below, so nothing is inserted.
			if(image==null)
			{
				throw new Exception("bitmap null");
			}
			
				Insert(c, ch, image);
			
			
		}
		}
		catch (HandledException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			throw new HandledException(e);
		}
	}
	
	/**
	 * Downloads with 30000 ms connect and read timeouts. Status 200 is decoded, 404 throws
	 * HandledException("404") and any other status throws "unspecified_error".
	 */
	static Bitmap RetrieveImageFromURL(String Url)
		throws HandledException
	{
		if(DEBUG)Log.e("a","RetrieveImageFromURL retrieving "+Url);
		HttpClient myClient = null;
		try{
			myClient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(myClient.getParams(), 30000);
			HttpConnectionParams.setSoTimeout(myClient.getParams(),30000);
	        
			HttpGet request = new HttpGet();
			// java.net.URI rejects unescaped spaces, which is why callers pass the URL through
			// knownproblems first.
			request.setURI(new URI(Url));
			HttpResponse response = myClient.execute(request);
			
			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK)
			{
				InputStream is=response.getEntity().getContent();
				// The body is fully decoded here, before the finally block shuts down the
				// connection manager and releases the connection.
				return BitmapFactory.decodeStream(is);
			}
			else if(response.getStatusLine().getStatusCode()==HttpStatus.SC_NOT_FOUND)
			{
				throw new HandledException("404");
			}
			else
			{
				throw new HandledException("unspecified_error");
			}
	    	
	    	
		}
		catch (HandledException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			throw new HandledException(e);
		}
		finally
		{
			if(myClient!=null) myClient.getConnectionManager().shutdown();
		}
	}
	
	
	/**
	 * A found entry whose filename is null returns null without the static fallback. A filename
	 * with no file behind it makes openFileInput throw, which comes back as a HandledException.
	 */
	public static Bitmap RetrieveChannelIcon(Context c, String callletters)
		throws HandledException
	{
		try{
			Bitmap bm=null;
			IconDatabaseAdapter ida=new IconDatabaseAdapter(c);
			IconDatabaseAdapter.DBEntry entry=ida.getEntry(callletters);
			if(entry!=null)
			{
				if(entry.filename!=null)
				{
				FileInputStream fis=c.openFileInput(entry.filename);
				try{
					bm=BitmapFactory.decodeStream(fis);
				}
				finally{
					// Closed in finally so the file handle is released even when decoding throws.
					fis.close();
				}
				}
			}
			else
			{
				bm=fromstaticicon(c, callletters);
				
			}
			if(bm==null && DEBUG)Log.e("a","bitmap is null");
			return bm;
		}
		catch(HandledException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			throw new HandledException(e);
		}
	}
	
	/**
	 * Same flow as RetrieveChannelIcon, but the entry is matched by channel name and the fallback
	 * receives that name.
	 */
	public static Bitmap RetrieveChannelIconFromChannelName(Context c, String channelname)
		throws HandledException
	{
		try{
			Bitmap bm=null;
			IconDatabaseAdapter ida=new IconDatabaseAdapter(c);
			IconDatabaseAdapter.DBEntry entry=ida.getEntryFromName(channelname);
			if(entry!=null)
			{
				if(entry.filename!=null)
				{
				FileInputStream fis=c.openFileInput(entry.filename);
				try{
					bm=BitmapFactory.decodeStream(fis);
				}
				finally{
					fis.close();
				}
				}
			}
			else
			{
				bm=fromstaticicon(c, channelname);
				
			}
			if(bm==null && DEBUG)Log.e("a","bitmap is null");
			return bm;
		}
		catch(HandledException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			throw new HandledException(e);
		}
	}
	
	
	/**
	 * Checks for an entry again, so calling it directly is also a no-op when the acronym is
	 * already indexed.
	 */
	static void Insert(Context c, Channel ch, String filename)
	throws HandledException
	{
		try{
		IconDatabaseAdapter da=new IconDatabaseAdapter(c);
		IconDatabaseAdapter.DBEntry entr=da.getEntry(ch.acronym);
		if(entr==null)
		{
			IconDatabaseAdapter.DBEntry entry=new IconDatabaseAdapter.DBEntry();
			entry.cacheid=ch.acronym;
			entry.name=ch.name;
			entry.secondid=ch.channelid;
			entry.filename=filename;
			da.insertEntry(entry);
		}
		}
		catch(HandledException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			throw new HandledException(e);
		}
	}
	
	/**
	 * The bitmap is written to disk only after the missing-entry check passes, so a duplicate
	 * acronym creates no extra file.
	 */
	static void Insert(Context c, Channel ch, Bitmap bitmap)
			throws HandledException
		{
			try{
			IconDatabaseAdapter da=new IconDatabaseAdapter(c);
			IconDatabaseAdapter.DBEntry entr=da.getEntry(ch.acronym);
			if(entr==null)
			{
				IconDatabaseAdapter.DBEntry entry=new IconDatabaseAdapter.DBEntry();
				entry.cacheid=ch.acronym;
				entry.name=ch.name;
				entry.secondid=ch.channelid;
				// The entry stores the generated name, which is relative to the app's private
				// files directory, as openFileInput expects.
				entry.filename=WriteFile(c, bitmap);
				da.insertEntry(entry);
			}
			}
			catch(HandledException e)
			{
				throw e;
			}
			catch(Exception e)
			{
				if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
				throw new HandledException(e);
			}
		}
	
	/**
	 * Android ignores the quality argument (80) for PNG because the format is lossless. The
	 * returned name is the one passed to openFileOutput.
	 */
	static String WriteFile(Context c,Bitmap bm)
	throws HandledException
	{
		String fileName = FileNameGenerator();
		
		try
		{
			FileOutputStream outStream =c.openFileOutput(fileName , Context.MODE_PRIVATE);
			bm.compress(Bitmap.CompressFormat.PNG, 80, outStream);
			outStream.close();
			if(DEBUG)Log.e("UDROID", "FileSystemLayer.FileSystemManager.WriteFile: Written in "+fileName);
		}
		catch(Exception e)
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			if(DEBUG)Log.e("UDROID", "FileSystemLayer.FileSystemManager.WriteFile:" + e.getMessage());
			throw new HandledException(e);
		}
		return fileName;
	}
	
	static void DeleteFile(Context c, String filename)
		throws HandledException
	{
		if(DEBUG)Log.d("UDROID", "FileSystemLayer.FileSystemManager.DeleteFile: deleting "+filename);
		try{
			// deleteFile reports a missing file through its boolean result, which is not checked
			// here, so deleting an absent file does not throw.
			c.deleteFile(filename);
			
		}
		catch(Exception e)
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			if(DEBUG)Log.e("UDROID", "FileSystemLayer.FileSystemManager.DeleteFile: "+e.getMessage());
			throw new HandledException(e);
		}
	}
	/**
	 * This method generates a filename for an input stream to be written in the file system.
	 * The filename is relative to the base folder
	 * @return
	 * 			Filename
	 */
	static String FileNameGenerator()
	{
		// The name is the current epoch time in milliseconds as decimal text, for example
		// 1234567890123 becomes "1234567890123". Names are distinct only for calls in different
		// milliseconds.
		long miliseconds=new Date().getTime();
		String strmiliseconds=Long.toString(miliseconds);
		
		if(DEBUG)Log.d("UDROID", "FileSystemLayer.FileSystemManager.FileNameGenerator: generated "+strmiliseconds);
		
		return strmiliseconds;
	}
	
	/**
	 * The entry is removed before the file, so a lookup never finds an entry whose file has
	 * already been deleted. An unknown acronym does nothing.
	 */
	public static void RemoveChannelIcon(Context c, String callletters)
		throws HandledException
	{
		try{
			IconDatabaseAdapter da=new IconDatabaseAdapter(c);
			IconDatabaseAdapter.DBEntry entr=da.getEntry(callletters);
			
			if(entr!=null)
			{
				if(DEBUG)Log.e("a","removing "+entr.cacheid+ " filename="+entr.filename);
				da.removeEntry(entr);
				DeleteFile(c, entr.filename);
			}
		}
		catch(HandledException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			throw new HandledException(e);
		}
	}
	
	/**
	 * Returns null for every input, so a lookup with no matching entry always yields null.
	 */
	static Bitmap fromstaticicon(Context c, String callletters)
	{
	    return null;
	}

	/**
	 * Builds the same escaped URL that the download path uses, without fetching anything. As a
	 * side effect it sets ch.iconurl to the unescaped form.
	 */
	public static String GetIconURL(Context c, Channel ch) {
		String siteaddr=ResourceManager.getString(c, R.string.Call_letters_service_new);
		
		ch.iconurl=siteaddr+ch.acronym+".png";
		String fixed = knownproblems(ch.acronym, ch.iconurl);
		
		return fixed;
	}
	
	
	/**
	 * Same as GetIconURL but with a different resource prefix and the suffix "_meo.png".
	 */
	public static String GetIconURLSocialNetworks(Context c, Channel ch) {
		String siteaddr=ResourceManager.getString(c, R.string.whatsontvfacebookicons);
		
		ch.iconurl=siteaddr+ch.acronym+"_meo.png";
		String fixed = knownproblems(ch.acronym, ch.iconurl);
		
		return fixed;
	}
	/**
	 * Only spaces are rewritten, each to "%20"; every other character passes through unchanged.
	 */
	static String knownproblems(String acronym, String icon)
	{
		
		 return icon.replace(" ", "%20");
	}


	
}
