/*
 * Lists the user's favorite channels and lets them be used and edited. onStart shows a busy dialog
 * and asks MeoRemoteControl for the favorites list. The answer arrives as a broadcast, and
 * resultreceiver turns it into a FavoritesAdapter that replaces the previous one and closes the
 * dialog. A tap passes the chosen channel to MeoRemoteControl.SendRoseButton. A long press asks
 * for confirmation and then clears the favorite flag, and the ACTION_SET_FAVORITE broadcast that
 * follows triggers a fresh fetch, so the list redraws without that channel. The add button opens
 * AddFavorites, and because the fetch sits in onStart the list reloads on return.
 */
package pt.belmeria.iad.meoremote.favorites;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.channels.ChannelsManager;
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

public class Favorites extends ActivityTemplate{

	/**
	 * Item ids tested in onOptionsItemSelected; onCreateOptionsMenu here adds only MENU_REMOTE and
	 * MENU_HELP.
	 */
	private static final int MENU_GUIDE = 5;
	private static final int MENU_MEOFRONT = 2;
	private static final int MENU_RECORDINGS = 11;
	private static final int MENU_CONFIGURE = 3;
	private static final int MENU_FAVS = 8;
	private static final int MENU_REMOTE = 7;
	private static final int MENU_HELP = 10;
	private static final int MENU_SEARCH = 6;
	private static final int MENU_LOGIN = 9;
	private static final int MENU_KEYBOARD = 12;
	
	
	ListView lv;
	
	/**
	 * Read from the launching intent's "origin" extra; it is null when the extra is absent.
	 */
	String origin;

	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		Intent intent = this.getIntent(); 
		this.origin =  intent.getStringExtra("origin");
		
		setContentView(R.layout.favorites);							
		
		lv = (ListView)findViewById(R.id.favoriteslist);
		
		lv.setOnItemClickListener(listener);
		lv.setOnItemLongClickListener(longlistener);
		// A zero cache color hint turns off the list's solid-color scrolling cache, so the
		// background shows through while scrolling.
		lv.setCacheColorHint(0);
		
		Button button =(Button) this.findViewById(R.id.buttonaddfavorite);
		button.setOnClickListener(addfavorite);
		
		// The same three actions go to both receivers through SetReceivers; resultreceiver and
		// errorreceiver each branch on the action name.
		ArrayList<String> actions = new ArrayList<String>();
		actions.add("pt.belmeria.iad.meoremote.ACTION_RETRIEVECHANNELLIST");
		actions.add("pt.belmeria.iad.meoremote.ACTION_SET_FAVORITE");
		actions.add("pt.belmeria.iad.meoremote.ACTION_USER_LOGOUT");
		SetReceivers(actions,resultreceiver,errorreceiver);				
	}
	
	
	public void onStart(){
		super.onStart();
		
		// Shown before the request; resultreceiver hides it when the list arrives, and
		// errorreceiver hides it when the list fetch fails.
		ShowBusyDialog("A ler..", "Leitura dos favoritos..", null);
		
		MeoRemoteControl.RetrieveChannelList(context,ChannelsManager.SearchType.favorites,ChannelsManager.SortMethod.unsorted);
		
	}
	
	
	/**
	 * Receiver for receive all local messages
	 */
	BroadcastReceiver resultreceiver = new BroadcastReceiver(){
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			if(action.equals("pt.belmeria.iad.meoremote.ACTION_RETRIEVECHANNELLIST")){
				// The channel list travels as a parcelable extra keyed by the action name itself.
				ArrayList<Channel> channels = intent.getParcelableArrayListExtra("pt.belmeria.iad.meoremote.ACTION_RETRIEVECHANNELLIST");
				
				// A new adapter is built for each answer, so nothing from the previous list
				// carries over.
				FavoritesAdapter adapter = new FavoritesAdapter(context,channels);					
					lv.setAdapter(adapter);
					HideBusyDialog();
			}else if(action.equals("pt.belmeria.iad.meoremote.ACTION_SET_FAVORITE")){				
				// Refetches after a favorite change; the arriving list is also what hides the busy
				// dialog opened by the long-press removal.
				MeoRemoteControl.RetrieveChannelList(context,ChannelsManager.SearchType.favorites,ChannelsManager.SortMethod.unsorted);
			}else if(action.equals("pt.belmeria.iad.meoremote.ACTION_USER_LOGOUT")){
				ShowToast("Logout efetuado com sucesso.",10000);
			}
		}
	};
	
	/**
	 * Receiver for receive all local messages
	 */
	BroadcastReceiver errorreceiver = new BroadcastReceiver(){
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			// A failed list fetch leaves nothing to show, so the activity closes once the warning
			// is acknowledged.
			if(action.equals("pt.belmeria.iad.meoremote.ACTION_RETRIEVECHANNELLIST")){
				HideBusyDialog();
				DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {						
						Favorites.this.finish();
					}
				};
				ShowAlertDialogOK("Aviso", "Ocorreu um erro com a lista de canais.", clicklistener);
			}else{
				// Any other failing action, such as a favorite removal, goes to the generic error
				// display.
				TemplateUtil.ShowAutomaticError(context, reference,null);
			}			
		}
	};	
	
	
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener(){
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {			
			// The row is read from the adapter in place at click time, so the position maps into
			// the list currently shown.
			Channel channel = (Channel)((Adapter)arg0.getAdapter()).getItem(arg2);
			
			MeoRemoteControl.SendRoseButton(context,channel);
		}		
	};
	
	
	View.OnClickListener addfavorite = new Button.OnClickListener(){
		public void onClick(View v) {
			Intent intent = new Intent(reference, AddFavorites.class);		
			startActivity(intent);
		}		
	};	
	
	
	AdapterView.OnItemLongClickListener longlistener = new AdapterView.OnItemLongClickListener(){

		/**
		 *
		 * (non-Javadoc)
		 * @see android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android.widget.AdapterView, android.view.View, int, long)
		 */
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			final Channel channel = (Channel)((Adapter)arg0.getAdapter()).getItem(arg2);

			// Removal runs only on "Sim"; "Não" passes a null listener, so that button just closes
			// the dialog.
			DialogInterface.OnClickListener YesClickListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {					
					ShowBusyDialog("A remover o favorito..", "A remover o favorito..", null);					
					MeoRemoteControl.SetFavorite(context,channel.acronym,false);
				}
			};
			
			ShowAlertDialogYesNo("Remover favorito", "Deseja remover o canal "+channel.name+" como favorito?", "Sim", YesClickListener,"Não", null);
			
			// Returning true consumes the long press, so the ordinary item click does not also
			// fire.
			return true;
		}		
		
	};
	
	/**
	 *
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, MENU_REMOTE, 1, "Comando").setIcon(android.R.drawable.ic_dialog_dialer);
		menu.add(Menu.NONE, MENU_HELP, 2, "Definições").setIcon(R.drawable.menu_icon_definicoes);
		
		return true;
	}
	
	/**
	 *
	 * (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		// Most screen branches start their activity and finish this one, so it does not stay
		// underneath. MENU_REMOTE only finishes, returning to whatever launched this screen, and
		// MENU_LOGIN opens a dialog and keeps the screen. Unknown ids return false so normal menu
		// handling continues.
		int menuid = item.getItemId();
		
		if(menuid == MENU_LOGIN){
			LoginUserSelecter logindialog = new LoginUserSelecter(context, this, false);
			logindialog.show();
			return true;
		}
		
		if(menuid == MENU_REMOTE){	
			finish();			
		}else if(menuid == MENU_CONFIGURE){
			Intent intent = new Intent(this, FoundBoxs.class);			
			startActivity(intent);
			finish();
		}else if(menuid == MENU_GUIDE){
			Intent intent = new Intent(this, EPGList.class);
			startActivity(intent);
			finish();
		}else if(menuid == MENU_RECORDINGS){
			Intent intent = new Intent(this, RecordingsSchedule.class);
			startActivity(intent);
			finish();
		}else if(menuid == MENU_FAVS){
			// Starts a fresh instance of this same activity, which fetches the list again in its
			// own onStart.
			Intent intent = new Intent(this, Favorites.class);
			startActivity(intent);
			finish();
		}else if(menuid == MENU_MEOFRONT){
			Intent intent = new Intent(this, MeoInteractivoBuffer.class);
			startActivity(intent);
			finish();
		}else if(menuid == MENU_HELP){
			Intent intent = new Intent(this, Definitions.class);
			startActivity(intent);
			finish();
		}else if(menuid == MENU_SEARCH){
			Intent intent = new Intent(this, SearchUntabed.class);			
			startActivity(intent);			
			finish();
		}else{
			return false;
		}		
		return true;
	}
}
