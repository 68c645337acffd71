/*
 * Searches the programme guide for a query over the next seven days and broadcasts the matching
 * programmes. The constructor only installs a Runnable through settask. When the task runs, it
 * builds the search URL and fetches the response over HTTP. It then parses the response with a SAX
 * handler into Program objects, and narrows or reorders them with filterprograms, which compares
 * accent-stripped lower-case text produced by sanitize. Results or error messages are sent only
 * while the stop flag is false, and stop also cancels the HTTP client.
 */
package pt.belmeria.iad.meoremote.epg;

import android.os.Bundle;
import android.util.Log;

import java.io.StringReader;
import java.net.URLEncoder;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.channels.ChannelsManager;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.MeoRemoteControl;
import pt.belmeria.iad.meoremote.control.tasks.ThreadedTask;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.sapo.Program;
import pt.belmeria.iad.meoremote.sapo.SapoProgramParser;
import pt.belmeria.iad.meoremote.security.ResourceManager;
import pt.belmeria.iad.meoremote.util.HTTPClient;
import pt.belmeria.iad.meoremote.util.HandledException;

public class SearchPrograms extends ThreadedTask{

	
	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	
	String epgbaseurl="http://services.sapo.pt/EPG/Search?";
	
	HTTPClient httpclient;
	
	HashMap<String, String> channelscache = new HashMap<String, String>();
	
	/**
	 * searchdescription chooses the result shape: false keeps only programmes whose title contains
	 * a query word, while true keeps every parsed programme with title matches first and the rest
	 * after them.
	 */
	public SearchPrograms(final String query, final boolean searchdescription)
	{
		this.settask(new Runnable() {

			public void run() {
				try{
					String url = ResourceManager.getString(context, R.string.epgsearch) + "q=" +  URLEncoder.encode(query, "UTF-8");
					url += "&start=0&rows=1000"; //limit to max 1000
					Calendar calendar = Calendar.getInstance();
					int year = calendar.get(Calendar.YEAR);
					// Calendar.MONTH is zero-based, hence the plus one; month and day are appended
					// without zero padding.
					int month = calendar.get(Calendar.MONTH) + 1;
					int day = calendar.get(Calendar.DAY_OF_MONTH);
					url += "&startDate=" + year + "-" + month + "-" + day;
					// Adding 168 hours rolls the day, month and year over through Calendar, so the
					// end date is the calendar day one week ahead.
					calendar.add(Calendar.HOUR_OF_DAY, 168); //search 7 days ahead
					year = calendar.get(Calendar.YEAR);
					month = calendar.get(Calendar.MONTH) + 1;
					day = calendar.get(Calendar.DAY_OF_MONTH);
					url += "&endDate=" + year + "-" + month + "-" + day;
					
					// Kept in a field so stop can cancel this request from another thread while it
					// is in progress.
					httpclient = new HTTPClient();
					String response = httpclient.sendHTTPRequest(url, null, true, 25);
					
					SAXParser sParser = SAXParserFactory.newInstance().newSAXParser();
				    XMLReader xReader = sParser.getXMLReader();
				    xReader.setFeature("http://xml.org/sax/features/namespaces", true);
				    //do not resolve external entities; the reader may not support these features
				    try {
				    	xReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				    	xReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				    }
				    catch (Exception ignored) {
				    }
				    StringReader sr = new StringReader(response);
					InputSource input = new InputSource(sr);
					SapoProgramParser parser = new SapoProgramParser(context);
				    xReader.setContentHandler(parser);
				    xReader.parse(input);
				    // output_simple is read only after parse has returned, once the handler has
				    // seen the whole document.
				    ArrayList<Program> programs_simple = parser.output_simple;
				    ArrayList<Channel> listchannels = ChannelsManager.RetrieveChannels(context, ChannelsManager.SearchType.all, ChannelsManager.SortMethod.unsorted);
				    for(Channel c : listchannels)
				    	channelscache.put(c.acronym, "1");
				    
				    /**
				     * filtrar os programas que no titulo nao contenham a palavra buscada
				     */
				    ArrayList<Program> onlydescription;									    
				    if(searchdescription==false)
				    {
				    	programs_simple = filterprograms(programs_simple, null, query, searchdescription);
				    }
				    else
				    {
				    	onlydescription = new ArrayList<Program>();
				    	// Programmes whose titles do not match are collected into onlydescription
				    	// instead of being dropped.
				    	ArrayList<Program> onlytitle = filterprograms(programs_simple, onlydescription, query, searchdescription);
				    	//ordenar o resultado onlytitle e onlydescription
				    	Collections.sort(onlytitle);
				    	Collections.sort(onlydescription);
				    	onlytitle.addAll(onlydescription);
				    	programs_simple = onlytitle;
				    }	

					// A task stopped while the request or parsing was running sends nothing.
					if(stop==false)
					{
						Bundle bundle = new Bundle();
						bundle.putSerializable(MeoRemoteControl.SearchProgramsAndFacetsReturnValues.simple.toString(), programs_simple);
						SendIntent(bundle, true);
					}
					
				}
				catch (HandledException e) {
					if(stop==false)
						SendIntentError(e.getMessage());
				}
				catch (Exception e) {
					if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
						e.printStackTrace();
					
					if(stop==false)
						SendIntentError(e.getMessage());
				}
				
			}

		});
	}


	/**
	 * Splits the sanitized query on single spaces and keeps a programme when any one word appears
	 * inside its sanitized title. For example "Jogo Porto" yields "jogo" and "porto", so a title
	 * "FC Porto - Benfica" matches on "porto". Empty tokens from repeated spaces are skipped, so a
	 * query of only spaces matches nothing. Non-matching programmes go to donthavequery only when
	 * searchdescription is true and the list is non-null.
	 */
	private ArrayList<Program> filterprograms(ArrayList<Program> programs, ArrayList<Program> donthavequery, String query, boolean searchdescription) {
		ArrayList<Program> filtered = new ArrayList<Program>();
		String queryparams[] = sanitize(query).split(" ");
		
		for(Program program : programs)
		{
			boolean hasquery=false;
			
			sanitize:for(String s : queryparams)
			{
				if(s.equals(""))
					continue sanitize;
				
				String title = sanitize(program.title);
				if(title.contains(s))
				{
					hasquery=true;
					break sanitize;
				}
			}
			
			if(hasquery==true)
				filtered.add(program);
			else if(searchdescription==true && donthavequery!=null)
			{
				donthavequery.add(program);
			}
		}
		
		return filtered;
	}

	/**
	 * Lower-cases the text and removes accents, so "Ação" becomes "acao". The Normalizer path
	 * decomposes characters with NFD and strips the combining marks. If that throws, the fallback
	 * replaces only a fixed set of Portuguese accented letters and leaves others unchanged.
	 */
	String sanitize(String query)
	{
		String s = query.toLowerCase();
		try{
			//Normalizer-based implementation
			if(Class.forName("java.text.Normalizer")!=null)
				return java.text.Normalizer.normalize(s, java.text.Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
		}
		catch(Exception e)
		{
			if(CurrentConfiguration.DEBUG_CONTROLLER)
				e.printStackTrace();
		}
		
		//backup way of implementation
		if(DEBUG) Log.e("a", "trying sanitation backup method");
		return s.replace("\u00e7", "c").replace("\u00e0", "a").replace("\u00e1", "a").replace("\u00e3", "a").replace("\u00e2", "a").replace("\u00f4", "o").replace("\u00f2", "o").replace("\u00f3", "o");	
	}


	/**
	 * Besides the inherited stop handling, cancels the current HTTP request if one was started;
	 * httpclient stays null until the task reaches the request.
	 */
	@Override
	public void stop() {
		super.stop();
		if(httpclient!=null)
			httpclient.cancel();
	}
		
}
