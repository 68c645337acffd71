/*
 * Logs a user in to the RMS webservice on a background task and stores the user locally. If that
 * user is then the only one stored, it becomes both the default and the current user. The
 * rmswebservice field is shared with stop(), which cancels the request in flight.
 */
package pt.belmeria.iad.meoremote.control.tasks;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.MeoRemoteControl;
import pt.belmeria.iad.meoremote.database.UserManager;
import pt.belmeria.iad.meoremote.datamodel.User;
import pt.belmeria.iad.meoremote.rms.Account;
import pt.belmeria.iad.meoremote.rms.RMSWebservice;
import pt.belmeria.iad.meoremote.util.HandledException;

public class AddUser extends ThreadedTask {
	public AddUser(final User user) {

		Runnable task = new Runnable() {

			public void run() {
					try {
						rmswebservice = new RMSWebservice (context);
						ArrayList<Account> accounts = rmswebservice.login(user.username, user.password, true);
						
						// Only the first returned account's id is kept; with no accounts, the user
						// is stored with accountid left unchanged.
						if(accounts != null && accounts.size() > 0)
							user.accountid = accounts.get(0).id;
						
						UserManager.Insert(context, user);
						
						ArrayList<User> users = UserManager.getAllUsers(context);
						
						// The count is read after the insert, so a count of one means the new user
						// is the only one stored.
						if(users != null && users.size() == 1){
							UserManager.SetDefault(context,user.username);
							MeoRemoteControl.setCurrentUser(user);
						}
						
						SendIntent(true);
					} catch (final HandledException e) {
						if (!stop){
							// A non-null output is cast to RMSWebservice.ErrorReason, and its text
							// is reported instead of the exception message.
							if(e.output != null){
								RMSWebservice.ErrorReason er = (RMSWebservice.ErrorReason) e.output;
								SendIntentError(er.toString());
							}
							else{
								SendIntentError(e.getMessage());
							}
							
						}
					} catch (final Exception e) {
						if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
							e.printStackTrace();
						if (!stop)
							SendIntentError(e.getMessage());
						
					}

			}
		};
		settask(task);
	}

	RMSWebservice rmswebservice;
	
	@Override
	public void stop() {
		super.stop();
		if(rmswebservice != null)
			rmswebservice.cancel();
	}

}
