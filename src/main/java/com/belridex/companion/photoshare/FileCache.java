/*
 * Manages temporary files in a "tempdir" folder under the app's cache directory, plus a static
 * index from URL to CacheItem records that every instance shares. getNewCacheItem creates an empty
 * temp file and returns a record for it without indexing it; the caller fills the file and then
 * calls putCacheItem. getItem reads the index and drops a record whose file has gone. That matters
 * because cleanup deletes files by age and never touches the index.
 */
package com.belridex.companion.photoshare;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

import timber.log.Timber;

public class FileCache {
	/**
	 * Static, so each new FileCache(context) sees the records put by earlier instances; a key
	 * stays once added, even after its list becomes empty.
	 */
	static HashMap<String,ArrayList<CacheItem>> itemcache=new HashMap<String, ArrayList<CacheItem>>();
	
	File tempfilesdir;
	
	public FileCache(Context context){
		File cachedir = context.getCacheDir();
		// If both cache directories are null, getAbsolutePath below throws NullPointerException.
		if(cachedir == null)
			cachedir = context.getExternalCacheDir();
		
		String path = cachedir.getAbsolutePath();
		if (!path.endsWith("/")||!path.endsWith("\\")) path+="/";
			// The directory is not created here. getCacheDir, cleanup and getNewCacheItem create
			// it on demand.
			path=path+"tempdir";
		tempfilesdir=new File(path);
	}
	
	/**
	 * In milliseconds; cleanup deletes a file only when its age is strictly greater, so a file
	 * modified 11 minutes earlier (660000 ms) is removed and one exactly 600000 ms old is kept.
	 */
	int timediff=600000;//10 mins default
	
	public File getCacheDir(){
		if(!tempfilesdir.exists()) tempfilesdir.mkdirs();
		return tempfilesdir;
	}
	
	public void cleanup() {		
		if(!tempfilesdir.exists()) tempfilesdir.mkdirs();
		long currentdate=Calendar.getInstance().getTimeInMillis();
		File[] flist=tempfilesdir.listFiles();
		int filesdeleted=0;
		for (File f:flist){
			if ((currentdate-f.lastModified())>timediff){
				f.delete();
				filesdeleted ++;
			}
		}		
		Timber.e("file cache cleaned up " + filesdeleted + " files");		
	}
	
	public CacheItem getNewCacheItem(String url) throws HandledException{
		String str="";
		try {
			if(!tempfilesdir.exists()) tempfilesdir.mkdirs();
			// The "abc" suffix ends every cache file name; createTempFile picks a name not already
			// in use, so equal prefixes from generator in the same millisecond still give distinct
			// files.
			File tmpfile = File.createTempFile(generator(), "abc", tempfilesdir);
			str=tmpfile.getAbsolutePath();
			long currentdate=Calendar.getInstance().getTimeInMillis();
			
			return new CacheItem(url,str,currentdate);		 
		} catch (Exception e) {
			e.printStackTrace();
			throw new HandledException(e);
		}	
	}
	
	public CacheItem getNewCacheItem(String url,ContentType contenttype,int width,int height) throws HandledException {
		String str="";
		try {
			if(!tempfilesdir.exists()) tempfilesdir.mkdir();
			File tmpfile = File.createTempFile(generator(), "abc", tempfilesdir);
			str=tmpfile.getAbsolutePath();
			long currentdate=Calendar.getInstance().getTimeInMillis();
			
			return new CacheItem(url,contenttype,width,height,str,currentdate);		 
		} catch (Exception e) {
			e.printStackTrace();
			throw new HandledException(e);
		}
	}
	
	/**
	 * True even when the list under url is empty or its files are gone, so callers still need
	 * getItem's null check.
	 */
	public boolean hasItem(String url){
		return itemcache.containsKey(url);
	}
	
	//Returns a CacheItem only if exactly 1 exists at url
	public CacheItem getItem(String url){
		if (itemcache.containsKey(url)){
			ArrayList<CacheItem> list=itemcache.get(url);
			if (list!=null&&list.size()==1){
				CacheItem citem=list.get(0);
				File f=new File(citem.localfilename);
				if (f.exists()) return citem;
				else list.remove(0);//remove item if not present
			}				
		}
		return null;
	}
	
	//Returns the first CacheItem at url; width and height are not compared
	public CacheItem getItem(String url,int width,int height){
		if (itemcache.containsKey(url)){
			ArrayList<CacheItem> list=itemcache.get(url);
			if (list!=null&&list.size()>0){
				CacheItem citem=list.get(0);
				File f=new File(citem.localfilename);
				if (f.exists()) return citem;
				else list.remove(0);//remove item if not present
			}				
		}
		return null;
	}
	
	public void removeCacheItem(CacheItem item){
		if (itemcache.containsKey(item.url)){
			ArrayList<CacheItem> list=itemcache.get(item.url);
			if (list!=null){
				int size=list.size();
				for (int i=0;i<size;i++){
					CacheItem citem=list.get(i);
					// Entries under one url are told apart only by width and height; the first
					// match is removed and the method returns at once, so no index shifts after
					// the removal.
					if (item.width==citem.width&&item.height==citem.height){
						list.remove(citem);
						return;
					}
				}
			}			
		}
	}
	
	public void putCacheItem(CacheItem item){
		ArrayList<CacheItem> list=new ArrayList<FileCache.CacheItem>();
		if (itemcache.containsKey(item.url)){
			list=itemcache.get(item.url);
		}
		else{
			list=new ArrayList<FileCache.CacheItem>();
		}
		// Removing any same-size entry first keeps at most one record per url, width and height;
		// the replaced record's file stays on disk.
		removeCacheItem(item);
		list.add(item);
		itemcache.put(item.url, list);
	}
	
	public static class CacheItem{
		public String url;
		public ContentType contenttype;
		public int width,height;
		public String localfilename;
		public long date;
		
		/**
		 * Leaves contenttype null and width and height at 0.
		 */
		public CacheItem(String url,String localfilename,long date){
			this.url=url;
			this.localfilename=localfilename;
			this.date=date;
		}
		
		public CacheItem(String url,ContentType contenttype,int width,int height,String localfilename,long date) {
			this.url=url;
			this.contenttype=contenttype;
			this.width=width;
			this.height=height;
			this.localfilename=localfilename;
			this.date=date;
		}
	}
		
	/**
	 * Concatenates the current time in milliseconds with a long from a Random seeded by that time,
	 * negated when below zero, giving a digit string longer than the three characters
	 * createTempFile needs as a prefix.
	 */
	static String generator() {
		long now =Calendar.getInstance().getTimeInMillis();
		if (now<0L) now =-now;
		Random generator = new Random(now);
		String timebased=Long.toString(now);
		long rand=generator.nextLong();
		if (rand<0L) 
			rand=-rand;
		String randbased=Long.toString(rand);			
		return timebased+randbased;
	}	
}
