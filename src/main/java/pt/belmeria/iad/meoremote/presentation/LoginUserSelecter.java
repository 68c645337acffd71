/*
 * Shows a dialog that lists the stored accounts and logs in with the one the user taps. Work is
 * requested from MeoRemoteControl, and the outcomes come back as broadcasts that the two receivers
 * passed to SetReceivers handle by action. The user list fills the adapter, a successful login
 * closes the dialog, and user updates or additions fetch the list again. The footer row opens
 * UserAccountDialog to add an account, and a long press offers edit, removal and logout for an
 * account. The LoginResult listener hears true from the login broadcast, or false when the dialog
 * is dismissed without a login.
 */
package pt.belmeria.iad.meoremote.presentation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.MeoRemoteControl;
import pt.belmeria.iad.meoremote.datamodel.User;
import pt.belmeria.iad.meoremote.presentation.adapters.UsersAdapter;
import pt.belmeria.iad.meoremote.presentation.templates.DialogTemplate;
import pt.belmeria.iad.meoremote.presentation.templates.TemplateUtil;

public class LoginUserSelecter extends DialogTemplate {
	
	Activity activityreference;
	
	ListView lv;
	/**
	 * The last list received with ACTION_RETRIEVE_USERS; it is null until that broadcast arrives
	 * and is passed to UserAccountDialog as it stands.
	 */
	ArrayList<User> users;
	
	//registered tasks
	int retrieveuserstaskid;
	/**
	 * Task ids returned by MeoRemoteControl, kept so the cancel listeners can cancel the matching
	 * task.
	 */
	int logintaskid;
	int updateusertaskid;
	
	LoginResult loginlistener;
	/**
	 * Set only by the login success broadcast; dismiss reads it to decide whether to report a
	 * failure.
	 */
	boolean loggedin;
	
	User currentuser;
	
	/**
	 * The most recently opened add or edit dialog, kept so that dismissing this dialog also closes
	 * it.
	 */
	UserAccountDialog dialog;
	
	public interface LoginResult
	{
		void onLoginResult(boolean success);
	}
	
	public interface ViewAccounts
	{
		void onViewAccounts();
	}
	
	public LoginUserSelecter(Context context, Activity activityreference, boolean loginnecessary) {
		super(context);
		
		this.activityreference = activityreference;
		
		this.setContentView(R.layout.loginuserselecter);
		
		this.setTitle("Autenticação MEO");
		
		lv = (ListView) findViewById(R.id.loginuser_selecter_accounts_lv);
		lv.setOnItemClickListener(itemlistener);
		
		// A cache colour hint of 0 (transparent) keeps the list from drawing a solid background
		// while it scrolls.
		lv.setCacheColorHint(0);
		
		//inflate footer and register click listeners
		RelativeLayout footer = new RelativeLayout(context);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.definitions_item_footer, footer, true);
		// The footer is added with null data, so the adapter's getItem returns null for its row;
		// the click and context-menu code use that null to tell the footer from an account.
		lv.addFooterView(footer,null,true);
		
		registerForContextMenu(lv);
		
		// The help text stays visible only when a login is required.
		if (!loginnecessary)
		{
			TextView help = (TextView) findViewById(R.id.help);
			help.setVisibility(View.GONE);
		}
	
		LinearLayout ll = (LinearLayout) footer.findViewById(R.id.rel_1);
		ll.setOnClickListener(newaccountlistener);
		
		ArrayList<String> actions = new ArrayList<String>();
		actions.add("pt.belmeria.iad.meoremote.ACTION_RETRIEVE_USERS");
		actions.add("pt.belmeria.iad.meoremote.ACTION_USER_LOGIN");
		actions.add("pt.belmeria.iad.meoremote.ACTION_USER_LOGOUT");
		actions.add("pt.belmeria.iad.meoremote.ACTION_USER_UPDATE");
		actions.add("pt.belmeria.iad.meoremote.ACTION_ADD_USER");
		// The receivers below match these same action strings; a broadcast reaches them only if
		// its action is in this list.
		SetReceivers(actions, resultreceiver, errorreceiver);	
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		// The list is fetched again every time the dialog starts; the broadcast reply then fills
		// the list view.
		MeoRemoteControl.RetrieveUsers(context);
			
	}
	
	View.OnClickListener newaccountlistener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			dialog = new UserAccountDialog(context, activityreference,  users, null);
			dialog.show();
			
		}
	};		
	
	//when a user is selected
	AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
		{
			// arg2 is the row position; the footer row yields null here and leads to the
			// add-account branch.
			currentuser = (User) arg0.getAdapter().getItem(arg2);
			
			if (currentuser != null)
			{				
				// Without a network only an alert is shown, and no task is started.
				if (CurrentConfiguration.isNetworkOn(context))
				{
					// The task id is stored before the busy dialog appears, so cancelling that
					// dialog cancels this login.
					logintaskid = MeoRemoteControl.UserLogin(context, currentuser.username, currentuser.password);				
					
					DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener()
					{
						public void onCancel(DialogInterface arg0)
						{
							MeoRemoteControl.CancelUserLogin(context, logintaskid);
						}
					};
				
					ShowBusyDialog("A autenticar...", "A autenticar...", cancellistener);
				}
				else
				{
					TemplateUtil.NoNetworkAlert(context, null);
				}
			}
			else //add account
			{
				dialog = new UserAccountDialog(context, activityreference,  users, null);
				dialog.show();
			}
		}
	};

	BroadcastReceiver resultreceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{			
			String action = intent.getAction();
			
			if (action.equals("pt.belmeria.iad.meoremote.ACTION_RETRIEVE_USERS"))
			{
				// Replaces the previous list and adapter outright.
				users = intent.getParcelableArrayListExtra("pt.belmeria.iad.meoremote.ACTION_RETRIEVE_USERS");
							
				UsersAdapter adapter = new UsersAdapter(context, users);			
				lv.setAdapter(adapter);
			}
			else if (action.equals("pt.belmeria.iad.meoremote.ACTION_USER_LOGIN"))
			{				
				// Closes the busy dialog that the item click opened, before this dialog is
				// dismissed.
				HideBusyDialog();				
				// The listener hears only true: dismiss() reports false only for a dialog closed
				// without a login.
				loggedin = true;
				LoginUserSelecter.this.dismiss();					
				ShowToast("Utilizador foi autenticado com sucesso.", 10000);
				
				if (loginlistener != null)
					loginlistener.onLoginResult(true);
			} 
			else if (action.equalsIgnoreCase("pt.belmeria.iad.meoremote.ACTION_USER_UPDATE"))
			{
				// An edit, removal or default change is followed by a fresh fetch, so the list
				// shows the result.
				retrieveuserstaskid = MeoRemoteControl.RetrieveUsers(context);
			}
			else if (action.equalsIgnoreCase("pt.belmeria.iad.meoremote.ACTION_ADD_USER"))
			{
				retrieveuserstaskid = MeoRemoteControl.RetrieveUsers(context);
			}
			else if (action.equalsIgnoreCase("pt.belmeria.iad.meoremote.ACTION_USER_LOGOUT"))
			{
			}
		}
	};
	
	BroadcastReceiver errorreceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(final Context context, final Intent intent)
		{
			// Every error closes the busy dialog first, whatever its action.
			HideBusyDialog();
			
			String action = intent.getAction();
			
			// A login failure shows a specific message; errors for ACTION_ADD_USER and
			// ACTION_USER_UPDATE show nothing, and any other action shows a generic error.
			if (action.equals("pt.belmeria.iad.meoremote.ACTION_USER_LOGIN"))
			{
				TemplateUtil.ShowAutomaticError(context, activityreference, "O pedido de autenticação não foi bem sucedido. Por favor verifique as credenciais introduzidas ou a sua configuração de rede.",
						null);
			}						
			else if (action.equals("pt.belmeria.iad.meoremote.ACTION_ADD_USER"))
			{
				
			}
			else if (action.equals("pt.belmeria.iad.meoremote.ACTION_USER_UPDATE"))
			{
				
			}
			else
			{
				TemplateUtil.ShowAutomaticError(context, activityreference, null);				
			}
		}
	};
	
	public void setOnLoginResultListener(LoginResult l)
	{
		loginlistener = l;
	}
	
	int CMENUX_DELETE = 1;
	int CMENUX_EDIT = 3;
	int CMENUX_SETDEFAULT = 4;
	int CMENUX_LOGOUT = 5;	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{	
		  AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		  
		  // info.position also covers the footer, for which getItem gives null and no menu items
		  // are added.
		  User user = (User) lv.getAdapter().getItem(info.position);
		  
		  int order = 0;
		  
		  if (user != null)
		  {
			  menu.setHeaderTitle(user.accountname);
			  
			  menu.add(0, CMENUX_DELETE, order++, "Remover");
			  menu.add(0, CMENUX_EDIT, order++, "Editar");
			  
			  if (user.isdefault)
			  {
				  // Offered only for the default account; it is handled as CMENUX_SETDEFAULT
				  // below.
				  menu.add(0, CMENUX_SETDEFAULT, order++, "Sair desta conta");
			  }
		  }
	}
		
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		int id;
		
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		
		id = item.getItemId();
		
		final User user = (User) lv.getAdapter().getItem(info.position);
		
		if (user != null)
		{		
			DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener()
			{
				public void onCancel(DialogInterface arg0)
				{
					MeoRemoteControl.CancelUpdateUser(context, updateusertaskid);
				}
			};
			
			if (id == CMENUX_EDIT)
			{
				dialog = new UserAccountDialog(context, activityreference,  users, user);
				dialog.show();	
			}
			else if (id == CMENUX_SETDEFAULT)
			{
				// Works on a copy so that both the old and the new user can be sent; because this
				// entry appears only for the default account, the flip clears the default flag.
				// The logout request is sent without waiting for the update.
				User newuser = user.clone();
				newuser.isdefault = !newuser.isdefault;
				updateusertaskid = MeoRemoteControl.UpdateUser(context, user, newuser);		
				
				MeoRemoteControl.UserLogout(context, newuser.username);			
			}
			else if (id == CMENUX_DELETE)
			{
				DialogInterface.OnClickListener YesClickListener = new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Passing null as the new user is the removal that this confirmation
						// dialog asks about; the update broadcast then refreshes the list.
						updateusertaskid = MeoRemoteControl.UpdateUser(context, user, null);
					}
				};
				
				ShowAlertDialogYesNo("Confirmação", "Tem a certeza de que deseja remover esta conta?", "Sim", YesClickListener, "Não", null);
			}
			
			else if (id == CMENUX_LOGOUT)
			{
				MeoRemoteControl.UserLogout(context, user.username);
			}
		}
		
		// Returns true even when the menu pointed at the footer and nothing was done.
		return true;
	}
	
	@Override
	public void dismiss()
	{			
		// A dismissal without a successful login reports a failed one.
		if (loginlistener != null && !loggedin)
			loginlistener.onLoginResult(false);
		
		// Closes any open account dialog so that it does not outlive this one.
		if (dialog != null)
			dialog.dismiss();
	
		super.dismiss();
	}
}
