/*
 * Refreshes a local store of application categories and applications from remote XML services on a
 * ThreadedTask worker. The job built in the constructor consults shouldupdate, which reads a
 * version code and a timestamp from default shared preferences. If a refresh is due, it runs
 * removeall to delete stored icons and rows, populate to refill them and setupdated to record
 * success, then calls SendIntent(null, true). populate fetches the category list, then fetches
 * each category's applications, downloads each icon with one retry, inserts the row and emits a
 * progress percentage per category. stop aborts the in-flight icon request, and the stop flag
 * checked between items ends the run without an error report.
 */
package pt.belmeria.iad.meoremote.control.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.applications.AppInfoInterface;
import pt.belmeria.iad.meoremote.applications.ApplicationCategory;
import pt.belmeria.iad.meoremote.applications.CategoryInfoInterface;
import pt.belmeria.iad.meoremote.applications.Categorys;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.meofront.icons.IconManager;
import pt.belmeria.iad.meoremote.security.ResourceManager;
import pt.belmeria.iad.meoremote.util.HTTPClient;
import pt.belmeria.iad.meoremote.util.HandledException;

/**
 * Runs on the ThreadedTask worker: the constructor registers the refresh job with settask, and the
 * fields below hold per-run state shared between populate, getImage and stop.
 */
public class MeofrontPopulation extends ThreadedTask {
	/**
	 * One database file holds both the category table and the application table; both accessor
	 * classes are opened with this name and DATABASE_VERSION.
	 */
	public static final String MY_DATABASE_NAME = "MeoCmdBD.db";
	/**
	 * Preference key holding the DATABASE_VERSION_APPLICATIONS value that was current when the
	 * last complete refresh finished; shouldupdate reads it with default 0.
	 */
	static String meointeractivepopulationcode="meointeractivepopulationcode";
	/**
	 * Preference key holding the wall-clock milliseconds of the last complete refresh; a missing
	 * key reads as 0, which makes the data look thousands of days old.
	 */
	static String meointeractivelastpopulationtimestamp="meointeractivelastpopulationtimestamp";
	public static final int DATABASE_VERSION = CurrentConfiguration.DATABASE_VERSION_APPLICATIONS;
	
	HTTPClient httpclient;
	/**
	 * Request of the icon download in progress, kept in a field so stop, called from another
	 * thread, can abort it; the list requests use local HttpGet objects that are not reachable
	 * from here.
	 */
	HttpGet internalhttpget;
	String linkGetCategorys;
	boolean DEBUG=CurrentConfiguration.DEBUG_CONTROLLER;
	/**
	 * Reused for the category-list URL and then overwritten with each per-category
	 * application-list URL.
	 */
	String linkGetAppCategorys = null;

	/**
	 * Replaced by the results of each parse call inside populate; the outer loop iterates this
	 * list, and its size drives the progress percentage.
	 */
	private ArrayList<Categorys> parseMapCategorys = new ArrayList<Categorys>();
	private ArrayList<ApplicationCategory> parseMapAppCategorys = new ArrayList<ApplicationCategory>();

	/**
	 * Database accessors, recreated at the start of both removeall and populate, so each phase
	 * opens its own instances.
	 */
	private CategoryInfoInterface cInfo = null;
	private AppInfoInterface	appInfo = null;
	
	public static void reset(Context context)
	{
		// Removing both markers forces a refresh on the next run: the missing timestamp reads as
		// 0, so the computed age far exceeds the 20-day limit in shouldupdate.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);			
		SharedPreferences.Editor ed = settings.edit();
		ed.remove(meointeractivelastpopulationtimestamp);
		ed.remove(meointeractivepopulationcode);
		ed.commit();
	}
	
	/**
	 * Records a completed refresh by storing the current time and the build's application database
	 * version. The runnable calls it only after populate returns without throwing, so a failed or
	 * canceled run leaves the markers untouched and shouldupdate keeps returning true.
	 */
	static void setupdated(Context context)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);			
		SharedPreferences.Editor ed = settings.edit();
		ed.putLong(meointeractivelastpopulationtimestamp,Calendar.getInstance().getTimeInMillis());
		int appcode = CurrentConfiguration.DATABASE_VERSION_APPLICATIONS;
		ed.putInt(meointeractivepopulationcode, appcode);
		ed.commit();
	}
	
	
	/**
	 * Inverse of shouldupdate, exposed publicly while shouldupdate stays package-private.
	 */
	public static boolean hasbeenupdated(Context context)
	{
		return !shouldupdate( context);
	}
	
	/**
	 * Decides whether a refresh is due from the two preference markers: a stored version below the
	 * current DATABASE_VERSION_APPLICATIONS forces one, and otherwise only the age of the last
	 * refresh counts. A stored version above the current one is not treated as stale and falls
	 * through to the age check.
	 */
	static boolean shouldupdate(Context context)
	{
		try 
		{
			boolean update=false;
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
			int appcode = CurrentConfiguration.DATABASE_VERSION_APPLICATIONS;
			int currcode = settings.getInt(meointeractivepopulationcode, 0);
			if(appcode>currcode)
				return true;
			
			long lastupdate = settings.getLong(meointeractivelastpopulationtimestamp,0);
			long now = Calendar.getInstance().getTimeInMillis();
			
			// age of the stored data in days
			long dif = now-lastupdate;
			// Integer division truncates to whole days of 86,400,000 ms. An age of 21 days and 3
			// hours gives 21 and triggers a refresh, while 20 days and 23 hours gives 20 and does
			// not, since the test is strictly greater than 20.
			dif /= ((1000*60*60) * 24);
			long limit = 20;
			if(dif>limit)
				update=true;
			return update;
		}
		catch(Exception e)
		{
			// Any failure while reading preferences is treated as stale data, so the refresh runs
			// rather than being skipped.
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)	e.printStackTrace();
			return true;
		}
	}
	
	/**
	 * Cancels from another thread: after the base stop and a thread interrupt, it aborts the icon
	 * request held in internalhttpget. That makes the blocking execute in getImage fail, so the
	 * worker reaches its next stop check instead of waiting out the 30-second timeouts.
	 */
	public void stop()
	{
		super.stop();
		interrupt();
		if(httpclient!=null)
			httpclient.cancel();
		if(this.internalhttpget!=null)
			this.internalhttpget.abort();
	}
	
	public MeofrontPopulation() 
	{
		// Job body: it skips straight to the completion intent when the data is still fresh, and
		// otherwise clears, refills and then stamps the markers. removeall must precede populate
		// so that stale rows and icons are gone before new ones are inserted, and setupdated must
		// come last so that only a full refill is recorded.
		Runnable dbtask = new
		Runnable() 
		{
			public void run() 
			{
				try 
				{
					if(!shouldupdate(context))
					{
						SendIntent(null, true);
						return;
					}
					removeall(context);
					populate(context);
					setupdated(context);
					SendIntent(null, true);
				}
				catch(HandledException e)
				{
					// Errors are reported only while not stopped, so a cancellation, which
					// surfaces as a HandledException from populate, ends the job without an error
					// intent.
					if(!stop)SendIntentError(e.getMessage());
				}
				catch(Exception e)
				{
					if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)	e.printStackTrace();
					if(!stop) SendIntentError(e.getMessage());
				}
			}
		};
		settask(dbtask);
	}
	
	/**
	 * Clears all stored data. Each stored application's icon is removed by its CanonicalName
	 * first, because the rows that list those names are deleted right after. A HandledException
	 * for one icon is ignored so the remaining icons are still removed; any other exception
	 * abandons the rest of the method, is printed only in debug mode, and the job still goes on to
	 * populate.
	 */
	void removeall(Context contexto)
	{
		try 
		{
			cInfo = new CategoryInfoInterface(MY_DATABASE_NAME, DATABASE_VERSION,contexto);
			appInfo = new AppInfoInterface(MY_DATABASE_NAME, DATABASE_VERSION, contexto);
			ArrayList<ApplicationCategory> appcats = appInfo.getAllApplicationCategory();
			for(ApplicationCategory cat:appcats)
			{
				try
				{
					IconManager.RemoveIcon(contexto,cat.CanonicalName);
				}
				catch(HandledException e)
				{
					
				}
			}
			appInfo.removeAll();
			cInfo.removeAll();
		} 
		catch (Exception e) 
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)	e.printStackTrace();
		}
	}
	
	/**
	 * Refills both tables: it fetches the category list and stores each category, then fetches
	 * that category's applications, downloads each icon and stores each application row, sending a
	 * progress intent after every category. The stop flag is checked before each category and each
	 * application, and every failure leaves this method as a HandledException.
	 */
	public void populate(Context contexto) throws HandledException
	{
		try 
		{
			double outercounter=0;
			cInfo = new CategoryInfoInterface(MY_DATABASE_NAME, DATABASE_VERSION,contexto);
			appInfo = new AppInfoInterface(MY_DATABASE_NAME, DATABASE_VERSION, contexto);

			
			if(DEBUG)Log.e("populateAppAndCategoryService", " Parser Values Category............................"); 
			linkGetAppCategorys = ResourceManager.getString(contexto,R.string.meointeractivelinkGetCategorys);
			if(DEBUG)Log.e("a","linkGetAppCategorys="+linkGetAppCategorys);
			parseMapCategorys = parseCategoryListXML(linkGetAppCategorys);


			if(DEBUG)Log.e("populateAppAndCategoryService", " Parser Values Category............................"); 
			for (Categorys c : parseMapCategorys)
			{
				if(stop)throw new HandledException("canceled");
				if(DEBUG)Log.e("populateAppAndCategoryService",c.toString());
				cInfo.addToDataBase(c.getID(), c.getName());
				// The category id is appended as an extra query parameter beginning with '&', so
				// the configured application-list URL must already carry a query string; for id 7
				// the suffix is &categoryId=7.
				linkGetAppCategorys =ResourceManager.getString(contexto, R.string.meointeractivelinkGetApplicationList)+"&categoryId="+c.getID();
				parseMapAppCategorys = parserApplicationCategorynew(linkGetAppCategorys);
				if(DEBUG)Log.e("populateAppAndCategoryService", " Parser Values App Category............................");
				for (ApplicationCategory ac : parseMapAppCategorys) 
				{
					if(stop)throw new HandledException("canceled");
					
					// At most two download attempts: a failure on the first attempt is retried,
					// and a failure on the second is rethrown and aborts the whole refresh. If
					// stop was set, the loop breaks without rethrowing and the row below is still
					// written; the stop check at the top of the next application then throws.
					int maxretries = 2;
					for(int icount = 0; icount < maxretries; icount++)
					{
						try
						{
							getImage(ResourceManager.getString(contexto, R.string.meointeractiveicons)+ ac.CanonicalName + "/icon.png",ac.CanonicalName);
							break;
						} 
						catch (HandledException e) 
						{
							if(stop) break;
							if(icount==1) throw new HandledException(e);
						}
					}
					
					Calendar calendar = Calendar.getInstance();// obter
					// The stored icon path is the same remote URL that was just downloaded, and
					// the last argument is Date.getMonth() as text, which is zero-based (January
					// gives "0").
					appInfo.addToDataBase(ac.CategoryId, ac.Id, ac.Name,
							ac.Description, ac.PublisherId, ac.PublishedOn,
							ac.CanonicalName, ac.Url, ac.IsActive,
							ac.IsPresentationFramework, ac.IsHighlight,
							ResourceManager.getString(contexto, R.string.meointeractiveicons)+ ac.CanonicalName + "/icon.png", calendar.getTime().getMonth() + "");
				}
				outercounter++;
				// Percentage of categories finished, computed in double so that the ratio does not
				// truncate to 0: with 4 categories, finishing the second gives 2/4*100 = 50. An
				// empty category list never enters the loop, so no division by zero occurs.
				double outerprogress = ((outercounter/parseMapCategorys.size())*100);
				Bundle bundle = new Bundle();
				bundle.putInt("pt.belmeria.iad.meoremote.EXTRA_PROGRESS", (int)outerprogress);
				SendIntent(bundle,false);
				if(DEBUG)Log.e("populateAppAndCategoryService", " End Parser Values App Category............................");
			}
			if(DEBUG)Log.e("populateAppAndCategoryService", " End Parser Values Category............................");
		}
		catch (Exception e) 
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)	e.printStackTrace();
			// Every failure, including the canceled HandledException thrown above, is wrapped in a
			// new HandledException; the runnable then decides from the stop flag whether to report
			// it.
			throw new HandledException(e);
		}
	}

	/**
	 * Downloads one icon with a fresh client and 30-second connect and read timeouts, then stores
	 * the bytes through IconManager under the given name. Any failure, including a non-200 status,
	 * leaves as a HandledException so that populate's retry loop sees it.
	 */
	public void getImage(String link,String name) throws HandledException 
	{
		DefaultHttpClient internalhttpclient = new DefaultHttpClient();
		try
		{
			HttpConnectionParams.setConnectionTimeout(internalhttpclient.getParams(), 30000);
			HttpConnectionParams.setSoTimeout(internalhttpclient.getParams(), 30000);
			
			// Published in the field before execute, so stop can abort this exact request while it
			// blocks.
			this.internalhttpget = new HttpGet(link);
			org.apache.http.HttpResponse response = internalhttpclient .execute(this.internalhttpget);
			if(response.getStatusLine().getStatusCode()==200  && checkingMediaAvailability()==2)
			{
				if(DEBUG)Log.e("populateAppAndCategoryService", "Vou gravar correctamente!!!!");
				// The body is read fully into memory. The ".png" suffix added here is removed
				// again by writeInExternalStoragePublicFile, so the icon is stored under the bare
				// canonical name.
				writeInExternalStoragePublicFile(EntityUtils.toByteArray(response.getEntity()), name + ".png");
			}
			else 
			{
				throw new HandledException("http error code");
			}
		}
		catch(Exception e)
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)	e.printStackTrace();
			throw new HandledException(e);
		}
		finally
		{
			// Runs on every path, releasing the connections of this per-call client.
			internalhttpclient.getConnectionManager().shutdown();
		}
	}

	
	/**
	 * Errors from IconManager are logged and swallowed, so a failed store still counts as a
	 * successful download and is not retried by populate. replace removes every ".png" in the
	 * name, not only a trailing one.
	 */
	private void writeInExternalStoragePublicFile(byte[] bytes, String name) {
		try{
			IconManager.InsertChannelIcons(context,name.replace(".png", ""), bytes);
		}catch(Exception e){
			if(DEBUG)Log.e("populateAppAndCategoryService", "Error writeInExternalStoragePublicFile ::" +e.toString());
		}
	}
	
	private int checkingMediaAvailability()
	{ 
		return 2;
	//SD Card Enable for write 
	}
	
	/**
	 * Fetches one category's application list and parses it with SAX into ApplicationCategory
	 * objects, one per GetApplicationListByCategoryIdResult element. The result is an empty list
	 * when the document has no such element; a non-200 status, a read failure or malformed XML
	 * throws HandledException.
	 */
	public ArrayList<ApplicationCategory> parserApplicationCategorynew(String link) throws HandledException {
		ArrayList<ApplicationCategory> internalParse = new ArrayList<ApplicationCategory>();

		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 30000);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 30000);

		HttpGet httpget  = new HttpGet(link);
		try {
			// The handler keeps one StringBuffer and one flag per field. A flag is true only
			// between that child element's start and end tags, and characters routes text into the
			// buffer whose flag is set.
			DefaultHandler handler = new DefaultHandler() {

				boolean bId = false;
				boolean bName = false;
				boolean bDescription = false;
				boolean bCategoryId = false;
				boolean bPublisherId = false;
				boolean bPublishedOn = false;
				boolean bCanonicalName = false;
				boolean bUrl = false;
				boolean bIsActive = false;
				boolean bIsPresentationFramework = false;
				boolean bIsHighlight = false;
				boolean bApplication = false;

				StringBuffer Id = null;
				StringBuffer Name = null;
				StringBuffer Description = null;
				StringBuffer CategoryId = null;
				StringBuffer PublisherId = null;
				StringBuffer PublishedOn = null;
				StringBuffer CanonicalName = null;
				StringBuffer Url = null;
				StringBuffer IsActive = null;
				StringBuffer IsPresentationFramework = null;
				StringBuffer IsHighlight = null;
				
				// Set once any Id element has started; a record is added at the closing result tag
				// only while this is true.
				boolean hadid = false;
				int count = 0;
				@Override
				public void startElement(String uri, String localName,String qName, Attributes attributes) throws SAXException {
					// Start of a record: every buffer is replaced, so a field absent from this
					// record yields an empty string rather than the previous record's value.
					if (localName.equalsIgnoreCase("GetApplicationListByCategoryIdResult")) {
						Id = new StringBuffer();
						Name = new StringBuffer();
						Description = new StringBuffer();
						CategoryId = new StringBuffer();
						PublisherId = new StringBuffer();
						PublishedOn = new StringBuffer();
						CanonicalName = new StringBuffer();
						Url = new StringBuffer();
						IsActive = new StringBuffer();
						IsPresentationFramework = new StringBuffer();
						IsHighlight = new StringBuffer();
					} else if (localName.equalsIgnoreCase("Id")) {
						bId = true;
						Id = new StringBuffer();
						hadid=true;
					} else if (localName.equalsIgnoreCase("Name")) {
						bName = true;
						Name = new StringBuffer();
					} else if (localName.equalsIgnoreCase("Description")) {
						bDescription = true;
						Description = new StringBuffer();
					} else if (localName.equalsIgnoreCase("CategoryId")) {
						bCategoryId = true;
						CategoryId = new StringBuffer();
					} else if (localName.equalsIgnoreCase("PublisherId")) {
						bPublisherId = true;
						PublisherId = new StringBuffer();
					} else if (localName.equalsIgnoreCase("PublishedOn")) {
						bPublishedOn = true;
						PublishedOn = new StringBuffer();
					} else if (localName.equalsIgnoreCase("CanonicalName")) {
						bCanonicalName = true;
						CanonicalName = new StringBuffer();
					} else if (localName.equalsIgnoreCase("Url")) {
						bUrl = true;
						Url = new StringBuffer();
					} else if (localName.equalsIgnoreCase("IsActive")) {
						bIsActive = true;
						IsActive = new StringBuffer();
					} else if (localName.equalsIgnoreCase("IsPresentationFramework")) {
						bIsPresentationFramework = true;
						IsPresentationFramework = new StringBuffer();
					} else if (localName.equalsIgnoreCase("IsHighlight")) {
						bIsHighlight = true;
						IsHighlight = new StringBuffer();
					}
				}

				@Override
				public void endElement(String uri, String localName,
						String qName) throws SAXException {
					// End of a record: all eleven buffers are turned into strings in constructor
					// order, and the object is appended to the list the method returns.
					if (localName.equalsIgnoreCase("GetApplicationListByCategoryIdResult")) {
						bApplication = false;
						if(hadid)
						{
							ApplicationCategory ac = new ApplicationCategory(Id.toString(),Name.toString(), Description
									.toString(), CategoryId.toString(),
									PublisherId.toString(), PublishedOn
											.toString(), CanonicalName
											.toString(), Url.toString(),
											IsActive.toString(),
											IsPresentationFramework.toString(),
											IsHighlight.toString());
							internalParse.add(ac);
						}
					} else if (localName.equalsIgnoreCase("Id")) {
						bId = false;
					} else if (localName.equalsIgnoreCase("Name")) {
						bName = false;
					} else if (localName.equalsIgnoreCase("Description")) {
						bDescription = false;
					} else if (localName.equalsIgnoreCase("CategoryId")) {
						bCategoryId = false;
					} else if (localName.equalsIgnoreCase("PublisherId")) {
						bPublisherId = false;
					} else if (localName.equalsIgnoreCase("PublishedOn")) {
						bPublishedOn = false;
					} else if (localName.equalsIgnoreCase("CanonicalName")) {
						bCanonicalName = false;
					} else if (localName.equalsIgnoreCase("Url")) {
						bUrl = false;
					} else if (localName.equalsIgnoreCase("IsActive")) {
						bIsActive = false;
					} else if (localName.equalsIgnoreCase("IsPresentationFramework")) {
						bIsPresentationFramework = false;
					} else if (localName.equalsIgnoreCase("IsHighlight")) {
						bIsHighlight = false;
					}
				}

				@Override
				public void characters(char ch[], int start, int length)throws SAXException {
					// The else-if chain sends text only to the first raised flag; since each flag
					// drops at its end tag, at most one is raised in a flat record. Text may
					// arrive in several chunks that split a value, hence append rather than
					// assign.
					if (bId) {
						Id.append(new String(ch, start, length));
					} else if (bName) {
						Name.append(new String(ch, start, length));
					} else if (bDescription) {
						Description.append(new String(ch, start, length));
					} else if (bCategoryId) {
						CategoryId.append(new String(ch, start, length));
					} else if (bPublisherId) {
						PublisherId.append(new String(ch, start, length));
					} else if (bPublishedOn) {
						PublishedOn.append(new String(ch, start, length));
					} else if (bCanonicalName) {
						CanonicalName.append(new String(ch, start, length));
					} else if (bUrl) {
						Url.append(new String(ch, start, length));
					} else if (bIsActive) {
						IsActive.append(new String(ch, start, length));
					} else if (bIsPresentationFramework) {
						IsPresentationFramework.append(new String(ch, start, length));
					} else if (bIsHighlight) {
						IsHighlight.append(new String(ch, start, length));
					}
				}
			};
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness makes the parser fill localName, which every comparison in the
			// handler uses; without it localName can be empty.
			factory.setNamespaceAware(true);
			SAXParser saxParser = factory.newSAXParser();
			org.apache.http.HttpResponse response =  httpclient.execute(httpget);
			if(DEBUG)Log.e("a","https status code="+response.getStatusLine().getStatusCode()+" desc="+response.getStatusLine().getReasonPhrase());
			// A non-200 status raises HandledException before the body is read, and the catch
			// below rethrows it unchanged.
			if(response.getStatusLine().getStatusCode()!=200)
			{
				throw new HandledException("http error code");
			}
			
			// Reads the body at most twice: the first failure is retried and the second is
			// rethrown. When stop is set, the loop exits at once and xmlResponse stays null.
			int maxretries = 2;
			String xmlResponse=null;
			for(int icount = 0; icount < maxretries; icount++)
			{
				try
				{
					// UTF-8 is the fallback charset, used only when the response does not declare
					// one.
					xmlResponse = EntityUtils.toString(response.getEntity(), "UTF-8");
					break;
				} 
				catch (Exception e) 
				{
					if(!stop)
					{
						if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)	e.printStackTrace();
						if(icount==1) throw new HandledException(e);
					}
					else
					{
						break;
					}
				}
				
			}
			InputStream inputStream = StringToInputStream(xmlResponse);
			// The handler fills internalParse as a side effect while parse runs, and the list is
			// returned after parsing completes.
			saxParser.parse(inputStream, handler);
		}
		catch (HandledException e)
		{
			throw e;
		}
		catch (Exception e) 
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			throw new HandledException(e);
		}
		return internalParse;
	}

	/**
	 * Variant of the application-list parser that closes a record at each Application end tag.
	 * Buffers are created only when their child element starts and are not reset between records,
	 * so a field missing from a record repeats the previous record's value. On the first record
	 * that field is null, and its toString failure becomes a HandledException.
	 */
	public ArrayList<ApplicationCategory> parserApplicationCategoryold(String link) throws HandledException {
		ArrayList<ApplicationCategory> internalParse = new ArrayList<ApplicationCategory>();

		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 30000);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 30000);

		HttpGet httpget  = new HttpGet(link);
		try {
			DefaultHandler handler = new DefaultHandler() {

				boolean bId = false;
				boolean bName = false;
				boolean bDescription = false;
				boolean bCategoryId = false;
				boolean bPublisherId = false;
				boolean bPublishedOn = false;
				boolean bCanonicalName = false;
				boolean bUrl = false;
				boolean bIsActive = false;
				boolean bIsPresentationFramework = false;
				boolean bIsHighlight = false;
				boolean bApplication = false;

				StringBuffer Id = null;
				StringBuffer Name = null;
				StringBuffer Description = null;
				StringBuffer CategoryId = null;
				StringBuffer PublisherId = null;
				StringBuffer PublishedOn = null;
				StringBuffer CanonicalName = null;
				StringBuffer Url = null;
				StringBuffer IsActive = null;
				StringBuffer IsPresentationFramework = null;
				StringBuffer IsHighlight = null;
				
				@Override
				public void startElement(String uri, String localName,String qName, Attributes attributes) throws SAXException {
					if (localName.equalsIgnoreCase("Id")) {
						bId = true;
						Id = new StringBuffer();
					} else if (localName.equalsIgnoreCase("Name")) {
						bName = true;
						Name = new StringBuffer();
					} else if (localName.equalsIgnoreCase("Description")) {
						bDescription = true;
						Description = new StringBuffer();
					} else if (localName.equalsIgnoreCase("CategoryId")) {
						bCategoryId = true;
						CategoryId = new StringBuffer();
					} else if (localName.equalsIgnoreCase("PublisherId")) {
						bPublisherId = true;
						PublisherId = new StringBuffer();
					} else if (localName.equalsIgnoreCase("PublishedOn")) {
						bPublishedOn = true;
						PublishedOn = new StringBuffer();
					} else if (localName.equalsIgnoreCase("CanonicalName")) {
						bCanonicalName = true;
						CanonicalName = new StringBuffer();
					} else if (localName.equalsIgnoreCase("Url")) {
						bUrl = true;
						Url = new StringBuffer();
					} else if (localName.equalsIgnoreCase("IsActive")) {
						bIsActive = true;
						IsActive = new StringBuffer();
					} else if (localName.equalsIgnoreCase("IsPresentationFramework")) {
						bIsPresentationFramework = true;
						IsPresentationFramework = new StringBuffer();
					} else if (localName.equalsIgnoreCase("IsHighlight")) {
						bIsHighlight = true;
						IsHighlight = new StringBuffer();
					}
				}

				@Override
				public void endElement(String uri, String localName,
						String qName) throws SAXException {
					if (localName.equalsIgnoreCase("Application")) {
						bApplication = false;
						ApplicationCategory ac = new ApplicationCategory(
								Id.toString(),
								Name.toString(), Description
										.toString(), CategoryId.toString(),
								PublisherId.toString(), PublishedOn
										.toString(), CanonicalName
										.toString(), Url.toString(),
								IsActive.toString(),
								IsPresentationFramework.toString(),
								IsHighlight.toString());
						internalParse.add(ac);
					} else if (localName.equalsIgnoreCase("Id")) {
						bId = false;
					} else if (localName.equalsIgnoreCase("Name")) {
						bName = false;
					} else if (localName.equalsIgnoreCase("Description")) {
						bDescription = false;
					} else if (localName.equalsIgnoreCase("CategoryId")) {
						bCategoryId = false;
					} else if (localName.equalsIgnoreCase("PublisherId")) {
						bPublisherId = false;
					} else if (localName.equalsIgnoreCase("PublishedOn")) {
						bPublishedOn = false;
					} else if (localName.equalsIgnoreCase("CanonicalName")) {
						bCanonicalName = false;
					} else if (localName.equalsIgnoreCase("Url")) {
						bUrl = false;
					} else if (localName.equalsIgnoreCase("IsActive")) {
						bIsActive = false;
					} else if (localName.equalsIgnoreCase("IsPresentationFramework")) {
						bIsPresentationFramework = false;
					} else if (localName.equalsIgnoreCase("IsHighlight")) {
						bIsHighlight = false;
					}
				}

				@Override
				public void characters(char ch[], int start, int length)throws SAXException {
					if (bId) {
						Id.append(new String(ch, start, length));
					} else if (bName) {
						Name.append(new String(ch, start, length));
					} else if (bDescription) {
						Description.append(new String(ch, start, length));
					} else if (bCategoryId) {
						CategoryId.append(new String(ch, start, length));
					} else if (bPublisherId) {
						PublisherId.append(new String(ch, start, length));
					} else if (bPublishedOn) {
						PublishedOn.append(new String(ch, start, length));
					} else if (bCanonicalName) {
						CanonicalName.append(new String(ch, start, length));
					} else if (bUrl) {
						Url.append(new String(ch, start, length));
					} else if (bIsActive) {
						IsActive.append(new String(ch, start, length));
					} else if (bIsPresentationFramework) {
						IsPresentationFramework.append(new String(ch, start, length));
					} else if (bIsHighlight) {
						IsHighlight.append(new String(ch, start, length));
					}
				}
			};
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			org.apache.http.HttpResponse response =  httpclient.execute(httpget);
			if(DEBUG)Log.e("a","https status code="+response.getStatusLine().getStatusCode()+" desc="+response.getStatusLine().getReasonPhrase());
			if(response.getStatusLine().getStatusCode()!=200)
			{
				throw new HandledException("http error code");
			}
			
			// Without a charset argument, the body is decoded with the charset the response
			// declares, or else the library default rather than UTF-8.
			String xmlResponse = EntityUtils.toString(response.getEntity());
			
			InputStream inputStream = StringToInputStream(xmlResponse);
			saxParser.parse(inputStream, handler);
		}
		catch (HandledException e)
		{
			throw e;
		}
		catch (Exception e) 
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			throw new HandledException(e);
		}
		return internalParse;
	}
	
	public ArrayList<Categorys> parseCategoryListJSON(String link) throws HandledException
	{
		return null;	
	}
	
	/**
	 * Fetches the category list and builds one Categorys per Name element, paired with the most
	 * recent Id text: <Id>7</Id><Name>News</Name> yields Categorys("7", "News"). A Name that
	 * precedes its Id is paired with the previous entry's id, or with null for the first. A
	 * non-200 status or a parse error raises HandledException.
	 */
	public ArrayList<Categorys> parseCategoryListXML(String link) throws HandledException {
		ArrayList<Categorys> internalParseMap = new ArrayList<Categorys>();

		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 30000);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 30000);

		HttpGet httpget  = new HttpGet(link);
		try {
			DefaultHandler handler = new DefaultHandler() {

				boolean bid = false;
				boolean bdname = false;

				String id = null;
				StringBuffer name = null;

				@Override
				public void startElement(String uri, String localName,String qName, Attributes attributes) throws SAXException {
					// Id resets the accumulated string and Name gets a fresh buffer; the two
					// checks are independent ifs, matched case-insensitively on localName.
					if (localName.equalsIgnoreCase("Id")) {
						bid = true;
						id = "";
					}

					if (localName.equalsIgnoreCase("Name")) {
						bdname = true;
						name = new StringBuffer();
					}
				}

				@Override
				public void endElement(String uri, String localName,
						String qName) throws SAXException {
					if (localName.equalsIgnoreCase("Id")) {
						bid = false;
					}

					// The category is emitted at the closing Name, which is why its Id must
					// already be complete; bdname is cleared so later text is not appended.
					if (localName.equalsIgnoreCase("Name") && bdname) {
						internalParseMap.add(new Categorys(id, name.toString()));
						bdname = false;
					}
				}

				@Override
				public void characters(char ch[], int start, int length)throws SAXException {
					// Chunks are appended until the element closes, so text split by the parser
					// into several chunks is kept whole.
					if (bid) {
						String field = new String(ch, start, length);
						id += field;
					}
					if (bdname) {
						String field = new String(ch, start, length);
						name.append(field);
					}
				}
			};
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Needed so that localName is filled for the handler's comparisons.
			factory.setNamespaceAware(true);
			SAXParser saxParser = factory.newSAXParser();
			org.apache.http.HttpResponse response =  httpclient.execute(httpget);
			if(response.getStatusLine().getStatusCode()!=200)
			{
				throw new HandledException("http error code");
			}
			// The body is decoded with UTF-8 unless the response declares a charset, then
			// re-encoded to UTF-8 bytes for the parser.
			String xmlResponse = EntityUtils.toString(response.getEntity(), "UTF-8");
			
			InputStream inputStream = StringToInputStream(xmlResponse);
			saxParser.parse(inputStream, handler);
		}
		catch (HandledException e)
		{
			throw e;
		}
		catch (Exception e) {
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			throw new HandledException(e);
		}
		return internalParseMap;
	}

	

	// this method convert any String to InputStream
	public InputStream StringToInputStream(String xmlResponse) {
		// Encodes the text as UTF-8 and wraps the bytes in an in-memory stream; a null argument
		// throws NullPointerException from getBytes.
		byte[] bytes = xmlResponse.getBytes(Charset.forName("UTF-8"));
		return new ByteArrayInputStream(bytes);
	}
}
