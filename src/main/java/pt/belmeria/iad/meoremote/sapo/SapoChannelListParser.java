package pt.belmeria.iad.meoremote.sapo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import pt.belmeria.iad.meoremote.datamodel.Channel;

/**
 * SAX handler for the channel list: each Channel element gives one Channel from its Name, Sigla
 * (the acronym), Id and Description children, matched ignoring case. A channel without a Sigla is
 * skipped. order is the channel's place among those kept, starting at 1.
 */
public class SapoChannelListParser extends DefaultHandler {

	public ArrayList<Channel> output = new ArrayList<Channel>();

	Channel channel;
	StringBuffer text;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase("Channel"))
		{
			channel = new Channel();
		}
		else if (channel != null && (localName.equalsIgnoreCase("Name")
				|| localName.equalsIgnoreCase("Sigla")
				|| localName.equalsIgnoreCase("Id")
				|| localName.equalsIgnoreCase("Description")))
		{
			text = new StringBuffer();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (text != null)
			text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (channel == null)
			return;
		if (localName.equalsIgnoreCase("Channel"))
		{
			if (channel.acronym != null && !channel.acronym.equals(""))
			{
				channel.order = output.size() + 1;
				output.add(channel);
			}
			channel = null;
		}
		else if (text != null)
		{
			String value = text.toString().trim();
			if (localName.equalsIgnoreCase("Name"))
				channel.name = value;
			else if (localName.equalsIgnoreCase("Sigla"))
				channel.acronym = value;
			else if (localName.equalsIgnoreCase("Id"))
				channel.channelid = value;
			else if (localName.equalsIgnoreCase("Description"))
				channel.description = value;
		}
		text = null;
	}
}
