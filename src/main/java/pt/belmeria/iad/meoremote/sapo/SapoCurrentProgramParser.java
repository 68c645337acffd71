/*
 * Gathers into output, as Program objects, the programmes from a SAX stream that are currently on
 * air. startElement marks the open element and gives it a fresh buffer, characters appends text to
 * that buffer, and endElement clears the mark. On a closing Program, endElement parses the buffers
 * into a Program and keeps it only if EPGUtil.isplaying accepts it. Element names match
 * case-insensitively, and the buffers are reset at each opening Program.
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
import pt.belmeria.iad.meoremote.epg.EPGUtil;

public class SapoCurrentProgramParser implements ContentHandler, ErrorHandler {
	
	/**
	 * Created empty in the constructor and appended to in document order, and the handler never
	 * clears it.
	 */
	public ArrayList<Program> output;
	
	StringBuffer description;
	boolean isdescription = false;
	
	StringBuffer shortdescription;
	boolean isshortdescription = false;
	
	StringBuffer duration;
	boolean isduration = false;
	
	StringBuffer programid;
	boolean isprogramid = false;
	
	StringBuffer starttime;
	boolean isstarttime = false;
	
	StringBuffer endtime;
	boolean isendtime = false;
	
	StringBuffer title;
	boolean istitle = false;
	
	StringBuffer callletter;
	boolean iscallletter = false;
	
	boolean isprogram = false;
	/**
	 * Start time text is taken only while both a StartTime and a Value element are open, that is,
	 * from a Value nested inside StartTime.
	 */
	boolean isvalue = false;
	
	public SapoCurrentProgramParser(){
		output = new ArrayList<Program>();
	}
	
	public void error(SAXParseException arg0) throws SAXException {
	}

	public void fatalError(SAXParseException arg0) throws SAXException {
	}

	public void warning(SAXParseException arg0) throws SAXException {
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
		if(isdescription){
			description.append(new String(ch,start,length));
		}else
		if(isduration){
			duration.append(new String(ch,start,length));
		}else
		if(istitle){
			title.append(new String(ch,start,length));
		}else
		if(isstarttime && isvalue){
			starttime.append(new String(ch,start,length));
		}else
		if(iscallletter){
			callletter.append(new String(ch,start,length));
		}
	}

	public void endDocument() throws SAXException {

	}

	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if(localName.equalsIgnoreCase("Program")){
			isprogram = false;
			Program p = new Program();

			// Long.parseLong throws NumberFormatException on non-numeric text, which leaves
			// endElement and ends the parse.
			if(duration!=null && !duration.toString().equals("")){
				p.duration =Long.parseLong(duration.toString());
			}
			
			if(starttime!=null && !starttime.toString().equals("")){
				try{
					// Turns ISO-style text into the pattern below: "2010-05-01T20:30:00Z" becomes
					// "2010-05-01 20:30:00", which SimpleDateFormat reads in the device's default
					// time zone.
					String startdatestring = starttime.toString().replace("T", " ").replace("Z", "").replace("\n","").trim();
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date d = format.parse(startdatestring);
					p.starttime = d;					
				}catch(Exception e){
					if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
				}
			}
			
			// Programmes that isplaying rejects are dropped here, before description, title and
			// channel are copied.
			if(!EPGUtil.isplaying(p)) return;

			if(description!=null && !description.toString().equals("")){
				p.description = description.toString();
			}
			
			if(title!=null && !title.toString().equals("")){
				p.title = title.toString();
			}
			
			if(callletter!=null && !callletter.toString().equals("")){
				p.callleter = callletter.toString();
			}
			output.add(p);

		}else
		if(localName.equalsIgnoreCase("Description")){
			isdescription = false;
		}else
		if(localName.equalsIgnoreCase("Duration")){
			isduration = false;
		}else
		if(localName.equalsIgnoreCase("Value")){
			isvalue = false;
		}else
		if(localName.equalsIgnoreCase("Title")){
			istitle = false;
		}else
		if(localName.equalsIgnoreCase("StartTime")){
			isstarttime = false;
		}else
		if(localName.equalsIgnoreCase("Channel")){
			iscallletter = false;
		}
	}

	public void endPrefixMapping(String arg0) throws SAXException {
	}

	public void ignorableWhitespace(char[] arg0, int arg1, int arg2)
			throws SAXException {
	}

	public void processingInstruction(String arg0, String arg1)
			throws SAXException {
	}

	public void setDocumentLocator(Locator arg0) {
	}

	public void skippedEntity(String arg0) throws SAXException {
	}

	public void startDocument() throws SAXException {
	}

	public void startElement(String uri,String localName,String name,Attributes atributes)throws SAXException{
		if(localName.equalsIgnoreCase("Program")){
			isprogram = true;
			// Clearing the buffers lets a field missing from this programme stay unset instead of
			// carrying over the previous programme's text.
			description = duration = title = callletter = starttime = null;
		}else
		if(localName.equalsIgnoreCase("Description")){
			description = new StringBuffer();
			isdescription = true;
		}else
		if(localName.equalsIgnoreCase("Duration")){
			duration = new StringBuffer();
			isduration = true;
		}else
		if(localName.equalsIgnoreCase("Title")){
			title = new StringBuffer();
			istitle = true;
		}else
		if(localName.equalsIgnoreCase("StartTime")){
			isstarttime = true;
		}else
		if(localName.equalsIgnoreCase("Channel")){
			iscallletter = true;
			callletter = new StringBuffer();
		}else
		if(localName.equalsIgnoreCase("Value")){
			isvalue = true;
			// The start time buffer is created when Value opens, not when StartTime opens.
			starttime = new StringBuffer();
		}
	}

	public void startPrefixMapping(String arg0, String arg1)
			throws SAXException {
	}

}
