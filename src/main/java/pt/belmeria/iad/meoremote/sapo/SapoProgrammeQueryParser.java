/*
 * Turns a programme query response into a list of Program objects, one per Program element, in
 * document order and with no time filtering. startElement opens a buffer for each known field,
 * characters appends text to the open one, and endElement copies the non-empty buffers onto a new
 * Program when it closes. Anything inside Flags or Values is skipped: their start tags are ignored
 * and their text is dropped, so an Id nested there cannot replace the programme's id. Times use
 * the pattern yyyy-MM-dd HH:mm:ss in the default time zone.
 */
package pt.belmeria.iad.meoremote.sapo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;

public class SapoProgrammeQueryParser implements ContentHandler, ErrorHandler{

	/**
	 * Grows with each closed Program and is never cleared, so one instance serves one document.
	 */
	public ArrayList<Program> output = new ArrayList<Program>();

	boolean iscallletter = false;
	boolean isprogram = false;
	boolean isdescription = false;
	boolean isshortdescription = false;
	boolean isduration = false;
	boolean isprogramid = false;
	boolean isstarttime = false;
	boolean isendtime = false;
	boolean istitle = false;
	boolean isflags = false;
	boolean isvalues = false;
	
	StringBuffer callletter;
	StringBuffer description;
	StringBuffer shortdescription;
	StringBuffer duration;
	StringBuffer programid;
	StringBuffer starttime;
	StringBuffer endtime;
	StringBuffer title;
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text under Flags or Values is discarded. Any other text goes to the first open field in
		// this order, appended because SAX may split a text node.
		if (!isflags&&!isvalues){
			if (isdescription)
			{
				description.append(new String(ch, start, length));
			} else if (isshortdescription)
			{
				shortdescription.append(new String(ch, start, length));
			} else if (isduration)
			{
				duration.append(new String(ch, start, length));
			} else if (isprogramid)
			{
				programid.append(new String(ch, start, length));
			} else if (istitle)
			{
				title.append(new String(ch, start, length));
			} else if (isendtime)
			{
				endtime.append(new String(ch, start, length));
			} else if (isstarttime)
			{
				starttime.append(new String(ch, start, length));
			} else if (iscallletter)
			{
				callletter.append(new String(ch, start, length));
			}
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
			// A buffer is null when its element was absent from this Program and empty when the
			// element had no text; in either case the field keeps Program's default.
			if ((description!=null)&&(!description.toString().equals("")))
				p.description = description.toString();
			if ((shortdescription!=null)&&(!shortdescription.toString().equals("")))
				p.shortdescription = shortdescription.toString();
			if ((duration!=null)&&(!duration.toString().equals("")))
				p.duration = Long.parseLong(duration.toString());
			if ((programid!=null)&&(!programid.toString().equals("")))
				p.programid = programid.toString();
			if ((starttime!=null)&&(!starttime.toString().equals("")))
			{
				try {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// If the start of the text does not fit the pattern, the ParseException is
					// caught below and p.starttime stays unset.
					Date d = format.parse(starttime.toString());
					p.starttime = d;
				} catch (Exception e)
				{
					if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
						e.printStackTrace();
				}
			}
			if ((endtime!=null)&&(!endtime.toString().equals("")))
			{
				try {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// Same rule as the start time: a text that does not parse leaves p.endtime
					// unset.
					Date d = format.parse(endtime.toString());
					p.endtime = d;
				} catch (Exception e)
				{
					if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
						e.printStackTrace();
				}
			}
			if ((title!=null)&&(!title.toString().equals("")))
				p.title = title.toString();
			if ((callletter!=null)&&(!callletter.toString().equals("")))
				p.callleter = callletter.toString();
			
			// Added even when every field was absent, so each Program element yields exactly one
			// entry.
			output.add(p);
		}
		else if (localName.equalsIgnoreCase("Description"))
			isdescription=false;
		else if (localName.equalsIgnoreCase("ShortDescription"))
			isshortdescription=false;
		else if (localName.equalsIgnoreCase("Duration"))
			isduration=false;
		else if (localName.equalsIgnoreCase("Id"))
		{
			// An Id ending inside Flags or Values was never opened, because startElement ignores
			// tags there, so it must not close the programme's own id capture.
			if (!isflags&&!isvalues)
				isprogramid=false;
		}
		else if (localName.equalsIgnoreCase("Title"))
			istitle=false;
		else if (localName.equalsIgnoreCase("StartTime"))
			isstarttime=false;
		else if (localName.equalsIgnoreCase("EndTime"))
			isendtime=false;
		else if (localName.equalsIgnoreCase("Flags"))
			isflags=false;
		else if (localName.equalsIgnoreCase("Values"))
			isvalues=false;
		else if (localName.equalsIgnoreCase("ChannelSigla"))
			iscallletter=false;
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
		// While inside Flags or Values every start tag is ignored, Program included, so no buffer
		// is renewed or reset there.
		if (!isflags&&!isvalues){


			if (localName.equalsIgnoreCase("Program"))
			{
				// Each programme starts with empty fields, so one it lacks stays unset.
				isprogram = true;
				callletter = description = shortdescription = duration = programid = null;
				starttime = endtime = title = null;
			}
			else
				if (localName.equalsIgnoreCase("Description"))
				{
					description = new StringBuffer();
					isdescription = true;
				}
				else if (localName.equalsIgnoreCase("ShortDescription"))
				{
					shortdescription = new StringBuffer();
					isshortdescription = true;
				}
				else if (localName.equalsIgnoreCase("Duration"))
				{
					duration = new StringBuffer();
					isduration = true;
				}
				else if (localName.equalsIgnoreCase("Id"))
				{
					programid = new StringBuffer();
					isprogramid = true;
				}
				else if (localName.equalsIgnoreCase("Title"))
				{
					title = new StringBuffer();
					istitle = true;
				}
				else if (localName.equalsIgnoreCase("StartTime"))
				{
					isstarttime = true;
					starttime = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("EndTime"))
				{
					isendtime = true;
					endtime = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Flags"))
				{
					isflags = true;
				}
				else if (localName.equalsIgnoreCase("Values"))
				{
					isvalues = true;
				}
				else if (localName.equalsIgnoreCase("ChannelSigla"))
				{
					iscallletter = true;
					callletter = new StringBuffer();
				}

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
