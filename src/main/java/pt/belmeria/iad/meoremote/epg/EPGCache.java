/*
 * Keeps one shared in-memory store of EPG item lists per channel and day, plus a per-channel
 * authenticated mark, so fetched listings can be reused. Day lists live under keys built by
 * convert, and every insert, lookup and recording-flag update uses the same key. The whole store
 * expires together: the first insert after a clear stamps startedcaching, and the first get more
 * than timetolive later wipes everything. The recording-flag methods change the cached item
 * objects in place, so callers holding the same list object see the change.
 */
package pt.belmeria.iad.meoremote.epg;

import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.rms.RMSEPGItem;

public class EPGCache {

	private boolean DEBUG=CurrentConfiguration.DEBUG_CONTROLLER;

	/**
	 * Shared instance returned by getInstance; the public constructor also overwrites it, so the
	 * most recently built EPGCache becomes the shared one.
	 */
	static EPGCache singleton=null;

	/**
	 * Lifetime of the whole cache in milliseconds: 10*60*1000 = 600000, which is ten minutes.
	 */
	int timetolive=10*60*1000;
	
	/**
	 * Wall-clock millis of the first insert since the last full clear; 0 means nothing is cached
	 * yet and turns off the expiry check in get.
	 */
	long startedcaching=0L;
	
	public EPGCache() {
		singleton=this;
	}
	
	/**
	 * Creates the instance on the first call only; later calls return that same object.
	 */
	public static EPGCache getInstance(){
		if(singleton!=null)
			return singleton;
		singleton=new EPGCache();
		return singleton;
	}

	/**
	 * Day lists keyed as convert(channel, month, day) builds them; every access is wrapped in
	 * synchronized(cache).
	 */
	Hashtable<String, ArrayList<RMSEPGItem>> cache=new Hashtable<String, ArrayList<RMSEPGItem>>();

	/**
	 * Channels marked by setAuthenticated, keyed by acronym rather than channelid; only the
	 * presence of a key matters, and the stored value is always true.
	 */
	Hashtable<String, Boolean> authenticatedcache=new Hashtable<String, Boolean>();
	
	public void clear(){
		if(DEBUG)
			Log.e("a","cache clearing everything");
		synchronized(cache){
			cache.clear();
		}
		synchronized (authenticatedcache) {
			authenticatedcache.clear();
		}
		// Resetting to 0 restarts the ten-minute window at the next insert.
		startedcaching=0;
	}

	public void clear(Channel channel) {
		if(DEBUG)
			Log.e("a", "cache clearing channel " + channel.acronym);
		// The prefix is the bare channelid; matching on prefix plus "-" keeps channel "5" from
		// also clearing channel "51", since "51-3-14" does not start with "5-".
		String date=convert(channel);
		// Keys are collected first and removed in a second pass because removing from a Hashtable
		// while iterating its keySet fails fast with ConcurrentModificationException.
		ArrayList<String> keystobedeleted=new ArrayList<String>();
		synchronized(cache){
			for(String key :cache.keySet()){
				if(key.startsWith(date+"-")){
					keystobedeleted.add(key);
				}
			}
		}
		synchronized(cache){
			for(String key:keystobedeleted){
				cache.remove(key);
			}
		}
		synchronized (authenticatedcache) {
			// Also drops the authenticated mark, so the channel has to be marked again through
			// setAuthenticated.
			authenticatedcache.remove(channel.acronym);
		}
	}

	public void insert(Channel channel,int month,int day,ArrayList<RMSEPGItem> epgitems){
		if(DEBUG)
			Log.e("a", "cache inserting" + " month=" + month + " day=" + day);
		// Only the first insert after a clear starts the clock, and later inserts do not extend
		// it: data inserted at minute 9 still expires at minute 10.
		if(startedcaching==0){
			startedcaching=Calendar.getInstance().getTimeInMillis();
		}
		String date=convert(channel,month,day);
		synchronized(cache){
			// Stores the caller's list object itself and replaces any earlier list for the same
			// day.
			cache.put(date, epgitems);
		}
	}

	public ArrayList<RMSEPGItem> get(Channel channel,int month,int day){
		if(DEBUG)
			Log.e("a", "cache getting" + " channel= " + channel.acronym + " month=" + month + " day=" + day);
		// Expiry is checked lazily here. For example, with the first insert at t, a get at
		// t+600001 ms clears everything and reports a miss even if the key existed.
		if(startedcaching!=0 && Calendar.getInstance().getTimeInMillis()-startedcaching>timetolive){
			if(DEBUG)
				Log.e("a", "cache expired");
			clear();
			return null;
		}
		String date=convert(channel,month,day);
		synchronized(cache){
			ArrayList<RMSEPGItem> returnitem=cache.get(date);
			if(returnitem!=null)
				return returnitem;
		}
		if(DEBUG)
		{
			Log.e("a", "cache doest NOT have" + " channel= " + channel.acronym + " month=" + month + " day=" + day);
		}
		// A null return covers both an expired cache and a day that was never inserted; callers
		// cannot tell them apart.
		return null;
	}

	public boolean isAuthenticated(Channel currentchannel) {
		synchronized(authenticatedcache){
			return authenticatedcache.containsKey(currentchannel.acronym);
		}
	}
	
	public void setAuthenticated(Channel currentchannel){
		synchronized (authenticatedcache) {
			authenticatedcache.put(currentchannel.acronym, true);
		}
	}

	public void SetRecordingScheduled(Channel channel, String progid, String eventid, int month,
			int day,
			int hour,
			int min) {
		if(DEBUG)
			Log.e("a","cache scheduling" + " channel= " + channel.acronym + " month=" + month + " day=" + day+" programid="+progid);
		String date=convert(channel,month,day);

		ArrayList<RMSEPGItem> cacheditems = null;

		synchronized(cache){
			cacheditems = cache.get(date);
		}

		// A day that is not cached is silently ignored; nothing is fetched or created.
		if(cacheditems!=null){
			// Only the first item that has this program id and whose starthour and startmin equal
			// hour and min is flagged. setTime is called on it before the comparison, and items
			// with the same id at other times are passed over by continue.
			for(RMSEPGItem item:cacheditems){
				if(item.id.equals(progid)){
					item.setTime();
					if(item.starthour!=hour)
						continue;
					if(item.startmin!=min)
						continue;
					item.hasrecordscheduled = true;
					item.eventid = eventid;
					break;
				}
			}
		}
	}
	
	public void UnsetRecordingScheduled(Channel channel,String eventid,int month,int day){
		if(DEBUG)
			Log.e("a","cache unscheduling" + " channel= " + channel.acronym + " month=" + month + " day=" + day+" programid="+eventid);
		ArrayList<RMSEPGItem> items;
		String date=convert(channel,month,day);
		synchronized(cache){
			items = cache.get(date);
		}
		if(items!=null){
			for(RMSEPGItem item:items){
				// Clears only the first item carrying this eventid in that day, then stops.
				if(item.eventid!=null && item.eventid.equals(eventid)){
					item.hasrecordscheduled=false;
					item.eventid=null;
					return;
				}
			}
		}
		else{
			if(DEBUG)
				Log.e("a","no items to unset");
		}
	}
	
	public void UnsetRecordingScheduled(Channel channel,String eventid){
		if(DEBUG)
			Log.e("a","cache unscheduling" + " channel= " + channel.acronym + " programid="+eventid);
		ArrayList<RMSEPGItem> items;
		String date=convert(channel);
		synchronized(cache){
			Set<String> keys = cache.keySet();
			for( String key:keys){
				// Scans every cached day of the channel in Hashtable order and stops at the first
				// matching eventid.
				if(key.startsWith(date+"-")){
					items = cache.get(key);
					if(items!=null){
						for(RMSEPGItem item:items){
							if(item.eventid!=null && item.eventid.equals(eventid)){
								item.hasrecordscheduled=false;
								item.eventid=null;
								// Returning here skips the clear(channel) fallback below.
								return;
							}
						}
					}
					else{
						if(DEBUG)
							Log.e("a","no items to unset in key "+key);
					}
				}
			}
		}
		// recording not found in any cached day: drop the channel's cached data
		clear(channel);
	}
	
	
	/**
	 * Key is channelid, "-", month, "-", then day. For example, channelid "5",
	 * month 3, day 14 gives "5-3-14".
	 */
	public static String convert(Channel channel,int month,int day){
		return new StringBuilder().append(channel.channelid).append("-").append(month).append("-").append(day).toString();
	}
	
	/**
	 * Returns only the channelid, which is the key prefix shared by all of that channel's days.
	 */
	public static String convert(Channel channel){
		return channel.channelid;
	}

}
