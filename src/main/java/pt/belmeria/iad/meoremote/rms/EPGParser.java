/*
 * Turns a SAX event stream of an EPG document into a list of RMSEPGItem objects, one per program
 * element, and stores the epg tag's request date as year, month and day. startElement opens a
 * buffer and raises a flag for each field tag. characters appends text to the buffer of the first
 * raised flag. endElement lowers flags and, when a program closes, copies every non-empty buffer
 * into a new item. output is created once in the constructor and only appended to, so reusing an
 * instance accumulates programs from several documents.
 */
package pt.belmeria.iad.meoremote.rms;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import pt.belmeria.iad.meoremote.util.StringUtils;

public class EPGParser implements ContentHandler , ErrorHandler{
	public ArrayList<RMSEPGItem> output;
	public int year ;
	public int month;
	public int day ;
	
	boolean DEBUG = false;
	boolean isid = false;
	StringBuffer id;
	boolean isstarttime = false;
	StringBuffer starttime;
	boolean isendtime = false;
	StringBuffer endtime;
	boolean isduration = false;
	StringBuffer duration;
	boolean isname = false;
	StringBuffer name;
	boolean isdescription = false;
	StringBuffer description;
	boolean ishasrecordsscheduled = false;;
	StringBuffer hasrecordscheduled;
	boolean ishasalertsscheduled = false;
	StringBuffer hasalertscheduled;
	
	/**
	 * Value of the eventid attribute on the current program's hasrecordscheduled tag; null when
	 * the attribute is absent, and cleared after each program.
	 */
	String eventid = null;
	

	ArrayList<String> starttimes = new ArrayList<String>();
	
	public EPGParser(){
		super();
		output = new ArrayList<RMSEPGItem>();
	}
	@Override
	public void endDocument() throws SAXException {
 
		
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
	 	
			
		if(localName.equalsIgnoreCase("program")){

			RMSEPGItem item = new RMSEPGItem();
			// Each field is set only when its tag appeared and produced text; an empty tag such as
			// <name/> leaves the buffer empty and the item's field untouched.
			if(id != null && !id.toString().equals("")){
				item.id = id.toString();
			}
			if(starttime != null && !starttime.toString().equals("")){
				item.starttime = starttime.toString();
			}
			 	if(endtime != null && !endtime.toString().equals("")){
				item.endtime = endtime.toString();
			}
			 	 	if(duration != null && !duration.toString().equals("")){
				// Integer.parseInt throws NumberFormatException for non-digit or whitespace-padded
				// text, which ends the parse with that exception.
				item.duration = Integer.parseInt(duration.toString());
			}
			 	 	 	if(name != null && !name.toString().equals("")){
				item.name = name.toString();
			}
			 	 	 	 	if(description != null && !description.toString().equals("")){
				item.description = description.toString();
			}
			 	 	 	 	 	if(hasalertscheduled != null && !hasalertscheduled.toString().equals("")){
				// Boolean.parseBoolean gives true only for "true" in any letter case, so "TRUE" is
				// true and "yes" or "1" are false.
				item.hasalertschedule = Boolean.parseBoolean(hasalertscheduled.toString());
			}
			 	 	 	 	 	 	if(hasrecordscheduled != null && !hasrecordscheduled.toString().equals("")){
				// The event id is attached only when hasrecordscheduled has text, so an eventid
				// attribute on an empty tag is dropped.
				item.hasrecordscheduled = Boolean.parseBoolean(hasrecordscheduled.toString());
				item.eventid = eventid;
				if(DEBUG && name != null)Log.e("a",name.toString()+"hasrecorded="+item.hasrecordscheduled+" eventid="+eventid);
			}
			 	// Cleared here because the program start tag resets the buffers but not eventid.
			 	eventid= null;
			output.add(item);
		}
		else if(localName.equalsIgnoreCase("id")){
			 isid = false;
			
   	}else if(localName.equalsIgnoreCase("starttime")){
   		 isstarttime = false;
   	}else if(localName.equalsIgnoreCase("endtime")){
   		 isendtime = false;
   	}else if(localName.equalsIgnoreCase("duration")){
   		 isduration = false;
   	}else if(localName.equalsIgnoreCase("description")){
   		 isdescription = false;
   	}else if(localName.equalsIgnoreCase("hasrecordscheduled")){
   		 ishasrecordsscheduled = false;
   	}else if(localName.equalsIgnoreCase("hasalertscheduled")){
   		 ishasalertsscheduled = false;
   	}else if(localName.equalsIgnoreCase("name")){
   		 isname = false;
   	}
    
		
	}

	@Override
	public void endPrefixMapping(String prefix) throws SAXException {
	 
		
	}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {
	 
		
	}

	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {
	 
		
	}

	@Override
	public void setDocumentLocator(Locator locator) {
	 
	
	}

	@Override
	public void skippedEntity(String name) throws SAXException {
	 
		
	}

	@Override
	public void startDocument() throws SAXException {

		
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
			
		
		// requestdate is split by position into characters 0-3, 4-5 and 6-7 for year, month and
		// day; a non-numeric slice makes Integer.parseInt throw.
		if(localName.equalsIgnoreCase("epg")){	    
			 String date = atts.getValue("requestdate");
			 if(date !=null){
				 String syear = StringUtils.substring(date,0,4);					 
				 String smonth = StringUtils.substring(date,4,6);
				 String sday = StringUtils.substring(date,6,8);					
				 
				 year = Integer.parseInt(syear);
				 month = Integer.parseInt(smonth);
				 day = Integer.parseInt(sday);		
			 }
		 }else if(localName.equalsIgnoreCase("program")){
			 // clear the previous program's text when a program starts
			 id = starttime = endtime = duration = name = description = hasrecordscheduled = hasalertscheduled = null;
		 }
	 	else if(localName.equalsIgnoreCase("id")){
   		 isid = true;
   		 id = new StringBuffer();
   	}else if(localName.equalsIgnoreCase("starttime")){
   		 isstarttime =true;
   		 starttime= new StringBuffer();
   	}else if(localName.equalsIgnoreCase("endtime")){
   		 isendtime =true;
   		 endtime= new StringBuffer();
   	}else if(localName.equalsIgnoreCase("duration")){
   		 isduration =true;
   		 duration= new StringBuffer();
   	}else if(localName.equalsIgnoreCase("description")){
   		 isdescription =true;
   		 description = new StringBuffer();
   	}else if(localName.equalsIgnoreCase("hasrecordscheduled")){
   		 ishasrecordsscheduled =true;
   		 // Taken from the start tag, because attributes are passed only to startElement.
   		 eventid = atts.getValue("eventid");
   		 hasrecordscheduled = new StringBuffer();
   	
   	}else if(localName.equalsIgnoreCase("hasalertscheduled")){
   		 ishasalertsscheduled =true;
   		
   		 hasalertscheduled = new StringBuffer();
   	
   	}else if(localName.equalsIgnoreCase("name")){
   		  isname =true;
   		  name = new StringBuffer();
   	}
    

	}

	@Override
	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {
		
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
 
	    // Only the first raised flag in this order gets the text: id, starttime, endtime,
	    // duration, name, description, hasalertscheduled, hasrecordscheduled. Text between tags,
	    // with no flag raised, is dropped.
	    if(isid)
	    	id.append(new String(ch,start,length));
	    else if(isstarttime)
	    	starttime.append(new String(ch,start,length));
	    else if(isendtime)
	    	endtime.append(new String(ch,start,length));
	    else if(isduration)
	    	duration.append(new String(ch,start,length));
	    else if(isname){
	    	name.append(new String(ch,start,length));
	    }
	    else if(isdescription)
	    	description.append(new String(ch,start,length));
	    else if(ishasalertsscheduled)
	    	hasalertscheduled.append(new String(ch,start,length));
	    else if(ishasrecordsscheduled){
	    	hasrecordscheduled.append(new String(ch,start,length));
	    }
	    

	}
	/**
	 * The error callbacks return without throwing, leaving what happens after a reported problem
	 * to the parser.
	 */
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
