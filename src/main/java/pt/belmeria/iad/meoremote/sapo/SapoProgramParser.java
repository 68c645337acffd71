/*
 * Collects programmes that are still to come or still airing, for channels already stored on the
 * device, from a stream of SAX events. The constructor loads the known channel acronyms. The
 * parser then drives startElement, characters and endElement, which share in-element flags and
 * text buffers that are renewed at each Program start. When a Program closes, its start times are
 * parsed and checked against the moment of construction. The programme is appended to
 * output_simple if its channel is known and any start time remains. Neither output_simple nor the
 * reference time is ever reset, so one instance serves one document.
 */
package pt.belmeria.iad.meoremote.sapo;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import pt.belmeria.iad.meoremote.channels.ChannelsManager;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.util.HandledException;

public class SapoProgramParser implements ContentHandler, ErrorHandler{

	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;

	/**
	 * Results in document order; a Program is appended only when it closes with a known channel
	 * and at least one kept start time.
	 */
	public ArrayList<Program> output_simple = new ArrayList<Program>();
	HashMap<String,String> chancache = new HashMap<String, String>();

	boolean isprogram = false;
	boolean iscallleter = false;
	boolean ischannelname = false;
	boolean isdescription = false;
	boolean isduration = false;
	boolean isprogramid = false;
	boolean isstarttime = false;
	boolean istitle = false;
	boolean isvalue = false;
	
	/**
	 * Raw text of each Value inside StartTime for the current Program; cleared when the next
	 * Program starts.
	 */
	ArrayList<String> starttimes = new ArrayList<String>();
	
	StringBuffer callleter;
	StringBuffer channelname;
	StringBuffer description;
	StringBuffer duration;
	StringBuffer programid;
	StringBuffer starttime;
	StringBuffer title;
	
	StringBuffer acronym;
	
	/**
	 * Reference moment for the upcoming-or-running test, fixed when the parser is created rather
	 * than when each programme is checked.
	 */
	Calendar today = Calendar.getInstance();
	
	public SapoProgramParser(Context context)
	{
		try {
			ArrayList<Channel> chans = ChannelsManager.RetrieveChannels(context, ChannelsManager.SearchType.all, ChannelsManager.SortMethod.unsorted);
			// only the keys are used, as a set of known channel acronyms
			for (Channel chan: chans)
			{
				chancache.put(chan.acronym, "a");
			}
		} catch (HandledException e) {
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may deliver one text node in several chunks, so each branch appends. The flags are
		// tested in this order, so StartTime wins over every other element, and inside it only
		// text under Value is kept.
		if (isstarttime)
		{
			if (isvalue)
			{
				starttime.append(new String(ch, start, length));
			}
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
		} else if (istitle)
		{
			title.append(new String(ch, start, length));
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
			// A Program whose Channel text is not a key in chancache is discarded before any of
			// its times are parsed.
			if (chancache.containsKey(callleter.toString()))
			{
				Program p = new Program();
				p.callleter = callleter.toString();
				p.description = description.toString();
				// An empty Duration gives 0 seconds; non-numeric text makes parseLong throw
				// NumberFormatException out of the handler.
				p.duration = duration.length() > 0 ? Long.parseLong(duration.toString()) : 0;
				p.programid = programid.toString();
				p.starttimes = new ArrayList<Date>();
				p.callleter = callleter.toString();
				p.title = title.toString();
				
				for (String st: starttimes){
					try {
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						// Turns a value shaped like yyyy-MM-ddTHH:mm:ssZ into yyyy-MM-dd HH:mm:ss.
						// Because the Z is dropped, the time is read in the default time zone. A
						// value that fails to parse is skipped by the catch below.
						Date d = format.parse(st.replace("T", " ").replace("Z", ""));
						Calendar programdate = Calendar.getInstance();
						programdate.setTime(d);
						Calendar endtime = (Calendar) programdate.clone();
						// Duration is read as seconds. Example: with 3600 and a start 30 minutes
						// before today, the end falls 30 minutes after today, so the start is kept
						// as still running. A start exactly equal to today is neither after nor
						// before it and is dropped.
						endtime.add(Calendar.SECOND, (int) p.duration);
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
				if (p.starttimes.size() > 0)
					output_simple.add(p);
			}
				
			
		}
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
			// Value elements outside StartTime are ignored; each one inside adds an entry, so a
			// programme can carry several start times.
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
		// Every buffer and the start-time list are renewed, so fields of the previous Program
		// cannot carry into this one.
		if (localName.equalsIgnoreCase("Program"))
		{
			isprogram = true;
			starttimes.clear();
			callleter = new StringBuffer();
			channelname = new StringBuffer();
			description = new StringBuffer();
			duration = new StringBuffer();
			programid = new StringBuffer();
			title = new StringBuffer();
		} else if (localName.equalsIgnoreCase("Channel"))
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
