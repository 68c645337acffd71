/*
 * Collects channel entries from a SAX event stream into output, one RMSDataChannel per channel
 * element. startElement opens a fresh buffer and raises the flag for a field tag. characters
 * appends text to the buffer of the first raised flag. endElement lowers the flag or, when a
 * channel closes, copies the non-empty buffers into a new RMSDataChannel. All three callbacks
 * share the flag and buffer fields, so an instance can handle only one document at a time, and
 * output keeps growing across documents.
 */
package pt.belmeria.iad.meoremote.rms;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ChannelListParser extends DefaultHandler {
	boolean DEBUG = false;
	/**
	 * Filled in document order and never cleared here, so reusing the handler appends to earlier
	 * results.
	 */
	ArrayList<RMSDataChannel> output = new ArrayList<RMSDataChannel>();
	boolean ischannel = false;
	boolean isname = false;
	boolean isdescription = false;
	boolean iscategory = false;
	boolean isiconurl = false;
	boolean isid = false;
	boolean isorder = false;
	
	/**
	 * Buffers for the current channel's text; characters may be called several times for one
	 * element, so text is appended rather than assigned.
	 */
	StringBuffer name = new StringBuffer();
	StringBuffer description = new StringBuffer();
	StringBuffer iconurl = new StringBuffer();
	StringBuffer category = new StringBuffer();
	StringBuffer id = new StringBuffer();
	StringBuffer order = new StringBuffer();
	
	
    @Override
    public void startElement(String uri, String localName, String qName, 
                Attributes attributes) throws SAXException {
    	// A new channel replaces every buffer, so a field missing from this channel does not
    	// inherit the previous channel's text.
    	if (localName.equalsIgnoreCase("channel")){
    		ischannel = true;
    		name = new StringBuffer();
    		description = new StringBuffer();
    		iconurl = new StringBuffer();
    		category = new StringBuffer();
    		id = new StringBuffer();
    		order = new StringBuffer();
    	}
    	
    	// Each field tag restarts its own buffer, so if a field tag appears twice inside one
    	// channel only the last occurrence is kept.
    	if (localName.equalsIgnoreCase("category")){
    		iscategory = true;
    		category = new StringBuffer();
    		
    	}
    	else if (localName.equalsIgnoreCase("name")){
    		isname = true;
    		name = new StringBuffer();
    	}
    	
    	else if (localName.equalsIgnoreCase("description")){
    		isdescription = true;
    		description = new StringBuffer();
    	}
    	
    	else if (localName.equalsIgnoreCase("iconurl")){
    		isiconurl = true;
    		iconurl = new StringBuffer();
    	}
    	
    	else if (localName.equalsIgnoreCase("id")){
    		isid = true;
    		id = new StringBuffer();
    	}
    	else if (localName.equalsIgnoreCase("order")){
    		isorder = true;
    		order = new StringBuffer();
    	}
    	
    }
     

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {   
    	// Fields whose buffers stayed empty keep whatever default RMSDataChannel gives them.
    	if (localName.equalsIgnoreCase("channel")){
    		
			 ischannel = false;
			 
			 RMSDataChannel rmsdatachannel = new RMSDataChannel();
			 if (!description.toString().equals("")){
				 rmsdatachannel.description = description.toString();
			 }
			 if (!category.toString().equals("")){
				 rmsdatachannel.category = category.toString();
			 }
			 if (!iconurl.toString().equals("")){
				 rmsdatachannel.iconurl = iconurl.toString();
			 }
			 if (!name.toString().equals("")){
				 rmsdatachannel.name = name.toString();
			 }
			 if (!id.toString().equals("")){
				 rmsdatachannel.id = id.toString();
			 }
			 if (!order.toString().equals("")){
				 // Integer.parseInt throws NumberFormatException on text that is not a plain
				 // integer, including whitespace-padded text such as " 5", and that exception
				 // escapes the parse.
				 rmsdatachannel.order = Integer.parseInt(order.toString());
			 }
			 
			 // the acronym is the icon file name without its extension
			 String[] split = iconurl.toString().split("/");
			 // For example "a/b/rtp1.png" splits to [a, b, rtp1.png], and its last part becomes
			 // "rtp1"; every ".png" in that part is removed, not only a trailing one.
			 if(split.length > 0){
				 String substr = split[split.length-1];
				 substr = substr.replace(".png", "");
				 rmsdatachannel.acronym =  substr;
			 }
			 
			 output.add(rmsdatachannel);

    	}else if (localName.equalsIgnoreCase("category")){
    		iscategory = false;
    	}
    	else if (localName.equalsIgnoreCase("name")){
    		isname = false;
    	}
    	else if (localName.equalsIgnoreCase("description")){
    		isdescription = false;
    	}
    	else if (localName.equalsIgnoreCase("iconurl")){
    		isiconurl = false;
    	}
    	else if (localName.equalsIgnoreCase("id")){
    		isid = false;
    	}
    	else if (localName.equalsIgnoreCase("order")){
    		isorder = false;
    	}
    }
     

    @Override
    public void characters(char ch[], int start, int length) 
            throws SAXException {

    	// Only the first raised flag in this order receives text: category, description, iconurl,
    	// name, id, order. Text outside any field, such as whitespace between tags, is dropped.
    	if(iscategory){
    		category.append(new String(ch,start,length));
    	}
    	else if(isdescription){
    		description.append(new String(ch,start,length));
    	}
    	else if(isiconurl){
    		iconurl.append(new String(ch,start,length));
    	}
    	else if(isname){
    		name.append(new String(ch,start,length));
    	}
    	else if(isid){
    		id.append(new String(ch,start,length));
    	}
    	else if(isorder){
    		order.append(new String(ch,start,length));
    	}
    	
    }

}
