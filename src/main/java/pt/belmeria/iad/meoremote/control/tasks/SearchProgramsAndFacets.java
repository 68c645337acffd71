/*
 * Runs a program search against the EPG search service on a background thread and reports the
 * matching programs through the ThreadedTask listeners. The constructor builds the work as a
 * Runnable. It builds a query URL that covers today through seven days ahead, fetches the XML
 * response, parses it with SapoProgrammeAndFacetQueryParser, and then filters the results against
 * the query words and the set of known channel acronyms. stop() sets the shared stop flag,
 * interrupts the worker and cancels the HTTP request, and the result and error sends all check
 * that flag first.
 */
package pt.belmeria.iad.meoremote.control.tasks;

import android.os.Bundle;
import android.util.Log;

import java.io.StringReader;
import java.net.URLEncoder;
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
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.datamodel.Facet;
import pt.belmeria.iad.meoremote.sapo.Program;
import pt.belmeria.iad.meoremote.sapo.SapoProgrammeAndFacetQueryParser;
import pt.belmeria.iad.meoremote.security.ResourceManager;
import pt.belmeria.iad.meoremote.util.HTTPClient;
import pt.belmeria.iad.meoremote.util.HandledException;

public class SearchProgramsAndFacets extends ThreadedTask
{	
	boolean DEBUG=CurrentConfiguration.DEBUG_CONTROLLER;
	/**
	 * Kept as a field so stop() can cancel the request in flight; it stays null until the worker
	 * reaches the fetch.
	 */
	HTTPClient httpclient;
	String epgbaseurl="http://services.sapo.pt/EPG/Search?";
	/**
	 * Acronyms of the known channels, used as a set by filterprograms; only the keys matter, and
	 * each value is the same placeholder string.
	 */
	HashMap<String, String> channelscache=new HashMap<String, String>();

	/**
	 * When searchdescription is false, only title matches are kept. When it is true, programs
	 * whose title lacks the query are still returned, placed after the title matches.
	 */
	public SearchProgramsAndFacets(final String query, final boolean searchdescription)
	{
		Runnable task = new Runnable()
        {
        	public void run()
            {
        		try
        		{        	
        			// The base URL comes from a string resource, and the query text is URL-encoded
        			// as UTF-8 so spaces and accented letters survive.
        			String queryurl=ResourceManager.getString(context, R.string.epgsearch);
        			queryurl+="q=" + URLEncoder.encode(query,"UTF-8");
        			// Asks the service for a Channel facet plus up to 1000 rows, starting from the
        			// first result.
        			queryurl+="&facet=true&facet.field=Channel&facet.mincount=1&start=0&rows=1000";
        			
        			Calendar c = Calendar.getInstance();
    				int year=c.get(Calendar.YEAR);
    				// Calendar.MONTH is zero-based, hence the +1. The parts are joined without
    				// zero padding, so month index 2 and day 5 give the segments 3 and 5.
    				int month=c.get(Calendar.MONTH)+1;
    				int day=c.get(Calendar.DATE);			
    				queryurl+="&startDate=" + year+"-"+month+"-"+day;
        			
    				// Adding 168 hours moves the calendar exactly seven days ahead, rolling over
    				// month and year boundaries, to mark the end of the search window.
    				c.add(Calendar.HOUR_OF_DAY, 168);
    				year=c.get(Calendar.YEAR);
    				month=c.get(Calendar.MONTH)+1;
    				day=c.get(Calendar.DATE);			
    				queryurl+="&endDate=" + year+"-"+month+"-"+day;
        			
        			httpclient=new HTTPClient();
        			String xmlstring=httpclient.sendHTTPRequest(queryurl, null, true, 25);
        			
        			SAXParser parser = SAXParserFactory.newInstance().newSAXParser(); 
        			XMLReader xr = parser.getXMLReader();
        			xr.setFeature("http://xml.org/sax/features/namespaces", true);
        			
        			StringReader sr = new StringReader(xmlstring);
        			InputSource is = new InputSource(sr);
        			 
        			SapoProgrammeAndFacetQueryParser handlerobj = new SapoProgrammeAndFacetQueryParser();
		        	xr.setContentHandler(handlerobj);
		        	
		        	xr.parse(is);
		        	
		        	// The parser exposes two results: programs grouped per channel facet, and a
		        	// flat list.
		        	HashMap<Facet,ArrayList<Program>> facets=handlerobj.output;
		        	ArrayList<Program> programs_simple=handlerobj.output_simple;
		        	
		        	// A missing facet map is replaced by an empty one so the loops below can still
		        	// iterate it.
		        	if(facets==null)
		        		facets=new HashMap<Facet,ArrayList<Program>>();
		        	
		        	//cache the known channel acronyms to speed up the filtering
		        	for(Channel c1: ChannelsManager.RetrieveChannels(context, ChannelsManager.SearchType.all, ChannelsManager.SortMethod.unsorted))
		        	{
		        		channelscache.put(c1.acronym, "1");
		        	}
		        	
		        	if(!searchdescription)
		        	{
		        		//keep only results whose title matches the query on a known channel
			        	for(Facet f: facets.keySet())
			        	{
			        		ArrayList<Program> facetPrograms=facets.get(f);
			        		if(facetPrograms==null || facetPrograms.size()<=0)
			        			continue;
			        		// filterprograms returns a new list, so it is written back under the
			        		// same key; replacing the value of an existing key during keySet
			        		// iteration does not change the key set.
			        		facetPrograms=filterprograms(facetPrograms,null,query);
			        		facets.put(f, facetPrograms);
			        	}
			        	programs_simple=filterprograms(programs_simple,null,query);
		        	}
		        	else
		        	{
		        		//put results with query in the description below the others
		        		ArrayList<Program> donthavequery=new ArrayList<Program>();
		        		// Title matches come back as the result, while programs on known channels
		        		// without a match are collected into donthavequery; programs on unknown
		        		// channels end up in neither list.
		        		ArrayList<Program> programs_simple1=filterprograms(programs_simple,donthavequery,query);

		        		// Each group is sorted separately by Program's natural ordering, then the
		        		// non-matching group is appended, so every title match comes before every
		        		// description-only match.
		        		Collections.sort(programs_simple1);
		        		Collections.sort(donthavequery);
		        		programs_simple1.addAll(donthavequery);
		        		programs_simple=programs_simple1;
		        	}
		        	
		        	if(DEBUG)
		        	{
		        		for(Facet f: facets.keySet())
			        	{
			        		ArrayList<Program> facetPrograms=facets.get(f);
			        		int size=0;
			        		if(facetPrograms!=null)
			        			size=facetPrograms.size();
			        		Log.e("a","acr="+f.acronym+" n="+f.channelname+" size="+size);
			        	}
		        	}
		        	
		        	// Nothing is sent once stop() has been called; only the flat list goes into
		        	// the bundle, under the key named by the simple return value.
		        	if(!stop)
		        	{			        	
			        	Bundle b=new Bundle();
			        	b.putSerializable(MeoRemoteControl.SearchProgramsAndFacetsReturnValues.simple.toString(),programs_simple);
		        		SendIntent(b,true);
		        	}
	        	}
        		catch(HandledException e)
        		{
        			// A HandledException is reported by its message alone, with no stack trace.
        			if(!stop)
        				SendIntentError(e.getMessage());
        		}
	        	catch(Exception e)
	        	{
	        		if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
	        			e.printStackTrace();
	        		if(!stop)
	        			SendIntentError(e.getMessage());
	        	}
            }
        };
		settask(task);
	}
	
	/**
	 * Returns a new list of the programs on a known channel whose title contains at least one
	 * space-separated word of the query. Both sides are lower-cased and have ç, à, á, ã and â
	 * mapped to plain letters. For example, the query "Futebol Nação" gives the words "futebol"
	 * and "nacao", and the title "Nação Valente" becomes "nacao valente" and matches. Other
	 * accents such as é are not mapped. If donthavequery is non-null, programs on known channels
	 * without a match are appended to it.
	 */
	private ArrayList<Program> filterprograms(ArrayList<Program> programs, ArrayList<Program> donthavequery, String query)
	{
		ArrayList<Program> filtered=new ArrayList<Program>();
		
		String normalizedQuery=query.toLowerCase().replace("\u00e7", "c").replace("\u00e0","a").replace("\u00e1","a").replace("\u00e3","a").replace("\u00e2","a");
		String[] queryparams=normalizedQuery.split(" ");
		outerloop:
		for(Program p: programs)
		{
			boolean hasquery=false;
			for(String querypart: queryparams)
			{
				// Consecutive spaces leave empty words, which are skipped, so a blank query
				// matches no title.
				if(querypart.equals(""))
					continue;
				if(p.title.toLowerCase().replace("\u00e7", "c").replace("\u00e0", "a").replace("\u00e1", "a").replace("\u00e3", "a").replace("\u00e2", "a").contains(querypart.toLowerCase()))
				{
					hasquery=true;
					break;
				}
			}
			// Programs whose callleter is not a cached acronym are dropped from both lists.
			if(channelscache.containsKey(p.callleter))
			{
				if(hasquery)
				{
					filtered.add(p);
					continue outerloop;
				}
				else
				{
					if(donthavequery!=null)
						donthavequery.add(p);
				}
			}
		}
		
		return filtered;
	}

	/**
	 * Besides raising the stop flag, the worker thread is interrupted and any request in progress
	 * is cancelled.
	 */
	public void stop() {
		super.stop();
		this.interrupt();
		if(httpclient!=null)
			httpclient.cancel();
	}
}
