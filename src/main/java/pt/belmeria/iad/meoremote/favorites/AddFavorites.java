/*
 * Activity that lists every channel and lets the user mark or unmark favourites by tapping.
 * onStart picks one of three paths: load the stored channel list, populate it first when it is
 * unavailable and the network is on, or show a no-network alert that closes the screen. Background
 * work reports back through broadcasts registered in onCreate. The populate broadcast carries
 * progress and, when it ends, triggers the channel retrieval, whose list becomes the adapter. Each
 * tap flips the Channel's flag, passes it to MeoRemoteControl and updates the adapter's check
 * mark.
 */
package pt.belmeria.iad.meoremote.favorites;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.channels.ChannelsManager;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.MeoRemoteControl;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.discovery2.FoundBoxs;
import pt.belmeria.iad.meoremote.epg.EPGList;
import pt.belmeria.iad.meoremote.epg.RecordingsSchedule;
import pt.belmeria.iad.meoremote.meofront.MeoInteractivoBuffer;
import pt.belmeria.iad.meoremote.presentation.Definitions;
import pt.belmeria.iad.meoremote.presentation.LoginUserSelecter;
import pt.belmeria.iad.meoremote.presentation.SearchUntabed;
import pt.belmeria.iad.meoremote.presentation.templates.ActivityTemplate;
import pt.belmeria.iad.meoremote.presentation.templates.TemplateUtil;

public class AddFavorites extends ActivityTemplate{
	
	boolean DEBUG = false;
	
	private static final int MENU_CONFIGURE = 3;
	private static final int MENU_KEYBOARD = 12;
	private static final int MENU_GUIDE = 5;
	private static final int MENU_SEARCH = 6;
	private static final int MENU_FAVS = 8;
	private static final int MENU_REMOTE = 7;
	private static final int MENU_MEOFRONT = 2;
	private static final int MENU_LOGIN = 9;
	private static final int MENU_HELP = 10;
	/**
	 * Evaluates to 11, distinct from every other menu id here.
	 */
	private static final int MENU_RECORDINGS = MENU_HELP + 1;
	
	ListView lv;
	String origin;
	/**
	 * Id of the running populate task, used to cancel it; it stays 0 until PopulateChannelList is
	 * first called.
	 */
	int populatetaskid;
	
	AddFavoritesAdapter adapter;

	/**
	 * When true, an empty retrieved list shows an error alert instead of an empty list.
	 */
	boolean populateerror = false;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		setContentView(R.layout.addfavorites);
		
		origin = getIntent().getStringExtra("origin");
		
		// Set the adapter for the list view
		lv = (ListView) findViewById(R.id.newfavoriteslist);
		lv.setOnItemClickListener(channellistener);
		// A zero cache colour hint lets the list draw over a transparent background while
		// scrolling instead of an opaque fill.
		lv.setCacheColorHint(0);
		
		ArrayList<String> actions = new ArrayList<String>();
		actions.add("pt.belmeria.iad.meoremote.ACTION_RETRIEVECHANNELLIST");
		actions.add("pt.belmeria.iad.meoremote.ACTION_POPULATECHANNELLIST");
		actions.add("pt.belmeria.iad.meoremote.ACTION_USER_LOGOUT");
		// Results for these three actions arrive in resultreceiver and failures in errorreceiver.
		SetReceivers(actions, resultreceiver, errorreceiver);
		
		if(DEBUG) Log.e("a", "to favs");
	}
	
	@Override
	public void onStart() {
		super.onStart();
				
		// An existing list is reused first; otherwise populating is tried only with network, and
		// with neither the user can only close the screen.
		if(CurrentConfiguration.isChannelsListAvailable(this)==true)
		{
			ShowBusyDialog("A executar...","A atualizar a lista de canais...");
			MeoRemoteControl.RetrieveChannelList(context, ChannelsManager.SearchType.all, ChannelsManager.SortMethod.unsorted);
		}
		else if(CurrentConfiguration.isNetworkOn(context)==true)
		{
			//dont proceed if no network available
			populatetaskid = MeoRemoteControl.PopulateChannelList(context);
			// Cancelling the busy dialog stops the populate task and shows an alert whose button
			// closes the activity, since the screen has no channel list to show.
			DialogInterface.OnCancelListener cancel = new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					MeoRemoteControl.CancelPopulateChannelList(context, populatetaskid);
					DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							finish();
						}
					};
					TemplateUtil.ShowRequiredActionAlert(context, reference, clicklistener);		
				}};
			TemplateUtil.ShowRequiredActionBusyDialog(context, reference, cancel, TemplateUtil.InformationType.channels);
		}
		else
		{
			DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int which) {
					finish();
				}
			};
			TemplateUtil.NoNetworkAlert(reference, clicklistener);
		}
		
	}

	@Override
	public void onStop() {
		super.onStop();
		// Runs whether or not onStart began a populate, passing whatever id the field last held.
		MeoRemoteControl.CancelPopulateChannelList(context, populatetaskid);
	}
	
	/**
	 * Create options menu
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);

		int groupId = 0;
		
        int order=1;
        
        // Only the remote and settings items are added here; the other branches in
        // onOptionsItemSelected act only when an item with that id is present in the menu.
        menu.add(groupId, MENU_REMOTE, order++, "Comando")
			.setIcon(android.R.drawable.ic_dialog_dialer);
        
        menu.add(groupId, MENU_HELP, order++, "Defini\u00e7\u00f5es")
    		.setIcon(R.drawable.menu_icon_definicoes);
        
        return true;
	}
	
	/**
	 * Handle options menu selections
	 */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean handled = true;
    	
    	int menuid = item.getItemId();
    	// Remote closes this screen and login opens a dialog over it. Every other handled id
    	// starts its activity and closes this one, and unknown ids return false.
    	if(menuid==MENU_REMOTE)
    		finish();
    	else if(menuid==MENU_CONFIGURE)
    	{
    		Intent intent = new Intent(AddFavorites.this,FoundBoxs.class);
			startActivity(intent);
			finish();
    	}
    	else if(menuid==MENU_GUIDE)
    	{
    		Intent intent = new Intent(AddFavorites.this,EPGList.class);
			startActivity(intent);
			finish();
    	}
    	else if(menuid==MENU_RECORDINGS)
    	{
    		Intent intent = new Intent(AddFavorites.this,RecordingsSchedule.class);
			startActivity(intent);
			finish();
    	}
    	else if(menuid==MENU_FAVS)
    	{
    		Intent intent = new Intent(AddFavorites.this,Favorites.class);
			startActivity(intent);
			finish();
    	}
    	else if(menuid==MENU_MEOFRONT)
    	{
    		Intent intent = new Intent(AddFavorites.this,MeoInteractivoBuffer.class);
			startActivity(intent);
			finish();
    	}
    	else if(menuid==MENU_SEARCH)
    	{
    		Intent intent = new Intent(AddFavorites.this,SearchUntabed.class);
			startActivity(intent);
			finish();
    	}
    	else if(menuid==MENU_LOGIN)
    	{
    		LoginUserSelecter logindialog = new LoginUserSelecter(context, this, false);
    		logindialog.show();
    	}
    	else if(menuid==MENU_HELP)
    	{    		
    		Intent intent = new Intent(AddFavorites.this,Definitions.class);
			startActivity(intent);
			finish();
    	}
    	else
    		handled=false;
    	
    	return handled;
    }
    
    /**
     * Flips the tapped Channel's flag, hands the new state to MeoRemoteControl.SetFavorite and
     * tells the adapter to update the check mark for that acronym.
     */
    AdapterView.OnItemClickListener channellistener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Channel channel = (Channel) ((Adapter) arg0.getAdapter()).getItem(arg2);
			channel.isfavorite=!channel.isfavorite;
			MeoRemoteControl.SetFavorite(context, channel.acronym, channel.isfavorite);
			adapter.setchecked(channel.acronym, channel.isfavorite);
		}};
	
	
	BroadcastReceiver resultreceiver = new BroadcastReceiver() {
		public void onReceive(Context context, android.content.Intent intent) {
			String action = intent.getAction();
			if(action.equals("pt.belmeria.iad.meoremote.ACTION_POPULATECHANNELLIST"))
			{
				// -1 is both the default for a missing extra and the value treated as the end of
				// populating, after which the list is retrieved; any other value only advances the
				// busy dialog.
				int progress = intent.getIntExtra("pt.belmeria.iad.meoremote.EXTRA_PROGRESS", -1);
				if(progress==-1)
				{
					ShowBusyDialog("A atualizar...","A atualizar a lista de canais...");
					MeoRemoteControl.RetrieveChannelList(context, ChannelsManager.SearchType.all, ChannelsManager.SortMethod.unsorted);
				}
				else
					SetBusyDialogProgress(progress);
			}
			
			else if(action.equals("pt.belmeria.iad.meoremote.ACTION_RETRIEVECHANNELLIST"))
			{
				ArrayList<Channel> result = intent.getParcelableArrayListExtra("pt.belmeria.iad.meoremote.ACTION_RETRIEVECHANNELLIST");
				
				// The busy dialog is hidden only on the branch that shows the list.
				if(result.size()==0 && populateerror==true)
					ShowAlertDialogOK("Erro",
							"Ocorreu um erro ao atualizar a aplica\u00e7\u00e3o, pelo que n\u00e3o \u00e9 " +
							"poss\u00edvel neste momento aceder \u00e0 lista de canais.", null);
				else{
					adapter = new AddFavoritesAdapter(context, result);
					lv.setAdapter(adapter);
					HideBusyDialog();
				}
			}
			else if(action.equals("pt.belmeria.iad.meoremote.ACTION_USER_LOGOUT")){
				ShowToast("Logout efetuado com sucesso.", 10000);
			}
		};
	};
	
	BroadcastReceiver errorreceiver = new BroadcastReceiver() {
		public void onReceive(Context context, android.content.Intent intent) {
			String action = intent.getAction();
			DialogInterface.OnClickListener listener=null;
			// A populate failure gets a listener that closes the activity. A retrieval failure
			// first hides the busy dialog and shows its own alert whose button closes it. Every
			// error then reaches ShowAutomaticError, with a null listener for any action other
			// than populate.
			if(action.equals("pt.belmeria.iad.meoremote.ACTION_POPULATECHANNELLIST"))
			{
				listener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}};
			}
			else if(action.equals("pt.belmeria.iad.meoremote.ACTION_RETRIEVECHANNELLIST"))
			{
				HideBusyDialog();
				DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}};
				ShowAlertDialogOK("Aviso", "Ocorreu um erro com a lista de canais.", clicklistener);
			}
			TemplateUtil.ShowAutomaticError(context, reference, listener);
		};
	};
	
}
