/*
 * Rebuilds the local channel store from a remote web service when the stored version code is older
 * than CurrentConfiguration.DATABASE_VERSION_CHANNELS or the last rebuild is more than 45 days
 * old, keeping the user's favourites. Two default SharedPreferences keys hold that state:
 * shouldupdate reads them, setupdated writes them after a successful run, and reset clears them so
 * the next check asks for a rebuild. The task runnable saves the favourites, wipes the store, then
 * calls PopulateWithProgressFromRMSSpeeded. That method fetches the list with a retry, downloads
 * all icons in one batch and inserts the sorted channels while reporting progress. stop cancels
 * every network component, then after five seconds wipes the store if removeall has not already
 * run.
 */
package pt.belmeria.iad.meoremote.control.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.channels.ChannelsManager;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.icons.DownloadManager;
import pt.belmeria.iad.meoremote.icons.IconManager;
import pt.belmeria.iad.meoremote.rms.RMSDataChannel;
import pt.belmeria.iad.meoremote.rms.RMSWebservice;
import pt.belmeria.iad.meoremote.sapo.SapoChannelListParser;
import pt.belmeria.iad.meoremote.security.ResourceManager;
import pt.belmeria.iad.meoremote.util.HTTPClient;
import pt.belmeria.iad.meoremote.util.HandledException;

public class PopulateChannelList extends ThreadedTask {

	HTTPClient httpclient;

	DownloadManager dlman;

	/*
	 * STATIC METHOD FOR KNOWING IF UPDATE OF CHANNELS IS NEEDED
	 */
	public static boolean hasbeenupdated(Context context) {
		// Returns the inverse of shouldupdate, so it is also false whenever shouldupdate fails and
		// falls back to true.
		return !shouldupdate(context);
	}

	/**
	 * These key names are shared by reset, setupdated and shouldupdate; renaming one would leave
	 * old values orphaned in existing installs.
	 */
	static String channellastpopulationtimestamp = "channellastpopulationtimestamp";
	static String channelpopulationcode = "channelpopulationcode";

	/**
	 * With both keys removed, shouldupdate reads 0 for each, so it returns true: either through
	 * the version check, or because the time elapsed since epoch is far beyond 45 days.
	 */
	static void reset(Context context) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor spe = sp.edit();
		spe.remove(channellastpopulationtimestamp);
		spe.remove(channelpopulationcode);
		spe.commit();
	}

	/**
	 * Runs after a successful population, so shouldupdate stays false until the version code rises
	 * or 45 days pass.
	 */
	static void setupdated(Context context) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor spe = sp.edit();
		spe.putLong(channellastpopulationtimestamp, Calendar.getInstance()
				.getTimeInMillis());
		int channeldbcode = CurrentConfiguration.DATABASE_VERSION_CHANNELS;
		spe.putInt(channelpopulationcode, channeldbcode);
		spe.commit();
	}

	/**
	 * The version check comes first, so a newer compiled channel version forces a rebuild however
	 * recent the last one was.
	 */
	static boolean shouldupdate(Context context) {
		try {
			boolean toreturn = false;

			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			
			int channeldbcode = CurrentConfiguration.DATABASE_VERSION_CHANNELS;

			int currentchanneldbcode = sp.getInt(channelpopulationcode, 0);
			
			if(channeldbcode>currentchanneldbcode)
				toreturn=true;
			else
			{
			long lastupdate = sp.getLong(channellastpopulationtimestamp, 0);
			long current = Calendar.getInstance().getTimeInMillis();

			// If the clock moved backwards, diff is negative, so the day count is never above 45
			// and no update is forced.
			long diff = current - lastupdate;

			int days = 45;// update each a month and a half

			long msecs = 24L * 60 * 60 * 1000; // one day

			// Integer division truncates, so 45.9 days gives 45 and does not trigger a rebuild;
			// the rebuild starts only once 46 full days have passed.
			if (diff / msecs > days)
				toreturn = true;
			}

			return toreturn;
		} catch (Exception e) {
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
		}

		// Any failure while reading preferences ends here, so an error forces a rebuild rather
		// than skipping it.
		return true;
	}

	/**
	 * Set by removeall and read by the delayed thread in stop, so the store is not wiped a second
	 * time after the task's own error path has already cleared it.
	 */
	boolean removing = false;

	@Override
	public void stop() {
		super.stop();
		
		if(dlman!=null)
			dlman.cancel();

		interrupt();

		if (httpclient != null)
			httpclient.cancel();

		if (webservice != null)
			webservice.cancel();

		Runnable r = new Runnable() {
			public void run() {
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
						e.printStackTrace();
				}

				if (!removing) {
					if (DEBUG)
						Log.e("a", "channel population didn't remove!");
					// Clearing the preference keys as well as the rows keeps a half-built list
					// from counting as valid on the next start.
					reset(context);
					removeall();
				} else {
					if (DEBUG)
						Log.e("a", "channel population doesn't need to be removed!");
				}
			};
		};

		new Thread(r).start();
	}

	void removeall() {
		try {
			if (DEBUG)
				Log.e("a", "populatechannelist removing everything");

			// The flag is set before deleting, so stop's delayed check treats the store as handled
			// even if ChannelsManager.removeall throws; that exception is only printed.
			removing = true;

			ChannelsManager.removeall(context);

		} catch (Exception e) {
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
		}
	}

	RMSWebservice webservice;

	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;

	/**
	 * Holds the icon-download share of the progress (0 to 49.5), so the insert phase can add its
	 * own half on top.
	 */
	double currentprogress = 0;

	/**
	 * This is the total number of attempts at fetching the list, so 2 means one retry.
	 */
	int maxretries = 2;

	public PopulateChannelList() {

		Runnable r = new Runnable() {
			public void run() {
				try {

					if (shouldupdate(context)) {

						// Favourites are read before removeall because wiping the store drops
						// them.
						ArrayList<Channel> favorites = ChannelsManager.RetrieveChannels(
								context, ChannelsManager.SearchType.favorites,
								ChannelsManager.SortMethod.unsorted);

						removeall();

						long a = Calendar.getInstance().getTimeInMillis();

						int rmslistcount = PopulateWithProgressFromRMSSpeeded(context);

						long b = Calendar.getInstance().getTimeInMillis();

						if (DEBUG)
							Log.e("a", "time taken=" + (b - a));

						// An empty list counts as failure, so setupdated is skipped and the catch
						// below wipes whatever was written.
						if (rmslistcount == 0) {
							throw new Exception("no channels");
						}

						// restore the favorites that existed before the list was rebuilt
						for (Channel channel : favorites)
							ChannelsManager.SetFavorite(context, channel.acronym, true);

						setupdated(context);

						if (DEBUG)
							Log.e("a", "populated with " + rmslistcount
									+ " channels");

						// Completion is sent with no payload whether the store was rebuilt or was
						// already current.
						SendIntent(null, true);
					} else {
						SendIntent(null, true);
					}
				} catch (HandledException e) {
					// The error is reported only when not stopped, but removeall runs in every
					// case so an incomplete list is never left behind.
					if (!stop) {
						SendIntentError(e.getMessage());
					}

					removeall();

				} catch (Exception e) {
					if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
						e.printStackTrace();

					if (!stop)
						SendIntentError(e.getMessage());

					removeall();
				}
			}
		};

		settask(r);
	}

	/**
	 * SAX handler that builds one Channel per channel element. Each child element replaces its
	 * buffer when it starts, and text is appended only while its flag is set, because characters
	 * can arrive in several chunks. The name parameter of the callbacks shadows the name buffer,
	 * hence this.name for the buffer.
	 */
	public class Parser extends DefaultHandler {

		boolean DEBUG = false;

		ArrayList<Channel> output = new ArrayList<Channel>();

		boolean ischannel = false;

		boolean isname = false;
		boolean isdescription = false;
		boolean isiconurl = false;
		boolean iscategory = false;

		StringBuffer name = new StringBuffer();
		StringBuffer description = new StringBuffer();
		StringBuffer iconurl = new StringBuffer();
		StringBuffer category = new StringBuffer();

		public void startElement(String uri, String name, String qName,
				Attributes atts) throws SAXException {

			if (name.equalsIgnoreCase("channel")) {
				this.ischannel = true;
			}

			if (name.equalsIgnoreCase("category")) {
				this.iscategory = true;
				this.category = new StringBuffer();
			} else if (name.equalsIgnoreCase("name")) {
				this.isname = true;
				this.name = new StringBuffer();
			} else if (name.equalsIgnoreCase("description")) {
				this.isdescription = true;
				this.description = new StringBuffer();
			} else if (name.equalsIgnoreCase("iconurl")) {
				this.isiconurl = true;
				this.iconurl = new StringBuffer();
			}
		}

		@Override
		public void endElement(String uri, String name, String qName)
				throws SAXException {

			if (name.equalsIgnoreCase("channel")) {
				this.ischannel = false;

				Channel chan = new Channel();

				chan.category = this.category.toString();
				chan.description = this.description.toString();
				chan.iconurl = this.iconurl.toString();
				chan.name = this.name.toString();

				// the acronym is the icon file name without the .png extension
				String[] split1 = iconurl.toString().split("/");

				if (split1.length > 0) {

					String splittedurl = split1[split1.length - 1];
					if (splittedurl.contains(".png")) {
						String acr = splittedurl.replace(".png", "");

						chan.acronym = acr;
					}
				}

				output.add(chan);
			}

			if (name.equalsIgnoreCase("category")) {
				this.iscategory = false;
			} else if (name.equalsIgnoreCase("name")) {
				this.isname = false;
			} else if (name.equalsIgnoreCase("description")) {
				this.isdescription = false;
			} else if (name.equalsIgnoreCase("iconurl")) {
				this.isiconurl = false;
			}

		}

		public void characters(char[] ch, int start, int length)
				throws SAXException {

			// The else-if order sends each chunk to at most one buffer; text outside the four
			// tracked elements is dropped.
			if (this.iscategory) {
				this.category.append(new String(ch, start, length));
			} else if (this.isdescription) {
				this.description.append(new String(ch, start, length));
			} else if (this.isiconurl) {
				this.iconurl.append(new String(ch, start, length));
			} else if (this.isname) {
				this.name.append(new String(ch, start, length));
			}
		}
	}

	/**
	 * Returns the number of entries reported by the service, not the number inserted. Channels are
	 * inserted only after every icon download has finished.
	 */
	public int PopulateWithProgressFromRMSSpeeded(Context context)
			throws HandledException {

		try {

			webservice = new RMSWebservice(context);

			ArrayList<RMSDataChannel> rmschannellist = null;

			for (int i = 0; i < maxretries; i++) {
				try {
					rmschannellist = webservice.RetrieveChannelList();
				} catch (HandledException e) {

					// On the last attempt a plain Exception is thrown, which the outer catch wraps
					// into a HandledException; earlier failures wait 500 ms and retry.
					if (i == maxretries - 1)
						throw new Exception("error retrieving list, maxretries");

					Thread.sleep(500);

					continue;
				}

				break;
			}

			// Covers a retrieval that returned null without throwing.
			if (rmschannellist == null)
				throw new Exception("null rmschannellist ");

			HashMap<String, String> jobsoriginal = new HashMap<String, String>();

			ArrayList<Channel> channels = new ArrayList<Channel>();

			for (RMSDataChannel dc : rmschannellist) {

				if (stop)
					throw new HandledException("canceled");

				Channel channel = new Channel();
				channel.acronym = dc.acronym;
				channel.category = dc.category;
				channel.channelid = dc.id;
				channel.description = dc.description;
				channel.name = dc.name;
				channel.iconurl = dc.iconurl;
				channel.order = dc.order;

				channels.add(channel);

				String url = IconManager.GetIconURL(context, channel);

				// The map is keyed by acronym, so for duplicate acronyms only the last URL is
				// downloaded.
				jobsoriginal.put(channel.acronym, url);

			}

			// the icon download accounts for the first half of the progress
			DownloadManager.ProgressListener pl = new DownloadManager.ProgressListener() {

				@Override
				public void onProgress(int progress) {

					// The download phase fills the first half of the bar: a progress of 60 gives
					// 30. Progress 100 is skipped, so the stored value ends at 49.5 at most.
					if (progress != 100) {

						currentprogress = (progress * 0.5);

						Bundle b = new Bundle();
						b.putInt("pt.belmeria.iad.meoremote.EXTRA_PROGRESS",
								(int) currentprogress);
						SendIntent(b, false);
					}
				}
			};

			dlman = new DownloadManager(context, pl);

			// Maps each acronym to a local file name; channels without an entry are inserted
			// without an icon.
			final HashMap<String, String> filesdownloaded = dlman.download(jobsoriginal);

			// Insertion follows Channel's natural ordering, not the order the service returned.
			Collections.sort(channels);

			int counter = 0;

			for (Channel chan : channels) {

				if (stop)
					throw new HandledException("canceled");

				String filename = filesdownloaded.get(chan.acronym);

				if (filename != null)
					IconManager.InsertChannelIcon(context, chan, filename);

				ChannelsManager.Insert(context, chan);

				counter++;

				// Example: with currentprogress at 49.5 and 3 of 10 channels inserted, the partial
				// share is 30, and 49.5 + 15 gives 64.
				double porcentagemparcial = ((double) ((double) counter / (double) channels
						.size())) * 100;

				int porcentagemtotal = (int) ((currentprogress) + (porcentagemparcial * 0.5));

				// 100 is never sent from here; completion is signalled by the caller's final
				// SendIntent.
				if (porcentagemtotal < 100) {
					Bundle b = new Bundle();

					b.putInt("pt.belmeria.iad.meoremote.EXTRA_PROGRESS",
							porcentagemtotal);

					SendIntent(b, false);
				}
			}

			return rmschannellist.size();
		

		} catch (HandledException e) {
			// HandledException, including "canceled", passes through unchanged; any other
			// exception is wrapped.
			throw e;
		}

		catch (Exception e) {

			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();

			throw new HandledException(e);
		}
	}

	/**
	 * Fetches the list once, then for each channel inserts its icon and the channel in turn,
	 * sending progress after each one. It returns the service's entry count.
	 */
	public int PopulateWithProgressFromRMS(Context context)
			throws HandledException {

		try {

			webservice = new RMSWebservice(context);

			ArrayList<RMSDataChannel> rmschannellist = webservice
					.RetrieveChannelList();

			double counter = 0;

			for (RMSDataChannel dc : rmschannellist) {

				if (stop)
					throw new HandledException("canceled");

				Channel channel = new Channel();
				channel.acronym = dc.acronym;
				channel.category = dc.category;
				channel.channelid = dc.id;
				channel.description = dc.description;
				channel.name = dc.name;
				channel.iconurl = dc.iconurl;
				channel.order = dc.order;

				// This local value shadows the field's 2 and must match the i == 2 check below.
				int maxretries = 3;

				for (int i = 0; i < maxretries; i++) {

					try {
						IconManager.InsertChannelIcon(context, channel);
					} catch (HandledException e) {

						// A message containing 404 breaks out at once and the channel is stored
						// without retrying; other failures retry, and the third one aborts the
						// run. A null message makes contains throw, and the outer catch wraps that
						// exception.
						if (!e.getMessage().contains("404")) {

							if (DEBUG)
								Log.e("a", "retrying download for "
										+ channel.acronym);

							if (i == 2) {
								throw new HandledException(e);
							}

							else
								continue;
						}
					}

					break;
				}

				ChannelsManager.Insert(context, channel);

				counter++;

				Bundle b = new Bundle();

				// counter is a double so the division keeps its fraction: 5 of 20 gives 25. The
				// last channel sends 100.
				b.putInt("pt.belmeria.iad.meoremote.EXTRA_PROGRESS", (int) (counter
						/ (rmschannellist.size()) * 100));

				SendIntent(b, false);

			}

			if (stop)
				throw new HandledException("canceled");

			return rmschannellist.size();

		} catch (HandledException e) {
			throw e;
		}

		catch (Exception e) {

			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();

			throw new HandledException(e);
		}
	}

	/**
	 * Downloads channel XML from the configured URL, parses it with SapoChannelListParser, then
	 * inserts icons and channels one by one, using the same 404 and retry rules.
	 */
	public int PopulateWithProgressFromSapo(Context context)
			throws HandledException {

		try {

			String channellisturl = ResourceManager.getString(context,
					R.string.channellisturl);
			httpclient = new HTTPClient();
			String response = httpclient.sendHTTPRequest(channellisturl, null,
					true, 30);

			if (stop)
				throw new HandledException("canceled");

			SAXParser sParser = SAXParserFactory.newInstance().newSAXParser();
			XMLReader xReader = sParser.getXMLReader();
			// Namespace processing makes the parser pass local element names to the handler.
			xReader.setFeature("http://xml.org/sax/features/namespaces", true);

			// external entities are never loaded
			xReader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});

			StringReader sr = new StringReader(response);
			InputSource ins = new InputSource(sr);

			SapoChannelListParser myParser = new SapoChannelListParser();
			xReader.setContentHandler(myParser);
			xReader.parse(ins);

			if (stop)
				throw new HandledException("canceled");

			// An empty parse is an error raised before anything is inserted.
			if (myParser.output.size() == 0)
				throw new HandledException("no channels");

			int maxretries = 3;

			double counter = 0;
			for (Channel channel : myParser.output) {

				if (stop)
					throw new HandledException("canceled");

				for (int i = 0; i < maxretries; i++) {

					try {

						IconManager.InsertChannelIcon(context, channel);

					} catch (HandledException e) {

						if (!e.getMessage().contains("404")) {

							if (DEBUG)
								Log.e("a", "retrying download for "
										+ channel.acronym);

							if (i == 2) {
								throw new HandledException(e);
							}

							else
								continue;
						}
					}

					break;
				}

				ChannelsManager.Insert(context, channel);

				counter++;

				Bundle b = new Bundle();

				double p = counter / (myParser.output.size()) * 100;
				b.putInt("pt.belmeria.iad.meoremote.EXTRA_PROGRESS", (int) p);

				SendIntent(b, false);

			}

			if (stop)
				throw new HandledException("canceled");

			return myParser.output.size();

		} catch (HandledException e) {
			throw e;
		}

		catch (Exception e) {

			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();

			throw new HandledException(e);
		}
	}
}
