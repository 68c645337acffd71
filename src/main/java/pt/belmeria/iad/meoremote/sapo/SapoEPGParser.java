/*
 * Builds, from a SAX stream of programme listings, the list of RMSEPGItem entries to show for one
 * target day given to the constructor. startElement flags the open element and gives it a fresh
 * buffer, characters appends text to that buffer, and endElement clears the flag. On a closing
 * Program, endElement fills an item from the non-empty buffers, then parses the start and end
 * times to decide whether to add it. Element names match case-sensitively, and all buffers are
 * reset at each opening Program.
 */
package pt.belmeria.iad.meoremote.sapo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import pt.belmeria.iad.meoremote.rms.RMSEPGItem;

public class SapoEPGParser implements ContentHandler, ErrorHandler {
	
	public ArrayList<RMSEPGItem> output;
	
	StringBuffer titlebuffer;
	boolean istitle = false;
	
	StringBuffer starttimebuffer;
	boolean isstarttime = false;
	
	StringBuffer endtimebuffer;
	boolean isendtime = false;
	
	StringBuffer idbuffer;
	boolean isid = false;
	
	StringBuffer durationbuffer;
	boolean isduration = false;
	
	StringBuffer descriptionbuffer;
	boolean isdescription = false;
	
	/**
	 * The month is compared 1-based, against Calendar.MONTH plus one below.
	 */
	int targetmonth;
	int targetyear;
	int targetday;
	
	public SapoEPGParser(int year,int month,int day){
		
		output = new ArrayList<RMSEPGItem>();
		targetmonth = month;
		targetyear = year;
		targetday = day;
	}
	
	public void error(SAXParseException arg0) throws SAXException {

	}

	public void fatalError(SAXParseException arg0) throws SAXException {

	}

	public void warning(SAXParseException arg0) throws SAXException {

	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Each chunk goes to at most one buffer, and appending joins text that SAX splits over
		// several calls.
		if(istitle){
			titlebuffer.append(new String(ch,start,length));
		}else	
		if(isendtime){
			endtimebuffer.append(new String(ch,start,length));
		}else
		if(isstarttime){
			starttimebuffer.append(new String(ch,start,length));
		}else	
		if(isid){
			idbuffer.append(new String(ch,start,length));
		}else
		if(isduration){
			durationbuffer.append(new String(ch,start,length));
		}else
		if(isdescription){
			descriptionbuffer.append(new String(ch,start,length));
		}
	}

	public void endDocument() throws SAXException {

	}

	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if(localName.equals("Title")){
			istitle = false;
		}else		
		if(localName.equals("StartTime")){
			isstarttime  = false;
		}else	
		if(localName.equals("EndTime")){
			isendtime = false;
		}else
		if(localName.equals("Id")){
			isid = false;
		}else 
		if(localName.equals("Duration")){
			isduration = false;
		}else
		if(localName.equals("Description")){
			isdescription = false;
		}else
		if(localName.equals("Program")){
			RMSEPGItem item = new RMSEPGItem();
			
			if(titlebuffer!=null && !titlebuffer.toString().equals("")){
				item.name = titlebuffer.toString();
			}
			
			if(starttimebuffer!=null && !starttimebuffer.toString().equals("")){
				// Keeps hh:mm of the part after the single space: "2010-05-01 20:30:00" gives
				// "20:30", and "2010-05-01 20:30" gives the same. Any other shape leaves the field
				// unset.
				String temp[] = starttimebuffer.toString().split(" ");
				if(temp.length == 2){
					temp = temp[1].split(":");
					if(temp.length == 2){
						item.starttime = temp[0]+":"+temp[1];
					}else
					if(temp.length == 3){
						item.starttime = temp[0]+":"+temp[1];
					}
				}
			}
			
			if(endtimebuffer!=null && !endtimebuffer.toString().equals("")){
				String temp[] = endtimebuffer.toString().split(" ");
				if(temp.length == 2){
					temp = temp[1].split(":");
					if(temp.length == 2){
						item.endtime = temp[0]+":"+temp[1];
					}else
					if(temp.length == 3){
						item.endtime = temp[0]+":"+temp[1];
					}
				}
			}
			
			if(idbuffer!=null && !idbuffer.toString().equals("")){
				item.id = idbuffer.toString();
			}
			
			if(durationbuffer!=null && !durationbuffer.toString().equals("")){
				// This parse sits outside the try below, so non-numeric duration text throws
				// NumberFormatException out of endElement and ends the parse.
				item.duration = Integer.parseInt(durationbuffer.toString());
			}
			
			if(descriptionbuffer!=null && !descriptionbuffer.toString().equals("")){
				item.description = descriptionbuffer.toString();
			}
			
			// A missing StartTime or EndTime makes toString fail on a null buffer, and unparsable
			// text makes format.parse fail. In either case the exception is printed and the item
			// is not added.
			try{
				boolean canadd = false;
				
				// Unlike the hh:mm strings above, the filter needs the full date, which is parsed
				// in the device's default time zone.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date d = format.parse(starttimebuffer.toString());
				Calendar start = Calendar.getInstance();
				start.setTime(d);

				d = format.parse(endtimebuffer.toString());
				Calendar end = Calendar.getInstance();
				end.setTime(d);
				
				int starttimeyear = start.get(Calendar.YEAR);
				int starttimemonth = start.get(Calendar.MONTH)+1;
				int starttimeday = start.get(Calendar.DAY_OF_MONTH);
				int starttimehour = start.get(Calendar.HOUR_OF_DAY);
				int starttimeminute = start.get(Calendar.MINUTE);
				
				int endtimeyear = end.get(Calendar.YEAR);
				int endtimemonth = end.get(Calendar.MONTH)+1;
				int endtimeday = end.get(Calendar.DAY_OF_MONTH);
				int endtimehour = end.get(Calendar.HOUR_OF_DAY);
				int endtimeminute = end.get(Calendar.MINUTE);
				
				//events starting in another month than the target are always shown
				if(starttimemonth != targetmonth){
					canadd = true;
				}else{
					//it started this month, check if it is yesterday
					if(starttimeday == targetday-1){
						//it started yesterday, show it only if it ran past midnight
						if(endtimehour < starttimehour){
							// Example with target day 15: a programme from 23:30 on the 14th to
							// 00:30 has end hour 0 below start hour 23, so it is added, while one
							// from 20:00 to 22:00 on the 14th is not. A start on any other day of
							// the target month, such as the 13th, leaves canadd false.
							canadd = true;
						}
					}else
					if(starttimeday == targetday){
						//it started today, it will show
						canadd = true;
					}
					
					//when the target is today, hide events that already ended before the current hour
					if(targetday == Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
					if(endtimeday == targetday){
						// This check runs after the day checks, so it can undo an add, and it
						// compares hours only: at 18:40 an item ending at 17:55 is dropped, while
						// one ending at 18:05 is kept.
						if(endtimehour < Calendar.getInstance().get(Calendar.HOUR_OF_DAY)){
							canadd = false;
						}
					}
				}
				
				if(canadd){
					output.add(item);
				}
			}catch(Exception e){
				e.printStackTrace();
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
		if(localName.equals("Title")){
			istitle = true;
			titlebuffer = new StringBuffer();
		}else
		if(localName.equals("StartTime")){
			isstarttime = true;
			starttimebuffer = new StringBuffer();
		}else	
		if(localName.equals("EndTime")){
			isendtime = true;
			endtimebuffer = new StringBuffer();
		}else
		if(localName.equals("Id")){
			isid = true;
			idbuffer = new StringBuffer();
		}else
		if(localName.equals("Duration")){
			isduration = true;
			durationbuffer = new StringBuffer();
		}else
		if(localName.equals("Description")){
			isdescription = true;
			descriptionbuffer = new StringBuffer();
		}else
		if(localName.equals("Program")){
			// Nulling every buffer keeps a field this programme lacks from inheriting the previous
			// programme's text. It also makes the time parsing throw when StartTime or EndTime is
			// absent, so that item is skipped.
			titlebuffer = null;
			starttimebuffer = null;
			endtimebuffer = null;
			idbuffer = null;
			durationbuffer = null;
			descriptionbuffer = null;
		}
	}

	public void startPrefixMapping(String arg0, String arg1)
			throws SAXException {

	}

}
