/*
 * Asks the set-top box what is being watched and turns the answer into a SocialPost, sent back in
 * a Bundle. The task built in the constructor calls getReply, which retries processReply.
 * processReply makes the box open a page tagged with a time-based request id, presses remote keys,
 * then polls an HTTP updater for XML that WhatsOnTVReply parses tag by tag. The reply's station
 * short name selects VOD, DVR or channel handling. Channel posts are matched against programme
 * guide data cached per channel and day, and VOD posts store their capture image in a file cache.
 */
package pt.belmeria.iad.meoremote.social;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.channels.ChannelsManager;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.tasks.RoseButton;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.epg.EPGCache;
import pt.belmeria.iad.meoremote.epg.EPGUtil;
import pt.belmeria.iad.meoremote.playto.FileCache;
import pt.belmeria.iad.meoremote.playto.FileCache.CacheItem;
import pt.belmeria.iad.meoremote.rms.RMSEPGItem;
import pt.belmeria.iad.meoremote.rms.RMSWebservice;
import pt.belmeria.iad.meoremote.security.ResourceManager;
import pt.belmeria.iad.meoremote.social.SocialPost.Type;
import pt.belmeria.iad.meoremote.stbinterface.RemoteKeyManager.RemoteCommand;
import pt.belmeria.iad.meoremote.stbinterface.STBManager;
import pt.belmeria.iad.meoremote.util.HTTPClient;
import pt.belmeria.iad.meoremote.util.HandledException;
import pt.belmeria.iad.meoremote.util.StringUtils;

public class WhatsOnTv extends RoseButton {
	
	private static final boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	/**
	 * Each field comes from the text between the first occurrence of its opening tag and its
	 * closing tag, using plain string search rather than an XML parser. Any error while parsing,
	 * such as non-numeric RequestId text, is rethrown as HandledException.
	 */
	static class WhatsOnTVReply {
		public String acronym;
		public String title;
		public String channelnumber;
		public long requestid;
		public String description;
		public Date starttime;
		public int duration;
		public String duration_formatted;
		
		public String capture;
		public String channelname;
		public String starttime_formatted;
		
		public WhatsOnTVReply(String xml) throws HandledException {
			try { 
				int start = xml.indexOf("<StationShortName>") + "<StationShortName>".length();
				int end = xml.indexOf("</StationShortName>");
				if (start > -1 && end > -1)
					this.acronym = StringUtils.substring(xml,start,end);
	
				
				start = xml.indexOf("<Title>") + "<Title>".length();
				end = xml.indexOf("</Title>");
				if (start > -1 && end > -1)
					this.title = StringUtils.substring(xml,start,end);
				
				start = xml.indexOf("<Channel>") + "<Channel>".length();
				end = xml.indexOf("</Channel>");
				if (start > -1 && end > -1)
					this.channelnumber = StringUtils.substring(xml,start,end);
				
				start = xml.indexOf("<RequestId>") + "<RequestId>".length();
				end = xml.indexOf("</RequestId>");
				if (start > -1 && end > -1)
					this.requestid = Long.parseLong(StringUtils.substring(xml,start,end));
				
				
				start = xml.indexOf("<Description>") + "<Description>".length();
				end = xml.indexOf("</Description>");
				if (start > -1 && end > -1)
					this.description = StringUtils.substring(xml,start,end);
				
				start = xml.indexOf("<Capture>") + "<Capture>".length();
				end = xml.indexOf("</Capture>");
				if (start > -1 && end > -1)
					this.capture = StringUtils.substring(xml,start,end);
				
				start = xml.indexOf("<StationLongName>") + "<StationLongName>".length();
				end = xml.indexOf("</StationLongName>");
				if (start > -1 && end > -1)
					this.channelname = StringUtils.substring(xml,start,end);
				
				// Duration is kept only as text in duration_formatted; the int duration is not
				// assigned here and stays 0.
				start = xml.indexOf("<Duration>") + "<Duration>".length();
				end = xml.indexOf("</Duration>");
				if (start > -1 && end > -1) {
					String durationstring = StringUtils.substring(xml,start,end);
					this.duration_formatted = durationstring;
				}
					
			} catch (Exception e) {
				if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
					e.printStackTrace();
				
				throw new HandledException(e);
			}
						
		}
		
	}
	
	/**
	 * Both are replaced on every request; stop uses rmswebservice to cancel a guide download that
	 * is in progress.
	 */
	HTTPClient client;
	RMSWebservice rmswebservice;
	boolean framegrabber = false;
	boolean mockup = false;
	
	
	/**
	 * All the work sits in a Runnable handed to settask. Every failure ends in the catch at the
	 * bottom, so the result is either one SendIntent or one SendIntentError, and neither is sent
	 * once stop is set.
	 */
	public WhatsOnTv() {
		Runnable r = new Runnable(){

			@Override
			public void run() {
				try {
					boolean conditionsmet = checkpreconditions();
										
					if (!conditionsmet) {
						if (DEBUG)
							Log.e("a", "RoseButton(final String application) conditions not met");
						
						// This message reaches the caller through SendIntentError in the outer
						// catch.
						throw new Exception("Não foi possível detectar a identificação da MEOBox.");
					}
					else {
						
						WhatsOnTVReply reply = getReply();
						
						if (DEBUG)
							Log.e("a", "program=" + reply.title);
						
						if (DEBUG)
							Log.e("a", "channel=" + reply.acronym);
						
						if (DEBUG)
							Log.e("a", "number=" + reply.channelnumber);
						
						if (DEBUG)
							Log.e("a", "channelname=" + reply.channelname);
						
						if (DEBUG)
							Log.e("a", "capture=" + reply.capture);
						
						if (DEBUG)
							Log.e("a", "description=" + reply.description);	
						
						SocialPost facebookpost = new SocialPost();
						
						// "video" maps to VOD and "dvr" to DVR; any other acronym, including null,
						// is treated as a channel.
						if ("video".equals(reply.acronym))
							facebookpost.type = Type.vod;
						else if ("dvr".equals(reply.acronym))
							facebookpost.type = Type.dvr;
						else 
							facebookpost.type = Type.channel;
						
						
						if (facebookpost.type == Type.channel) {
							
							Channel chan = null;
							
							RMSEPGItem epgitem = null;
							
								
							chan = ChannelsManager.RetrieveChannel(context, reply.acronym);
							
							// An unknown acronym leaves chan null, and the post is then built with
							// no channel and no EPG item.
							if (chan != null) {
								Calendar c = Calendar.getInstance();
								int year = c.get(Calendar.YEAR);
								// Calendar.MONTH is zero-based, so March gives 2 + 1 = 3. The
								// cache is keyed by channel, month and day only, while the web
								// service also receives the year.
								int month = c.get(Calendar.MONTH) + 1;
								int day = c.get(Calendar.DAY_OF_MONTH);
								
	
								EPGCache epgcache = EPGCache.getInstance();
								ArrayList<RMSEPGItem> items = epgcache.get(chan, month, day);
								
								// On a cache miss the guide is downloaded and the result is cached
								// as returned.
								if (items == null) {
									rmswebservice = new RMSWebservice(context);
									items = rmswebservice.RetrieveEPG(chan.channelid, year, month, day);
									epgcache.insert(chan, month, day, items);
								}
								
								
								
								
								if (items != null) {
									for(RMSEPGItem item : items) {
										// The first item whose name matches the reply title,
										// ignoring case, wins.
										if (reply.title.equalsIgnoreCase(item.name)) {
											epgitem = item;
											break;
										}
									}
									
									// no title match: fall back to whatever is playing now
									if (epgitem == null) {
										if (DEBUG)
											Log.e("a","recovering epgitem");
										// With no name match, the first item EPGUtil reports as
										// playing is used; if there is none, epgitem stays null.
										for(RMSEPGItem item : items) {
											boolean isplaying = EPGUtil.isplaying(item);
											if (isplaying) {
												if (DEBUG)
													Log.e("a","recovered epgitem!");
												
												epgitem = item;
												break;
											}
										}
									}	
								}
							}
								
							facebookpost.epgitem = epgitem;
							facebookpost.channel = chan;
							
						}
						else if (facebookpost.type == Type.vod) {
							
								// The capture URL serves as both the post's remote image and the
								// file-cache key.
								facebookpost.remoteimage = reply.capture;
								facebookpost.description = reply.description;
								facebookpost.title = reply.title;
								
								FileCache filecache = new FileCache(context);
								CacheItem ci = filecache.getItem(facebookpost.remoteimage);
								if (ci != null) {
									facebookpost.localimage = ci.localfilename;
								}
								else {
								
									client = new HTTPClient();
									 
									Bitmap bm = client.RetrieveImageFromURL(facebookpost.remoteimage);
									ci = filecache.getNewCacheItem(facebookpost.remoteimage);
									FileOutputStream fos = new FileOutputStream(ci.localfilename);	
			
									// If compress throws, the finally block still closes the
									// stream and deletes the partial file. putCacheItem is reached
									// only after a successful write, so the cache never records a
									// broken image.
									boolean written = false;
									try {
										bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
										written = true;
									} finally {
										fos.close();
										if (!written)
											new File(ci.localfilename).delete();
									}
									
									// The pixels are on disk by now, so the bitmap's memory is
									// released at once.
									bm.recycle();
									
									if (CurrentConfiguration.USE_GC)
										System.gc();
									
									filecache.putCacheItem(ci);
									
									facebookpost.localimage = ci.localfilename;
								}
								
								// A guide item is built from the reply so the post carries
								// programme data even without a guide lookup; starttime receives
								// the duration text.
								RMSEPGItem item = new RMSEPGItem();
								item.description = facebookpost.description;
								item.duration = reply.duration;
								item.starttime = reply.duration_formatted;
								item.name = reply.title;

								facebookpost.epgitem = item;
							
						}	
						else if (facebookpost.type == Type.dvr) {
							Channel chan = null;
							
							chan = ChannelsManager.RetrieveChannel(context, reply.acronym);
							
							facebookpost.channelnumber = reply.channelnumber;
							facebookpost.channel = chan;
							facebookpost.description = reply.description;
							facebookpost.title = reply.title;
							
							RMSEPGItem item = new RMSEPGItem();
							item.description = facebookpost.description;
							item.duration = reply.duration;
							item.starttime = reply.duration_formatted;
							item.name = reply.title;

							facebookpost.epgitem = item;
						}
						
						
						
						// Must run after the type-specific fields are set, because it derives
						// message, title, url and description from them.
						facebookpost.setDefaults(context);
		    			
		    			Bundle b = new Bundle();
		    			b.putParcelable(action, facebookpost);
		    			
		    			// The exit command below is still sent when stopped; only the result
		    			// intent is suppressed.
		    			if(!stop)
		    				SendIntent(b,true);
	    			
		    			try {
		    				STBManager stbm = STBManager.getinstance();    				
		    				// Closes the page opened on the box; a failure here is ignored because
		    				// the post has already been delivered.
		    				stbm.sendcommand(RemoteCommand.exit);
		    			}catch (HandledException e) {
		    			}
					}
									
				}
				catch(Exception e) {
					if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
						e.printStackTrace();
					if (!stop)
						SendIntentError(e.getMessage());
				}
			};
		};
		
		settask(r);
	}
	
	@Override
	public void stop() {
		super.stop();
		if (rmswebservice != null)
			rmswebservice.cancel();
	}
	

	
	
	/**
	 * Makes up to two attempts. Each uses the current time in milliseconds as the request id and
	 * accepts a reply only if it echoes that id. A mismatch triggers one more processReply inside
	 * the same attempt; a second mismatch becomes a plain Exception, which is wrapped and thrown
	 * without retrying. A HandledException is swallowed on the first attempt (i = 0) and rethrown
	 * on the second (i = 1).
	 */
	WhatsOnTVReply getReply() throws HandledException {
		int maxretries = 2;
		for (int i=0;i < maxretries;i++) {
			try {
				long requestid = Calendar.getInstance().getTimeInMillis();
				
				WhatsOnTVReply reply = processReply(requestid);
				
				// try again
				if (reply.requestid != requestid) {
					if (DEBUG)
						Log.e("a", "requestid don't match");
					requestid = Calendar.getInstance().getTimeInMillis();
					reply = processReply(requestid);
					
					if (reply.requestid != requestid)
						throw new Exception("requestid don't match");
				}
					
				return reply;
			} catch (HandledException e) {
				if (i == 1)
					throw e;
			} catch (Exception e) {
				if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
					e.printStackTrace();
				
				throw new HandledException(e);
			}
		}
		
		throw new HandledException("request failure");
		
	}

	/**
	 * Opens the page on the box with the given request id, presses keys to show it, then polls the
	 * updater until it has a reply. Waits and key presses add up to at least 2 s per call, and up
	 * to 6 s more if the updater keeps answering 408.
	 */
	WhatsOnTVReply processReply(long requestid) throws HandledException {
		try {

			
			String action = "page:" + ResourceManager.getString(context, R.string.whatsontv);
			action += "NowOnMyTV.aspx?accountId=$(acct)&deviceId=$(dev)&launchorig=MeoRemote.Android&requestId=" + requestid;
			if (DEBUG)
				Log.e("a", "action=" + action);
			// setAction turns the action string into the URL that send delivers to the box.
			String url = this.setAction(action);

			send(url);
			
			// get a reference to the singleton
			STBManager singleton = STBManager.getinstance();
			
			if (DEBUG)
				Log.e("a", "guid=" + getGUID() + " url=" + url);
			
			// When USE_EXIT is set, exit is pressed twice, 300 ms apart, before the rose button.
			if (USE_EXIT) {
				singleton.sendcommand(RemoteCommand.exit);
				Thread.sleep(300); 
				singleton.sendcommand(RemoteCommand.exit);
				Thread.sleep(300);
			}
			singleton.sendcommand(RemoteCommand.rosebutton);
			// The updater is polled only after this 2 s pause.
			Thread.sleep(2000); 
		
			client = new HTTPClient();
			String urlString = ResourceManager.getString(context, R.string.whatsontv);
			// Unlike the page action, the device id here is filled in directly from getGUID.
			urlString += "NowOnMyTVUpdater.ashx?mode=get&accountId=$(acct)&deviceId=" + getGUID() + "&launchorig=MeoRemote.Android&requestId=" + requestid;
			
			String xml = client.sendHTTPRequest(urlString, null, false, 20);
			
			if (DEBUG)
				Log.e("a", "xml=" + xml);
	
			// retry while the reply carries code 408
			if (xml.contains("<code>408</code>")) {
				int maxretries = 2;
				for (int i=0;i<maxretries && xml.contains("<code>408</code>");i++) {
					Thread.sleep(2000);
					xml = client.sendHTTPRequest(urlString, null, false, 20);
					
					if (DEBUG)
						Log.e("a", "xml=" + xml);
				}
							
			}
	
	
			return new WhatsOnTVReply(xml);
			
		} catch (HandledException e) {
			throw e;
		} catch (Exception e) {
			
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			
			throw new HandledException(e);
		}
	}
	
	
}
