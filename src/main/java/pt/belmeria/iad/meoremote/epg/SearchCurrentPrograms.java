/*
 * Searches a remote EPG service for programs matching a query that started in a window ending now,
 * and returns the channels airing them. The single task thread fetches the XML with one retry,
 * parses it with SapoCurrentProgramParser, splits the programs into title matches and the rest
 * with filterprograms, maps each to a Channel and sends the combined list as the final result.
 * sanitize lowercases and strips accents so matching ignores case and diacritics. stop cancels the
 * shared httpclient to break off a request in progress.
 */
package pt.belmeria.iad.meoremote.epg;

import android.os.Bundle;
import android.util.Log;

import java.io.StringReader;
import java.net.URLEncoder;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import pt.belmeria.iad.meoremote.channels.ChannelsManager;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.tasks.ThreadedTask;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.sapo.Program;
import pt.belmeria.iad.meoremote.sapo.SapoCurrentProgramParser;
import pt.belmeria.iad.meoremote.util.HTTPClient;
import pt.belmeria.iad.meoremote.util.HandledException;

public class SearchCurrentPrograms extends ThreadedTask {
    /**
     * Kept as a field so stop can cancel the request running in the task thread.
     */
    HTTPClient httpclient ;
    boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
    String epgbaseurl="http://services.sapo.pt/EPG/Search?";

    public SearchCurrentPrograms(final String query, final boolean searchdescription) {
        Runnable r = new Runnable() {

            @Override
            public void run() {
                try {
                    // The query is URL-encoded as UTF-8; up to 1000 rows are asked for, from
                    // offset 0.
                    String uri = epgbaseurl + "q=" + URLEncoder.encode(query, "UTF-8");
                    uri += "&start=0&rows=1000&fq=StartTime:";
                    // The start time filter is encoded as one value so its brackets and spaces
                    // survive in the URL.
                    uri += URLEncoder.encode("[NOW/HOUR-3HOUR TO NOW]", "UTF-8");

                    httpclient = new HTTPClient();
                    int i=0;
                    int maxretries=2;
                    String s=null;
                    // Two attempts: the first HandledException retries, and the second (i == 1)
                    // becomes an Exception reported by the outer catch; if stopped, the task
                    // returns without sending anything.
                    while (i < maxretries) {
                        try {
                            s = httpclient.sendHTTPRequest(uri, null, true, 25);
                            break;
                        } catch (HandledException e) {
                            if (!stop) {
                                if (i == 1) {
                                    throw new Exception("max retries");
                                }
                            } else {
                                return;
                            }
                        }
                        i++;
                    }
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
                    SapoCurrentProgramParser cp_parser = new SapoCurrentProgramParser();
                    xr.setContentHandler(cp_parser);
                    xr.parse(is);

                    //first process using currentprogramparser
                    ArrayList<Program> programs_simple = cp_parser.output;
                    if (DEBUG) Log.e("a","programs_simple "+programs_simple.size()+" items");

                    //filter: programs whose title matches the terms come first, the rest optionally by description
                    ArrayList<Program> onlydescription = new ArrayList<Program>();
                    // onlydescription is filled by filterprograms as a side list.
                    ArrayList<Program> onlytitle = filterprograms(programs_simple, onlydescription, query, searchdescription);

                    //convert to channels
                    ArrayList<Channel> result_channels = new ArrayList<Channel>();
                    // Programs whose callleter matches no known channel are dropped; a channel
                    // appears once per matching program.
                    for (Program p: onlytitle) {
                        Channel c = ChannelsManager.RetrieveChannel(context, p.callleter);
                        if (c!=null) {
                            result_channels.add(c);
                        }
                    }
                    // Each group is sorted on its own, so all title matches come before the rest.
                    Collections.sort(result_channels);
                    ArrayList<Channel> result_channels_desc = new ArrayList<Channel>();
                    for (Program p: onlydescription) {
                        Channel c = ChannelsManager.RetrieveChannel(context, p.callleter);
                        if (c!=null) {
                            result_channels_desc.add(c);
                        }
                    }
                    Collections.sort(result_channels_desc);
                    result_channels.addAll(result_channels_desc);

                    if (!stop) {
                        Bundle bundle = new Bundle();
                        // The list is stored under the task's action as the key and sent as the
                        // only, final result.
                        bundle.putSerializable(action, result_channels);
                        //send the final one
                        SendIntent(bundle, true);

                    }
                } catch (HandledException e) {
                    if (!stop) {
                        SendIntentError(e.getMessage());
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
        settask(r);
    }

    /**
     * Returns the programs whose sanitized title contains any non-empty term of the query, and
     * adds every other program to donthavequery when searchdescription is set; otherwise they are
     * dropped. The query is split on single spaces, so "news  sport" yields "news", "", "sport"
     * and the empty term is skipped; without that check every title would match, since any string
     * contains "".
     */
    private ArrayList<Program> filterprograms(ArrayList<Program> programs, ArrayList<Program> donthavequery, String query, boolean searchdescription) {
        ArrayList<Program> filtered = new ArrayList<Program>();
        String[] queryparams = sanitize(query).split(" ");
        for (Program p : programs) {
            boolean hasquery = false;
            for (String q : queryparams) {
                if (q.equals("")) {
                    continue;
                }
                String title = sanitize(p.title);
                if (title.contains(q)) {
                    hasquery = true;
                    break;
                }
            }
            if (hasquery) {
                filtered.add(p);
            } else {
                if (searchdescription) {
                    if (donthavequery != null) {
                        donthavequery.add(p);
                    }
                }
            }
        }
        return filtered;
    }

    /**
     * Lowercases, then strips accents, so "Ação" becomes "acao". When java.text.Normalizer is
     * found it decomposes to NFD and removes the combining marks; otherwise a fixed replacement of
     * a few lowercase accented letters is used.
     */
    String sanitize(String query) {
        String s = query.toLowerCase();
        try {
            // A failed lookup throws, lands in the catch and falls through to the replacements
            // below.
            Class normalizerClass = Class.forName("java.text.Normalizer");
            if (normalizerClass != null) {
                //nice, can use normalizer
                return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll( "\\p{InCombiningDiacriticalMarks}+", "" );
            }
        } catch (Exception e) {
            if (CurrentConfiguration.DEBUG_CONTROLLER)  e.printStackTrace();
        }

        if (DEBUG) Log.e("a","trying sanitation backup method");
        // Only these letters are mapped; other accented letters such as é stay as they are.
        s = s.replace("ç", "c");
        s = s.replace("à","a");
        s = s.replace("á","a");
        s = s.replace("ã","a");
        s = s.replace("â","a");
        s = s.replace("ô","o");
        s = s.replace("ò","o");
        s = s.replace("ó","o");
        return s;
    }

    @Override
    public void stop() {
        interrupt();
        if (httpclient != null) httpclient.cancel();
    }
}
