/*
 * Shows application categories read from a local database as tabs, one per category, all sharing a
 * single grid view. Changing tabs rebinds that grid to the chosen category. Tapping an entry while
 * the set-top box is connected sends a request through MeoRemoteControl and shows a cancellable
 * busy dialog. Broadcast receivers registered in onCreate close the screen when the request
 * completes, refresh the wifi and box status bar on state changes, and show errors. The options
 * menu opens other screens and finishes this one.
 */
package pt.belmeria.iad.meoremote.meofront;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.applications.ApplicationCategory;
import pt.belmeria.iad.meoremote.applications.CategoryInfoInterface;
import pt.belmeria.iad.meoremote.applications.Categorys;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.MeoRemoteControl;
import pt.belmeria.iad.meoremote.control.tasks.MeofrontPopulation;
import pt.belmeria.iad.meoremote.discovery2.FoundBoxs;
import pt.belmeria.iad.meoremote.epg.EPGList;
import pt.belmeria.iad.meoremote.epg.RecordingsSchedule;
import pt.belmeria.iad.meoremote.favorites.Favorites;
import pt.belmeria.iad.meoremote.presentation.Definitions;
import pt.belmeria.iad.meoremote.presentation.LoginUserSelecter;
import pt.belmeria.iad.meoremote.presentation.Remote4;
import pt.belmeria.iad.meoremote.presentation.Remote5;
import pt.belmeria.iad.meoremote.presentation.SearchUntabed;
import pt.belmeria.iad.meoremote.presentation.templates.TabActivityTemplate;
import pt.belmeria.iad.meoremote.presentation.templates.TemplateUtil;
import pt.belmeria.iad.meoremote.stbinterface.STBConnectionManager;

public class RemoteFrontT extends TabActivityTemplate{

	/**
	 * onOptionsItemSelected dispatches on these ids, but onCreateOptionsMenu adds items only for
	 * MENU_REMOTE and MENU_HELP.
	 */
	private static final int MENU_FAVS = 8;
	private static final int MENU_MEOFRONT = 2;
	private static final int MENU_CONFIGURE = 3;
	private static final int MENU_GUIDE = 5;
	private static final int MENU_SEARCH = 6;
	private static final int MENU_REMOTE = 7;
	private static final int MENU_LOGIN = 9;
	private static final int MENU_HELP = 10;
	private static final int MENU_KEYBOARD = 12;
	private static final int MENU_RECORDINGS = 11;
	boolean DEBUG=false;

	String origin;

	ImageView wifiicon;
	TextView connectiontextview;
	ImageView stbicon;
	/**
	 * The database name and version are passed together to CategoryInfoInterface to load the
	 * category list.
	 */
	private static final int DATABASE_VERSION = CurrentConfiguration.DATABASE_VERSION_APPLICATIONS;
	private final String MY_DATABASE_NAME = "MeoCmdBD.db";
	/**
	 * Filled in onCreate before the first tab is added, because the tab-change listener iterates
	 * it to find the selected category.
	 */
	private ArrayList<Categorys> categoryList = null;

	String newstab = "newstab";
	String entertainmenttab = "entertainmenttab";
	String gamestab = "gamestab";
	String usefultab = "userful";
	boolean populateerror = false;
	/**
	 * Status texts in Portuguese, which setuistbstate writes to the connection label.
	 */
	String connectedtext="ligado";
	String nowifitext="sem wifi";
	String disconnectedtext="desligado";
	String connectingtext="a ligar";
	String scanningtext="à procura";
	/**
	 * Task id returned by SendRoseButton, and -1 until a request is sent; onStop and the busy
	 * dialog's cancel pass it to CancelSendRoseButton.
	 */
	int rosebuttonid=-1;
    /**
     * Passed to CancelSTBDiscovery in onStop.
     */
    int stbdiscoverytaskid=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (DEBUG)
			Log.e("coisa", "remotefront create");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remotefrontmain4);
		wifiicon = (ImageView) findViewById(R.id.wifi_icon);
		wifiicon.setImageResource(R.drawable.status_bar_wifi_off);

		stbicon = (ImageView) findViewById(R.id.box_icon);
		stbicon.setImageResource(R.drawable.status_bar_box_off);

		Intent myintent=this.getIntent();
		// Null if the starting intent carried no "origin" extra.
		origin= myintent.getStringExtra("origin");
		Resources res = this.getResources();

		TabHost tabHost = getTabHost();
         
        
		// Tab tags are category names (see createTab), so the listener matches the tab id against
		// each category name. With duplicate names, the first match wins because of the break. It
		// then rebinds the shared grid and replaces its click listener.
		OnTabChangeListener tabChangeListener = new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				for (Categorys ci : categoryList) {
					
					if (ci.getName().equals(tabId)) {
						final GridView myGrid=(GridView) findViewById(R.id.gridview_default);
						myGrid.setAdapter(new DefaultAdaptar(getBaseContext(), ci));
						OnItemClickListener listener = new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								// The adapter item at the clicked position is cast to
								// ApplicationCategory, whose canonical name identifies what to
								// open.
								ApplicationCategory a= (ApplicationCategory) myGrid.getAdapter().getItem(arg2);
								if (DEBUG)
									Log.e("a","b"+a.getName());
								if (DEBUG)
									Log.e("a","state="+CurrentConfiguration.getSTBState());
								// Taps are ignored without feedback unless the box is connected.
								if(CurrentConfiguration.getSTBState()==STBConnectionManager.STBConnectionState.connected) {
									// The returned id is kept so that cancelling the dialog, or
									// stopping the activity, can cancel this exact request.
									rosebuttonid=MeoRemoteControl.SendRoseButton(getBaseContext(), a.getCanonicalName());
									OnCancelListener cancellistener=new OnCancelListener(){
										@Override
										public void onCancel(DialogInterface dialog) {
											MeoRemoteControl.CancelSendRoseButton(context,rosebuttonid);	
										}
									};
									
									// The dialog stays up until the ACTION_SEND_ROSEBUTTON
									// broadcast hides it, or until the user cancels it.
									ShowBusyDialog("A abrir aplicação...","A abrir aplicação...",cancellistener);
								}
							}
						};
	            	 	myGrid.setOnItemClickListener(listener);
						break;
					}
				}
			}
		};
		tabHost.setOnTabChangedListener(tabChangeListener);

		CategoryInfoInterface cInfo = new CategoryInfoInterface(this.MY_DATABASE_NAME, DATABASE_VERSION,getBaseContext());
		categoryList = cInfo.getAllCategorys();

		int counter = 0;
		for (Categorys c : categoryList) {
			 final GridView myGrid=(GridView) findViewById(R.id.gridview_default);
			 // Each pass binds the grid to the first category. The tab listener replaces this
			 // adapter once a tab change fires.
			 myGrid.setAdapter(new DefaultAdaptar(getBaseContext(),categoryList.get(0)));
			tabHost.addTab(createTab(c.getName(),c.getName()));
			counter++;
		}
		// Setting the tab that is already current does not fire the listener. Moving to tab 1 and
		// back to 0 forces onTabChanged for tab 0, which installs its adapter and click listener.
		tabHost.setCurrentTab(1);
		tabHost.setCurrentTab(0);

		// SetReceivers registers resultreceiver and errorreceiver for these actions, which
		// resultreceiver then tells apart by name.
		ArrayList<String> actions = new ArrayList<String>();
		actions.add("pt.belmeria.iad.meoremote.ACTION_STB_STATE");
		actions.add("pt.belmeria.iad.meoremote.ACTION_USER_LOGOUT");
		actions.add("pt.belmeria.iad.meoremote.ACTION_SEND_ROSEBUTTON");
		actions.add("pt.belmeria.iad.meoremote.ACTION_CONNECT_STB");
		actions.add("pt.belmeria.iad.meoremote.ACTION_STB_DISCOVERY");

        SetReceivers(actions, resultreceiver, errorreceiver);
              
      	// Tapping the connection status text opens the box list and closes this screen.
      	connectiontextview = (TextView) findViewById(R.id.text_connected2);
      	connectiontextview.setOnClickListener(
      		new View.OnClickListener(){
      			public void onClick(View arg0) {
      				Intent myintent2 = new Intent(RemoteFrontT.this, FoundBoxs.class);
      				startActivity(myintent2);
      				finish();
      			}
      		}
      	);
    
        // An empty category list resets MeofrontPopulation and shows an error dialog whose button
        // closes the activity.
        if (categoryList==null || categoryList.size()==0) {
        	MeofrontPopulation.reset(context);
        	OnClickListener clicklistener=new OnClickListener(){
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				finish();
    			}
        	};
        	TemplateUtil.ShowAutomaticError(context,this,clicklistener);
        }
	}
  
	/**
	 * Tag and title are both the category name. Every tab uses the same gridview_default as
	 * content, so tabs differ only by the adapter set in the tab listener.
	 */
	private TabHost.TabSpec createTab(String tag, String title) {
		View title_view = LayoutInflater.from(getTabHost().getContext()).inflate(R.layout.remotefrontmaintab, null);
		TextView tv = (TextView) title_view.findViewById(R.id.tab_text);
		tv.setText(title);
		TabHost.TabSpec tabSpec = getTabHost().newTabSpec(tag).setIndicator(title_view).setContent(R.id.gridview_default);
		return tabSpec;
	}

 	
  	@Override
	public void onStart() {
		super.onStart();
		// Refreshes the status bar each time the activity becomes visible, from the state stored
		// in CurrentConfiguration.
		setuistbstate(CurrentConfiguration.getSTBState());
	}
  	
  	@Override
	public void onStop() {
	    super.onStop();
		// Cancels any pending request and discovery task when the screen leaves view. Before any
		// request, rosebuttonid is still -1.
		MeoRemoteControl.CancelSendRoseButton(context,rosebuttonid);	
		MeoRemoteControl.CancelSTBDiscovery(context,stbdiscoverytaskid);
	}
  	
  	BroadcastReceiver resultreceiver=new BroadcastReceiver(){
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (DEBUG)
				Log.e("a","result received");
			
			String action= arg1.getAction();
			// A single-pass loop, so break can skip the remaining checks. STB_STATE and
			// USER_LOGOUT stop early. CONNECT_STB and STB_DISCOVERY fall through to checks that
			// cannot match their action.
			for (int i=0;i<1;i++){
				if (action.equals("pt.belmeria.iad.meoremote.ACTION_STB_STATE")){
					setuistbstate(CurrentConfiguration.getSTBState());
					break;
				}
				if (action.equals("pt.belmeria.iad.meoremote.ACTION_CONNECT_STB")){
						setuistbstate(CurrentConfiguration.getSTBState());
				}
				if (action.equals("pt.belmeria.iad.meoremote.ACTION_STB_DISCOVERY")) {
					setuistbstate(CurrentConfiguration.getSTBState());
				}
				if (action.equals("pt.belmeria.iad.meoremote.ACTION_USER_LOGOUT")){
					ShowToast("Logout efetuado com sucesso.",2000);
					break;
				}
				// A finished request hides the busy dialog, sets switch_to_first_screen on both
				// Remote4 and Remote5, and closes this screen.
				if (action.equals("pt.belmeria.iad.meoremote.ACTION_SEND_ROSEBUTTON")){
					HideBusyDialog();
					Remote4.switch_to_first_screen=true;
					Remote5.switch_to_first_screen=true;
					finish();
				}
				
			}
		}
	};

	
	BroadcastReceiver errorreceiver=new BroadcastReceiver(){
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Every broadcast this receiver gets produces the same automatic error dialog, with no
			// click listener.
			TemplateUtil.ShowAutomaticError(arg0,reference,null);
		}
	};
	
    /**
     * Wifi is checked first. When it is off, the label reads "sem wifi" in red, the box icon is
     * hidden, and the state is ignored. When wifi is on, a running discovery takes precedence and
     * changes only the text, leaving colour and icon as they were. The disconnecting and
     * unavailable states display exactly like disconnected. A state matching no branch leaves the
     * label unchanged.
     */
    void setuistbstate(STBConnectionManager.STBConnectionState state){
    	if (DEBUG)
							Log.e("a","setting stb "+state);
			if (CurrentConfiguration.isWifiOn(context)){
				wifiicon.setImageResource(R.drawable.status_bar_wifi_on);
			} else {
				wifiicon.setImageResource(R.drawable.status_bar_wifi_off);
				connectiontextview.setText(nowifitext);
				connectiontextview.setTextColor(Color.RED);
				stbicon.setVisibility(View.INVISIBLE);
			}
			if (CurrentConfiguration.isWifiOn(context)){
				if (MeoRemoteControl.isActionInProgress("pt.belmeria.iad.meoremote.ACTION_STB_DISCOVERY")){
					connectiontextview.setText(scanningtext);
				} else if (state==STBConnectionManager.STBConnectionState.connected){
					connectiontextview.setText(connectedtext);
					connectiontextview.setTextColor(Color.WHITE);
					stbicon.setImageResource(R.drawable.status_bar_box_on);
					stbicon.setVisibility(View.VISIBLE);
				} else if (state==STBConnectionManager.STBConnectionState.connecting){
					connectiontextview.setText(connectingtext);
					connectiontextview.setTextColor(Color.WHITE);
					stbicon.setImageResource(R.drawable.status_bar_box_off);
					stbicon.setVisibility(View.INVISIBLE);
				} else if (state==STBConnectionManager.STBConnectionState.disconnected){
					connectiontextview.setText(disconnectedtext);
					connectiontextview.setTextColor(Color.RED);
					stbicon.setImageResource(R.drawable.status_bar_box_off);
					stbicon.setVisibility(View.INVISIBLE);
				} else if (state==STBConnectionManager.STBConnectionState.disconnecting){
					connectiontextview.setText(disconnectedtext);
					connectiontextview.setTextColor(Color.RED);
					stbicon.setImageResource(R.drawable.status_bar_box_off);
					stbicon.setVisibility(View.INVISIBLE);
				} else if (state==STBConnectionManager.STBConnectionState.unavailable){
					connectiontextview.setText(disconnectedtext);
					connectiontextview.setTextColor(Color.RED);
					stbicon.setImageResource(R.drawable.status_bar_box_off);
					stbicon.setVisibility(View.INVISIBLE);
				}
				
			}
    }
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		int group = 0;
		int counter = 1;
		// The counter gives the order: Comando first, then Definições.
		menu.add(group, MENU_REMOTE, counter++, "Comando").setIcon(android.R.drawable.ic_dialog_dialer);
		menu.add(group, MENU_HELP, counter++, "Definições").setIcon(R.drawable.menu_icon_definicoes);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret=true;
		int menuid=item.getItemId();
		// MENU_REMOTE only finishes this activity, returning to whatever screen started it.
		if (menuid==MENU_REMOTE) {
			finish();
		} else if (menuid==MENU_CONFIGURE){
			Intent intent = new Intent(this, FoundBoxs.class);
			startActivity(intent);
			finish();
		} else if (menuid==MENU_GUIDE){
			Intent intent = new Intent(this, EPGList.class);
			startActivity(intent);
			finish();
		} else if (menuid==MENU_RECORDINGS){
			Intent intent = new Intent(this, RecordingsSchedule.class);
			startActivity(intent);
			finish();
		} else if (menuid==MENU_FAVS){
			Intent intent = new Intent(this, Favorites.class);
			startActivity(intent);
			finish();
		} else if (menuid==MENU_MEOFRONT){
			Intent intent = new Intent(this, MeoInteractivoBuffer.class);
			startActivity(intent);
			finish();
		} else if (menuid==MENU_SEARCH){
			Intent intent = new Intent(this, SearchUntabed.class);
			startActivity(intent);
			finish();
		} else if (menuid==MENU_KEYBOARD){
			ret=false;
		} else if (menuid == MENU_LOGIN) {
			LoginUserSelecter logindialog= new LoginUserSelecter(context,this,false);
			logindialog.show();
		} else if (menuid==MENU_HELP){
			Intent intent = new Intent(this, Definitions.class);
			startActivity(intent);
			finish();
		} else {
			ret=false;
		}
		return ret;
	}

}
