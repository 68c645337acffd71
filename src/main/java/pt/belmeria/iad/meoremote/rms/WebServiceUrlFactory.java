/*
 * Builds request URLs for the remote service by joining a host read from string resources, an
 * action path constant and a query string. Most methods use the plain host; the login variants
 * pick the plain or secure host by a flag, and forRemoteAuthentication always uses the secure one.
 * Optional arguments passed as null are left out of the query, while required ones are
 * concatenated as given, so a null becomes the text null. Each call reads the host again through
 * ResourceManager with the stored Context.
 */
package pt.belmeria.iad.meoremote.rms;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.security.ResourceManager;

public class WebServiceUrlFactory {
	
	
	/**
	 * Path suffixes are appended straight after the host string with no separator added.
	 */
	public static final String RMS_SERVICE_IPTVREMOTE_URI = "remote.action";
	public static final String RMS_SERVICE_MOBILEOFFERS_URI = "home.action";
	public static final String RMS_SERVICE_CHANNELOPERATION_URI = "channel.action";
	public static final String RMS_SERVICE_EPG_URI = "epg.action";
	public static final String RMS_SERVICE_VODS_URI = "vod.action";
	
	public static final String RMS_SERVICE_SIGNIN_URI = "signin.action";
	public static final String RMS_SERVICE_MOBILESUBSCRIPTION_URI = "subscribe.action";
	
	
	/**
	 * Used only to look up the host strings on each call.
	 */
	Context context;
	
	public WebServiceUrlFactory(Context context)
	{
		this.context = context;
	}
	
	String getRMSHostUriSecure()
	{
		return ResourceManager.getString(context, R.string.rms_host_uri_secure);
	}
	
	String getRMSHostUri()
	{
		return ResourceManager.getString(context, R.string.rms_host_uri);
	}
	
	public String forMobileOffers(String appversion, String pag)
	{
		// Example: appversion 3 and pag null give the host followed by home.action?aversion=3.
		return getRMSHostUri() + RMS_SERVICE_MOBILEOFFERS_URI 
				+ "?" 
				+ "aversion=" 
				+ appversion 
				+ (pag!=null?"&pag="+pag:"");
		
	}
	
	// Credentials go into the given parameter map; the returned URL only names the endpoint
	public String forLogin(boolean isSecureLogin, HashMap<String, String> map, String username, String password)
	{
		// The same map also gets act=auth here, unlike forLoginBackup, which targets signin.action
		// and adds only the two credentials.
		map.put("username", username);
		map.put("password", password);
		map.put("act","auth");
		return isSecureLogin?(getRMSHostUriSecure()+RMS_SERVICE_IPTVREMOTE_URI):(getRMSHostUri()+RMS_SERVICE_IPTVREMOTE_URI);
		}
	
	public String forLoginBackup(boolean isSecureLogin, HashMap<String, String> map, String username, String password)
	{
		map.put("username", username);
		map.put("password", password);

		return isSecureLogin?(getRMSHostUriSecure()+RMS_SERVICE_SIGNIN_URI):(getRMSHostUri()+RMS_SERVICE_SIGNIN_URI);
		}

	public String forPackageSubscription(boolean isSubscription, String packageId)
	{
		// Example: forPackageSubscription(false, "P1") ends in
		// subscribe.action?act=unsubscribe&packageId=P1&channelList=update.
		return   getRMSHostUri() + RMS_SERVICE_MOBILESUBSCRIPTION_URI
				+ "?" 
				+ "act=" 
				+ (isSubscription?"subscribe":"unsubscribe")
				+ "&" 
				+ "packageId=" 
				+ packageId
				+ "&channelList=update";
	
	}
	
	public String forChannelSubscription(String channelId)
	{
		// The three channel methods differ only in the act value, and each tags the request with
		// src=and.
		return   getRMSHostUri() + RMS_SERVICE_CHANNELOPERATION_URI
				+ "?" 
				+ "act=subscribe"
				+ "&" 
				+ "channelId=" 
				+ channelId
				+ "&src=and";
	
	}
	
	public String forChannelSwitch(String channelId)
	{
		return   getRMSHostUri() + RMS_SERVICE_CHANNELOPERATION_URI
				+ "?" 
				+ "act=change"
				+ "&" 
				+ "channelId=" 
				+ channelId
				+ "&src=and";
	}
	
	public String forChannelEstablish(String channelId)
	{
		return   getRMSHostUri() + RMS_SERVICE_CHANNELOPERATION_URI
				+ "?" 
				+ "act=establish"
				+ "&" 
				+ "channelId=" 
				+ channelId
				+ "&src=and";
	}
	
	public String forEPGContent(String channelId, String epgDate, boolean iptv, String customerId, String pag)
	{
		// Optional parts are added only when non-null or true, in this fixed order; for example
		// channel 12, no date, iptv true and account 99 give
		// epg.action?channelId=12&service=iptv&accountId=99.
		return   getRMSHostUri() + RMS_SERVICE_EPG_URI
				+ "?" 
				+ "channelId=" 
				+ channelId
				+ (epgDate!=null?"&date="+epgDate:"")
				+ (iptv?"&service=iptv":"")
				+ (customerId!=null?"&accountId="+customerId:"")
				+ (pag!=null?"&pag="+pag:"");
	
	}

	public String forIPTVOffers()
	{
		return  getRMSHostUri() + RMS_SERVICE_IPTVREMOTE_URI
				+ "?" 
				+ "act=offers"
				+ "&" 
				+ "service=iptv";		
	}
	
	
	public String forRemoteRecordingSchedule(String customerId, String programId, String date)
	{
		return   getRMSHostUri() + RMS_SERVICE_IPTVREMOTE_URI
				+ "?" 
				+ "act=record"
				+ "&" 
				+ "accountId=" 
				+ customerId
				+ "&"
				+ "programId="
				+ programId
				+ "&"
				+ "date="
				+ date;
	}
	
	public String forRemoteRecordingUnschedule(String customerId, String eventId)
	{
		return   getRMSHostUri() + RMS_SERVICE_IPTVREMOTE_URI
				+ "?" 
				+ "act=recordcancel"
				+ "&" 
				+ "accountId=" 
				+ customerId
				+ "&"
				+ "eventId=" 
				+ eventId;
	}
	
	
	
	public String forRemoteRecordingContent(String customerId)
	{
		return   getRMSHostUri() + RMS_SERVICE_IPTVREMOTE_URI
				+ "?" 
				+ "act=recordschedule"
				+ "&" 
				+ "accountId=" 
				+ customerId;
	}
	
	
	/**
	 * Alert scheduling takes no account id, and the iptv service flag is appended last only when
	 * isIPTV is true.
	 */
	public String forRemoteAlertSchedule(String programId, String date, boolean isIPTV)
	{
		return   getRMSHostUri() + RMS_SERVICE_IPTVREMOTE_URI
				+ "?" 
				+ "act=alert"
				+ "&" 
				+ "programId=" 
				+ programId
				+ "&" 
				+ "date="
				+ date
				+ (isIPTV?"&service=iptv":"");
	}
	
	public String forRemoteAlertUnschedule(String eventId, boolean isIPTV)
	{
		return   getRMSHostUri() + RMS_SERVICE_IPTVREMOTE_URI
				+ "?" 
				+ "act=alertcancel"
				+ "&" 
				+ "eventId=" 
				+ eventId
				+ (isIPTV?"&service=iptv":"");
		
	}
	
	public String forRemoteAlertContent(boolean isIPTV)
	{
		return   getRMSHostUri() + RMS_SERVICE_IPTVREMOTE_URI
				+ "?" 
				+ "act=alertschedule"
				+ (isIPTV?"&service=iptv":"");
				
	}
	
	public String forRemoteAuthentication(String username, String password, String appVersion)
	{
		
		// Only this method passes values through Uri.encode; every other builder here inserts its
		// arguments raw, so those must already be URL-safe.
		return   getRMSHostUriSecure() + RMS_SERVICE_IPTVREMOTE_URI
				+ "?" 
				+ "act=auth"
				+ "&" 
				+ "aversion="
				+ appVersion
				+ "&"
				+ "username="
				+ Uri.encode(username)
				+ "&"
				+ "password="
				+ Uri.encode(password) ;
	}
	
	
	public String forVodContents(String categoryId)
	{
		return   getRMSHostUri() + RMS_SERVICE_VODS_URI
				+ "?" 
				+ "act=catalog"
				+ (categoryId!=null?("&categoryId="+categoryId):"");
	}
	
	/**
	 * Adding and removing a favourite share the same query shape, vodId before accountId, and
	 * differ only in the act value.
	 */
	public String forAddFavorite(String customerId, String vodId)
	{
		return   getRMSHostUri() + RMS_SERVICE_VODS_URI
				+ "?" 
				+ "act=favadd"
				+ "&" 
				+ "vodId="
				+ vodId
				+ "&"
				+ "accountId="
				+ customerId;
	}
	
	public String forRemoveFavorite(String customerId, String vodId)
	{
		return   getRMSHostUri() + RMS_SERVICE_VODS_URI
				+ "?" 
				+ "act=favdel"
				+ "&" 
				+ "vodId="
				+ vodId
				+ "&"
				+ "accountId="
				+ customerId;
	}
		
	public String forListFavorites(String customerId)
	{
		return   getRMSHostUri() + RMS_SERVICE_VODS_URI
				+ "?" 
				+ "act=fav"
				+ "&"
				+ "accountId="
				+ customerId;
	}
}
