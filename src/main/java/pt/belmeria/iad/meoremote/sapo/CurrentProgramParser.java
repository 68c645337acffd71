/*
 * Collects one programme from a stream of SAX events into an RMSEPGItem. startElement sets a flag
 * and creates a fresh buffer for Title, StartTime, EndTime or Duration, characters appends text to
 * the buffer whose flag is set, and endElement clears the flag. When a Program element closes,
 * endElement builds the item from the non-empty buffers. Element names match case-insensitively,
 * and each closing Program replaces output, so after a parse it holds only the last programme.
 */
package pt.belmeria.iad.meoremote.sapo;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import pt.belmeria.iad.meoremote.rms.RMSEPGItem;

public class CurrentProgramParser implements ContentHandler, ErrorHandler {
	
	/**
	 * Null until the first Program element closes, and overwritten by every later one.
	 */
	public RMSEPGItem output;
	
	StringBuffer titlebuffer;
	boolean istitle = false;
	
	StringBuffer startdatebuffer;
	boolean isstartdate = false;
	
	StringBuffer enddatebuffer;
	boolean isenddate = false;
	
	StringBuffer durationbuffer;
	boolean isduration = false;
	
	public void error(SAXParseException arg0) throws SAXException {

	}

	public void fatalError(SAXParseException arg0) throws SAXException {

	}

	public void warning(SAXParseException arg0) throws SAXException {

	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The else-if chain sends each text chunk to at most one buffer, and appending joins text
		// that SAX splits over several calls.
		if(istitle){
			titlebuffer.append(new String(ch,start,length));
		}else
		if(isduration){
			durationbuffer.append(new String(ch,start,length));
		}else
		if(isstartdate){
			startdatebuffer.append(new String(ch,start,length));
		}else
		if(isenddate){
			enddatebuffer.append(new String(ch,start,length));
		}
	}

	public void endDocument() throws SAXException {

	}

	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if(localName.equalsIgnoreCase("Title")){
			istitle = false;
		}else			
		if(localName.equalsIgnoreCase("StartTime")){
			isstartdate = false;
		}else
		if(localName.equalsIgnoreCase("EndTime")){
			isenddate = false;
		}else
		if(localName.equalsIgnoreCase("Duration")){
			isduration = false;
		}else
		if(localName.equalsIgnoreCase("Program")){
			output = new RMSEPGItem();
			
			// Integer.parseInt does not trim, so non-numeric text, including text with surrounding
			// whitespace, throws NumberFormatException, which leaves endElement and ends the
			// parse.
			if(durationbuffer!=null && !durationbuffer.toString().equals("")){
				output.duration =Integer.parseInt(durationbuffer.toString());
			}
			
			if(startdatebuffer!=null && !startdatebuffer.toString().equals("")){
				// Keeps only hours and minutes of the part after the first space: "2010-05-01
				// 20:30:00" splits to "20:30:00", then to 20, 30 and 00, giving "20:30". The text
				// must have a space followed by at least hh:mm, or an array index exception
				// escapes.
				String times[] = startdatebuffer.toString().split(" ")[1].split(":");
				output.starttime = times[0]+":"+times[1];
			}
			
			if(enddatebuffer!=null && !enddatebuffer.toString().equals("")){
				String times[] = enddatebuffer.toString().split(" ")[1].split(":");
				output.endtime = times[0]+":"+times[1];
			}
			
			if(titlebuffer!=null && !titlebuffer.toString().equals("")){
				output.name = titlebuffer.toString();
			}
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
		// Each programme starts with empty fields, so one it lacks stays unset.
		if(localName.equalsIgnoreCase("Program")){
			titlebuffer = startdatebuffer = durationbuffer = enddatebuffer = null;
		}else
		if(localName.equalsIgnoreCase("Title")){
			istitle = true;
			titlebuffer = new StringBuffer();
		}else				
		if(localName.equalsIgnoreCase("StartTime")){
			isstartdate = true;
			startdatebuffer = new StringBuffer();
		}else
		if(localName.equalsIgnoreCase("Duration")){
			isduration = true;
			durationbuffer = new StringBuffer();
		}else
		if(localName.equalsIgnoreCase("EndTime")){
			isenddate = true;
			enddatebuffer = new StringBuffer();
		}
	}

	public void startPrefixMapping(String arg0, String arg1)
			throws SAXException {

	}

}
