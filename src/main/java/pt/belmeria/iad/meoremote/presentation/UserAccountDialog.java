/*
 * Dialog for adding a new account or editing an existing one; which mode is used depends on
 * whether a user is passed in. The constructor fills in the form in edit mode, or offers a
 * registration link in add mode. It also registers receivers for the add and update broadcasts.
 * The button listener validates the form and rejects names or usernames used by another account.
 * It then starts an add or update task through MeoRemoteControl and shows a cancellable busy
 * dialog. The outcome arrives as a broadcast: on success the dialog hides the busy dialog, shows a
 * toast, notifies the update listener in edit mode and dismisses; on failure it shows an error
 * chosen from the error extra.
 */
package pt.belmeria.iad.meoremote.presentation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.control.MeoRemoteControl;
import pt.belmeria.iad.meoremote.datamodel.User;
import pt.belmeria.iad.meoremote.presentation.templates.DialogTemplate;
import pt.belmeria.iad.meoremote.presentation.templates.TemplateUtil;
import pt.belmeria.iad.meoremote.rms.RMSWebservice;

public class UserAccountDialog extends DialogTemplate {
	/**
	 * existingusers must not be null, because the button listener iterates it. A null user selects
	 * add mode; otherwise the dialog is in edit mode with the fields pre-filled. The listener and
	 * receiver fields declared below are already set when this body runs, because Java runs field
	 * initializers before the constructor body.
	 */
	public UserAccountDialog(Context context, Activity activity,
			ArrayList<User> existingusers, User user) {
		super(context);

		setContentView(R.layout.newuseraccountdialog);

		activityreference = activity;

		if (user != null)
			setTitle("Editar conta TeleBox");
		else
			setTitle("Adicionar conta TeleBox");
		
		this.user = user;
		this.users = existingusers;

		// The account-name row is shown only when editing; when adding, the name falls back to the
		// username on submit.
		if (user != null) {
			ViewGroup layout = (ViewGroup) findViewById(R.id.layout_accountname);
			layout.setVisibility(View.VISIBLE);
			
			EditText accountEdit = (EditText) findViewById(R.id.dialogregister_account);
			accountEdit.setText(user.accountname);
			
			EditText userEdit = (EditText) findViewById(R.id.dialogregister_useret);
			userEdit.setText( user.username );
			userEdit.requestFocus();
			
			EditText pwdEdit = (EditText) findViewById(R.id.dialogregister_pwket);
			pwdEdit.setText(user.password);
		} else {
			// Add mode shows a tappable area that opens the registration page in a browser.
			ViewGroup layout = (ViewGroup) findViewById(R.id.registeronmeo_layout);
			layout.setVisibility(View.VISIBLE);
			layout.setOnClickListener(registermeolistener);
		}

		Button button = (Button) findViewById(R.id.dialogregister_button);
		if (user != null)
			button.setText("Atualizar");
		else
			button.setText("Adicionar");

		button.setOnClickListener(buttonlistener);

		ArrayList<String> actions = new ArrayList<String>();
		actions.add("pt.belmeria.iad.meoremote.ACTION_ADD_USER");
		actions.add("pt.belmeria.iad.meoremote.ACTION_USER_UPDATE");

		// Both receivers listen to the same two actions: which receiver fires decides success or
		// failure, and the action decides the message.
		SetReceivers(actions, resultreceiver, errorreceiver);
	}

	Activity activityreference;
	User user;
	ArrayList<User> users;
	/**
	 * Task ids returned by MeoRemoteControl, kept so that cancelling the busy dialog names the
	 * running task.
	 */
	int addusertaskid;
	int updateusertaskid;
	/**
	 * New values held until the update succeeds, then passed to the listener together with the old
	 * user.
	 */
	User updateduser;

	View.OnClickListener registermeolistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String url = "https://www.telebox.example/ver/registo/pages/fibraADSL.aspx";
			Intent browserIntent = new Intent("android.intent.action.VIEW");
			// NEW_TASK lets the browser activity start even when context is not an activity.
			browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			browserIntent.setData(Uri.parse(url));
			context.startActivity(browserIntent);
		}
	};

	View.OnClickListener buttonlistener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			EditText accountEdit = (EditText) findViewById(R.id.dialogregister_account);
			String name = accountEdit.getText().toString();
			
			EditText userEdit = (EditText) findViewById(R.id.dialogregister_useret);
			String username = userEdit.getText().toString();
			
			EditText pwdEdit = (EditText) findViewById(R.id.dialogregister_pwket);
			String password = pwdEdit.getText().toString();

			// The form is valid only if username and password are non-empty. An empty account name
			// takes the username, so name "" with username "abc" becomes account "abc".
			boolean valid = false;
			
			if(username != null && !username.equals("")) {
				if (name == null || name.equals("")) 
					name = username;
				
				if(password != null && !password.equals(""))
					valid = true;
			}
			
			if (valid) {
				User newuser = new User();
				newuser.accountname = name;
				newuser.password = password;
				newuser.username = username;
				newuser.isdefault = false;

				boolean existingname = false;
				boolean existingusername = false;
				
				// Checks every other account, skipping the one being edited by reference, so an
				// edited account may keep its own values. Matching is case-insensitive, and the
				// account name is tested before the username: typing "Casa" when "casa" exists
				// reports a name clash. The loop stops at the first match.
				for( User u : users ) {
					if( u == user )
						continue;
					
					if( newuser.accountname.equalsIgnoreCase(u.accountname) ) {
						existingname = true;
						valid = false;
						break;
					}else if(newuser.username.equalsIgnoreCase(u.username)) {
						existingusername = true;
						valid = false;
						break;
					}
				}
				
				if( valid ) {
					if (user != null) { // A atualizar.
						updateduser = newuser;
						// The update passes both the old and the new user; cancelling its busy
						// dialog also goes through CancelAddUser, but with the update task id.
						updateusertaskid = MeoRemoteControl.UpdateUser(context, user, newuser);
						
						DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								MeoRemoteControl.CancelAddUser(context, updateusertaskid);
							}
						};
						
						ShowBusyDialog("A atualizar conta...",
								"A atualizar conta...", cancellistener);
					} else { // A adicionar.
						// The returned id lets the cancel listener below stop this add task.
						addusertaskid = MeoRemoteControl.AddUser(context, newuser);
						
						DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								MeoRemoteControl.CancelAddUser(context,
										addusertaskid);
							}
						};

						ShowBusyDialog("A adicionar conta...",
								"A adicionar conta...", cancellistener);
					}
				}else {
					// Here valid was cleared only by the duplicate loop, so exactly one of the two
					// flags is set.
					if( existingname ) {
						ShowAlertDialogOK("Informação", "O nome inserido já existe para outra conta.", null);
					}else if( existingusername ){
						ShowAlertDialogOK("Informação", "O utilizador inserido já existe para outra conta.", null);
					}
				}
			} else {
				ShowAlertDialogOK("Informação", "Por favor, introduza o utilizador e palavra-passe.", null);
			}
		}
	};

	BroadcastReceiver errorreceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every failure ends the busy state before any message is shown.
			HideBusyDialog();

			String action = intent.getAction();

			if (action.equals("pt.belmeria.iad.meoremote.ACTION_ADD_USER")) {
				// The error reason travels in an extra keyed by the action name. Only the login
				// reason gives the invalid-credentials message; a missing or different reason is
				// reported as a connection failure.
				String error = intent.getStringExtra("pt.belmeria.iad.meoremote.ACTION_ADD_USER");
				if (error != null && RMSWebservice.ErrorReason.login.toString().equals(error))
					TemplateUtil
							.ShowAutomaticError(
									context,
									activityreference,
									"A conta introduzida não é válida. Por favor verifique as credenciais introduzidas.",
									null);
				else
					TemplateUtil
							.ShowAutomaticError(
									context,
									activityreference,
									"Não foi possível contactar o serviço. Por favor, verifique o seu acesso à Internet.",
									null);
			} else if (action.equals("pt.belmeria.iad.meoremote.ACTION_USER_UPDATE")) {
				String error = intent.getStringExtra("pt.belmeria.iad.meoremote.ACTION_USER_UPDATE");
				if (error != null && RMSWebservice.ErrorReason.login.toString().equals(error))
					TemplateUtil
							.ShowAutomaticError(
									context,
									activityreference,
									"A conta introduzida não é válida. Por favor verifique as credenciais introduzidas.",
									null);
				else
					TemplateUtil
							.ShowAutomaticError(
									context,
									activityreference,
									"Não foi possível contactar o serviço. Por favor, verifique o seu acesso à Internet.",
									null);
			} else {
				// Any other action gets the generic automatic error.
				TemplateUtil.ShowAutomaticError(context, activityreference, null);
			}
		}
	};

	BroadcastReceiver resultreceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A successful add only closes the dialog; the update listener is not called.
			if (action.equals("pt.belmeria.iad.meoremote.ACTION_ADD_USER")) {
				HideBusyDialog();
				ShowToast("Conta adicionada com sucesso.", 10000);
				
				dismiss();
			}

			if (action.equals("pt.belmeria.iad.meoremote.ACTION_USER_UPDATE")) {
				HideBusyDialog();

				ShowToast("Conta atualizada com sucesso.", 10000);

				// The listener is optional; it receives the original user object and the new
				// values.
				if (listener != null)
					listener.onUserUpdated(user, updateduser);
				
				dismiss();
			}
		}
	};
	
	/**
	 * Only a successful update calls this listener, so it must be set before that result arrives.
	 */
	public void setOnUserUpdateListener( onUserUpdate listener ) {
		this.listener = listener;
	}
	
	onUserUpdate listener;
	
	public interface onUserUpdate {
		public void onUserUpdated( User old_user, User new_user );
	}
}
