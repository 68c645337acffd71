/*
 * Prepares sharing of content to a set-top box and triggers it. init checks the inherited
 * preconditions, takes the STBManager singleton and starts the shared WebServer, then waits until
 * the server reports it is connected. sendToSTB turns a page address into an action URL, sends it
 * and then presses remote keys on the box. init must succeed first, because the other methods use
 * the fields it sets.
 */
package pt.belmeria.iad.meoremote.playto;

import android.util.Log;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.tasks.RoseButton;
import pt.belmeria.iad.meoremote.stbinterface.RemoteKeyManager;
import pt.belmeria.iad.meoremote.stbinterface.STBManager;
import pt.belmeria.iad.meoremote.util.HandledException;

public class GenericContentShare extends RoseButton
{
	private static final boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	WebServer fileserver;
	STBManager stbmanager;
	
	public void init() throws HandledException
	{
		try
		{
			boolean conditionsmet = checkpreconditions();
			if (!conditionsmet)
			{
				if (DEBUG)
					Log.e("a", "RoseButton(final String application) conditions not met");
				throw new Exception("conditions not met");
			}		
			
			stbmanager = STBManager.getinstance();
			if (stbmanager == null)
			{
				if (DEBUG)
					Log.e("a", "stbmanager null");
				throw new Exception("stbmanager null");
			}
			
			// -- get "file server"
			fileserver = WebServer.getInstance(context);
			if (!fileserver.isconnected())
				fileserver.start();
			
			// Polls every 100 ms and gives up after 20 failed checks, about two seconds; the
			// inherited stop flag cancels the wait, even once the server is up.
			int count = 0;
			int max = 20;
			while (true)
			{
				if (fileserver.isconnected())
				{
					if (stop)
						throw new Exception("canceled");
					break;
				}
				else
				{
					if (DEBUG)
						Log.e("a", "waiting for file server");
					Thread.sleep(100);
				}
				count++;
				if (count == max)
					throw new Exception("timed out");
				if (stop)
					throw new Exception("canceled");
			}
		}
		catch(HandledException he)
		{
			throw he;
		}
		catch(Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}
	}
	
	public void sendToSTB(String pageurl) throws HandledException
	{
		try
		{
			if (!pageurl.startsWith("page:"))
				pageurl = "page:"+pageurl;
			if (DEBUG)
				Log.e("a", "action="+pageurl);
			
			// The "page:" prefix is added only when missing, so an address that already has it is
			// not prefixed twice.
			String url = setAction(pageurl);
			send(url);
			
			vibrate();
			if (DEBUG)
				Log.e("a", "guid="+getGUID()+" url="+url);
			
			//send the rosebutton to the stb
			if (!stbmanager.isconnected())
			{
				stbmanager.connect();
			}
			
			// Two exit presses and then the rose button, each pause 500 ms, so the sequence takes
			// about a second after connecting.
			stbmanager.sendcommand(RemoteKeyManager.RemoteCommand.exit);
			Thread.sleep(500);
			stbmanager.sendcommand(RemoteKeyManager.RemoteCommand.exit);
			
			Thread.sleep(500);
			stbmanager.sendcommand(RemoteKeyManager.RemoteCommand.rosebutton);
		}
		catch(HandledException he)
		{
			throw he;
		}
		catch(Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
			throw new HandledException(e);
		}
	}
	
	public WebServer getFileServer()
	{
		return fileserver;
	}

	public STBManager getSTBManager()
	{
		return stbmanager;
	}
	
	public String getServerAddress() throws HandledException
	{
		return fileserver.getServerAddress();
	}
	
	public int getServerPort()
	{
		return fileserver.getServerPort();
	}
	

}
