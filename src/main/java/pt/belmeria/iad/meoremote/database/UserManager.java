/*
 * Converts between the app's User objects and UserDatabase rows through static methods, each of
 * which builds a fresh UserDatabase for the given context. Insert works as an upsert keyed on
 * username. The default-account methods clear the flag on all rows before setting one, so at most
 * one user stays default. Each UserDatabase call opens and closes the database on its own, so a
 * multi-step method takes the semaphore several times. HandledException passes through unchanged,
 * and any other exception is wrapped in one.
 */
package pt.belmeria.iad.meoremote.database;

import android.content.Context;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.datamodel.User;
import pt.belmeria.iad.meoremote.util.HandledException;

public class UserManager 
{
	// INSERT USER TO DB
	public static void Insert(Context context, User user) throws HandledException
	{
		try
		{
			UserDatabase db=new UserDatabase(context);
			// Clearing every flag first keeps at most one default user once this entry is written
			// with isdefault true.
			if(user.isdefault){
				db.setallnotdefault();
			}
			// A null result means the username is new. Otherwise the existing row is updated,
			// because inserting a duplicate key would not replace it.
			UserDatabase.DBEntry entry=db.getEntry(user.username);
			if (entry!=null)
			{
				entry.password=user.password;
				entry.username=user.username;
				entry.accountname=user.accountname;
				entry.isdefault=user.isdefault;
				entry.accountid=user.accountid;
				db.updateEntry(user.username, entry);
			}
			else
			{
				entry=new UserDatabase.DBEntry();
				entry.accountname = user.accountname;
				entry.isdefault = user.isdefault;
				entry.password = user.password;
				entry.username = user.username;
				entry.accountid = user.accountid;
				db.insertEntry(entry);
			}
		}
		catch (HandledException he)
		{
			// Rethrown as is so database errors are not wrapped twice; only other exceptions, such
			// as one from a null user, are wrapped below.
			throw he;
		}
		catch (Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			throw new HandledException(e);
		}
	}

	public static ArrayList<User> getAllUsers(Context context) throws HandledException
	{
		try
		{
			ArrayList<User> users = new ArrayList<User>();
			UserDatabase db=new UserDatabase(context);
			// Entries arrive sorted by account name and keep that order in the returned list.
			ArrayList<UserDatabase.DBEntry> entries = db.getAllEntries();
			for(UserDatabase.DBEntry e : entries)
			{
				User u = new User();
				u.isdefault = e.isdefault;
				u.accountname = e.accountname;
				u.password = e.password;
				u.username = e.username;
				u.accountid = e.accountid;
				users.add(u);
			}
			return users;
		}
		catch (HandledException he)
		{
			throw he;
		}
		catch (Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			throw new HandledException(e);
		}
	}
	
	public static void Remove(Context context, String username) throws HandledException
	{
		try
		{
			UserDatabase db=new UserDatabase(context);
			// A username with no row deletes nothing and raises no error.
			db.removeEntry(username);
		}
		catch (HandledException he)
		{
			throw he;
		}
		catch (Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			throw new HandledException(e);
		}
	}
	
	public static void RemoveAll(Context context) throws HandledException
	{
		try
		{
			UserDatabase db=new UserDatabase(context);
			db.removeAll();
		}
		catch (HandledException he)
		{
			throw he;
		}
		catch (Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			throw new HandledException(e);
		}
	}
	
	public static void SetDefault(Context context, String username) throws HandledException
	{
		try
		{
			UserDatabase db=new UserDatabase(context);
			// Clears all flags before setting one; if username matches no row, no user is default
			// afterwards.
			db.setallnotdefault();
			db.setdefault(username);
		}
		catch (HandledException he)
		{
			throw he;
		}
		catch (Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			throw new HandledException(e);
		}
	}
	
	public static void UnsetDefault(Context context) throws HandledException
	{
		try
		{
			UserDatabase db=new UserDatabase(context);
			// Leaves every stored user without the default flag.
			db.setallnotdefault();
		}
		catch (HandledException he)
		{
			throw he;
		}
		catch (Exception e)
		{
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
			throw new HandledException(e);
		}
	}

}
