package pt.belmeria.iad.meoremote.meofront.icons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.meofront.icons.IconDatabaseAdapter.DBEntry;
import pt.belmeria.iad.meoremote.security.ResourceManager;
import pt.belmeria.iad.meoremote.util.HandledException;

/**
 * Channel icon cache. Icons are stored as PNG files in app private storage and indexed by key in
 * IconDatabaseAdapter.
 */
public class IconManager {

    static boolean DEBUG = false;

    /**
     * Downloads and inserts in the cache the channel icons
     * @param context
     * @param call_letters channel call letters
     * @throws HandledException
     */
    public static void InsertChannelIcons(Context context, ArrayList<String> call_letters) throws HandledException {
        try {
            String link = ResourceManager.getString(context, R.string.Call_letters_service);
            Iterator<String> it = call_letters.iterator();
            while(it.hasNext()) {
                String call_letter = it.next();
                // The URL is the service base string plus the key plus ".png". For example, a base
                // ending in "/" with key "ABC" gives ".../ABC.png".
                Bitmap bm = RetrieveImageFromURL(link+""+call_letter+".png");
                // Insert skips keys that are already cached, so those icons are downloaded but not
                // replaced. The first failure stops the loop, and icons cached before it stay.
                Insert(context, call_letter, bm);
            }
        }
        catch (HandledException e) {
            // Unchecked exceptions are not caught here and pass through unwrapped.
            throw e;
        }
    }
    
    /**
     * Inserts in cache the image of call_letter, if not yet cached
     * @param context
     * @param call_letter channel call letter
     * @param imagebytes encoded image
     * @throws HandledException
     */
    public static void InsertChannelIcons(Context context, String call_letter, byte[] imagebytes) throws HandledException {
        try {
            IconDatabaseAdapter adapter = new IconDatabaseAdapter(context);
            DBEntry dbe = adapter.getEntry(call_letter);
            if (dbe==null) {
                // decodeByteArray returns null for bytes it cannot decode, and WriteFile then
                // fails on the null bitmap. A null imagebytes throws an unwrapped
                // NullPointerException.
                Bitmap bm = BitmapFactory.decodeByteArray(imagebytes, 0, imagebytes.length);
                Insert(context, call_letter, bm);
            }
        }
        catch (HandledException e) {
            throw e;
        }
    }

    /**
     * Downloads corresponding channel icon
     * @param call_letters
     * @throws HandledException if bitmap download fails
     */
    static Bitmap RetrieveImageFromURL(String call_letters) throws HandledException {
        Bitmap bm = null;
        HttpClient httpclient = null;
        if (DEBUG) Log.e("a", "retrieving "+call_letters);
        try {
           httpclient = new DefaultHttpClient();
           HttpGet httpGet = new HttpGet();
           httpGet.setURI(new URI(call_letters));
           HttpResponse response = httpclient.execute(httpGet);
           // decodeStream returns null for a body that is not an image. The response status is not
           // looked at.
           InputStream is = response.getEntity().getContent();
           try {
               bm = BitmapFactory.decodeStream(is);
           }
           finally {
               is.close();
           }
        }
        catch (Exception e) {
            if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
            throw new HandledException(e);
        }
        finally {
            if (httpclient != null) httpclient.getConnectionManager().shutdown();
        }
        return bm;
     }

    /**
     * Gets channel icon from cache with ACRONYM=call_letter
     * @param context
     * @param call_letter
     * @throws HandledException
     */
    public static Bitmap RetrieveChannelIcon(Context context, String call_letter) throws HandledException {
        Bitmap bm = null;
        try {
            IconDatabaseAdapter adapter = new IconDatabaseAdapter(context);
            DBEntry dbe = adapter.getEntry(call_letter);
            if (dbe!=null) {
                // A missing file surfaces as a HandledException wrapping FileNotFoundException.
                FileInputStream fis = context.openFileInput(dbe.filename);
                try {
                    bm = BitmapFactory.decodeStream(fis);
                }
                finally {
                    fis.close();
                }
            }
            // Null either when nothing is cached for the key or when the file cannot be decoded.
            if (bm==null && DEBUG) Log.e("a", "bitmap is null");
            return bm;
        }
        catch (HandledException e) {
            throw e;
        }
        catch (Exception e) {
            if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
            throw new HandledException(e);
        }
    }

    /**
     * Inserts bitmap in the cache
     * @param context
     * @param call_letter keyword
     * @param bm bitmap
     * @throws HandledException
     */
    static void Insert(Context context, String call_letter, Bitmap bm) throws HandledException {
        try {
            IconDatabaseAdapter adapter = new IconDatabaseAdapter(context);
            DBEntry dbe = adapter.getEntry(call_letter);
            if (dbe==null) {
                dbe = new DBEntry();
                dbe.cacheid = call_letter;
                // The file is written before the row is inserted, so an inserted row always names
                // a file that was fully written.
                dbe.filename = WriteFile(context, bm);
                //insert entry
                adapter.insertEntry(dbe);
            }
        }
        catch (HandledException e) {
            throw e;
        }
        catch (Exception e) {
            if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
            throw new HandledException(e);
        }
    }

    /**
     * Writes the bitmap to disk
     * @param context
     * @param bm bitmap
     * @return written file name
     * @throws HandledException if file writing fails
     */
    static String WriteFile(Context context, Bitmap bm) throws HandledException {
        FileOutputStream fos = null;
        String filename = FileNameGenerator();
        try {
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            // PNG is lossless, and Android ignores the quality value for it.
            bm.compress(CompressFormat.PNG, 80, fos);
            fos.close();
            if (DEBUG) Log.e("UDROID", "FileSystemLayer.FileSystemManager.WriteFile: Written in "+filename);
        }
        catch (Exception e) {
            if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
            if (DEBUG) Log.e("UDROID", "FileSystemLayer.FileSystemManager.WriteFile:"+e.getMessage());
            if (fos != null) {
                try { fos.close(); } catch (IOException ignored) {}
                context.deleteFile(filename);
            }
            throw new HandledException(e);
        }
        return filename;
    }

    /**
     * Deletes the file of _filename
     * @param context
     * @param _filename file name
     * @throws HandledException if file deletion fails
     */
    static void DeleteFile(Context context, String _filename) throws HandledException {
        if (DEBUG) Log.e("UDROID", "FileSystemLayer.FileSystemManager.DeleteFile: deleting "+_filename);
        try {
            // Context.deleteFile returns false rather than throwing when the file is absent. The
            // result is ignored, so removal of the row still goes ahead.
            context.deleteFile(_filename);
        }
        catch (Exception e) {
            if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
            if (DEBUG) Log.e("UDROID", "FileSystemLayer.FileSystemManager.DeleteFile: "+e.getMessage());
            throw new HandledException(e);
        }
    }

    private static long lastFileName = 0;

    /**
     * Generates a new filename
     * @return new filename as a String
     */
    static synchronized String FileNameGenerator() {
        // The name is the current time in milliseconds, moved past the last generated name when
        // needed, so two writes in the same millisecond get different names.
        long name = Math.max(new Date().getTime(), lastFileName + 1);
        lastFileName = name;
        String filename = Long.toString(name);
        if (DEBUG) Log.d("UDROID", "FileSystemLayer.FileSystemManager.FileNameGenerator: generated "+filename);
        return filename;
    }

    /**
     * Removes the cached icon of the given acronym.
     * @param context
     * @param acronym keyword searched for
     * @throws HandledException
     */
    public static void RemoveIcon(Context context, String acronym) throws HandledException {
        try {
            IconDatabaseAdapter adapter = new IconDatabaseAdapter(context);
			//get entry to be removed
			DBEntry entry = adapter.getEntry(acronym);
			if (entry!=null) {
                if(DEBUG) Log.e("a", "removing "+entry.cacheid+" filename="+entry.filename);

                //delete file
                DeleteFile(context, entry.filename);
                //remove entry
                adapter.removeEntry(entry);
			}
        } 
        catch (HandledException e) {
            throw e;
        }
        catch (Exception e) {
            if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
            throw new HandledException(e);
        }
	
    }
    
}
