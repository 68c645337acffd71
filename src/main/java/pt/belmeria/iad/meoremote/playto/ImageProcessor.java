/*
 * Turns a local image into a JPEG sized for the set-top box screen or a thumbnail and returns the
 * path of the written file. process first looks in FileCache for a copy of a fitting size.
 * Otherwise it decodes the image downsampled by a power of two, rotates it by the media
 * orientation, can scale it to exact bounds, writes it at quality 80 into a new cache file and
 * registers that file. A static one-permit semaphore makes process run one call at a time across
 * all instances.
 */
package pt.belmeria.iad.meoremote.playto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.Log;

import java.io.FileOutputStream;
import java.util.concurrent.Semaphore;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.playto.media.ContentType;
import pt.belmeria.iad.meoremote.util.HandledException;

public class ImageProcessor 
{
	Context context;
	
	static Semaphore semaphore = new Semaphore(1);

	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	
	public final static int maxwidth = 1024;
	public final static int maxheight = 576;

	public final static int maxwidth_th = 105;
	public final static int maxheight_th = 65;
	
	public ImageProcessor(Context context)
	{
		this.context = context;
	}
	
	public String process(MediaProcessor.Media media) throws HandledException
	{
		return process(media,maxwidth, maxheight,false);	
	}

	public String process(MediaProcessor.Media media, int maxwidth, int maxheight, boolean exactresize) throws HandledException
	{
		// Records whether the permit was taken, so the catch block releases it only then; each
		// early return releases it by hand.
		boolean acquired = false;
		try
		{
			if (CurrentConfiguration.USE_GC)
				System.gc();
			semaphore.acquire();
			acquired = true;
			
			FileCache filecache = new FileCache(context);
			if (filecache.hasItem(media.url))
			{
				if (exactresize)
				{
					FileCache.CacheItem ci = filecache.getItem(media.url, maxwidth, maxheight);
					if (ci != null)
					{
						if (DEBUG)
							Log.e("a", "return from cache");
						semaphore.release();
						return ci.localfilename;
					}					
				}
				else
				{
					//getsize
					Point p = getBitmapSize(media.url);
					FileCache.CacheItem ci = filecache.getItem(media.url, p.x, p.y);
					if (ci != null)
					{
						if (DEBUG)
							Log.e("a", "return from cache");
						semaphore.release();
						return ci.localfilename;
					}
				}
			}
			
			String file = media.url;
			Bitmap bm = decodeFile(file, maxwidth, maxheight); 
			if (DEBUG)
				Log.e("a", "orientation="+media.orientation);
			if (media.orientation != 0)
			{
				if (DEBUG)
					Log.e("a", "trying to rotate bitmap");
				Matrix matrix = new Matrix();
				matrix.postRotate(media.orientation);
				// Rotation builds a new bitmap and recycles the old one at once to free its pixels
				// before the next step.
				Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
				bm.recycle();
				bm = newbm;
				System.gc();
			}
			if (DEBUG)
				Log.e("a", "new image size w="+bm.getWidth()+" h="+bm.getHeight());

			if (exactresize)
			{
				Bitmap bmrs = getResizedBitmap(bm, maxheight, maxwidth);
				bm.recycle();
				System.gc();
				bm = bmrs;
				if (DEBUG)
					Log.e("a", "new image resized w="+bm.getWidth()+" h="+bm.getHeight());
			}
			
			// create working copy
			FileCache fc = new FileCache(context);
			// The item records the final bitmap size, after rotation and resizing, which later
			// size lookups compare against.
			FileCache.CacheItem ci = fc.getNewCacheItem(media.url, ContentType.jpeg, bm.getWidth(), bm.getHeight());
			FileOutputStream fos = new FileOutputStream(ci.localfilename);
			try {
				bm.compress(Bitmap.CompressFormat.JPEG, 80, fos); // should we allow format flexibility and quality setting
			} finally {
				fos.close();
			}
			bm.recycle();
			System.gc();
			
			// Registered only after the JPEG has been written and its stream closed.
			filecache.putCacheItem(ci);
			
			semaphore.release();
			return ci.localfilename;
		}
		catch(Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			System.gc();
			if (acquired)
				semaphore.release();
			throw new HandledException(e);
		}
	}
	
	
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {

	    int width = bm.getWidth();
	    int height = bm.getHeight();
	    float scaleWidth = ((float) newWidth) / width;
	    float scaleHeight = ((float) newHeight) / height;
	    float scale = 1;
	    // Takes the smaller of the two factors so the result fits both bounds and keeps the aspect
	    // ratio; e.g. 1000x750 into 1024x576 gives 1.024 and 0.768, so 0.768 and a 768x576 result.
	    // Smaller images are scaled up.
	    if (scaleHeight > scaleWidth)
	    	scale = scaleWidth;
	    else
	    	scale = scaleHeight;
	    
	    Matrix matrix = new Matrix();
	    matrix.postScale(scale, scale);
	    
	    Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	    return resizedBitmap;
	}
	

	
	public ContentType getContentType()
	{
		return ContentType.jpeg;
	}

	Point getBitmapSize(String path) throws HandledException
	{
		int width = -1;
		int height= -1;
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With bounds-only decoding, only outWidth and outHeight are filled from the header
			// and no pixels are decoded.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int scale = 1;
			if (options.outHeight > maxheight || options.outWidth > maxwidth)
			{
				int width_tmp = options.outWidth;
				int height_tmp = options.outHeight;
				
				// Halves both sides until they fit, as decodeFile does when it picks the sample
				// size, so the result approximates the decoded size; a file already within the
				// limits keeps its own size.
				while (width_tmp > maxwidth || height_tmp > maxheight)
				{
					width_tmp = width_tmp / 2; 
					height_tmp = height_tmp / 2; 
					scale = scale*2;
					
					width = width_tmp;
					height = height_tmp;
				}
			}
			else
			{
				width = options.outWidth;
				height = options.outHeight;
			}
			
			Point p = new Point();
			p.x = width;
			p.y = height;
			return p;
		}
		catch(Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}
	}

	
	private Bitmap decodeFile(String path, int maxwidth, int maxheight) throws HandledException
	{
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int scale = 1;
			if (options.outHeight > maxheight || options.outWidth > maxwidth)
			{
				int width_tmp = options.outWidth;
				int height_tmp = options.outHeight;
				
				while (width_tmp > maxwidth || height_tmp > maxheight)
				{
					width_tmp = width_tmp / 2; 
					height_tmp = height_tmp / 2; 
					// The sample size becomes the smallest power of two that brings both sides
					// within the limits; e.g. 4000x3000 against 1024x576 halves to 2000x1500,
					// 1000x750, 500x375, giving 8.
					scale = scale*2;
				}
			}
			
			if (DEBUG)
				Log.e("a", "scale is "+scale);
			//decode with inSampleSize
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inSampleSize=scale;
			return BitmapFactory.decodeFile(path, decodeOptions);
		}
		catch(Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}
	}
	
	

}
