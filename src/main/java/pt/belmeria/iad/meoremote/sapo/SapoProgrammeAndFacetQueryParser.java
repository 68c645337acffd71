/*
 * Reads a search response that lists matching programmes and a FacetFields block of channel items
 * with counts, then groups the upcoming or running programmes by channel. Each closing Program is
 * filtered by start time against the moment of construction. If any start time survives, the
 * programme goes into output_simple and into programsmap under its Channel acronym, and its
 * channel name is recorded in channelnamesmap. When FacetFields closes, each collected facet is
 * looked up in programsmap and, if found, paired with those programmes in output. Matching happens
 * at that closing tag, so only programmes closed before it are grouped.
 */
package pt.belmeria.iad.meoremote.sapo;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.datamodel.Facet;

public class SapoProgrammeAndFacetQueryParser implements ContentHandler, ErrorHandler{

	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	/**
	 * Channel acronym to its kept programmes, built as each Program closes and read when
	 * FacetFields closes.
	 */
	HashMap<String, ArrayList<Program>> programsmap = new HashMap<String, ArrayList<Program>>();
	/**
	 * Facet to programmes, only for channels that have kept programmes and whose name does not
	 * contain upscale in any letter case.
	 */
	public HashMap<Facet, ArrayList<Program>> output = new HashMap<Facet, ArrayList<Program>>();
	public ArrayList<Program> output_simple = new ArrayList<Program>();
	HashMap<String,String> channelnamesmap = new HashMap<String,String>();
	/**
	 * Facets built from Item elements inside FacetFields, in document order.
	 */
	ArrayList<Facet> facets = new ArrayList<Facet>();
	Facet facet;

	boolean isfacets = false;
	boolean isfacet = false;
	boolean isprogram = false;
	boolean isscore = false;
	boolean iscallleter = false;
	boolean ischannelname = false;
	boolean isdescription = false;
	boolean isduration = false;
	boolean isprogramid = false;
	boolean isprovider = false;
	boolean isstarttime = false;
	boolean istitle = false;
	boolean isvalue = false;
	
	ArrayList<String> starttimes = new ArrayList<String>();
	
	StringBuffer callleter;
	StringBuffer channelname;
	StringBuffer description;
	StringBuffer duration;
	StringBuffer programid;
	StringBuffer provider;
	StringBuffer score;
	StringBuffer starttime;
	StringBuffer title;
	
	StringBuffer acronym;
	
	Calendar today = Calendar.getInstance();
	
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text goes to the first open field in this order, and facet text is taken only when no
		// programme field is open. Chunks are appended because SAX may split one text node.
		if (isstarttime)
		{
			if (isvalue)
			{
				starttime.append(new String(ch, start, length));
			}
		} else if (isscore)
		{
			score.append(new String(ch, start, length));
		} else if (iscallleter)
		{
			callleter.append(new String(ch, start, length));
		} else if (ischannelname)
		{
			channelname.append(new String(ch, start, length));
		} else if (isdescription)
		{
			description.append(new String(ch, start, length));
		} else if (isduration)
		{
			duration.append(new String(ch, start, length));
		} else if (isprogramid)
		{
			programid.append(new String(ch, start, length));
		} else if (isprovider)
		{
			provider.append(new String(ch, start, length));
		} else if (istitle)
		{
			title.append(new String(ch, start, length));
		} else if (isfacet)
		{
			acronym.append(new String(ch, start, length));
		}
		
	}

	@Override
	public void endDocument() throws SAXException {
		
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equalsIgnoreCase("Program"))
		{
			isprogram = false;
			Program p = new Program();
			p.callleter = callleter.toString();
			p.description = description.toString();
			// An empty Duration leaves p.duration as Program sets it; non-numeric text makes
			// parseLong throw out of the handler.
			if (duration.length() > 0)
				p.duration = Long.parseLong(duration.toString());
			p.programid = programid.toString();
			p.starttimes = new ArrayList<Date>();
			p.callleter = callleter.toString();
			p.title = title.toString();
			

			for (String st: starttimes){
				try {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// T becomes a space and Z is dropped, so the time is read in the default time
					// zone; a value that fails to parse is skipped by the catch.
					Date d = format.parse(st.replace("T", " ").replace("Z", ""));
					Calendar programdate = Calendar.getInstance();
					programdate.setTime(d);
					Calendar endtime = (Calendar) programdate.clone();
					
					// Duration is taken as seconds, added to the start.
					endtime.add(Calendar.SECOND, (int) p.duration);
					// Kept if it starts after today, or started before and ends after it. Example:
					// a start 10 minutes ago with Duration 1800 ends 20 minutes from now and is
					// kept; with Duration 300 it ended 5 minutes ago and is dropped.
					if (programdate.after(today))
						p.starttimes.add(d);
					else if ((programdate.before(today))&&(endtime.after(today)))
						p.starttimes.add(d);
				} catch (Exception e)
				{
					if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
						e.printStackTrace();
				}
			}
			if (p.starttimes.size()>0)
			{
				if (DEBUG)
				{
					Log.e("a","putting " + p.callleter + " to map");
				}
				// A later programme on the same channel overwrites the stored name with its own
				// ChannelName text.
				channelnamesmap.put(p.callleter, channelname.toString());
				ArrayList<Program> pgs = programsmap.get(p.callleter);
				if (pgs == null)
				{
					pgs = new ArrayList<Program>();
					programsmap.put(p.callleter, pgs);
				} 
				pgs.add(p);
				output_simple.add(p);
			}
			
		}
		else if (localName.equalsIgnoreCase("Item")&&(isfacets))
		{
			isfacet = false;
			// An empty Item leaves the facet acronym at its default. A literal "&amp;" is turned
			// into "&", so "A&amp;B" becomes "A&B".
			if ((acronym != null)&&!acronym.toString().equals(""))
				facet.acronym = acronym.toString().replace("&amp;", "&");
			// The facet is added even when its text was empty and its acronym kept the default.
			facets.add(facet);
		}
		else if (localName.equalsIgnoreCase("FacetFields"))
		{
			isfacets = false;
			for (Facet f: facets)
			{
				if (DEBUG)
				{
					Log.e("a","getting " + f.acronym + " from map");
				}
				// Lookup is by exact acronym, so a facet whose text differs from the programmes'
				// Channel text in case or spacing gets no entry.
				ArrayList<Program> pgs = programsmap.get(f.acronym);
				
				if (pgs != null)
				{
					f.channelname = channelnamesmap.get(f.acronym);	
					// The name is present here because it is stored in the same step as each
					// programsmap entry.
					if (!f.channelname.toLowerCase().contains("upscale"))
						output.put(f, pgs);
				}
			}
		}
		else if (localName.equalsIgnoreCase("Score"))
			isscore=false;
		else if (localName.equalsIgnoreCase("Channel"))
			iscallleter=false;
		else if (localName.equalsIgnoreCase("ChannelName"))
			ischannelname=false;
		else if (localName.equalsIgnoreCase("Description"))
			isdescription=false;
		else if (localName.equalsIgnoreCase("Duration"))
			isduration=false;
		else if (localName.equalsIgnoreCase("ProgramId"))
			isprogramid=false;
		else if (localName.equalsIgnoreCase("Title"))
			istitle=false;
		else if (localName.equalsIgnoreCase("Value"))
		{
			if (isstarttime)
			{
				isvalue = false;
				starttimes.add(starttime.toString());
			}
		}
		else if (localName.equalsIgnoreCase("StartTime"))
			isstarttime=false;
		
		
	}

	@Override
	public void endPrefixMapping(String arg0) throws SAXException {
		
	}

	@Override
	public void ignorableWhitespace(char[] arg0, int arg1, int arg2)
			throws SAXException {
		
	}

	@Override
	public void processingInstruction(String arg0, String arg1)
			throws SAXException {
		
	}

	@Override
	public void setDocumentLocator(Locator arg0) {
		
	}

	@Override
	public void skippedEntity(String arg0) throws SAXException {
		
	}

	@Override
	public void startDocument() throws SAXException {
		
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase("Program"))
		{
			// Only the start-time list and the Description and Duration buffers are renewed here;
			// Channel, ChannelName, ProgramId and Title are renewed only by their own start tags.
			isprogram = true;
			starttimes.clear();
			description = new StringBuffer();
			duration = new StringBuffer();
			
		} else if (localName.equalsIgnoreCase("Score"))
		{
			score = new StringBuffer();
			isscore = true;
		}
		else if (localName.equalsIgnoreCase("Channel"))
		{
			callleter = new StringBuffer();
			iscallleter = true;
		}
		else if (localName.equalsIgnoreCase("ChannelName"))
		{
			channelname = new StringBuffer();
			ischannelname = true;
		}
		else if (localName.equalsIgnoreCase("Description"))
		{
			description = new StringBuffer();
			isdescription = true;
		}
		else if (localName.equalsIgnoreCase("Duration"))
		{
			duration = new StringBuffer();
			isduration = true;
		}
		else if (localName.equalsIgnoreCase("ProgramId"))
		{
			programid = new StringBuffer();
			isprogramid = true;
		}
		else if (localName.equalsIgnoreCase("Title"))
		{
			title = new StringBuffer();
			istitle = true;
		}
		else if (localName.equalsIgnoreCase("Value"))
		{
			if (isstarttime)
			{
				isvalue = true;
				starttime = new StringBuffer();
			}
		}
		else if (localName.equalsIgnoreCase("StartTime"))
		{
			isstarttime = true;
		}
		else if (localName.equalsIgnoreCase("FacetFields"))
		{
			isfacets = true;
		} else if ((localName.equalsIgnoreCase("Item"))&&(isfacets))
		{
			facet = new Facet();
			// The count attribute must hold a number; if it is missing or not numeric, parseInt
			// throws NumberFormatException out of the handler.
			facet.count = Integer.parseInt(attributes.getValue("count"));
			acronym = new StringBuffer();
			isfacet = true;
		}
		

		
	}

	@Override
	public void startPrefixMapping(String arg0, String arg1)
			throws SAXException {
		
	}
	
	@Override
	public void error(SAXParseException exception) throws SAXException {
		
	}

	@Override
	public void fatalError(SAXParseException exception) throws SAXException {
		
	}

	@Override
	public void warning(SAXParseException exception) throws SAXException {
		
	}
	
}
