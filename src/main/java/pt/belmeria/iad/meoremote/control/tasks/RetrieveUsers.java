/*
 * Reads every entry from UserDatabase, converts each one with User.toModel, and sends the list
 * under the task's action.
 */
package pt.belmeria.iad.meoremote.control.tasks;

import android.os.Bundle;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.database.UserDatabase;
import pt.belmeria.iad.meoremote.datamodel.User;
import pt.belmeria.iad.meoremote.util.HandledException;

public class RetrieveUsers extends ThreadedTask {

	 public RetrieveUsers(){

			Runnable task = new Runnable(){
				@Override
				public void run() {

					try {
						
						 UserDatabase db = new UserDatabase(context);
						 ArrayList<UserDatabase.DBEntry> entries = db.getAllEntries();
						 ArrayList<User> users = new ArrayList<User>();
						 // Users keep the order in which getAllEntries returns them.
						 for(UserDatabase.DBEntry entry:entries){
							 User u = User.toModel(entry);
							 users.add(u);
						 }
						 Bundle b = new Bundle();
						 b.putParcelableArrayList(action, users);
						 SendIntent(b, true);
						 
					}catch(HandledException e){
						// Unlike the other tasks, errors here are sent without checking stop.
						SendIntentError(e.getMessage());
					} 
					catch (Exception e) {
						if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)e.printStackTrace();
						SendIntentError(e.getMessage());
					}
				}

			};
			// Only the runnable is registered here; the database is read when the task runs.
			settask(task);
	 }

}
