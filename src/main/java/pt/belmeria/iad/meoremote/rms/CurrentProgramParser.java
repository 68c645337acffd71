/*
 * Reads just the first program from a SAX event stream of an EPG document and stops the parse as
 * soon as that program ends. startElement stores the epg tag's request date in year, month and
 * day, and opens a buffer and flag for Name, StartTime, Duration and EndTime. characters appends
 * text to the active buffer. endElement clears flags and, on the first closing Program tag, copies
 * the buffers into output. It then throws SaxBreakOutException, so output is set before the
 * exception leaves endElement.
 */
package pt.belmeria.iad.meoremote.rms;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import pt.belmeria.iad.meoremote.util.StringUtils;

public class CurrentProgramParser implements ContentHandler , ErrorHandler{
	// thrown to stop parsing once the first program has been read
	public static class SaxBreakOutException extends RuntimeException {
	}
	/**
	 * Null until a Program element closes.
	 */
	public RMSEPGItem output;
	 public int year ;
	 public int month;
	 public int day ;
	
	boolean istitle = false;
	/**
	 * Each buffer stays null until its start tag is seen, which is why endElement checks for null
	 * before copying.
	 */
	StringBuffer titlebuffer;
	boolean isstartdate = false;
	StringBuffer startdatebuffer;
	boolean isenddate = false;
	StringBuffer enddatebuffer;
	boolean isduration = false;
	StringBuffer durationbuffer;
	

	@Override
	public void endDocument() throws SAXException {
 
		
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(localName.equalsIgnoreCase("Name")){
			 istitle = false;
		}
		else if(localName.equalsIgnoreCase("StartTime")){
			 isstartdate = false;
		}
		else if(localName.equalsIgnoreCase("EndTime")){
			 isenddate = false;
		}
		else if(localName.equalsIgnoreCase("Duration")){
			 isduration = false;
		}
		else if(localName.equalsIgnoreCase("Program")){
			//new item ready to show		
			 
			 output = new RMSEPGItem();
			 if(enddatebuffer != null)
				 output.endtime = enddatebuffer.toString();
			 if(startdatebuffer != null)
				 output.starttime = startdatebuffer.toString();
			 // If the duration text is not a plain integer, Integer.parseInt throws
			 // NumberFormatException here instead of SaxBreakOutException, and output is left
			 // without its name.
			 if(durationbuffer != null)
				 output.duration = Integer.parseInt(durationbuffer.toString());
			 if(titlebuffer != null)
				 output.name = titlebuffer.toString();
			 
			 // Thrown on the first closing Program tag, so later programs are never read and
			 // endDocument is not reached.
			 throw new SaxBreakOutException();			 
			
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
			
		 // requestdate is read by position: characters 0-3 are the year, 4-5 the month and 6-7 the
		 // day; Integer.parseInt throws NumberFormatException if any slice is not digits.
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
		 }
		 else if(localName.equalsIgnoreCase("Name")){
			 istitle = true;
			 titlebuffer = new StringBuffer();
		 }
		 else if(localName.equalsIgnoreCase("StartTime")){
			 isstartdate = true;
			 startdatebuffer = new StringBuffer();
		 }
		 else if(localName.equalsIgnoreCase("Duration")){
			 isduration = true;
			 durationbuffer = new StringBuffer();
		 }
		 else if(localName.equalsIgnoreCase("EndTime")){
			 isenddate = true;
			 enddatebuffer = new StringBuffer();
		 }
		
	}

	@Override
	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {
		
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// Text goes only to the first raised flag in the order title, duration, start, end; text
		// outside these elements is dropped.
		if(istitle)
			titlebuffer.append(new String(ch,start,length));
		else if(isduration)
			durationbuffer.append(new String(ch,start,length));
		else if(isstartdate)
			startdatebuffer.append(new String(ch,start,length));
		else if(isenddate)
			enddatebuffer.append(new String(ch,start,length));
	}

	/**
	 * The error callbacks return without throwing, so whether parsing continues after a reported
	 * problem is left to the parser.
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
