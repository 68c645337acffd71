/*
 * Turns a photo into a downscaled, rotation-corrected JPEG plus a thumbnail, both stored through
 * FileCache, and returns the local path of the one requested. process reads the picture either
 * from the media's input stream or from the file named by its url, then checks the cache under url
 * or url+"thumb". On a miss it decodes with a power-of-two sample size, rotates, writes both
 * files, indexes them and looks the request up again. A static one-permit semaphore serializes
 * this work across instances.
 */
package com.belridex.companion.photoshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;

import com.belridex.companion.data.remote.configs.RemoteConfigs;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.Semaphore;

import timber.log.Timber;

public class ImageProcessor {

	Context context;
	/**
	 * The single shared permit serializes process across all instances. Every return path releases
	 * it, and the catch block does so once it has been acquired.
	 */
	static Semaphore semaphore=new Semaphore(1);
	
	public ImageProcessor(Context context){
		this.context=context;
	}
	
	/**
	 * Static finals, so these limits are read once at class initialization and keep those values
	 * afterwards.
	 */
	public static final int maxheight_full = RemoteConfigs.getPhoto_height();
	public static final int maxwidth_full = RemoteConfigs.getPhoto_width();
	
	public static final int maxheight_th=RemoteConfigs.getPhoto_thumb_height();
	public static final int maxwidth_th=RemoteConfigs.getPhoto_thumb_width();
	
	/**
	 * Asks for the full-size image, not the thumbnail.
	 */
	public String process(MediaProcessor.Media media) throws HandledException{
		return process(media, maxwidth_full, maxheight_full, false);		
	}
	
	/**
	 * width and height matter only for a thumbnail cache hit; a newly made thumbnail is sized from
	 * maxwidth_th and maxheight_th, and the full image is fitted to maxwidth_full by
	 * maxheight_full. Returns null when the key is indexed but no usable record remains.
	 */
	public String process(MediaProcessor.Media media,int width,int height,boolean isthumb) throws HandledException {
		boolean acquired=false;
		// The cloud branch decodes from media.inputStream; the other branch treats media.url as a
		// file path.
		if (media.fromCloud){
			try {
				System.gc();
				semaphore.acquire();
				acquired=true;
				String urlstr=media.url;
				// Thumbnails use a separate key, url plus "thumb", and a miss indexes both keys.
				if (isthumb) urlstr=media.url+"thumb";
				FileCache filecache=new FileCache(context);
				if (filecache.hasItem(urlstr)){
					if (isthumb){
						FileCache.CacheItem it=filecache.getItem(urlstr, width, height);
						if (it!=null){
							Timber.e("return from cache");
							semaphore.release();
							return it.localfilename;
						}
					}
					else{
						// Full-size dimensions are measured from media.path, which a miss in this
						// method sets to the cached full-size file.
						Point p=getBitmapSize(media.path);
						
						FileCache.CacheItem it=filecache.getItem(urlstr, p.x,p.y);
						if (it!=null){
							Timber.e("return from cache");
							semaphore.release();
							return it.localfilename;
						}		
					}	
				}
				else{
					// decodeFileInputStream resets to this mark before and after its bounds-only
					// pass. The limit is unbounded so the second reset holds however far that pass reads.
					media.inputStream.mark(Integer.MAX_VALUE);
					Bitmap bm=decodeFileInputStream(media.inputStream,maxwidth_full,maxheight_full);		
					if(bm==null) Timber.e("BM IS NULL");
					// postRotate takes degrees; the rotated copy replaces bm and the source bitmap
					// is recycled at once.
					if (media.orientation!=0){
						Timber.e("Trying to rotate bitmap");					
						Matrix matrix = new Matrix();
						matrix.postRotate(media.orientation);
						Bitmap rotated=Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
						bm.recycle();
						System.gc();
						bm=rotated;
					}	
					
					FileCache filecache2=new FileCache(context);
					FileCache.CacheItem item=filecache2.getNewCacheItem(media.url, getContentType(), bm.getWidth(),bm.getHeight());		
					// Pointing media.path at the new full-size file lets the lookup below, and
					// later calls, measure it through getBitmapSize.
					media.path=item.localfilename;
					// The thumbnail is scaled from the already downsampled and rotated bitmap, so
					// it keeps the corrected orientation.
					Bitmap bmres=getResizedBitmap(bm, maxwidth_th,maxheight_th);
					System.gc();
					if(bmres==null) Timber.e("BMRS IS NULL");
					FileCache.CacheItem ithumb=filecache2.getNewCacheItem(media.url+"thumb", getContentType(), bmres.getWidth(),bmres.getHeight());
					
					FileOutputStream FOS=new FileOutputStream(item.localfilename);
					try {
						// Quality 100 JPEG, matching getContentType; the stream is closed even if
						// compression throws.
						bm.compress(Bitmap.CompressFormat.JPEG, 100, FOS);
					} finally {
						FOS.close();
					}
					FileOutputStream FOS2=new FileOutputStream(ithumb.localfilename);
					try {
						bmres.compress(Bitmap.CompressFormat.JPEG, 100, FOS2);
					} finally {
						FOS2.close();
					}
					bm.recycle();
					bmres.recycle();
					
					// Records are indexed only after both files are fully written, so the index
					// does not point at a partly written file.
					filecache.putCacheItem(item);
					filecache.putCacheItem(ithumb);
					
					// The fresh thumbnail is looked up by the configured thumbnail size rather
					// than the width and height passed in.
					if (isthumb){
						FileCache.CacheItem it=filecache.getItem(urlstr, maxwidth_th, maxheight_th);
						if (it!=null){
							Timber.e("return from cache");
							semaphore.release();
							return it.localfilename;
						}
					}
					else{
						Point p=getBitmapSize(media.path);
						
						FileCache.CacheItem it=filecache.getItem(urlstr, p.x,p.y);
						if (it!=null){
							Timber.e("return from cache");
							semaphore.release();
							return it.localfilename;
						}		
					}			
				}
				semaphore.release();
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
				// acquired stays false if acquire itself was interrupted, so a permit that was not
				// taken is not given back.
				if (acquired) semaphore.release();
				throw new HandledException(e);
			}					
		}
		else {
			try {				
				System.gc();
				semaphore.acquire();
				acquired=true;
				String urlstr=media.url;
				if (isthumb) urlstr=media.url+"thumb";
				FileCache filecache=new FileCache(context);
				if (filecache.hasItem(urlstr)){
					if (isthumb){
						FileCache.CacheItem it=filecache.getItem(urlstr, width, height);
						if (it!=null){
							Timber.e("return from cache");
							semaphore.release();
							return it.localfilename;
						}
					}
					else{
						Point p=getBitmapSize(media.path);
						
						FileCache.CacheItem it=filecache.getItem(urlstr, p.x,p.y);
						if (it!=null){
							Timber.e("return from cache");
							semaphore.release();
							return it.localfilename;
						}		
					}	
				}
				else{
					// For local media, url is the file path decoded from disk.
					Bitmap bm=decodeFile(media.url,maxwidth_full,maxheight_full);
					if(bm==null) Timber.e("BM IS NULL");
					if (media.orientation!=0){
						Timber.e("Trying to rotate bitmap");					
						Matrix matrix = new Matrix();
						matrix.postRotate(media.orientation);
						Bitmap rotated=Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
						bm.recycle();
						System.gc();
						bm=rotated;
					}	
					
					FileCache filecache2=new FileCache(context);
					FileCache.CacheItem item=filecache2.getNewCacheItem(media.url, getContentType(), bm.getWidth(),bm.getHeight());		
					media.path=item.localfilename;
					Bitmap bmres=getResizedBitmap(bm, maxwidth_th,maxheight_th);
					System.gc();
					if(bmres==null) Timber.e("BMRS IS NULL");
					FileCache.CacheItem ithumb=filecache2.getNewCacheItem(media.url+"thumb", getContentType(), bmres.getWidth(),bmres.getHeight());
					
					FileOutputStream FOS=new FileOutputStream(item.localfilename);
					try {
						bm.compress(Bitmap.CompressFormat.JPEG, 100, FOS);
					} finally {
						FOS.close();
					}
					FileOutputStream FOS2=new FileOutputStream(ithumb.localfilename);
					try {
						bmres.compress(Bitmap.CompressFormat.JPEG, 100, FOS2);
					} finally {
						FOS2.close();
					}
					bm.recycle();
					bmres.recycle();
					
					filecache.putCacheItem(item);
					filecache.putCacheItem(ithumb);
					
					if (isthumb){
						FileCache.CacheItem it=filecache.getItem(urlstr, maxwidth_th, maxheight_th);
						if (it!=null){
							Timber.e("return from cache");
							semaphore.release();
							return it.localfilename;
						}
					}
					else{
						Point p=getBitmapSize(media.path);
						
						FileCache.CacheItem it=filecache.getItem(urlstr, p.x,p.y);
						if (it!=null){
							Timber.e("return from cache");
							semaphore.release();
							return it.localfilename;
						}		
					}			
				}
				semaphore.release();
				return null;							
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
				if (acquired) semaphore.release();
				throw new HandledException(e);
			}	
		}		
	}

	/**
	 * scalewidth is maxwidth/width and scaleheight is maxheight/height, and the smaller factor is
	 * applied to both axes. For example, 1000x400 with max 200x100 gives 0.2 (vs 0.25), so the
	 * result is 200x80. A 50x50 image with the same limits is enlarged by 2 to 100x100.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int maxwidth, int maxheight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		int destwidth=maxwidth;
		int destheight=maxheight;
		float scalewidth = ((float) destwidth) / width;
		float scaleheight = ((float) destheight) / height;
		// use the smaller of the two factors for a uniform scale
		float scale=scalewidth;
		if (scalewidth>scaleheight) scale=scaleheight; 
		
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);

		Bitmap resizedBitmap = Bitmap.createBitmap(
		bm, 0, 0, width, height, matrix, true);
		return resizedBitmap;
	}
	
	/**
	 * Returns jpeg, because process compresses every cached file as JPEG.
	 */
	public ContentType getContentType(){
		return ContentType.jpeg;
	}
	
	/**
	 * Decodes bounds only, then halves both sides until they fit the full-size limits, mirroring
	 * decodeFile's sampling loop; with limits of 1000x1000, a 4000x3000 file gives 2000x1500, then
	 * 1000x750. Images already within the limits return their own size.
	 */
	Point getBitmapSize(String path) throws HandledException{
		try {
			BitmapFactory.Options o=new BitmapFactory.Options();
			o.inJustDecodeBounds=true;
			BitmapFactory.decodeFile(path, o);	
			
			int ow=1,oh=1;
			
			if (o.outHeight>maxheight_full||o.outWidth>maxwidth_full){
				ow=o.outWidth;
				oh=o.outHeight;
				while(ow>maxwidth_full||oh>maxheight_full)
				{
					ow=ow/2;
					oh=oh/2;
				}
			}
			else{
				ow=o.outWidth;
				oh=o.outHeight;
			}
				
			Point p=new Point();
			p.x=ow;
			p.y=oh;
				
			return p;
		} catch (Exception e) {
			e.printStackTrace();
			throw new HandledException(e);
		}			
	}
	
	/**
	 * Same calculation on a stream; the bounds pass consumes bytes and this method does not reset,
	 * so the caller must.
	 */
	Point getBitmapSize(BufferedInputStream bis) throws HandledException{
		try {					
			BitmapFactory.Options o=new BitmapFactory.Options();
			o.inJustDecodeBounds=true;
			BitmapFactory.decodeStream(bis, null, o);	
			
			int ow=1,oh=1;
			
			if (o.outHeight>maxheight_full||o.outWidth>maxwidth_full){
				ow=o.outWidth;
				oh=o.outHeight;
				while(ow>maxwidth_full||oh>maxheight_full)
				{
					ow=ow/2;
					oh=oh/2;
				}
			}
			else{
				ow=o.outWidth;
				oh=o.outHeight;
			}
						
			Point p=new Point();
			p.x=ow;
			p.y=oh;
			
			return p;
		} catch (Exception e) {
			e.printStackTrace();
			throw new HandledException(e);
		}										
	}
	
	/**
	 * Two passes: bounds only to read the size, then a real decode with inSampleSize doubled once
	 * per halving; 4000x3000 with limits of 1000x1000 halves twice, so ws is 4 and the decoder
	 * returns about 1000x750.
	 */
	private Bitmap decodeFile(String filename,int maxwidth,int maxheight) throws HandledException {			
		try {
			BitmapFactory.Options o=new BitmapFactory.Options();
			o.inJustDecodeBounds=true;
			BitmapFactory.decodeFile(filename, o);		
			
			int ow=1,oh=1,ws=1;
			
			if (o.outHeight>maxheight||o.outWidth>maxwidth){
				ow=o.outWidth;
				oh=o.outHeight;
				while(ow>maxwidth||oh>maxheight)
				{
					ow=ow/2;
					oh=oh/2;
					ws=ws*2;
				}
			}
			
			Timber.e("scale is %s", ws);
				
			BitmapFactory.Options decodeOptions=new BitmapFactory.Options();
			decodeOptions.inSampleSize=ws;
			return BitmapFactory.decodeFile(filename, decodeOptions);
		} catch (Exception e) {
			e.printStackTrace();
			throw new HandledException(e);
		}			
	}
	
	/**
	 * The stream must already be marked. Resetting before the bounds pass undoes any earlier
	 * reads, and resetting after it rewinds for the real decode, which uses the same power-of-two
	 * ws as decodeFile.
	 */
	private Bitmap decodeFileInputStream(BufferedInputStream bis,int maxwidth,int maxheight) throws HandledException{
		try {
			bis.reset();
			BitmapFactory.Options o=new BitmapFactory.Options();
			o.inJustDecodeBounds=true;
			BitmapFactory.decodeStream(bis,null, o);
			bis.reset();
			
			int ow=1,oh=1,ws=1;
			
			if (o.outHeight>maxheight||o.outWidth>maxwidth){
				ow=o.outWidth;
				oh=o.outHeight;
				while(ow>maxwidth||oh>maxheight)
				{
					ow=ow/2;
					oh=oh/2;
					ws=ws*2;
				}
			}
			
			Timber.e("scale is %s", ws);
				
			BitmapFactory.Options decodeOptions=new BitmapFactory.Options();
			decodeOptions.inSampleSize=ws;
			return BitmapFactory.decodeStream(bis, null, decodeOptions);
		} catch (Exception e) {
			e.printStackTrace();
			throw new HandledException(e);
		}											
	}
}
