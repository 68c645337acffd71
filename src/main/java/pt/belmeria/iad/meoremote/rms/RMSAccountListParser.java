/*
 * Collects accounts and a session id from an XML account-list reply, acting as both the SAX
 * content handler and the error handler. startElement opens a fresh buffer and raises a flag for
 * sessionid, id, name or description. characters appends text to whichever buffer is flagged, and
 * endElement lowers that flag. At the end of each Account element, endElement turns the current
 * buffers into an Account appended to output. Names are compared case-insensitively against
 * localName, which SAX fills only when the parser is namespace-aware, and sessionid and output are
 * complete only after parsing ends.
 */
package pt.belmeria.iad.meoremote.rms;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class RMSAccountListParser implements ContentHandler, ErrorHandler {
	
	public String sessionid;
	public ArrayList<Account> output = new ArrayList<Account>();
	
	StringBuffer name,id, description,sessionidbuffer;
	/**
	 * Marks which element's text is being read; characters checks issessionid first, then id, name
	 * and description in that order.
	 */
	boolean isid = false, isname = false, isdescription = false, issessionid = false; 
	ArrayList<String> starttimes = new ArrayList<String>();
	
	/**
	 * SAX may split one element's text over several calls, so each call appends to the open buffer
	 * instead of replacing it.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		
		if (issessionid)
		{
			sessionidbuffer.append(new String(ch, start, length));
		}
		else
		{
			if (isid)
				id.append(new String(ch, start, length));
			else
				if (isname)
					name.append(new String(ch, start, length));
				else
					if (isdescription)
						description.append(new String(ch, start, length));
		}
	
	}

	public void endDocument() throws SAXException {
	
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase("sessionid"))
		{
			sessionid = sessionidbuffer.toString();
			issessionid = false;
		}
		else
		 if (localName.equalsIgnoreCase("Account"))
		{
			
			Account s = new Account();
			// name and description are optional per account and are reset to null after each one,
			// so an Account without them keeps null fields; id is not reset and must already have
			// been opened by an id element.
			if (description != null)
				s.description = description.toString();
			s.id = id.toString();
			if (name != null)
				s.name = name.toString();
			output.add(s);
			description = null;
			name = null;
			
			
		}
		else
			if (localName.equalsIgnoreCase("id"))
				isid = false;
			else
				if (localName.equalsIgnoreCase("name"))
					isname = false;
				else
					if (localName.equalsIgnoreCase("description"))
						isdescription = false;

	}

	public void endPrefixMapping(String prefix) throws SAXException {

	}

	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {

	}

	public void processingInstruction(String target, String data)
			throws SAXException {

	}

	public void setDocumentLocator(Locator locator) {

	}

	public void skippedEntity(String name) throws SAXException {

	}

	public void startDocument() throws SAXException {

	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase("sessionid"))
		{
			issessionid = true;
			sessionidbuffer = new StringBuffer();
		}
		else
			if (localName.equalsIgnoreCase("id"))
		{
			isid = true;
			id = new StringBuffer();
		}
		else
			if (localName.equalsIgnoreCase("name"))
			{
				isname = true;
				name  = new StringBuffer();
			}
			else
				if (localName.equalsIgnoreCase("description"))
				{
					isdescription = true;
					description  = new StringBuffer();
				}
		
	}

	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {

	}

	/**
	 * error, fatalError and warning have empty bodies, so this handler neither logs nor rethrows
	 * parse problems.
	 */
	public void error(SAXParseException exception) throws SAXException {

	}

	public void fatalError(SAXParseException exception) throws SAXException {

	}

	public void warning(SAXParseException exception) throws SAXException {

	}

}
