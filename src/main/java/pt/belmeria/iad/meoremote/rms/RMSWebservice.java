/*
 * Wraps a remote HTTP service that answers in XML, turning its replies into app objects: logins
 * and account ids, scheduled recordings, program guide items and channel lists. Session id,
 * credentials, account id and the recordings cache are static, so every instance shares one login,
 * and each request carries the session id as a JSESSIONID cookie. Most calls follow one pattern.
 * They log in through the stored default user when no session or account is held, then send the
 * request up to twice, re-logging in and retrying when the reply's operation code is code_505, and
 * finally parse the XML with a SAX or DOM parser. Failures surface as HandledException, and
 * cancel() aborts the running HTTP call and makes later checks give up.
 */
package pt.belmeria.iad.meoremote.rms;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.database.UserManager;
import pt.belmeria.iad.meoremote.datamodel.User;
import pt.belmeria.iad.meoremote.epg.EPGUtil;
import pt.belmeria.iad.meoremote.util.HTTPClient;
import pt.belmeria.iad.meoremote.util.HandledException;

public class RMSWebservice {

	WebServiceUrlFactory urlfactory;
	Context context;
	/**
	 * Static, so one login state is shared by all instances in the process; logout() clears all of
	 * these together with the recordings cache.
	 */
	static String sessionid;
	static String username;
	static String password;
	static String accountid;
	/**
	 * Holds the last list built by RetrieveScheduledRecordings and the time it was filled.
	 * Scheduling a recording empties it, and unscheduling edits it in place.
	 */
	static ArrayList<DataTvEvent> scheduledrecordingscache;
	static long scheduledrecordingscachetimestamp;
	/**
	 * Compared against a difference of millisecond timestamps, so 10*60*1000 = 600000 ms keeps the
	 * cache for ten minutes.
	 */
	static int scheduledrecordingstimetolive_inmin=10*60*1000;
	/**
	 * Replaced on every request so cancel() can abort whichever HTTP call is currently running.
	 */
	HTTPClient httpclient;
	/**
	 * Raw XML of the last RetrieveEPGCurrentProgram reply, reused by RetrieveEPG() without
	 * arguments.
	 */
	String reply;
	boolean DEBUG=CurrentConfiguration.DEBUG_CONTROLLER;
	/**
	 * Set by cancel() and not reset anywhere in this class, so once set, the retry loops and login
	 * attempts stop early for the rest of this instance's life.
	 */
	boolean cancel=false;
	Random random=new Random();
	
	public RMSWebservice(Context ctx)
	{
		context=ctx;
		urlfactory=new WebServiceUrlFactory(ctx);
	}
	
	/**
	 * Aborts the current HTTP request if one was started. It also raises the flag that the retry
	 * loops and login attempts check before trying again.
	 */
	public void cancel()
	{
		if(httpclient!=null)
			httpclient.cancel();
		cancel=true;
	}
	
	public String getReplyContent()
	{
		return reply;
	}
	
	/**
	 * True only while a session id is held; stored users are not consulted.
	 */
	public static boolean hasActiveSession()
	{
		if(sessionid!=null)
			return true;
		return false;
	}
	
	/**
	 * Counts a user as logged in when a session exists or any stored user is marked default, even
	 * with no session. A HandledException from UserManager is swallowed and reported as false.
	 */
	public static boolean isUserLoggedIn(Context ctx)
	{
		try
		{
			if(sessionid!=null)
				return true;
			ArrayList<User> all=UserManager.getAllUsers(ctx);
			if(all.size()>0)
			{
				for(User u:all)
					if(u.isdefault)
						return true;
			}
		}
		catch(HandledException e){
			
		}
		return false;
		
	}
	
	/**
	 * Logs in again with stored credentials. For each default user it makes up to two login()
	 * attempts and returns true on the first success. Cancellation throws inside the try and is
	 * caught below, so every failure ends as false rather than an exception, including cancel and
	 * an interrupted sleep.
	 */
	boolean trylogin()
	{
		try
		{
			if(DEBUG) Log.e("a","trying login");
			ArrayList<User> all=UserManager.getAllUsers(context);
			if(all.size()>0)
			{
				for(User u:all)
					if(u.isdefault)
					{
						int maxretries=2;
						for(int i=0;i<maxretries;i++)
						{
							if(cancel)
								throw new HandledException("canceled");
							try
							{
								// Goes through login(), which calls logout() first, so a re-login
								// also empties the scheduled recordings cache.
								login(u.username,u.password);
								return true;
							}
							catch(HandledException e)
							{
							
							}
							// The 500 to 900 ms pause also follows the second failed attempt,
							// before the next default user is tried.
							Thread.sleep(randomsleeptime());
						}
					}
			}
		}
		catch(HandledException e)
		{
			
		}
		catch(Exception e)
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
		}
		return false;
	}
	
		
	/**
	 * Tag stored in HandledException.output. The value login marks rejected credentials
	 * (code_504), so callers can tell them apart from network or server failures.
	 */
	public enum ErrorReason
	{
		login,undefined
	};
	
	public ArrayList<Account> login(String username, String password) throws HandledException
	{
		return login(username,password,false);
	}
	
	/**
	 * Tries the main login and, only when it fails with ErrorReason.login, repeats the same
	 * credentials through login_backup. Any other failure, and any failure of the backup,
	 * propagates. With trial true neither path touches the stored session, so credentials can be
	 * checked without logging out the current user.
	 */
	public ArrayList<Account> login(String username, String password, boolean trial) throws HandledException
	{
		ArrayList<Account> list=null;
		try
		{
			list=login_main(username,password,trial);
		}
		catch(HandledException e)
		{
			// The nested checks let an exception with no output, or a non-ErrorReason output, fall
			// through to being rethrown.
			boolean shouldthrow=true;
			if(e.output!=null)
				if(e.output instanceof ErrorReason)
					if(e.output==ErrorReason.login)
						shouldthrow=false;
			if(shouldthrow)
				throw e;
			else
				try
				{
					list=login_backup(username,password,trial);
				}
				catch(HandledException f)
				{
					throw f;
				}
		}
		return list;
	}
	
	/**
	 * Sends the login request and parses the account list from the reply. For a real login it
	 * first clears all session state, so the request goes out without an old session cookie.
	 * Afterwards it stores the new session id and the first account's id.
	 */
	public ArrayList<Account> login_main(String username, String password, boolean trial) throws HandledException
	{
		if(!trial)
		{
			// Because state is cleared first, a failed real login leaves no session, only the new
			// username and password.
			logout();
			this.username=username; //only if its an actual login
			this.password=password;
		}
		try
		{
			// secure ends up true whenever Wi-Fi or mobile data is reported on, and false only
			// when neither is.
			boolean secure=false;			
			if(CurrentConfiguration.isWifiOn(context))
				secure=true;
			if(CurrentConfiguration.isMobileNetworkOn(context))
				secure=true;
			
			HashMap<String, String> values=new HashMap<String, String>();
			// values is filled through the factory and handed to sendrequest with forcepost set to
			// true.
			String url=urlfactory.forLogin(secure,values,username,password);
					
			String xml=null;
			RMSWebserviceResult rmswr;
			int maxretries=2;
			// Allows two attempts. Without trial, a non-ok code on the first attempt neither
			// throws nor breaks, so the request is repeated. On the second attempt code_504 throws
			// a login error tagged ErrorReason.login, and any other non-ok code throws "remote
			// error". In trial mode only code_504 throws, so other non-ok codes fall through to
			// parsing after both attempts.
			for(int i=0;i<maxretries;i++)
				try
				{
					xml=sendrequest(url,values,true);
					if(DEBUG) Log.e("a","userlogin xml="+xml);
					rmswr=new RMSWebserviceResult(xml);
					if(trial==true)
					{
						if(rmswr.operactioncode!=RMSWebserviceResult.OperationCode.ok)
							if(rmswr.operactioncode==RMSWebserviceResult.OperationCode.code_504) //wrong user/pass
							{
								HandledException e=new HandledException("login error");
								e.output=ErrorReason.login;
								throw e;
							}
					}
					else //any operation code other than ok will retry once, and throw an exception if didn't succeed 
						if(rmswr.operactioncode!=RMSWebserviceResult.OperationCode.ok)
							if(i==1 || cancel)
							{
								if(rmswr.operactioncode==RMSWebserviceResult.OperationCode.code_504) //wrong user/pass must show the error to the user
								{
									HandledException e=new HandledException("login error");
									e.output=ErrorReason.login;
									throw e;
								}
								else
									throw new HandledException("remote error");
							}
					if(rmswr.operactioncode==RMSWebserviceResult.OperationCode.ok)
						break; //sucess
				}			
				catch(HandledException e)
				{
					// A failure on the first attempt is swallowed and the request repeated, unless
					// cancel is set. On the second attempt, or once cancelled, a tagged exception
					// is rethrown as is so login() can see ErrorReason.login, and anything else
					// becomes a plain "remote error". A rejected trial login therefore surfaces
					// only after two code_504 replies.
					if(i==1 || cancel)
						if(e.output!=null)
						{
							throw e;
						}
						else
						{
							throw new HandledException("remote error");
						}
				}
			
		
			SAXParserFactory factory = SAXParserFactory.newInstance();	
			factory.setNamespaceAware(true);
	    	SAXParser sParser = factory.newSAXParser();
			XMLReader xReader = sParser.getXMLReader();
	        StringReader sr=new StringReader(xml);
	        InputSource input=new InputSource(sr);
	        RMSAccountListParser parser=new RMSAccountListParser();
	        xReader.setContentHandler(parser);
	        xReader.parse(input);			
			ArrayList<Account> accountslist=parser.output;
			if(!trial)
			{
				this.sessionid=parser.sessionid;
				// With no accounts parsed, accountid stays null from the earlier logout(), so
				// later calls that check it will try to log in again.
				if(accountslist.size()>0)
					accountid=accountslist.get(0).id;
				else
					if(DEBUG) Log.e("a","no accounts!");
				if(DEBUG) Log.e("a","accountslist size="+accountslist.size()+" session="+(sessionid!=null));
			}
			return accountslist;
		}
		catch(HandledException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}
	}
	
	/**
	 * Follows the same request, retry and error rules as login_main, but against the backup login
	 * URL. Its parser yields one session id and one account id instead of a list, so the id is
	 * wrapped in a single-element list and both login paths return the same type.
	 */
	public ArrayList<Account> login_backup(String username, String password, boolean trial) throws HandledException
	{
		if(!trial)
		{
			logout();
			this.username=username; //only if its an actual login
			this.password=password;
		}
		try
		{
			boolean secure=false;			
			if(CurrentConfiguration.isWifiOn(context))
				secure=true;
			if(CurrentConfiguration.isMobileNetworkOn(context))
				secure=true;
			
			HashMap<String, String> values=new HashMap<String, String>();
			String url=urlfactory.forLoginBackup(secure,values,username,password);
					
			String xml=null;
			RMSWebserviceResult rmswr;
			int maxretries=2;
			for(int i=0;i<maxretries;i++)
				try
				{
					xml=sendrequest(url,values,true);
					if(DEBUG) Log.e("a","userlogin xml="+xml);
					rmswr=new RMSWebserviceResult(xml);
					if(trial==true)
					{
						if(rmswr.operactioncode!=RMSWebserviceResult.OperationCode.ok)
							if(rmswr.operactioncode==RMSWebserviceResult.OperationCode.code_504) //wrong user/pass
							{
								HandledException e=new HandledException("login error");
								e.output=ErrorReason.login;
								throw e;
							}
					}
					else //any operation code other than ok will retry once, and throw an exception if didn't succeed 
						if(rmswr.operactioncode!=RMSWebserviceResult.OperationCode.ok)
							if(i==1 || cancel)
							{
								if(rmswr.operactioncode==RMSWebserviceResult.OperationCode.code_504) //wrong user/pass must show the error to the user
								{
									HandledException e=new HandledException("login error");
									e.output=ErrorReason.login;
									throw e;
								}
								else
									throw new HandledException("remote error");
							}
					if(rmswr.operactioncode==RMSWebserviceResult.OperationCode.ok)
						break; //sucess
				}			
				catch(HandledException e)
				{
					if(i==1 || cancel)
						if(e.output!=null)
						{
							throw e;
						}
						else
						{
							throw new HandledException("remote error");
						}
				}
			
		
			SAXParserFactory factory = SAXParserFactory.newInstance();	
			factory.setNamespaceAware(true);
	    	SAXParser sParser = factory.newSAXParser();
			XMLReader xReader = sParser.getXMLReader();
	        StringReader sr=new StringReader(xml);
	        InputSource input=new InputSource(sr);
	        RMSAccountListParserBackup parser=new RMSAccountListParserBackup();
	        xReader.setContentHandler(parser);
	        xReader.parse(input);			
			ArrayList<Account> accountslist=new ArrayList<Account>();
			Account acc=new Account();
			acc.id=parser.accountid;
			accountslist.add(acc);
			
			if(!trial)
			{
				this.sessionid=parser.sessionid;
				this.accountid=parser.accountid;
				if(DEBUG) Log.e("a","accountslist size="+accountslist.size()+" session="+(sessionid!=null));
			}
			return accountslist;
		}
		catch(HandledException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}
	}
	
	/**
	 * Clears the shared session, credentials, account and recordings cache for every instance;
	 * nothing is sent to the server.
	 */
	public void logout()
	{
		sessionid=null;
		username=null;
		password=null;
		accountid=null;
		scheduledrecordingscache=null;
		scheduledrecordingscachetimestamp=0;
	}
	
	/**
	 * Returns the account's scheduled recordings, served from the static cache while it is younger
	 * than ten minutes. Otherwise the cache is dropped and its timestamp reset before the request,
	 * so a failed fetch leaves no stale list. The freshly parsed list is then cached with a new
	 * timestamp.
	 */
	public ArrayList<DataTvEvent> RetrieveScheduledRecordings() throws HandledException
	{
		try
		{
			if(sessionid==null || accountid==null)
				trylogin();
			if(cancel)
				throw new HandledException("canceled");
			
			if(scheduledrecordingscache!=null)
			{
				long now=Calendar.getInstance().getTimeInMillis();
				if(DEBUG) Log.e("a","cache diff="+(now-scheduledrecordingscachetimestamp));
				// Example: a cache filled at t=1,000,000 ms and read at t=1,500,000 gives a
				// difference of 500,000, below 600,000, so the cached list is returned; at
				// t=1,700,000 it is fetched again.
				if( (now-scheduledrecordingscachetimestamp)<scheduledrecordingstimetolive_inmin )
				{
					if(DEBUG) Log.e("a","returning scheduledrecordings from cache");						
					return scheduledrecordingscache;
				}
			}
			scheduledrecordingscachetimestamp=Calendar.getInstance().getTimeInMillis();
			scheduledrecordingscache=null; //expired, not used until refreshed
			
			String url=urlfactory.forRemoteRecordingContent(accountid);
			String xml=null;
			RMSWebserviceResult rmswr;
			int maxretries=2;
			for(int i=0;i<maxretries;i++)
				try
				{
					
					xml=sendrequest(url);
					if(DEBUG) Log.e("a","recording xml="+xml);
					rmswr=new RMSWebserviceResult(xml);
					if(rmswr.operactioncode!=RMSWebserviceResult.OperationCode.ok)
					{
						// code_505 triggers a fresh login and then an exception, which the catch
						// turns into a second attempt that carries the new session cookie. If the
						// second attempt hits the same path, the call ends with "remote error".
						if(rmswr.operactioncode==RMSWebserviceResult.OperationCode.code_505) //session expired
						{
							if(!trylogin()) //failed to login
								throw new HandledException("remote operation error"); //retry
							throw new HandledException("session renewed"); //retry
						}
						else
							throw new HandledException("remote operation error", rmswr.operactioncode);
					}
					break;
				}
				catch(HandledException e)
				{
					// Any failure on the first attempt is retried at once with no pause. On the
					// second attempt, or after cancel, the specific reason is replaced by "remote
					// error".
					if(i==1 || cancel)
						throw new HandledException("remote error");
					else
						continue;
				}
		
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputStream is = new ByteArrayInputStream(xml.getBytes()); //here we lose the charseting information, but we convert it to string
			
			Document xmlDocument = builder.parse(is);
			ArrayList<DataTvEvent> result=new ArrayList<DataTvEvent>();
			// Every element named event anywhere in the document becomes one DataTvEvent, in
			// document order. The cancel flag is checked per element, so a long list can be
			// abandoned midway.
			NodeList nl=xmlDocument.getElementsByTagName("event");
			for(int i=0;i<nl.getLength();i++)
			{
				if(cancel)
					throw new HandledException("canceled");
				
				result.add(new DataTvEvent(nl.item(i)));
			}
			if(DEBUG) Log.e("a","recordings size="+result.size());
			scheduledrecordingscache=result;
			scheduledrecordingscachetimestamp=Calendar.getInstance().getTimeInMillis();
			return result;
		}
		catch(HandledException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}
	}
	
	/**
	 * Schedules a recording of programId at the given date and time. On success the recordings
	 * cache is emptied so the next RetrieveScheduledRecordings fetches again. It then returns the
	 * third field of the success data, or null when that data does not have exactly three parts.
	 */
	public String ScheduleRecording(String programId, int year, int month, int day, int hour, int min) throws HandledException
	{
		try
		{
			if(sessionid==null || accountid==null)
				trylogin();
			if(cancel)
				throw new HandledException("canceled");
			String url;
			String xml=null;
			WebserviceResult result;
			int maxretries=2;
			for(int i=0;i<maxretries;i++)
				try
				{
					// Built inside the loop because a re-login after code_505 may replace
					// accountid before the second attempt.
					url=urlfactory.forRemoteRecordingSchedule(accountid,programId,getCalendarDate(year, month, day, hour, min));
					xml=sendrequest(url);
					if(DEBUG) Log.e("a","schedule response="+xml);
					
					RMSWebserviceResult rmswr=new RMSWebserviceResult(xml);
					if(rmswr.operactioncode!=RMSWebserviceResult.OperationCode.ok)
					{
						if(rmswr.operactioncode==RMSWebserviceResult.OperationCode.code_505) //session expired
						{
							if(!trylogin()) //failed to login
								throw new HandledException("remote operation error"); //retry
							throw new HandledException("session renewed"); //retry
						}
						else
						{
							// Other non-ok codes get one retry after a 500 to 900 ms pause; a
							// second failure is thrown and then reported by the catch as "remote
							// error".
							if(i==1)
								throw new HandledException("remote operation error", rmswr.operactioncode);
							else
							{
								Thread.sleep(randomsleeptime());
								continue;
							}
						}
					}
					break;
				}
				catch(HandledException e)
				{
					if(i==1 || cancel)
						throw new HandledException("remote error");
					else
						continue;
				}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputStream is = new ByteArrayInputStream(xml.getBytes());
			Document xmlDocument = builder.parse(is);
			result =new WebserviceResult(xmlDocument);
			if(DEBUG) Log.e("a","recording success="+result.resultIsRecordingSuccess());						
			if(result.resultIsRecordingSuccess()==true)
			{
				// Both cache and timestamp are reset, so the next read refetches whatever the
				// cache's age.
				scheduledrecordingscache=null; //clear the cache
				scheduledrecordingscachetimestamp=0;
				String[] parts=result.getDataForRecordingSuccess();
				if(parts.length==3)
					return parts[2];
				else
					return null;
			}
			else
				throw new Exception("no success");
		}
		catch(HandledException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}
	}
		
	/**
	 * Cancels the recording with the given event id, using the same login, retry and pause rules
	 * as ScheduleRecording. On success the cached list is patched rather than dropped: the first
	 * entry with a matching eventId is removed and the cache timestamp is left as it was. The
	 * whole cache is discarded only if no entry matches, and with no cache nothing changes.
	 */
	public void UnscheduleRecording(String eventId) throws HandledException
	{
		try
		{
			if(sessionid==null || accountid==null)
				trylogin();
			if(cancel)
				throw new HandledException("canceled");
			String url=urlfactory.forRemoteRecordingUnschedule(accountid,eventId);
			String xml=null;
			WebserviceResult result;
			int maxretries=2;
			for(int i=0;i<maxretries;i++)
				try
				{
					xml=sendrequest(url);
					if(DEBUG) Log.e("a","unschedule response="+xml);

					RMSWebserviceResult rmswr=new RMSWebserviceResult(xml);
					if(rmswr.operactioncode!=RMSWebserviceResult.OperationCode.ok)
					{
						if(rmswr.operactioncode==RMSWebserviceResult.OperationCode.code_505) //session expired
						{
							if(!trylogin()) //failed to login
								throw new HandledException("remote operation error"); //retry
							throw new HandledException("session renewed"); //retry
						}
						else
						{
							if(i==1)
								throw new HandledException("remote operation error", rmswr.operactioncode);
							else
							{
								Thread.sleep(randomsleeptime());
								continue;
							}
						}
					}
					break;
				}
				catch(HandledException e)
				{
					if(i==1 || cancel)
						throw new HandledException("remote error");
					else
						continue;
				}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputStream is = new ByteArrayInputStream(xml.getBytes());
			Document xmlDocument = builder.parse(is);
			result =new WebserviceResult(xmlDocument);
			if(DEBUG) Log.e("a","unschedule success="+result.resultIsRecordingSuccess());
			boolean s=result.resultIsRecordingSuccess();
			if(s==true)
			{
				boolean found=false;
				if(scheduledrecordingscache!=null)
				{
					int size=scheduledrecordingscache.size();
					// size is read once, but the loop breaks right after the single removal, so
					// the old size is never used past that point.
					for(int i=0;i<size;i++)
					{
						DataTvEvent event=scheduledrecordingscache.get(i);
						if(event.eventId.equals(eventId))
						{
							scheduledrecordingscache.remove(i);
							found=true;
							break;
						}
					}
					if(!found)
					{
						scheduledrecordingscache=null; //clear the cache only if the event is not in the current cache
						scheduledrecordingscachetimestamp=0;						
					}
				}
			}
			else
				throw new Exception("no success");
		}
		catch(HandledException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}
	}

	/**
	 * Fetches the program now airing on a channel. Unlike the account calls it neither logs in
	 * first nor reacts to code_505; any non-ok code is simply retried once. The full reply is kept
	 * in reply, so RetrieveEPG() can later parse the whole guide from the same XML without another
	 * request.
	 */
	public RMSEPGItem RetrieveEPGCurrentProgram(String channelid) throws HandledException
	{
		try
		{
			String url=urlfactory.forEPGContent(channelid,null,true,null,"1");
			String xml=null;
			RMSWebserviceResult rmswr;
			int maxretries=2;
			for(int i=0;i<maxretries;i++)
				try
				{
					
					xml=sendrequest(url);
					if(DEBUG) Log.e("a","epg response="+xml);
					rmswr=new RMSWebserviceResult(xml);
					if(rmswr.operactioncode!=RMSWebserviceResult.OperationCode.ok)
					{
						throw new HandledException("remote operation error", rmswr.operactioncode);
					}
					break;
				}
				catch(HandledException e)
				{
					if(i==1 || cancel)
						throw new HandledException("remote error");
					else
						continue;
				}
			SAXParserFactory factory = SAXParserFactory.newInstance();	
			factory.setNamespaceAware(true);
	    	SAXParser sParser = factory.newSAXParser();
			XMLReader xReader = sParser.getXMLReader();
	        StringReader sr=new StringReader(xml);
	        InputSource input=new InputSource(sr);
	        CurrentProgramParser parser=new CurrentProgramParser();
	        xReader.setContentHandler(parser);
	        try
	        {
	        	// CurrentProgramParser can stop parsing early by throwing SaxBreakOutException.
	        	// That is treated as normal completion, and parser.output is used as filled so
	        	// far.
	        	xReader.parse(input);
	        }
	        catch(CurrentProgramParser.SaxBreakOutException e)
	        {
	        	//can do nothing
	        }
	        reply=xml;
	        RMSEPGItem epgitem=parser.output;	        
			// Start and end become absolute times from the item's hours and minutes plus the date
			// the parser read from the XML.
			processTimes(epgitem,parser.year,parser.month,parser.day);
			return parser.output;
		}
		catch(HandledException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}
	}
	
	/**
	 * Sends the same request as RetrieveEPGCurrentProgram but parses the HTTP response stream
	 * directly, so parsing can end before the whole body arrives. The reply is not checked for an
	 * operation code, and reply is not updated, so RetrieveEPG() cannot reuse this response.
	 */
	public RMSEPGItem RetrieveEPGCurrentProgramSpeeded(String channelid) throws HandledException
	{
		try
		{
			String url=urlfactory.forEPGContent(channelid,null,true,null,"1");
			InputStream is=null;
			int maxretries=2;
			for(int i=0;i<maxretries;i++)
				try
				{
					
					is=sendrequestIS(url);
					break;
				}
				catch(HandledException e)
				{
					if(i==1 || cancel)
						throw new HandledException("remote error");
					else
						continue;
				}
			SAXParserFactory factory = SAXParserFactory.newInstance();	
			factory.setNamespaceAware(true);
	    	SAXParser sParser = factory.newSAXParser();
			XMLReader xReader = sParser.getXMLReader();
	        InputSource input=new InputSource(is);
	        CurrentProgramParser parser=new CurrentProgramParser();
	        xReader.setContentHandler(parser);
	        try
	        {
	        	xReader.parse(input);
	        	httpclient.cleanup();
	        }
	        catch(CurrentProgramParser.SaxBreakOutException e)
	        {
	        	// After an early break-out the connection is also cancelled to stop the rest of
	        	// the download; cleanup is called in the error catches below as well.
	        	httpclient.cleanup();
	        	httpclient.cancel();
	        }
			processTimes(parser.output,parser.year,parser.month,parser.day);
			return parser.output;

		}
		catch(HandledException e)
		{
			httpclient.cleanup();
			throw e;
		}
		catch(Exception e)
		{
			httpclient.cleanup();
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}
	}
	
	/**
	 * Parses the guide list held in reply from an earlier RetrieveEPGCurrentProgram call, anchored
	 * to the date found in the XML. With no stored reply it fails with a HandledException.
	 */
	public ArrayList<RMSEPGItem> RetrieveEPG() throws HandledException
	{
		try
		{
			if(reply==null)
				throw new Exception("no xml");
			SAXParserFactory factory = SAXParserFactory.newInstance();	
			factory.setNamespaceAware(true);
	    	SAXParser sParser = factory.newSAXParser();
			XMLReader xReader = sParser.getXMLReader();
	        StringReader sr=new StringReader(reply);
	        InputSource input=new InputSource(sr);
	        EPGParser parser=new EPGParser();
	        xReader.setContentHandler(parser);
	        xReader.parse(input);				
			ArrayList<RMSEPGItem> epglist=parser.output;
			processTimes(epglist,parser.year,parser.month,parser.day);
			if(DEBUG) Log.e("a","epglist size="+epglist.size());
			return epglist;
		}
		catch(Exception e)
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}
	}
	
	/**
	 * Fetches one channel's guide for a given day. year, month and day go into the URL as a date
	 * key and, unchanged, into processTimes, which anchors every item's times to that day.
	 */
	public ArrayList<RMSEPGItem> RetrieveEPG(String channelid, int year, int month, int day) throws HandledException
	{
		try
		{
			if(sessionid==null || accountid==null)
				trylogin();
			if(cancel)
				throw new HandledException("canceled");
			String url=urlfactory.forEPGContent(channelid,getCalendarDate(year, month, day),true,accountid,null);
			String xml=null;
			RMSWebserviceResult rmswr;
			int maxretries=2;
			for(int i=0;i<maxretries;i++)
				try
				{
					xml=sendrequest(url);
					if(DEBUG) Log.e("a","epg response="+xml);
					rmswr=new RMSWebserviceResult(xml);
					if(rmswr.operactioncode!=RMSWebserviceResult.OperationCode.ok)
					{
						if(rmswr.operactioncode==RMSWebserviceResult.OperationCode.code_505) //session expired
						{
							
							if(!trylogin()) //failed to login
								throw new HandledException("remote operation error"); //retry
							throw new HandledException("session renewed"); //retry
						}
						else{
							throw new HandledException("remote operation error", rmswr.operactioncode);
						}
					}
					break;
				}
				catch(HandledException e)
				{
					if(i==1 || cancel)
						throw new HandledException("remote error");
					else
						continue;
				}
	
			SAXParserFactory factory = SAXParserFactory.newInstance();	
			factory.setNamespaceAware(true);
	    	SAXParser sParser = factory.newSAXParser();
			XMLReader xReader = sParser.getXMLReader();
	        StringReader sr=new StringReader(xml);
	        InputSource input=new InputSource(sr);
	        EPGParser parser=new EPGParser();
	        xReader.setContentHandler(parser);
	        xReader.parse(input);				
			ArrayList<RMSEPGItem> epglist=parser.output;
			if(DEBUG) Log.e("a","epglist size="+epglist.size());
			processTimes(epglist,year,month,day);
			return epglist;
		}
		catch(HandledException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}
	}
	
	/**
	 * Converts an item's start and end hour and minute, prepared by setTime(), into epoch
	 * milliseconds on the given date. When the end hour is earlier than the start hour, the
	 * program spans midnight and the current local hour picks the side. Between 1 and 11, the
	 * given day is the end day and the start moves back a day; otherwise the given day is the
	 * start day and the end moves forward a day.
	 */
	static void processTimes(RMSEPGItem item, int year, int month, int day)
	{
		Calendar now=Calendar.getInstance();
		int hourofday=now.get(Calendar.HOUR_OF_DAY);
		EPGUtil.safeCalendar(now);
		month--; //month comes from 1 to 12, converts to 0 to 11
		item.setTime();
		if(item.endhour<item.starthour)
		{
			// Example: an item from 23:00 to 01:00 on day 10, checked at 09:xx, ends day 10 01:00
			// and starts day 9 23:00. Checked at 20:xx or at 00:xx, it starts day 10 23:00 and
			// ends day 11 01:00.
			if(hourofday<12 && hourofday>0)
			{
				now.set(Calendar.DAY_OF_MONTH, day);
				now.set(Calendar.MONTH, month);
				now.set(Calendar.YEAR, year);								
				now.set(Calendar.HOUR_OF_DAY, item.endhour);
				now.set(Calendar.MINUTE, item.endmin);
				item.endtimedate=now.getTimeInMillis();
				now.set(Calendar.HOUR_OF_DAY, item.starthour);
				now.set(Calendar.MINUTE, item.startmin);
				// Calendar.add carries across month and year, so going back from day 1 lands on
				// the previous month's last day.
				now.add(Calendar.DAY_OF_MONTH, -1);
				item.starttimedate=now.getTimeInMillis();
			}
			else
			{
				now.set(Calendar.DAY_OF_MONTH, day);
				now.set(Calendar.MONTH, month);
				now.set(Calendar.YEAR, year);								
				now.set(Calendar.HOUR_OF_DAY, item.starthour);
				now.set(Calendar.MINUTE, item.startmin);
				item.starttimedate=now.getTimeInMillis();
				now.set(Calendar.HOUR_OF_DAY, item.endhour);
				now.set(Calendar.MINUTE, item.endmin);
				now.add(Calendar.DAY_OF_MONTH, 1);
				item.endtimedate=now.getTimeInMillis();
			}
		}
		else
		{
			now.set(Calendar.DAY_OF_MONTH, day);
			now.set(Calendar.MONTH, month);
			now.set(Calendar.YEAR, year);			
			now.set(Calendar.HOUR_OF_DAY, item.starthour);
			now.set(Calendar.MINUTE, item.startmin);
			now.set(Calendar.SECOND, 0);
			item.starttimedate=now.getTimeInMillis();
			now.set(Calendar.HOUR_OF_DAY, item.endhour);
			now.set(Calendar.MINUTE, item.endmin);
			item.endtimedate=now.getTimeInMillis();			
		}
	}
	
	/**
	 * List version of processTimes. A single item is handled like the one-item version. For longer
	 * lists, midnight is resolved by position rather than by the clock: a wrapping first item is
	 * taken to have started the previous day, and a wrapping last item to end the next day. Each
	 * middle item is placed wholly on the given day.
	 */
	static void processTimes(ArrayList<RMSEPGItem> epglist, int year, int month, int day)
	{
		Calendar now=Calendar.getInstance();
		int hourofday=now.get(Calendar.HOUR_OF_DAY);
		EPGUtil.safeCalendar(now);
		month--; //month comes from 1 to 12, converts to 0 to 11
		if(epglist.size()>0)
		{
			if(epglist.size()==1)
			{
				RMSEPGItem item=epglist.get(0);
				item.setTime();
				if(item.endhour<item.starthour)
				{
					if(hourofday<12 && hourofday>0)
					{
						now.set(Calendar.DAY_OF_MONTH, day);
						now.set(Calendar.MONTH, month);
						now.set(Calendar.YEAR, year);								
						now.set(Calendar.HOUR_OF_DAY, item.endhour);
						now.set(Calendar.MINUTE, item.endmin);
						item.endtimedate=now.getTimeInMillis();
						now.set(Calendar.HOUR_OF_DAY, item.starthour);
						now.set(Calendar.MINUTE, item.startmin);
						now.add(Calendar.DAY_OF_MONTH, -1);
						item.starttimedate=now.getTimeInMillis();
					}
					else
					{
						now.set(Calendar.DAY_OF_MONTH, day);
						now.set(Calendar.MONTH, month);
						now.set(Calendar.YEAR, year);								
						now.set(Calendar.HOUR_OF_DAY, item.starthour);
						now.set(Calendar.MINUTE, item.startmin);
						item.starttimedate=now.getTimeInMillis();
						now.set(Calendar.HOUR_OF_DAY, item.endhour);
						now.set(Calendar.MINUTE, item.endmin);
						now.add(Calendar.DAY_OF_MONTH, 1);
						item.endtimedate=now.getTimeInMillis();
					}
				}
				else
					processTimes(item,year,month+1,day); //month was already converted to 0 to 11
			}
			else
			{
				for(int i=0;i<epglist.size();i++)
				{
					RMSEPGItem item=epglist.get(i);
					
					item.setTime();
					
					// Example: a first item from 23:30 to 00:45 for day 5 gets start day 4 23:30
					// and end day 5 00:45. A last item from 23:50 to 00:20 gets start day 5 23:50
					// and end day 6 00:20.
					if(i==0) //first
					{
						if(item.endhour<item.starthour)
						{
							now.set(Calendar.DAY_OF_MONTH, day);
							now.set(Calendar.MONTH, month);
							now.set(Calendar.YEAR, year);								
							now.set(Calendar.HOUR_OF_DAY, item.endhour);
							now.set(Calendar.MINUTE, item.endmin);
							item.endtimedate=now.getTimeInMillis();
							now.set(Calendar.HOUR_OF_DAY, item.starthour);
							now.set(Calendar.MINUTE, item.startmin);
							now.add(Calendar.DAY_OF_MONTH, -1);
							item.starttimedate=now.getTimeInMillis();						
						}
						else
						{
							now.set(Calendar.DAY_OF_MONTH, day);
							now.set(Calendar.MONTH, month);
							now.set(Calendar.YEAR, year);
							now.set(Calendar.HOUR_OF_DAY, item.starthour);
							now.set(Calendar.MINUTE, item.startmin);
							now.set(Calendar.SECOND, 0);
							item.starttimedate=now.getTimeInMillis();
							now.set(Calendar.HOUR_OF_DAY, item.endhour);
							now.set(Calendar.MINUTE, item.endmin);
							item.endtimedate=now.getTimeInMillis();
						}
						continue;
					}
					if(i==epglist.size()-1) //last
					{
						item.setTime();
						if(item.endhour<item.starthour)		
						{
							now.set(Calendar.DAY_OF_MONTH, day);
							now.set(Calendar.MONTH, month);
							now.set(Calendar.YEAR, year);			
							now.set(Calendar.HOUR_OF_DAY, item.starthour);
							now.set(Calendar.MINUTE, item.startmin);
							item.starttimedate=now.getTimeInMillis();
							now.set(Calendar.HOUR_OF_DAY, item.endhour);
							now.set(Calendar.MINUTE, item.endmin);
							now.add(Calendar.DAY_OF_MONTH, 1);
							item.endtimedate=now.getTimeInMillis();			
						}
						else
						{
							now.set(Calendar.DAY_OF_MONTH, day);
							now.set(Calendar.MONTH, month);
							now.set(Calendar.YEAR, year);
							now.set(Calendar.HOUR_OF_DAY, item.starthour);
							now.set(Calendar.MINUTE, item.startmin);
							now.set(Calendar.SECOND, 0);
							item.starttimedate=now.getTimeInMillis();
							now.set(Calendar.HOUR_OF_DAY, item.endhour);
							now.set(Calendar.MINUTE, item.endmin);
							item.endtimedate=now.getTimeInMillis();
						}
						continue;
					}
					else
					{
						now.set(Calendar.DAY_OF_MONTH, day);
						now.set(Calendar.MONTH, month);
						now.set(Calendar.YEAR, year);
						now.set(Calendar.HOUR_OF_DAY, item.starthour);
						now.set(Calendar.MINUTE, item.startmin);
						now.set(Calendar.SECOND, 0);
						item.starttimedate=now.getTimeInMillis();
						now.set(Calendar.HOUR_OF_DAY, item.endhour);
						now.set(Calendar.MINUTE, item.endmin);
						item.endtimedate=now.getTimeInMillis();						
						continue;
					}
				}
			}
		}
	}
		
	
	/**
	 * Fetches the channel offer list. No login is attempted first, but a code_505 reply still
	 * triggers a re-login and one retry, as in the account calls.
	 */
	public ArrayList<RMSDataChannel> RetrieveChannelList() throws HandledException
	{
		try
		{
			String url=urlfactory.forIPTVOffers();
			String xml=null;
			RMSWebserviceResult rmswr;
			int maxretries=2;
			for(int i=0;i<maxretries;i++)
				try
				{
					
					xml=sendrequest(url);
					if(DEBUG) Log.e("a","channellist response="+xml);
					rmswr=new RMSWebserviceResult(xml);
					if(rmswr.operactioncode!=RMSWebserviceResult.OperationCode.ok)
					{
						if(rmswr.operactioncode==RMSWebserviceResult.OperationCode.code_505) //session expired
						{
							if(!trylogin()) //failed to login
								throw new HandledException("remote operation error"); //retry
							throw new HandledException("session renewed"); //retry
						}
						else
							throw new HandledException("remote operation error", rmswr.operactioncode);
					}
					break;
				}
				catch(HandledException e)
				{
					if(i==1 || cancel)
						throw new HandledException("remote error");
					else
						continue;
				}
			SAXParserFactory factory = SAXParserFactory.newInstance();	
			factory.setNamespaceAware(true);
	    	SAXParser sParser = factory.newSAXParser();
			XMLReader xReader = sParser.getXMLReader();
	        StringReader sr=new StringReader(xml);
	        InputSource input=new InputSource(sr);
	        ChannelListParser parser=new ChannelListParser();
	        xReader.setContentHandler(parser);
	        xReader.parse(input);		
			if(DEBUG) Log.e("a","epglist size="+parser.output.size());
			if(DEBUG)
				for(RMSDataChannel c:parser.output)
					Log.e("a","from rms="+c.acronym);
			return parser.output;
		}
		catch(HandledException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}
	}
	/**
	 * Opens a new HTTPClient for each request and, when a session is held, sends its id in a
	 * JSESSIONID cookie. The login methods clear the session first, so their requests go out
	 * without that cookie.
	 */
	String sendrequest(String url, HashMap<String,String> values, boolean forcepost) throws HandledException
	{
		httpclient=new HTTPClient();
		String response;
		HashMap<String,String> headers=new HashMap<String,String>();
		if(sessionid!=null)
			headers.put("Cookie","JSESSIONID="+sessionid);
		else
			if(DEBUG) Log.e("a","sessionid is null");
		response=httpclient.sendHTTPRequest(url, headers, false, 35, values, forcepost);
		return response;
	}
	
	/**
	 * Shortcut with no form values and forcepost false, used by every request here except the two
	 * logins.
	 */
	String sendrequest(String url) throws HandledException
	{
		return sendrequest(url,null,false);
	}
	
	/**
	 * Sends the same headers as sendrequest but returns the response stream instead of a string.
	 * The caller releases it through httpclient.cleanup(), as RetrieveEPGCurrentProgramSpeeded
	 * does.
	 */
	InputStream sendrequestIS(String url) throws HandledException
	{
		httpclient=new HTTPClient();
		InputStream response;
		HashMap<String,String> headers=new HashMap<String,String>();
		if(sessionid!=null)
			headers.put("Cookie","JSESSIONID="+sessionid);
		else
			if(DEBUG) Log.e("a","sessionid is null");
		response=httpclient.sendHTTPRequestIS(url, headers, false, 35, null, false);
		return response;
	}
	
	/**
	 * Pause between retries: nextInt(5) gives 0 to 4, so the result is one of 500, 600, 700, 800
	 * or 900 ms.
	 */
	int randomsleeptime()
	{
		double offset=random.nextInt(5); //between 0 and 4, inclusive
		return (int)(500+100*offset);
	}	
	
	/**
	 * Builds the date key as the year's digits followed by month and day, each padded to two
	 * digits. Month 3 and day 7 add "0307", while month 11 and day 25 add "1125". The month is not
	 * shifted here, unlike processTimes, which subtracts one.
	 */
	String getCalendarDate(int year, int month, int day)
	{
		String date="";
		date+=year;
		String m=""+month;
		if(m.length()==1)
			m="0"+m;
		date+=m;
		m=""+day;
		if(m.length()==1)
			m="0"+m;
		date+=m;
		return date;
	}

	/**
	 * Same as the date key with hour and minute appended, each padded to two digits, so hour 9 and
	 * minute 5 add "0905".
	 */
	String getCalendarDate(int year, int month, int day, int hour, int min)
	{
		String date="";
		date+=year;
		String m=""+month;
		if(m.length()==1)
			m="0"+m;
		date+=m;
		m=""+day;
		if(m.length()==1)
			m="0"+m;
		date+=m;
		m=""+hour;
		if(m.length()==1)
			m="0"+m;
		date+=m;
		m=""+min;
		if(m.length()==1)
			m="0"+m;
		date+=m;
		return date;
	}
	
}
