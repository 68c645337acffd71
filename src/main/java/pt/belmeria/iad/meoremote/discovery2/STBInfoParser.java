/*
 * SAX handler that pulls a box's identity out of an info XML document. startElement and endElement
 * raise and lower one flag per element of interest. characters appends text to the buffer of
 * whichever flag is set, and the closing of info turns the collected text into fields of output.
 * Parsing must finish before output is read.
 */
package pt.belmeria.iad.meoremote.discovery2;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class STBInfoParser extends DefaultHandler{

	boolean DEBUG = false;
	
	/**
	 * Filled in only when an info element closes.
	 */
	DataBoxInfo output = new DataBoxInfo();
	
	boolean dev = false;
	boolean dvr = false;
	boolean info = false;
	boolean sharing = false;

	/**
	 * Text is appended across SAX chunks and is never cleared.
	 */
	StringBuffer guuid = new StringBuffer();
	StringBuffer type = new StringBuffer();
	StringBuffer shareingvalue = new StringBuffer();


	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(DEBUG) System.out.println("Start Element :" + localName);
		if (localName.equalsIgnoreCase("info")) {
			info=true;
		} else if (localName.equalsIgnoreCase("dev")) {
			dev=true;
		} else if (localName.equalsIgnoreCase("dvr")) {
			dvr=true;
		} else if (localName.equalsIgnoreCase("sharing")) {
			sharing=true;
		}
	}
	@Override
	public void endElement(String uri, String localName, String qName)
	throws SAXException {
		if (localName.equalsIgnoreCase("info")) {
			info=false;
			// The guid is stored only when longer than 10 characters, so short or empty dev text
			// leaves it unset.
			if (guuid != null ? guuid.length() > 10 : false)
				output.setboxGuid(guuid.toString());
			String boxtype = type.toString();
			// Case matters: "d" marks a display box and "D" a dvr box; any other value leaves the
			// type unset.
			if (boxtype.equals("d")) {
				output.setBoxType(DataBoxInfo.BoxType.display);
				output.setboxType("display");
			} else if (boxtype.equals("D")) {
				output.setBoxType(DataBoxInfo.BoxType.dvr);
				output.setboxType("dvr");
			}
			// Matching ignores case. allowed, undefined and values starting with allowed give
			// true; blocked and values starting with blocked give false. Any other value, or no
			// sharing text, leaves the setting untouched.
			if (!shareingvalue.toString().equals("")) {
				if(shareingvalue.toString().equalsIgnoreCase("allowed")) {
					output.setSharingAllowed(true);
				} else if (shareingvalue.toString().equalsIgnoreCase("undefined")) {
					output.setSharingAllowed(true);
				} else if(shareingvalue.toString().equalsIgnoreCase("blocked")) {
					output.setSharingAllowed(false);
				} else if(shareingvalue.toString().toLowerCase().startsWith("allowed")) {
					output.setSharingAllowed(true);
				} else if(shareingvalue.toString().toLowerCase().startsWith("blocked")) {
					output.setSharingAllowed(false);
				}
			}
		} else if (localName.equalsIgnoreCase("dev")) {
			dev=false;
		} else if (localName.equalsIgnoreCase("dvr")) {
			dvr=false;
		} else if (localName.equalsIgnoreCase("sharing")) {
			sharing=false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
	throws SAXException {
		// dev takes precedence over dvr, and dvr over sharing, when elements nest, so each text
		// chunk goes to one buffer only.
		if (dev) {
			guuid.append(new String(ch, start, length));
		} else if (dvr) {
			type.append(new String(ch, start, length));
		} else if (sharing) {
			shareingvalue.append(new String(ch, start,length));
		}
	}
}
