package pt.belmeria.iad.meoremote.rms;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the reply of the backup sign-in: the session id and the one account id it carries, from
 * the sessionid and accountid elements (names matched ignoring case). Either stays null when its
 * element is missing.
 */
public class RMSAccountListParserBackup extends DefaultHandler {

	public String sessionid;
	public String accountid;

	StringBuffer sessionidbuffer, accountidbuffer;
	boolean issessionid = false, isaccountid = false;

	public void characters(char[] ch, int start, int length) throws SAXException {
		if (issessionid)
			sessionidbuffer.append(new String(ch, start, length));
		else
			if (isaccountid)
				accountidbuffer.append(new String(ch, start, length));
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase("sessionid"))
		{
			sessionid = sessionidbuffer.toString();
			issessionid = false;
		}
		else
			if (localName.equalsIgnoreCase("accountid"))
			{
				accountid = accountidbuffer.toString();
				isaccountid = false;
			}
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase("sessionid"))
		{
			issessionid = true;
			sessionidbuffer = new StringBuffer();
		}
		else
			if (localName.equalsIgnoreCase("accountid"))
			{
				isaccountid = true;
				accountidbuffer = new StringBuffer();
			}
	}

}
