/*
 * Keeps processed copies of media as temporary files in a tempdir folder inside the app cache
 * directory, indexed by source URL. The index is a static map shared by every instance, so
 * separate FileCache objects see the same entries. Each URL maps to a list of items told apart by
 * width and height. Callers create an empty file with getNewCacheItem, write into it, then
 * register it with putCacheItem. Lookups drop entries whose file has vanished, while cleanup
 * deletes files from disk without touching the index.
 */
package pt.belmeria.iad.meoremote.playto;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.playto.media.ContentType;
import pt.belmeria.iad.meoremote.util.HandledException;

public class FileCache 
{
	static HashMap<String, ArrayList<CacheItem>> itemcache = new HashMap<String, ArrayList<CacheItem>>();
	
	File tempfilesdir;
	int timediff = 1000*60*10; // 10min
	
	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	
	public FileCache(Context context)
	{
		File filesdir = context.getCacheDir();
		String s = filesdir.getAbsolutePath();
		if (!s.endsWith("/") || !s.endsWith("\\"))
			s = s + "/";
		
		s = s + "tempdir";
		tempfilesdir = new File(s);
	}
	
	public File getCacheDir()
	{
		if (!tempfilesdir.exists())
			tempfilesdir.mkdirs();
		
		return tempfilesdir;
	}
	
	public void cleanup()
	{
		if (!tempfilesdir.exists())
			tempfilesdir.mkdirs();
		
		// Deletes each file whose last change is more than timediff before now; the index keeps
		// pointing at those files until a getItem call finds them missing.
		long now = Calendar.getInstance().getTimeInMillis();
		File[] files = tempfilesdir.listFiles();
		int count = 0;
		for (File f: files)
		{
			if (now - f.lastModified() > timediff)
			{
				f.delete();
				count++;
			}
		}
		
		if (DEBUG)
			Log.e("a", "file cache cleaned up "+count+" files");
	}
	
	public CacheItem getNewCacheItem(String url) throws HandledException
	{
		try
		{
			if (!tempfilesdir.exists()) tempfilesdir.mkdirs();
			// createTempFile adds its own unique part between the generator prefix and the suffix,
			// so the file exists and is empty on return; it is not in the index until putCacheItem
			// is called.
			File f = File.createTempFile(generator(), "abc", tempfilesdir);
			String localfilename = f.getAbsolutePath();
			
			CacheItem ci = new CacheItem(url, localfilename, Calendar.getInstance().getTimeInMillis());
			return ci;
		}
		catch(Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}
	}

	public CacheItem getNewCacheItem(String url, ContentType ct, int width, int height) throws HandledException
	{
		try
		{
			if (!tempfilesdir.exists()) tempfilesdir.mkdirs();
			File f = File.createTempFile(generator(), "abc", tempfilesdir);
			String localfilename = f.getAbsolutePath();
			CacheItem ci = new CacheItem(url, ct, width, height, localfilename, Calendar.getInstance().getTimeInMillis());
			return ci;
		}
		catch(Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}
	}
	
	/**
	 * Only checks that the URL was registered; its list may be empty after misses removed items,
	 * so getItem can still return null.
	 */
	public boolean hasItem(String url)
	{
		return itemcache.containsKey(url);
	}
	
	public CacheItem getItem(String url)
	{
		if (itemcache.containsKey(url))
		{
			ArrayList<CacheItem> items = itemcache.get(url);
			// Serves items stored without a size: it answers only when exactly one item sits under
			// the URL, and removes that item if its file is gone.
			if (items != null && items.size() == 1)
			{
				CacheItem item = items.get(0);
				File f = new File(item.localfilename);
				if (f.exists())
					return item;
				else
					items.remove(0);
			}
		}
		return null;
	}
	
	public CacheItem getItem(String url, int width, int height)
	{
		if (itemcache.containsKey(url))
		{
			ArrayList<CacheItem> items = itemcache.get(url);
			if (items != null)
			{
				int size = items.size();
				for (int i = 0; i < size; i++)
				{
					CacheItem ci = items.get(i);
					// Accepts equal width with height within the request, or equal height with
					// width within it; e.g. a 1024x576 request accepts a stored 1024x500 or
					// 768x576. The first match decides: if its file is gone, it is removed and the
					// search ends with null.
					if (ci.width == width && ci.height <= height || ci.height == height && ci.width <= width)
					{
						//check file
						File f= new File(ci.localfilename);
						if (f.exists())
							return ci;
						else
						{
							items.remove(i);
							ci = null;
							break;
						}
					}
				}
			}
		}
		return null;
	}
	
	public void removeCacheItem(CacheItem ci)
	{
		if (itemcache.containsKey(ci.url))
		{
			ArrayList<CacheItem> items = itemcache.get(ci.url);
			if (items != null)
			{
				int size = items.size();
				for (int i = 0; i < size; i++)
				{
					CacheItem _ci = items.get(i);
					// Items are identified by size alone, so the first entry of the same width and
					// height under that URL is removed.
					if (ci.width == _ci.width && ci.height == _ci.height)
					{
						items.remove(_ci);
						break;
					}
				}
			}
		}		
	}	
	
	
	public void putCacheItem(CacheItem ci)
	{
		ArrayList<CacheItem> al = new ArrayList<CacheItem>();
		if (itemcache.containsKey(ci.url))
		{
			al = itemcache.get(ci.url);
		}
		else
		{
			al = new ArrayList<CacheItem>();
		}
		
		
		// Removing any entry of the same size first keeps at most one item per URL and size; al is
		// the same list object that the removal changes.
		removeCacheItem(ci);
		al.add(ci);
		itemcache.put(ci.url, al);
	}
	
	static String generator()
	{
		// The prefix is the current millisecond time followed by the first long of a Random seeded
		// with that time, both made non-negative, so calls in the same millisecond give the same
		// prefix.
		long id = Calendar.getInstance().getTimeInMillis();
		if (id < 0)
			id = -id;
		Random rand = new Random(id);
		
		String key = Long.toString(id);
		long nextrandom = rand.nextLong();
		if (nextrandom < 0)
			nextrandom = -nextrandom;
		key += Long.toString(nextrandom);
		
		return key;
	}
	

	
	static public class CacheItem
	{
		public String url;
		public ContentType contenttype;
		public int width;
		public int height;
		public String localfilename;
		public long date;
		
		public CacheItem(String url, ContentType ct, int width, int height, String localfilename, long date)
		{
			super();
			this.url = url;
			this.contenttype = ct;
			this.width = width;
			this.height = height;
			this.localfilename = localfilename;
			this.date = date;
		}
		
		public CacheItem(String url, String localfilename, long date) 
		{
			super();
			this.url = url;
			this.localfilename = localfilename;
			this.date = date;
		}		
	}
}
