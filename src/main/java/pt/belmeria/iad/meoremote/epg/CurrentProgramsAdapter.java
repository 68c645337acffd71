/*
 * Builds list rows for channels, each showing the channel name, its icon (or its acronym when no
 * icon is found) and the program now on air. Program items live in a map keyed by channel acronym.
 * getView reads that map, and when an entry is missing or no longer playing it blanks the fields
 * and calls the EPGItemRequest listener. update stores fetched items for later getView calls to
 * display. Lookups, expiry removal and inserts all synchronize on the map returned by getCache(),
 * so updates from other threads cannot interleave with the check-and-remove. When softcache is
 * non-null it holds SoftReferences and takes precedence over cache in every helper.
 */
package pt.belmeria.iad.meoremote.epg;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.icons.IconManager;
import pt.belmeria.iad.meoremote.rms.RMSEPGItem;
import pt.belmeria.iad.meoremote.util.BitmapCache;
import pt.belmeria.iad.meoremote.util.HandledException;

public class CurrentProgramsAdapter extends BaseAdapter{


	/**
	 * Copied once at construction and used only to gate the log calls.
	 */
	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	
	public interface EPGItemRequest
	{
		void onEPGItemRequest(Channel c);
	}
	
	/**
	 * When null, rows without an item are simply left blank and nothing is requested.
	 */
	EPGItemRequest listener;
	
	
	/**
	 * Strong map, used by every cache helper whenever softcache is null.
	 */
	HashMap<String , RMSEPGItem> cache = new HashMap<String , RMSEPGItem>();
	/**
	 * When set, entries can be cleared by the garbage collector. getfromcache then returns null,
	 * and the row requests the program again.
	 */
	HashMap<String , SoftReference<RMSEPGItem>> softcache;
	ArrayList<Channel> channels;
	Context context;
	BitmapCache bitmapchache;
	public CurrentProgramsAdapter(Context context, ArrayList<Channel> channels )
	{
		this.channels = channels;
		this.context = context;

		// Shared bitmap cache keyed by channel acronym, filled lazily in getView.
		bitmapchache = BitmapCache.getInstance(context);
	}
	
	
	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
		Channel channel = channels.get(position);
		
		if(DEBUG)
			Log.e("a","getting view for " + channel.acronym);
		
		RelativeLayout  listView;
		
		// A fresh row is a RelativeLayout with the layout inflated into it (attachToRoot true),
		// which is why a recycled convertView can be cast back to RelativeLayout.
		if(convertView == null)
		{
			listView = new RelativeLayout(context);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater li = (LayoutInflater)context.getSystemService( inflater);
			li.inflate(R.layout.currentprogramitem, listView, true);
		}
		else
		{
			listView = (RelativeLayout)convertView;
		}
		
		TextView tv = (TextView)listView.findViewById(R.id.currentprogramchannel);
		tv.setText(channel.name);
		
		Bitmap bm = null;
		
		// Icons are looked up in memory first, then through IconManager, and successes are stored.
		// A HandledException leaves bm null, so the acronym placeholder is shown instead.
		try
		{
			bm = bitmapchache.get(channel.acronym);
			if(bm == null)
			{
				bm = IconManager.RetrieveChannelIcon(context, channel.acronym);
				if(bm!= null)
				{
					bitmapchache.put(channel.acronym,bm);
				}
			}
		}
		catch(HandledException ex)
		{
			
		}
		
		ImageView iv = (ImageView)listView.findViewById(R.id.currentprogramimageiv);
		RelativeLayout rl = (RelativeLayout)listView.findViewById(R.id.currentprogramimagerl);
		
		// Both views are toggled every time because a recycled row keeps the visibility from its
		// previous channel.
		if(bm != null)
		{
			iv.setVisibility(View.VISIBLE);
			rl.setVisibility(View.GONE);
			iv.setImageBitmap(bm);
		}
        else
        {
        	iv.setVisibility(View.GONE);
			rl.setVisibility(View.VISIBLE);
        	TextView acronymView = (TextView)listView.findViewById(R.id.currentprogramimagerltv);
			acronymView.setText(channel.acronym);
        	
        }
		
		RMSEPGItem item;
		
		// Locks the same object as update(), so an insert cannot slip between the lookup and the
		// expiry removal.
		synchronized (getCache()) {
			
			if(DEBUG)
				Log.e("a","cache getting " + channel.acronym);
			
			item = getfromcache(channel.acronym);
			
			if(DEBUG)
			Log.e("a","cache has " + channel.acronym + " "+ (item!=null));
			
			// a cached program that is no longer on air is dropped and requested again
			if(item != null && !EPGUtil.isplaying(item))
			{
				if(DEBUG)
				Log.e("a","cache has " + channel.acronym + " "+ (item!=null) + " but expired");
				item = null;
				removefromcache(channel.acronym);
			}
		}
		
		TextView timeView = (TextView)listView.findViewById(R.id.currentprogramtime);
		TextView titleView = (TextView)listView.findViewById(R.id.currentprogramtitle);
		ProgressBar pbar = (ProgressBar)listView.findViewById(R.id.currentprogram_progressbar);
		
		// The listener is called each time this row is drawn without an item, until update
		// supplies one.
		if(item == null)
		{
			if(listener != null)
			{
				listener.onEPGItemRequest(channel);
			}
			timeView.setText("");
			titleView.setText("");
			pbar.setVisibility(View.GONE);
				
		}
		else {
			// Shows the start and end times joined by " | ", as stored on the item.
			timeView.setText(new StringBuilder()
			.append(item.starttime)
			.append(" | ")
			.append(item.endtime)
			.toString());
			
			titleView.setText(item.name);
			show(pbar, item);
		}
	
		return listView;
	}
	
	void show(ProgressBar pbar , RMSEPGItem epgitem)
	{
		pbar.setMax(100);
		pbar.setProgress(epgitem.getProgress());
		pbar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Removes the key from whichever map is active, mirroring getfromcache.
	 */
	void removefromcache(String key)
    {
    	if(softcache != null)
    	{
    		softcache.remove(key);
    	}
    	else cache.remove(key);
    }

    /**
     * Returns null both when the key is absent and when a soft reference has been cleared.
     */
    RMSEPGItem getfromcache(String str)
    {
    	
    	SoftReference<RMSEPGItem> sr ;
    	RMSEPGItem item;
    	if(softcache != null)
    	{
    		sr = softcache.get(str);
    		item = sr!=null?sr.get():null;
    	}
    	else item = cache.get(str);
    	return item;
    }
    
    // the map in use also serves as the lock object
    Object getCache()
	{
		return softcache != null ? softcache : cache;
	}
    
    
    /**
     * Wraps the item in a SoftReference only in soft mode, and replaces any earlier entry for the
     * same key.
     */
    void inserttocache(String str, RMSEPGItem epgitem)
    {
    	if(softcache != null)
    	{
    		SoftReference<RMSEPGItem> sr = new SoftReference<RMSEPGItem>(epgitem);
        	softcache.put(str, sr);
    	}
    	else cache.put(str, epgitem);
    }
    
	/**
	 * Stores the item under the channel's acronym but does not call notifyDataSetChanged, so the
	 * caller must refresh the list for the row to change.
	 */
	public void update(Channel channel , RMSEPGItem item)
	{
		synchronized(getCache()){
			
				if(DEBUG)
				Log.e("a","putting " + channel.acronym);
				
				inserttocache(channel.acronym, item);
		}
	}
	
	
	public void setOnEPGItemRequestListener(EPGItemRequest listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Checks only that the key is present under the cache lock. The entry may hold a program that
	 * has ended, because expiry is checked only in getView.
	 */
	public boolean has(Channel c)
	{
		synchronized (getCache()) {
			return cache!=null?cache.containsKey(c.acronym):softcache.containsKey(c.acronym);
		}
	}
}
