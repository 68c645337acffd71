/*
 * Keeps a local database of channels and converts between its DBEntry rows and Channel objects.
 * Insert adds channels whose acronym is not yet stored, and the Retrieve methods look rows up by
 * acronym, name, channel id or query. SetFavorite changes a row and removeall empties the table.
 * Lists fetched by search type and sort method are memoised in a static two-level map that all
 * callers share and that is guarded by locking on that map. SetFavorite and removeall both empty
 * the map and bump a generation counter, so a list read from the database while such a change ran
 * is not stored.
 */
package pt.belmeria.iad.meoremote.channels;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import pt.belmeria.iad.meoremote.channels.ChannelsDatabaseAdapter.DBEntry;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.icons.IconManager;
import pt.belmeria.iad.meoremote.util.HandledException;

public class ChannelsManager {

	/**
	 * Read once when the class is initialised; when true, cache hits, lookups and favorite updates
	 * are written to the log under tag "a".
	 */
	static boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	
	/**
	 * When false, RetrieveChannels reads the database on every call and the cache-clearing steps
	 * are skipped.
	 */
	static boolean CACHE_ENABLED = true;
	/**
	 * Keyed first by search type, then by sort method; each value is the very list handed to
	 * callers, so every caller asking for the same pair gets one shared instance and any change to
	 * it shows up in later hits.
	 */
	static HashMap <SearchType, HashMap <SortMethod, ArrayList <Channel> > > cache = new HashMap <SearchType, HashMap <SortMethod, ArrayList <Channel> > > ();
	
	/** Incremented under the cache lock each time the cache is emptied. */
	static int cacheGeneration = 0;
	
	
	public enum SearchType
    {
		all,
    	favorites,
		notfavorites
    }
	
	public enum SortMethod
	{
		favoritesfirst,
		unsorted
	}
    
	/**
	 * Adds each channel whose acronym has no row yet, as a non-favorite; channels already present
	 * are left as stored, favorite flag included. The cache is not emptied here, so lists cached
	 * before the call keep their old contents until SetFavorite or removeall clears it.
	 */
	public static void Insert (Context context, ArrayList <Channel> ch) throws HandledException
	{
		try
		{
			ChannelsDatabaseAdapter db = new ChannelsDatabaseAdapter (context);
						
			for (Channel channel : ch)
			{
				// The acronym is stored as the row key cacheid, and a lookup by it decides whether
				// to insert.
				DBEntry existingentry = db.getEntry (channel.acronym);
				if (existingentry == null)
				{
					DBEntry entry = new DBEntry();
					entry.cacheid = channel.acronym;
					entry.isfavorite = false;
					entry.name = channel.name;
					entry.category = channel.category;
					entry.description = channel.description;
					entry.order = channel.order;
					
					
					db.insertEntry( entry );
				}		
			}
		}
		catch (HandledException e)
		{
			// Rethrown as is, so the generic handler below does not wrap an already wrapped error
			// a second time.
			throw e;
		}
		catch (Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			// Any other failure, including a null list or element, is wrapped so callers only have
			// to handle HandledException.
			throw new HandledException(e);
		}
	}
	
	/**
	 * Same as the list overload for one channel, but this one also copies channelid into secondid,
	 * which the Retrieve methods map back to channelid.
	 */
	public static void Insert (Context context, Channel channel) throws HandledException
	{
		try
		{
			ChannelsDatabaseAdapter db = new ChannelsDatabaseAdapter (context);
						
			
			DBEntry existingentry = db.getEntry (channel.acronym);
			if (existingentry == null)
			{
				DBEntry entry = new DBEntry();
				entry.cacheid = channel.acronym;
				entry.isfavorite = false;
				entry.name = channel.name;
				entry.category = channel.category;
				entry.description = channel.description;
				entry.secondid = channel.channelid;
				entry.order = channel.order;
				
				
				db.insertEntry( entry );
			}		
		}
		catch (HandledException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}
	}

	/**
	 * Returns the cached list for this pair when present; otherwise reads the rows, converts them,
	 * sorts them when unsorted is asked for, and caches the result.
	 */
	public static ArrayList <Channel> RetrieveChannels (Context context, SearchType searchtype, SortMethod sortmethod) throws HandledException
	{
		try
		{
			ArrayList <Channel> returnchannels = null;
			int generation = 0;
			if (CACHE_ENABLED)
				synchronized (cache)
				{
					// The generation seen at lookup time is kept so the store step can tell
					// whether the cache was emptied during the database read.
					generation = cacheGeneration;
					HashMap <SortMethod, ArrayList <Channel> > s = cache.get(searchtype);
					if (s != null)
						returnchannels = s.get(sortmethod);			
					
					if (returnchannels != null)
					{
						if (DEBUG) Log.e("a", "channel list retrieved from cache"); 
						return returnchannels;
					}
				}
						
			
			
			
			returnchannels = new ArrayList <Channel> ();
			
			ChannelsDatabaseAdapter db = new ChannelsDatabaseAdapter (context);
			
			ArrayList <DBEntry> ch = db.getAllEntries(searchtype, sortmethod);
			
			
			for (DBEntry entry : ch)
			{
				Channel channel = new Channel();
				channel.acronym = entry.cacheid;
				channel.isfavorite = entry.isfavorite;
				channel.name = entry.name;
				channel.category = entry.category;
				channel.description = entry.description;
				channel.channelid = entry.secondid;
				channel.order = entry.order;
				
				returnchannels.add(channel);
			}
			
			// Only unsorted results are reordered here, using Channel's compareTo; favoritesfirst
			// keeps the order getAllEntries returns.
			if (sortmethod == SortMethod.unsorted)
				Collections.sort(returnchannels);
			
			if (CACHE_ENABLED)
			{
				synchronized (cache)
				{
					// Example: lookup saw generation 3, then SetFavorite clears the cache and
					// makes it 4 while this thread reads rows; the list, which may carry an old
					// favorite flag, is still returned but not cached.
					if (generation == cacheGeneration)
					{
						HashMap <SortMethod, ArrayList <Channel> > s = cache.get(searchtype);
						if (s == null)
						{
							s = new HashMap <SortMethod, ArrayList <Channel> >();
						}
						
						s.put (sortmethod, returnchannels);
						// Putting s back is needed when it was just created; for an existing map
						// it replaces the entry with itself.
						cache.put(searchtype, s);
					}
				}
			}			
			
			return returnchannels;		
		}
		catch (HandledException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}				
	}
	
	
	/**
	 * Returns null, not an exception, when no row has this acronym.
	 */
	public static Channel RetrieveChannel (Context context, String acronym) throws HandledException
	{
		try
		{
			Channel returnchannel = null;			
			
			ChannelsDatabaseAdapter db = new ChannelsDatabaseAdapter (context);
			DBEntry entry = db.getEntry( acronym );
			
			if (entry != null)
			{
				returnchannel = new Channel();
				returnchannel.acronym = entry.cacheid;
				returnchannel.isfavorite = entry.isfavorite;
				returnchannel.name = entry.name;
				returnchannel.category = entry.category;
				returnchannel.description = entry.description;
				returnchannel.channelid = entry.secondid;
				returnchannel.order = entry.order;
			}
			
			return returnchannel;		
		}
		catch (HandledException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}				
	}
	
	/**
	 * Query results are never cached and are always sorted by Channel's compareTo.
	 */
	public static ArrayList <Channel> RetrieveChannels (Context context, String query) throws HandledException
	{
		try
		{
			ArrayList <Channel> returnchannels = new ArrayList<Channel> ();
			
			ChannelsDatabaseAdapter db = new ChannelsDatabaseAdapter (context);
			
			ArrayList <DBEntry> ch = db.getAllEntries( query );
			
			for (DBEntry entry : ch)
			{
				Channel channel = new Channel();
				channel.acronym = entry.cacheid;
				channel.isfavorite = entry.isfavorite;
				channel.name = entry.name;
				channel.category = entry.category;
				channel.description = entry.description;
				channel.channelid = entry.secondid;
				channel.order = entry.order;
				
				returnchannels.add(channel);
			}
			
			Collections.sort(returnchannels);
			
			return returnchannels;		
		}
		catch (HandledException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}				
	}

	/**
	 * Returns null when no row has this name.
	 */
	public static Channel RetrieveChannelFromName (Context context, String name) throws HandledException
	{
		try
		{
			Channel returnchannel = null;
			
			if (DEBUG) Log.e("a", "name="+name);
			
			ChannelsDatabaseAdapter db = new ChannelsDatabaseAdapter (context);
			DBEntry entry = db.getEntryFromName( name );
			
			if (entry != null)
			{
				returnchannel = new Channel();
				returnchannel.acronym = entry.cacheid;
				returnchannel.isfavorite = entry.isfavorite;
				returnchannel.name = entry.name;
				returnchannel.category = entry.category;
				returnchannel.description = entry.description;
				returnchannel.channelid = entry.secondid;
				returnchannel.order = entry.order;
			}
			
			return returnchannel;		
		}
		catch (HandledException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}				
	}
	
	public static Channel RetrieveChannelFromChannelId (Context context, String channelid) throws HandledException
	{
		try
		{
			Channel returnchannel = null;
			
			if (DEBUG) Log.e("a", "name="+channelid);
			
			ChannelsDatabaseAdapter db = new ChannelsDatabaseAdapter (context);
			DBEntry entry = db.getEntryFromID( channelid );
			
			if (entry != null)
			{
				returnchannel = new Channel();
				returnchannel.acronym = entry.cacheid;
				returnchannel.isfavorite = entry.isfavorite;
				returnchannel.name = entry.name;
				returnchannel.category = entry.category;
				returnchannel.description = entry.description;
				returnchannel.channelid = entry.secondid;
				returnchannel.order = entry.order;
			}
			
			return returnchannel;		
		}
		catch (HandledException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}				
	}
	
	/**
	 * If no row has this acronym, getEntry yields null and the resulting NullPointerException
	 * reaches the caller wrapped in HandledException.
	 */
	public static void SetFavorite (Context context, String acronym, boolean favorite) throws HandledException
	{
		try
		{		
			ChannelsDatabaseAdapter db = new ChannelsDatabaseAdapter (context);		
			
			DBEntry entry = db.getEntry(acronym);
			entry.isfavorite = favorite;
			if (DEBUG) Log.e("a", "updating fav="+entry.cacheid+" "+favorite);
			db.updateEntry (acronym, entry);
			
			// Any cached list may hold this channel, so the whole cache is emptied, and the
			// generation is bumped so reads already in flight do not store lists with the old
			// flag.
			if (CACHE_ENABLED)
				synchronized (cache)
				{
					cache.clear();
					cacheGeneration++;
				}
		}
		catch (HandledException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}	
	}


	/**
	 * Deletes each channel's icon and then all rows; unlike the other methods it reports no
	 * failure to the caller.
	 */
	public static void removeall(Context context)
	{
		try
		{
			ChannelsDatabaseAdapter db = new ChannelsDatabaseAdapter (context);
			// Rows are read before removeAll because their acronyms are needed to find the icons.
			ArrayList <DBEntry> ch = db.getAllEntries(SearchType.all, SortMethod.unsorted);
			
			// A failed icon removal is ignored so the remaining icons and the table are still
			// removed.
			for (DBEntry entry : ch)
				try {IconManager.RemoveChannelIcon(context, entry.cacheid);} catch (HandledException e) {}
			
			db.removeAll();
			
			if (CACHE_ENABLED)
				synchronized (cache)
				{
					cache.clear();
					cacheGeneration++;
				}
		}
		catch (HandledException e)
		{

		}
		catch (Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
		}	
	}

}
