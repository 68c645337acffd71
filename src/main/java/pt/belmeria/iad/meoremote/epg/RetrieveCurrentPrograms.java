/*
 * Fetches the program now playing on each of a list of channels, one worker thread per channel.
 * Each worker first scans the day's cached EPG items and, if none is playing, calls the RMS web
 * service or, with RMS off, an HTTP XML feed, holding a semaphore permit for the request. Results
 * and failures go through the synchronized sendItem and sendError, which share the active counter
 * to report progress and to mark the last result. rmsclients holds the web service clients in use
 * so stop can cancel them.
 */
package pt.belmeria.iad.meoremote.epg;

import android.os.Bundle;
import android.util.Log;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Semaphore;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.MeoRemoteControl;
import pt.belmeria.iad.meoremote.control.tasks.ThreadedTask;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.datamodel.User;
import pt.belmeria.iad.meoremote.rms.RMSEPGItem;
import pt.belmeria.iad.meoremote.rms.RMSWebservice;
import pt.belmeria.iad.meoremote.sapo.CurrentProgramParser;
import pt.belmeria.iad.meoremote.security.ResourceManager;
import pt.belmeria.iad.meoremote.util.HTTPClient;
import pt.belmeria.iad.meoremote.util.HandledException;

/**
 * Retrieves the program currently playing on each channel.
 * The EPG items cached for the day are tried first; if none of them is playing,
 * the current program is requested and, unless SPEEDED is set, the channel's EPG
 * for the day is fetched and put in the cache.
 */
public class RetrieveCurrentPrograms extends ThreadedTask {
    /**
     * Number of channels requested; the fixed denominator for progress percentages.
     */
    int itemcount;
    boolean DEBUG = false;
    boolean SPEEDED=false;
    boolean TRYLOGIN=false;
    /**
     * Selects process_rms when true and process_sapo when false, for channels not found playing in
     * the cache.
     */
    boolean RMS=true;
    boolean SEMAPHORE=true;
    /**
     * Must be declared before semaphore: field initializers run in textual order, so semaphore is
     * built with this count, and changing the field after construction has no effect on it.
     */
    int SEMAPHORE_PERMITS=6;
    ArrayList<HTTPClient> httpclients = new ArrayList<HTTPClient>();
    /**
     * RMS clients with a request in flight; workers add and remove them under the list's lock, and
     * stop cancels whatever is still registered.
     */
    ArrayList<RMSWebservice> rmsclients = new ArrayList<RMSWebservice>();
    /**
     * Channels not yet counted off; only sendItem and sendError decrement it, and reaching 0 marks
     * the final result.
     */
    int active=0;

    /**
     * Caps concurrent network requests across all worker threads at SEMAPHORE_PERMITS; a channel
     * served from the cache never takes a permit.
     */
    Semaphore semaphore = new Semaphore(SEMAPHORE_PERMITS);

    public RetrieveCurrentPrograms(final ArrayList<Channel> channels) {
        Runnable t = new Runnable() {

            @Override
            public void run() {
                try {
                    // Both counters are set before any worker starts, so a fast worker cannot
                    // decrement active before it holds the full count.
                    itemcount = channels.size();
                    active = itemcount;
                    if (itemcount == 0) {
                        if (DEBUG) Log.e("a", "itemcount=0!");
                        SendIntent(true);
                    }
                    // Optional login when no session exists; a failed login is only logged, and
                    // the client sits in rmsclients meanwhile so stop can cancel it.
                    if (TRYLOGIN && !RMSWebservice.hasActiveSession()) {
                        User u = CurrentConfiguration.getCurrentUser(context);
                        RMSWebservice webservice = new RMSWebservice(context);
                        rmsclients.add(webservice);
                        try {
                            webservice.login(
                                    u.username,
                                    u.password);
                        } catch (HandledException e) {
                            if (DEBUG) Log.e("a", "could not login");
                        }
                        rmsclients.remove(webservice);
                    }
                    for (final Channel channel : channels) {
                        Runnable t = new Runnable() {

                            @Override
                            public void run() {
                                // Every worker is counted before any is started. sendItem and
                                // sendError count it off, and the result sent when active reaches 0
                                // is marked as the last one.
                                Calendar today = Calendar.getInstance();
                                EPGCache epg = EPGCache.getInstance();
                                // The cache is keyed by channel, month and day; Calendar.MONTH is
                                // zero-based, hence the +1, matching the insert in process_rms.
                                ArrayList<RMSEPGItem> today_items = epg.get(channel, today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
                                if (today_items != null) {
                                    for (RMSEPGItem i : today_items) {
                                        // The first cached item playing now is sent, and the
                                        // worker ends without a network request or a semaphore
                                        // permit.
                                        if (EPGUtil.isplaying(i)) {
                                            sendItem(channel, i);
                                            return;
                                        }
                                    }
                                }
                                //hasn't been successful from cache, do the search
                                if (RMS) process_rms(channel); else process_sapo(channel);
                            }
                        };
                        // One thread per channel: twenty channels start twenty threads, of which
                        // the semaphore lets at most SEMAPHORE_PERMITS hold a permit at once.
                        Thread th = new Thread(t);
                        th.start();
                    }
                } catch (Exception e) {
                    if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
                        e.printStackTrace();
                    if (!stop) {
                        SendIntentError(e.getMessage());
                    }
                }
            }

        };
        // The setup runnable is handed to ThreadedTask through settask rather than run here.
        settask(t);
    }

    /**
     * Synchronized with sendItem so the decrement of active and the final flag it yields stay
     * consistent across workers. Progress is the share already counted off: with 4 channels and
     * active dropping to 1, (4-1)/4*100 gives 75.
     */
    synchronized void sendError(String error) {
        if (!stop) {
            active--;
            double progress = ((((double)itemcount))-active)/(itemcount)*100;
            Bundle bundle = new Bundle();
            bundle.putInt("pt.belmeria.iad.meoremote.EXTRA_PROGRESS", (int) progress);
            // The error carries the progress bundle and is marked final when this is the last
            // channel counted off.
            this.SendIntentError(error, bundle, active==0);
        }
    }

    /**
     * Counts one channel off and sends its item together with the channel and the progress; a null
     * item is still counted but sent as an empty bundle, so a channel with no result still moves
     * active toward 0.
     */
    synchronized void sendItem(Channel c, RMSEPGItem i) {
        if (!stop) {
            active--;
            Bundle bundle = new Bundle();
            if (i != null) {
                if (DEBUG) Log.e("a", "Done " + c.acronym + " title=" + i.name);
                bundle.putParcelable(MeoRemoteControl.RetrieveCurrentProgramOutput.epgitem.toString(), i);
                bundle.putParcelable(MeoRemoteControl.RetrieveCurrentProgramOutput.channel.toString(), c);
                double progress = ((((double)itemcount))-active)/(itemcount)*100;
                bundle.putInt("pt.belmeria.iad.meoremote.EXTRA_PROGRESS", (int) progress);
            } else {
                if (DEBUG) Log.e("a", "RetrieveEPGCurrentProgram item is null");
            }
            // Marked final when active reaches 0, whichever channel finishes last.
            this.SendIntent(bundle, active==0);
        }
    }

    /**
     * Makes up to two attempts per channel. The semaphorerelased flag records whether this attempt
     * already gave back its permit, so the catch blocks release only a permit still held. An error
     * is reported only after the second attempt fails; the first failure just loops again.
     */
    void process_rms(Channel c) {
        boolean semaphorerelased=false;
        int i=0;
        int maxretries=2;
        while (i < maxretries) {
            semaphorerelased=false;
            try {
                if (stop) return;
                if (DEBUG) Log.e("a", "Retrieving for " + c.acronym);
                // A fresh client per attempt, registered before the request so stop can cancel it
                // while it blocks.
                RMSWebservice rms = new RMSWebservice(context);
                synchronized (rmsclients) {
                    rmsclients.add(rms);
                }
                if (SEMAPHORE) {
                    semaphore.acquire();
                }
                Calendar requestStart = Calendar.getInstance();
                RMSEPGItem epg_item;
                // SPEEDED uses RetrieveEPGCurrentProgramSpeeded and also skips the caching below.
                if (SPEEDED) {
                    epg_item = rms.RetrieveEPGCurrentProgramSpeeded(c.channelid);
                } else {
                    epg_item = rms.RetrieveEPGCurrentProgram(c.channelid);
                }
                // Released as soon as the request returns; the flag then keeps the catch blocks
                // from releasing a second time if sendItem or a later step throws.
                if (SEMAPHORE) {
                    semaphore.release();
                    semaphorerelased=true;
                }
                synchronized (rmsclients) {
                    rmsclients.remove(rms);
                }
                Calendar requestEnd = Calendar.getInstance();
                if (DEBUG)
                    Log.e("a", "time taken for RetrieveEPGCurrentProgram=" + (requestEnd.getTimeInMillis() - requestStart.getTimeInMillis()) + " ms");
                if (!stop) {
                    sendItem(c, epg_item);
                }
                // The channel's item has already been sent; caching the day's EPG afterwards lets
                // later runs find the program in the cache. Any failure here is swallowed by the
                // inner catch, so it never causes a retry or a second count for a channel already
                // counted off.
                if (!SPEEDED) {
                    //add all the rest to the cache
                    try {
                        Calendar today = Calendar.getInstance();
                        long now = today.getTimeInMillis();
                        // Uses the same client after it was removed from rmsclients, so stop does
                        // not cancel this call.
                        ArrayList<RMSEPGItem> rmslist = rms.RetrieveEPG();
                        //add to the cache
                        if (rmslist != null && rmslist.size() > 0) {
                            EPGCache cache = EPGCache.getInstance();
                            // The key uses the 1-based month and the day of now, matching the
                            // lookup in the worker.
                            cache.insert(c, today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), rmslist);
                        } else {
                            if (DEBUG) Log.e("a", "no items to cache");
                        }
                        today = Calendar.getInstance();
                        long end = today.getTimeInMillis();
                        if (DEBUG) Log.e("a", "timetaken for cache=" + (end - now) + " ms");
                        return;
                    } catch (Exception e) {
                        //caching is best effort, failures are ignored
                    }
                }
                return;
            } catch (HandledException e) {
                // Gives back the permit only if this attempt has not already released it.
                if (SEMAPHORE && !semaphorerelased) semaphore.release();
                // Only the last attempt (i == 1) reports the error, which counts the channel off
                // through sendError.
                if (!stop && i==maxretries-1) {
                    this.sendError(e.getMessage());
                }
                // Once stopped, no retry is made.
                if (stop) {
                    return;
                }
            } catch (Exception e) {
                if (SEMAPHORE && !semaphorerelased) semaphore.release();
                if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
                    e.printStackTrace();
                if (!stop && i==maxretries-1) {
                    this.sendError(e.getMessage());
                }
                if (stop) {
                    return;
                }
            }
            i++;
        }
    }

    /**
     * Queries the XML feed for the program airing in a one-second window starting now, parses it
     * with CurrentProgramParser and sends the result through sendItem. Up to two attempts are
     * made; a failed attempt sends a plain intent, final when active is 0, without counting the
     * channel off.
     */
    void process_sapo(Channel c) {
        int maxretries=2;
        int i=0;
        boolean acquired=false;
        while (i < maxretries) {
            acquired=false;
            try {
                String uri = ResourceManager.getString(context, R.string.currentprograms);
                // The channel is selected by its acronym.
                uri+="?channelSigla="+c.acronym;
                Calendar today = Calendar.getInstance();
                int currentDay = today.get(Calendar.DAY_OF_MONTH);
                int currentMonth = today.get(Calendar.MONTH)+1;
                int currentYear = today.get(Calendar.YEAR);
                int currentHour = today.get(Calendar.HOUR_OF_DAY);
                int currentMin = today.get(Calendar.MINUTE);
                int currentSec = today.get(Calendar.SECOND);
                String endday;
                // Each field is zero-padded to two digits, so 9:05:07 becomes 09:05:07.
                if (currentDay < 10) {
                    endday = "0" +
                            (currentDay);
                } else {
                    endday = (currentDay) + "";
                }
                String endmonth;
                if (currentMonth < 10) {
                    endmonth = "0" +
                            (currentMonth);
                } else {
                    endmonth = (currentMonth) + "";
                }
                String endhour;
                if (currentHour < 10) {
                    endhour = "0" +
                            (currentHour);
                } else {
                    endhour = (currentHour) + "";
                }
                String endminute;
                if (currentMin < 10) {
                    endminute = "0" +
                            (currentMin);
                } else {
                    endminute = (currentMin) + "";
                }
                String endsecond;
                if (currentSec < 10) {
                    endsecond = "0" +
                            (currentSec);
                } else {
                    endsecond = (currentSec) + "";
                }

                // The start is now, written as year-month-dayThour:minute:second followed by Z,
                // with the month already made 1-based.
                uri += "&startDate=" +
                        currentYear + "-" +
                        endmonth + "-" +
                        endday + "T" +
                        endhour + ":" +
                        endminute + ":" +
                        endsecond + "Z";
                // Adding one second rolls over into the next minute, hour, day, month or year as
                // needed, so every end field is read again: a start at 23:59:59 gives an end at
                // 00:00:00 on the next day.
                today.add(Calendar.SECOND, 1);
                int endDay = today.get(Calendar.DAY_OF_MONTH);
                int endMonth = today.get(Calendar.MONTH)+1;
                int endYear = today.get(Calendar.YEAR);
                int endHour = today.get(Calendar.HOUR_OF_DAY);
                int endMinutes = today.get(Calendar.MINUTE);
                int endSeconds = today.get(Calendar.SECOND);
                if (endDay < 10) {
                    endday = "0" +
                            (endDay);
                } else {
                    endday = (endDay) + "";
                }
                if (endMonth < 10) {
                    endmonth = "0" +
                            (endMonth);
                } else {
                    endmonth = (endMonth) + "";
                }
                if (endHour < 10) {
                    endhour = "0" +
                            (endHour);
                } else {
                    endhour = (endHour) + "";
                }
                if (endMinutes < 10) {
                    endminute = "0" +
                            (endMinutes);
                } else {
                    endminute = (endMinutes) + "";
                }
                if (endSeconds < 10) {
                    endsecond = "0" +
                            (endSeconds);
                } else {
                    endsecond = (endSeconds) + "";
                }
                uri += "&endDate=" +
                        (endYear) + "-" +
                        endmonth + "-" +
                        endday + "T" +
                        endhour + ":" +
                        endminute + ":" +
                        endsecond + "Z";
                // The permit is taken just before the request and marked acquired so the catch
                // blocks know it is held.
                HTTPClient httpclient = new HTTPClient();
                if (SEMAPHORE) {
                    semaphore.acquire();
                    acquired=true;
                }
                Calendar requestStart = Calendar.getInstance();
                String s = httpclient.sendHTTPRequest(uri, null, false, 40);
                SAXParser sp = SAXParserFactory.newInstance().newSAXParser();
                XMLReader xr = sp.getXMLReader();
                // never resolve external entities from the remote document
                xr.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        return new InputSource(new StringReader(""));
                    }
                });
                StringReader sr = new StringReader(s);
                InputSource is = new InputSource(sr);
                CurrentProgramParser cp_parser = new CurrentProgramParser();
                xr.setContentHandler(cp_parser);
                xr.parse(is);


                Calendar requestEnd = Calendar.getInstance();
                if (DEBUG)
                    Log.e("a", "time taken for RetrieveEPGCurrentProgram=" + (requestEnd.getTimeInMillis() - requestStart.getTimeInMillis()) + " ms");


                // Whatever the parser built, possibly null, is passed on; sendItem counts the
                // channel off either way.
                RMSEPGItem epg_item = cp_parser.output;
                sendItem(c, epg_item);
                // Released only after sendItem, so the permit is held while the result is sent.
                if (SEMAPHORE) {
                    semaphore.release();
                }
                return;
            } catch (HandledException e) {
                // Released here only before a retry; after a failed last attempt the permit is
                // still held and is given back after the loop.
                if (SEMAPHORE && acquired && i < maxretries-1) semaphore.release();
                if (!stop) {
                    // Sends an intent without counting the channel off; it is marked final when
                    // active is already 0.
                    if (active == 0) {
                        SendIntent(true);
                    } else {
                        SendIntent(false);
                    }
                }
            } catch (Exception e) {
                if (SEMAPHORE && acquired && i < maxretries-1) semaphore.release();
                if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
                    e.printStackTrace();
                if (!stop) {
                    if (active == 0) {
                        SendIntent(true);
                    } else {
                        SendIntent(false);
                    }
                }
            }
            i++;
        }
        // This is reached only when every attempt failed. Here the permit is given back and the
        // channel counted off through sendItem with no item, since the loop never reached it.
        if (SEMAPHORE && acquired) {
            semaphore.release();
        }
        sendItem(c, null);
    }
    /**
     * Cancels every RMS client still registered and empties the list; workers that finish later
     * remove their client from the empty list with no effect.
     */
    @Override
    public void stop() {
        super.stop();
        synchronized (rmsclients) {
            if (rmsclients.size() > 0) {
                for (RMSWebservice rms : rmsclients) {
                    rms.cancel();
                }
            }
            rmsclients.clear();
        }
    }
}
