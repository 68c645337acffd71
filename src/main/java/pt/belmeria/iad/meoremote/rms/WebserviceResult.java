/*
 * Wraps a parsed DOM reply and answers questions about it from the root element's responsetype
 * attribute and, for return replies, the text of the first code element. A null Document marks a
 * failed request: resultIsError is then true and responseType stays null, so callers must check
 * resultIsError before any other query. The getDataFor methods pull code, desc, url or
 * returnmessage values out of the document and assume those elements exist.
 */
package pt.belmeria.iad.meoremote.rms;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WebserviceResult {
	
	private String responseType;
	private Document xmlDocument;
	
	public WebserviceResult(Document xmlResult)
	{
		
		this.xmlDocument = xmlResult;
		
		if (xmlResult != null) {
			Element documentElement = xmlResult.getDocumentElement();
			// DOM getAttribute returns an empty string, not null, when the attribute is missing,
			// so such a reply matches no type.
			responseType = documentElement.getAttribute("responsetype");			
		}
		
	}
	
	public boolean resultIsError()
	{
		return xmlDocument==null;
	}
	
	public boolean resultIsServerReturn()
	{
		return responseType.equals("rms.return");
	}
	
	public boolean resultIsServerReturnOpSuccess()
	{
		// Code 300 marks a successful operation here, 303 a feed redirect and 500 a recording
		// success; each reads the text of the first code element anywhere in the document.
		return resultIsServerReturn() && xmlDocument.getElementsByTagName("code").item(0).getFirstChild().getNodeValue().equals("300");
	}
	
	public boolean resultIsEPGSet()
	{
		return responseType.equals("rms.epg");
	}
	
	public boolean resultIsProgramGuide()
	{
		// Answers exactly like resultIsEPGSet.
		return responseType.equals("rms.epg");
	}
	
	public boolean resultIsFeedRedirect()
	{
		return resultIsServerReturn() && xmlDocument.getElementsByTagName("code").item(0).getFirstChild().getNodeValue().equals("303");
	}
	
	public String[] getDataForFeedRedirect()
	{
		String[] results = new String[3];
		
		// Results are the code, the desc and the url text, in that order.
		results[0] = xmlDocument.getElementsByTagName("code").item(0).getFirstChild().getNodeValue();
		results[1] = xmlDocument.getElementsByTagName("desc").item(0).getFirstChild().getNodeValue();
		StringBuilder text = new StringBuilder(100);
		
		// The url text may be split over several child nodes, such as text and CDATA sections, so
		// all their values are joined.
		NodeList childNodes = xmlDocument.getElementsByTagName("url").item(0).getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			text.append(childNodes.item(i).getNodeValue());
		}
		results[2] = text.toString();
		
		return results;
		
	}
	
	public boolean resultIsAppVersionUpdate()
	{
		return responseType.equals("rms.appversionupdate");
	}
	
	public boolean resultIsMobileOffers()
	{
		return responseType.equals("rms.offers") || responseType.equals("rms.subscriptions");
	}
	
	public boolean resultIsFeedEstablished()
	{
		return responseType.equals("rms.channel.establish");
	}
	
	public String getDataForFeedEstablished()
	{
		
		StringBuilder text = new StringBuilder(100);
		
		NodeList childNodes = xmlDocument.getElementsByTagName("url").item(0).getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			text.append(childNodes.item(i).getNodeValue());
		}
		
		return text.toString();
	}
	
	public boolean resultIsIPTVAccounts(){
		return responseType.equals("rms.remote.accountlist");
	}
	
	public boolean resultIsIPTVOffers(){
		return responseType.equals("rms.remote.offers");
	}
	
	public boolean resultIsRecordingSuccess(){
		return responseType.equals("rms.return")
				&& xmlDocument.getElementsByTagName("code").item(0).getFirstChild().getNodeValue().equals("500");
	}
	
	public boolean resultIsRecordingSchedule(){
		return responseType.equals("rms.remote.recordschedule");
	}
	
	public boolean resultIsAlertSchedule(){
		return responseType.equals("rms.remote.alertschedule");
	}
	
	public String[] getDataForRecordingSuccess()
	{
		
		String code = xmlDocument.getElementsByTagName("code").item(0).getFirstChild().getNodeValue();
		String desc = xmlDocument.getElementsByTagName("desc").item(0).getFirstChild().getNodeValue();
		// Takes the value of the first attribute in the returnmessage element's attribute map,
		// whichever attribute that is.
		String message = xmlDocument.getElementsByTagName("returnmessage").item(0).getAttributes().item(0).getNodeValue();
		
		String[] results = {
				code,
				desc,
				message
		};
		
		return results;
	}

	public boolean resultIsLoginResult() {
		
		// Matches the same responsetype as resultIsIPTVAccounts, so the two always agree.
		return responseType.equals("rms.remote.accountlist");
	}

	public boolean resultIsVodCategories() {return responseType.equals("rms.vod.categories"); }

	public boolean resultIsVodOffers() {return responseType.equals("rms.vod.videos"); }

	public boolean resultIsFavoriteVods() {return responseType.equals("rms.vod.favorites"); }

}
