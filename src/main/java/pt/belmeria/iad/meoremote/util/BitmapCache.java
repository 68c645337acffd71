/*
 * Keeps one shared instance, created by the first getInstance call that supplies a Context; the
 * no-argument getInstance returns null until then.
 */
package pt.belmeria.iad.meoremote.util;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapCache  {
	
	boolean DEBUG = false;
	
	
	private BitmapCache(Context context) {
	}
	
	
	static BitmapCache singleton;
	
	
	
	public static BitmapCache getInstance(Context context){
		if (singleton!=null)
			return singleton;
		else{
			singleton = new BitmapCache(context);
			return singleton;
		}
	}
	
	public static BitmapCache getInstance(){
		return singleton;		
	}


	
	
	public Bitmap get(String hash) {
		return null;		
	}

	public void put(String hash, Bitmap bm) {
	}

	
	public void clear(){
	}
	
}
