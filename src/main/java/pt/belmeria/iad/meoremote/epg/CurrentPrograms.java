/*
 * Shows TV channels with the programme now airing on each, and lets the user search programmes and
 * open a channel's guide or a programme's details. onStart starts either loading the stored
 * channel list or a populate step that later leads to that load. Results come back as broadcasts
 * that resultreceiver and errorreceiver branch on by action, swapping the list adapter and calling
 * retrievecurrents. Current programmes are fetched in batches, either for the visible range plus a
 * margin or through a background thread that gathers the adapter's requests, and the task id
 * fields let later cancels target the latest request. insidesearch marks rows that came from a
 * search, which changes how scrolling, the back key and the clear button behave.
 */
package pt.belmeria.iad.meoremote.epg;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.channels.ChannelsManager;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.MeoRemoteControl;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.presentation.Definitions;
import pt.belmeria.iad.meoremote.presentation.adapters.SearchProgrammeAdapter;
import pt.belmeria.iad.meoremote.presentation.templates.ActivityTemplate;
import pt.belmeria.iad.meoremote.presentation.templates.TemplateUtil;
import pt.belmeria.iad.meoremote.rms.RMSEPGItem;
import pt.belmeria.iad.meoremote.rms.RMSWebservice;
import pt.belmeria.iad.meoremote.sapo.Program;
import pt.belmeria.iad.meoremote.social.SocialPost;
import pt.belmeria.iad.meoremote.social.facebook.PostCurrentProgramOnFacebook;
import pt.belmeria.iad.meoremote.social.twitter.TwitterActivity3;
import pt.belmeria.iad.meoremote.util.HandledException;
import pt.belmeria.iad.meoremote.util.PerfomanceManager;

/**
 * Listeners, receivers and the worker thread all share the fields below, and each task id field is
 * overwritten by the next request of its kind, so cancel calls only reach the latest one.
 */
public class CurrentPrograms extends ActivityTemplate {
	
	/**
	 * Copied from the configuration when the activity is built; it only gates the Log.e traces.
	 */
	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	
	CurrentProgramsAdapter adapter;
	/**
	 * Ids returned by MeoRemoteControl calls; retrievechannellistid is compared with EXTRA_TASKID
	 * so a channel list from an older request is ignored.
	 */
	int retrievechannellistid, retrievecurrentprogramsid, searchid, programinfotask;
	private int populatetaskid;
	ListView lv;
	TextView autocomplete;
	Button clearbutton;
	ImageButton iclearbutton;
	AlertDialog alert;
	/**
	 * Must hold the same rows, in the same order, as the channel adapter, because retrievecurrents
	 * turns list positions straight into indexes here.
	 */
	ArrayList<Channel> channels;
	/**
	 * Set when a Program row is clicked and read again when its details broadcast arrives, since
	 * the broadcast does not carry them back.
	 */
	Program selectedprogram;
	Date selecteddate;
	/**
	 * Kept for sociallistener, which builds the post from them after the details dialog is
	 * dismissed.
	 */
	Channel selectedchannel;
	RMSEPGItem selectedepgitem;
	
	DialogProgramDetails2 programdetails;
	
	/**
	 * Extra rows fetched above and below the visible range: with first visible 10, last visible 17
	 * and boundary 5, positions 5 to 22 are requested.
	 */
	int lastindex = 0;
	int top = 0;
	int boundary = 5;
	/**
	 * Becomes true on the first scroll state change; after that the adapter's own requests are
	 * ignored (except on SDK 7) and the idle scroll handler does the fetching.
	 */
	boolean hasscrolled = false;
	
    /**
     * Static, so every instance sees it; the next onResume resets it to false and closes the
     * activity.
     */
    static boolean TOREMOTE = false;

    /**
     * Item ids for the options menu, matched in onOptionsItemSelected.
     */
    private static final int MENU_REMOTE=7,MENU_HELP = 10;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Window features must be requested before setContentView, or Android throws; this one
	    // backs the spinner toggled by setProgressBarIndeterminateVisibility.
	    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		setContentView(R.layout.currentprograms);
		
		lv = (ListView) findViewById(R.id.currentchannels_lv);
		// A transparent cache colour hint lets the list background show through while scrolling.
		lv.setCacheColorHint(Color.TRANSPARENT);
		lv.setOnScrollListener(scrolllistener);
		lv.setOnItemClickListener(itemlistener);
		

        autocomplete = (TextView) findViewById(R.id.currentprogramssearchbox);
        autocomplete.setOnKeyListener(keylistener);
		
        iclearbutton = (ImageButton) findViewById(R.id.currentprogramssearchreverse);
        iclearbutton.setOnClickListener(clearbuttonlistener);
		
		// prefetch channels around the visible ones only on fast devices over wifi
		if (CurrentConfiguration.isWifiOn(context) && PerfomanceManager.getPerfomance()==PerfomanceManager.Perfomance.powerful){
			boundary = 5;
		}
		else{
			boundary = 0;
		}
        // Both receivers below branch on exactly these seven actions.
        ArrayList<String> actions = new ArrayList<String>();
        actions.add("pt.belmeria.iad.meoremote.ACTION_RETRIEVE_CURRENTPROGRAM");
        actions.add("pt.belmeria.iad.meoremote.ACTION_RETRIEVECHANNELLIST");
        actions.add("pt.belmeria.iad.meoremote.ACTION_POPULATECHANNELLIST");
        actions.add("pt.belmeria.iad.meoremote.ACTION_SEARCH_CURRENT_PROGRAM");
        actions.add("pt.belmeria.iad.meoremote.ACTION_SEARCH_PROGRAMS_AND_FACETS");
        actions.add("pt.belmeria.iad.meoremote.ACTION_SEARCH_PROGRAM");
        actions.add("pt.belmeria.iad.meoremote.ACTION_RETRIEVE_PROGRAM_INFO");
        
        SetReceivers(actions, resultreceiver, errorreceiver);
	}
	@Override
	public void onStart(){
		super.onStart();

		// Focus moves to the list so the search box does not start focused.
		autocomplete.clearFocus();
		lv.requestFocus();
		
		if (!CurrentConfiguration.isNetworkOn(context)){
			DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			};
			TemplateUtil.NoNetworkAlert(reference,clicklistener);
		}
		else if (CurrentConfiguration.isChannelsListAvailable(context)){
			// channels survives stop and start, so coming back from EPGList does not reload the
			// list.
			if (channels==null){
				retrievechannellistid = MeoRemoteControl.RetrieveChannelList(context, ChannelsManager.SearchType.all, ChannelsManager.SortMethod.favoritesfirst);
				DialogInterface.OnCancelListener cancel = new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
		        		finish();
					}
				};
		        ShowBusyDialog("A ler lista de canais...","A ler lista de canais...",cancel);
			}
		}
		else
		{
			populatetaskid = MeoRemoteControl.PopulateChannelList(context);
			DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener() {
				
	            @Override
	            public void onCancel(DialogInterface dialog) {
	                // Cancelling the populate dialog stops that task and shows an alert that
	                // closes the activity, since without channels there is nothing to show.
	                MeoRemoteControl.CancelPopulateChannelList(context, populatetaskid);
	                DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}; 
					TemplateUtil.ShowRequiredActionAlert(context, reference, clicklistener);
	            }
	        };
	        TemplateUtil.ShowRequiredActionBusyDialog(context, reference, cancellistener, TemplateUtil.InformationType.channels);
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		setProgressBarIndeterminateVisibility(false);
		
        // Consumes the flag before finishing, so it only acts once.
        if (TOREMOTE) {
            TOREMOTE = false;
            finish();
        }

	}
	
	@Override
	public void onPause(){
		super.onPause();
		
		// Interrupting the worker makes its sleep throw; the catch ends the run, so no batch goes
		// out for a paused screen.
		if (waitingthead!=null){
			waitingthead.interrupt();
		}
		if (DEBUG) Log.e("a","onpause CancelRetrieveCurrentProgram");
        // Stops any pending current-programme fetch and hides the spinner it may have shown.
        MeoRemoteControl.CancelRetrieveCurrentProgram(context, retrievecurrentprogramsid);
		setProgressBarIndeterminateVisibility(false);
	}
	
	@Override
	public void onStop(){
		super.onStop();
		
    	// Dialogs are dismissed and their references dropped so none stays open for a stopped
    	// activity.
    	MeoRemoteControl.CancelPopulateChannelList(context, populatetaskid);

    	if (alert!=null){
    		alert.dismiss();
    		alert=null;
    	}
    	if (programdetails!=null){
    		programdetails.dismiss();
    		programdetails = null;
    	}
	}
	
	/**
	 * Ensures only one cancel per gesture: a touch scroll followed by a fling cancels once, and
	 * the flag is reset when scrolling goes idle.
	 */
	boolean alreadycanceled = false;
    AbsListView.OnScrollListener scrolllistener = new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				hasscrolled = true;
				// While search results are shown, scrolling neither fetches nor cancels.
				if (!insidesearch)
				{
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						if (DEBUG) Log.e("a","SCROLL_STATE_IDLE");
						alreadycanceled = false;
						// When the list comes to rest, programmes are fetched for the range now on
						// screen.
						retrievecurrents();
					}
					else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
						if (DEBUG) Log.e("a","SCROLL_STATE_FLING");
			            if (!alreadycanceled)
			            {
			    			if (DEBUG) Log.e("a","CancelRetrieveCurrentProgram");
			            	MeoRemoteControl.CancelRetrieveCurrentProgram(context, retrievecurrentprogramsid);
			            }
			            alreadycanceled = true;
					}
					else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
						if (DEBUG) Log.e("a","SCROLL_STATE_TOUCH_SCROLL");
			            if (!alreadycanceled)
			            {
			    			if (DEBUG) Log.e("a","CancelRetrieveCurrentProgram");
			            	MeoRemoteControl.CancelRetrieveCurrentProgram(context, retrievecurrentprogramsid);
			            }
			            alreadycanceled = true;
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, 
					int visibleItemCount, int totalItemCount) {
			}
		};
		
    AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener() {
		

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
            // Any current-programme fetch still running is stopped before the user leaves or opens
            // details.
            if (MeoRemoteControl.isActionInProgress("pt.belmeria.iad.meoremote.ACTION_RETRIEVE_CURRENTPROGRAM")) 
            {
            	MeoRemoteControl.CancelRetrieveCurrentProgram(context, retrievecurrentprogramsid);
            }
			Object o = ((Adapter) parent.getAdapter()).getItem(position);
			// Rows are Channels in channel mode and Programs after a programme search, so the row
			// type picks the branch.
			if  (o instanceof Channel ){
				Channel channel = (Channel) ((Adapter) parent.getAdapter()).getItem(position);
				
				if (DEBUG) Log.e("a","onItemClick channel=" + channel.acronym);
				// For a logged-in user, cached guide data for this channel that the cache reports
				// as not authenticated is cleared before EPGList opens.
				if (RMSWebservice.isUserLoggedIn(context)){
					EPGCache cache = EPGCache.getInstance();
					if (cache!=null && !cache.isAuthenticated(channel))
					{
						if (DEBUG) Log.e("a","clearing unauthenticated epg");
						cache.clear(channel);
					}
				}
				
	            Intent intent = new Intent(CurrentPrograms.this, EPGList.class);
	            intent.putExtra("EXTRA_CHANNEL", channel);
	            startActivity(intent);
			}
			else if (o instanceof Program){
				selectedprogram = (Program) ((Adapter) parent.getAdapter()).getItem(position);
				// A single starttime is used directly; otherwise one entry in starttimes is used
				// directly, and several are offered in a picker.
				if (selectedprogram.starttime!=null){
					selecteddate = selectedprogram.starttime;
					retrieveprograminfo(selectedprogram,selectedprogram.starttime);
				}
				else if (selectedprogram.starttimes!=null && selectedprogram.starttimes.size()>0){
					if (selectedprogram.starttimes.size()== 1){
						selecteddate = selectedprogram.starttimes.get(0);
						retrieveprograminfo(selectedprogram,selectedprogram.starttimes.get(0));
						return;
					}
					else{
					    AlertDialog.Builder builder = new AlertDialog.Builder(CurrentPrograms.this);
					    builder.setTitle("Selecione a data do programa");
					
					    // Each start time becomes one picker entry formatted as YYYY-MM-DD HH:MM;
					    // the chosen index maps back to the same index in starttimes.
					    String[] types = new String[selectedprogram.starttimes.size()];
					    for (int i=0;i<selectedprogram.starttimes.size();i++){
					    	Calendar c = Calendar.getInstance();
					        c.setTime(selectedprogram.starttimes.get(i));
					        String datestring = dateformatter(c);
					    	types[i]=datestring;
					    }
					    builder.setItems(types, new DialogInterface.OnClickListener() {
					        public void onClick(DialogInterface dialog, int item) {
					        	selecteddate = selectedprogram.starttimes.get(item);
					        	retrieveprograminfo(selectedprogram,selecteddate);
					        }
					    });
					    alert = builder.create();
					    // Clearing the field on dismiss keeps onStop from dismissing a dialog that
					    // is already gone.
					    alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								alert=null;
							}
						});
					    alert.show();
					}
				}
				else{
					Log.e("a","shit");
				}
			}
		}
	};
	
	BroadcastReceiver resultreceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();

	        // A channel list binds a new adapter, shows the search bar, wires the dropdown and
	        // then fetches programmes for the rows on screen.
	        if (action.equals("pt.belmeria.iad.meoremote.ACTION_RETRIEVECHANNELLIST")){

	            int actionid = intent.getIntExtra("pt.belmeria.iad.meoremote.EXTRA_TASKID",-1);
	            // Lists from earlier requests carry other task ids and are dropped.
	            if (actionid == retrievechannellistid){
					channels = intent.getParcelableArrayListExtra(action);
			    	adapter = new CurrentProgramsAdapter(context, channels);
			    	adapter.setOnEPGItemRequestListener(requestlistener);
			    	ListView lv = (ListView) findViewById(R.id.currentchannels_lv);
			       	lv.setAdapter(adapter);

			        ViewGroup vg = (ViewGroup) findViewById(R.id.currentprogramssearchlayout);
			        vg.setVisibility(View.VISIBLE);

	            	// The dropdown is set up only when the layout's search box is an
	            	// AutoCompleteTextView.
	            	if (autocomplete instanceof AutoCompleteTextView){
	            		AutoCompleteTextView actv = (AutoCompleteTextView) autocomplete;
	            		ArrayAdapter<Channel> adapter2 = new ArrayAdapter<Channel>(CurrentPrograms.this, android.R.layout.simple_dropdown_item_1line, channels);
	    			    actv.setAdapter(adapter2);
	            		actv.setOnItemClickListener(autocompletelistener);
	            	}
			    	
			       	HideBusyDialog();

			       	retrievecurrents();
	            }
	        }
	        else
	        if (action.equals("pt.belmeria.iad.meoremote.ACTION_SEARCH_CURRENT_PROGRAM")){
				// `channels` is replaced with a non-empty search result, which keeps
				// retrievecurrents' indexes aligned with the new adapter.
				ArrayList<Channel> found = intent.getParcelableArrayListExtra(action);
				if (found.size()==0){
					ShowToast("A sua pesquisa não obteve resultados.", Toast.LENGTH_LONG);
				}
				else{
					channels = found;
					adapter = new CurrentProgramsAdapter(context, channels);
					adapter.setOnEPGItemRequestListener(requestlistener);
					lv = (ListView) findViewById(R.id.currentchannels_lv);
					lv.setAdapter(adapter);
					insidesearch=true;
					iclearbutton.setVisibility(View.VISIBLE);
					retrievecurrents();
				}
		       	HideBusyDialog();
	        }
	        else
	        if (action.equals("pt.belmeria.iad.meoremote.ACTION_RETRIEVE_CURRENTPROGRAM")){
	        	// Each broadcast may carry one channel's current programme, stored in the adapter
	        	// and redrawn, plus a progress value.
	        	RMSEPGItem item = intent.getParcelableExtra(MeoRemoteControl.RetrieveCurrentProgramOutput.epgitem.toString());
	        	if (item!=null)
	        	{
	        		Channel channel = intent.getParcelableExtra(MeoRemoteControl.RetrieveCurrentProgramOutput.channel.toString());
	        		if (item!=null && channel!=null)
	        		{
	        			adapter.update(channel, item);
	        			if (DEBUG) Log.e("a", "updated " + channel.acronym);
	        			adapter.notifyDataSetChanged();
	        		}
	        	}
	        	if (intent.hasExtra("pt.belmeria.iad.meoremote.EXTRA_PROGRESS")){
					int progress = intent.getIntExtra("pt.belmeria.iad.meoremote.EXTRA_PROGRESS", -1);
	        		if (DEBUG) Log.e("a","current programs progress="+progress);
	        		// The spinner stays on only for progress 0 to 99 while the fetch is still in
	        		// progress; 100, -1 or an ended task hide it.
	        		if (progress>-1 && progress<100 && MeoRemoteControl.isActionInProgress("pt.belmeria.iad.meoremote.ACTION_RETRIEVE_CURRENTPROGRAM"))
	        		{
						setProgressBarIndeterminateVisibility(true);
	        		}
	        		else
	        		{
						setProgressBarIndeterminateVisibility(false);
	        		}
	        	}
	        }
	        else 
	        if (action.equals("pt.belmeria.iad.meoremote.ACTION_POPULATECHANNELLIST")) { 
	            // Progress 1 to 100 moves the dialog's bar; -1, which is also the default when the
	            // extra is missing, means populating ended and starts the unsorted channel load. 0
	            // is ignored.
	            int progress = intent.getIntExtra("pt.belmeria.iad.meoremote.EXTRA_PROGRESS", -1);
	        	if (DEBUG) Log.e("a","progress="+progress);
	            if (progress>0 && progress<=100)
	            {
	            	SetBusyDialogProgress(progress);
	            }
	            else if (progress==-1){
	                retrievechannellistid = MeoRemoteControl.RetrieveChannelList(context, ChannelsManager.SearchType.all, ChannelsManager.SortMethod.unsorted);
	                DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
			        		finish();
						}
					};
			        // Reuses the populate busy dialog if it is still up, so the user sees one
			        // dialog through both steps.
			        ShowBusyDialogCreateOrUpdate("A ler...","A ler a lista de canais...",cancellistener);	
	            }
	        }
	        else if (action.equals("pt.belmeria.iad.meoremote.ACTION_SEARCH_PROGRAM") || action.equals("pt.belmeria.iad.meoremote.ACTION_SEARCH_PROGRAMS_AND_FACETS")){
	    		// Rows become Programs here, unless nothing was found. insidesearch keeps the
	    		// scroll handler from treating them as channels.
            	ArrayList<Program> programs = (ArrayList<Program>) intent.getSerializableExtra(MeoRemoteControl.SearchProgramsAndFacetsReturnValues.simple.toString());
            	if (programs.size()==0){
            		ShowToast("A pesquisa não obteve resultados.", 10000);
            	}
            	else{
            		insidesearch=true;
            		iclearbutton.setVisibility(View.VISIBLE);
            		loadprograms(programs);
            	}
		       	HideBusyDialog();
	        }	        
	        else 
	        if (action.equals("pt.belmeria.iad.meoremote.ACTION_RETRIEVE_PROGRAM_INFO")){
	        	// The inner catch silently drops HandledException; any other exception only prints
	        	// its stack trace.
	        	try{
		        	try{
			        	RMSEPGItem epgitem = intent.getParcelableExtra(action);
		
			        	HideBusyDialog();
		
			        	if (epgitem!=null){
			        		// The channel is looked up from the programme's callleter so the
			        		// dialog and any social post name it.
			        		Channel channel = ChannelsManager.RetrieveChannel(context, selectedprogram.callleter);
			        		
			        		selectedchannel = channel;
			        		selectedepgitem = epgitem;
			        		
			        		Calendar c = Calendar.getInstance();
			        		c.setTime(selecteddate);
			        		
			        		int year = c.get(Calendar.YEAR);
			        		// Calendar months start at 0, so 1 is added: MONTH 0 is passed as 1.
			        		int month = c.get(Calendar.MONTH)+1;
			        		int day = c.get(Calendar.DAY_OF_MONTH);
			        		int hour = c.get(Calendar.HOUR_OF_DAY);
			        		int min = c.get(Calendar.MINUTE);
			        		
			        		programdetails = new DialogProgramDetails2(CurrentPrograms.this, CurrentPrograms.this, channel, epgitem, year, month, day, hour, min);
			        		
			        		DialogProgramDetails2.ErrorOccured errorOccuredlistener = new DialogProgramDetails2.ErrorOccured() {
								
								@Override
								public void onErrorOcurred(Intent intent) {
									TemplateUtil.ShowAutomaticError(CurrentPrograms.this,reference,null);
								}
							};
							// Errors inside the dialog show the generic error dialog without
							// closing the activity.
							programdetails.setErrorOccured(errorOccuredlistener);
							
							DialogInterface.OnDismissListener dismisslistener = new DialogInterface.OnDismissListener() {
								
								@Override
								public void onDismiss(DialogInterface dialog) {
									programdetails = null;
								}
							};
			        		programdetails.setOnDismissListener(dismisslistener);
			        		programdetails.setSocialNetworkListener(sociallistener);
			        		programdetails.show();
			        	}
			        	else{
			        		ShowAlertDialogOK("Sem informações.","Sem informações.",null);		
			        	}
		        	}
		        	catch(HandledException e){
		        		
		        	}
	        	}
	        	catch(Exception e){
	        		e.printStackTrace();
	        	}
	        }
		}
	};
	
	DialogProgramDetails2.SocialNetworkListener sociallistener = new DialogProgramDetails2.SocialNetworkListener() {
		
		@Override
		public void onSocialNetwork(DialogProgramDetails2.SocialNetwork socialnetwork) {
			// The details dialog is closed before the chosen network's activity starts.
			programdetails.dismiss();
			
			// The post is built from selectedchannel and selectedepgitem, which the program-info
			// branch set when the dialog opened.
			SocialPost socialpost = new SocialPost();
			socialpost.channel = selectedchannel;
			socialpost.epgitem = selectedepgitem;
			socialpost.setDefaults(context);
			
			if (socialnetwork == DialogProgramDetails2.SocialNetwork.facebook){
				Intent intent = new Intent(CurrentPrograms.this,PostCurrentProgramOnFacebook.class);
				intent.putExtra("EXTRA_POST", socialpost);
				startActivity(intent);
			}
			else if (socialnetwork == DialogProgramDetails2.SocialNetwork.twitter){
				Intent intent = new Intent(CurrentPrograms.this,TwitterActivity3.class);
				intent.putExtra(TwitterActivity3.EXTRA_POST, socialpost);
				startActivity(intent);
			}
		}
	}; 
	
	BroadcastReceiver errorreceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();
			
			// The busy dialog is hidden for every failed action before branching.
			HideBusyDialog();
	        if (action.equals("pt.belmeria.iad.meoremote.ACTION_RETRIEVE_CURRENTPROGRAM")){
				// A failed current-programme fetch shows no error; only the spinner is updated,
				// with the same 0 to 99 rule as the result branch.
				if (intent.hasExtra("pt.belmeria.iad.meoremote.EXTRA_PROGRESS")){
					int progress = intent.getIntExtra("pt.belmeria.iad.meoremote.EXTRA_PROGRESS", -1);
	        		if (DEBUG) Log.e("a","current programs progress="+progress);
	        		if (progress>-1 && progress<100)
	        		{
						setProgressBarIndeterminateVisibility(true);
	        		}
	        		else
	        		{
						setProgressBarIndeterminateVisibility(false);
	        		}
	        	}
	        }
	        else 
	        if (action.equals("pt.belmeria.iad.meoremote.ACTION_SEARCH_CURRENT_PROGRAM")){
	        	
	 			TemplateUtil.ShowAutomaticError(context,reference,null);
	        }
	        else if (action.equals("pt.belmeria.iad.meoremote.ACTION_SEARCH_PROGRAMS_AND_FACETS")){
	        	
	 			TemplateUtil.ShowAutomaticError(context,reference,null);
	        }
	        else
	        if (action.equals("pt.belmeria.iad.meoremote.ACTION_SEARCH_PROGRAM")){
	        	TemplateUtil.ShowAutomaticError(context,reference,null);
	        }
	        else 
	        if (action.equals("pt.belmeria.iad.meoremote.ACTION_RETRIEVECHANNELLIST")){
	        	
	        	// Without a channel list the screen cannot be used, so this error's button closes
	        	// the activity; other errors leave it open.
	        	DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				};
	        	TemplateUtil.ShowAutomaticError(context,reference,clicklistener);
	        }
	        else {
	        	TemplateUtil.ShowAutomaticError(context,reference,null);
	        }   
		}
	};
	
	View.OnClickListener clearbuttonlistener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Only acts while search results are shown: it clears the search state and reloads the
			// full channel list.
			if (insidesearch){
				iclearbutton.setVisibility(View.GONE);
				// insidesearch is reset before the reload so scroll fetching works again on the
				// restored channels.
				insidesearch = false;
				autocomplete.setText("");
				lv.requestFocus();	
				HideKeyboard(autocomplete);
		        retrievechannellistid = MeoRemoteControl.RetrieveChannelList(context, ChannelsManager.SearchType.all, ChannelsManager.SortMethod.favoritesfirst);
				DialogInterface.OnCancelListener cancel = new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
		        		finish();
					}
				};
		        ShowBusyDialog("A ler lista de canais...","A ler lista de canais...",cancel);	
			}
		}
	};
	
	/**
	 * True while rows come from a search; scrolling, the back key and the clear button all check
	 * it.
	 */
	boolean insidesearch = false;
	/**
	 * Set by the back key on the search box so that onKeyUp swallows a later back press once.
	 */
	boolean camefromsearch = false;
	
	View.OnKeyListener keylistener = new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean out;
			// Back and Enter are handled on key up only; returning true stops the view from
			// processing them further.
			if (event.getAction()==KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
				camefromsearch = true;
				lv.requestFocus();	
				out = true;
			}
			else if(event.getAction()==KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER){
				searchchannels();
				out = true;
			}
			else
			{
				out = false;
			}
			return out;
		}
	};
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
    	boolean out;
		// Back first leaves a search by reloading all channels, then a press flagged by
		// camefromsearch is swallowed once; only otherwise does the default handling run.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			if (insidesearch){
				iclearbutton.setVisibility(View.GONE);
				autocomplete.setText("");
				insidesearch = false;
		        retrievechannellistid = MeoRemoteControl.RetrieveChannelList(context, ChannelsManager.SearchType.all, ChannelsManager.SortMethod.favoritesfirst);
				DialogInterface.OnCancelListener cancel = new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
		        		finish();
					}
				};
		        ShowBusyDialog("A ler lista de canais...","A ler lista de canais...",cancel);
		        return true;
			}
			else if (camefromsearch){
				camefromsearch = false;
				return true;
			}
		}
		out = super.onKeyUp(keyCode, event);
    	return out;
	}

	
	AdapterView.OnItemClickListener autocompletelistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position refers to the dropdown's filtered adapter, so the channel is read from that
			// adapter and not from channels.
			HideKeyboard(R.id.currentprogramssearchbox);
				AutoCompleteTextView atctv = (AutoCompleteTextView) autocomplete;
				atctv.setText("");
				Channel ch = (Channel)atctv.getAdapter().getItem(position);
        	    
				Intent in = new Intent(CurrentPrograms.this, EPGList.class);
				in.putExtra("EXTRA_CHANNEL", ch);
				startActivity(in);
		}
	};
	
	
	/**
	 * Can also run on the worker thread on SDK 7, which is why the spinner is switched through
	 * runOnUiThread.
	 */
	void retrievecurrents(){
		ArrayList<Channel> visibileitems = new ArrayList<Channel>();
 
		
		int firstvisible = lv.getFirstVisiblePosition();
		int lastvisible = lv.getLastVisiblePosition();
		if (DEBUG) Log.e("a","retrievecurrents from " + firstvisible + " to " + lastvisible);
		// A position of -1 means no rows are available yet, so nothing is fetched.
		if (firstvisible>-1 && lastvisible>-1){

			int max = lastvisible + boundary;
			int min = firstvisible - boundary;
			
			if (DEBUG) Log.e("a","retrievecurrents corrected from " + min + " to " + max);
			
			// Indexes are clamped to the list: with visible 3 to 9 and boundary 5, the range is -2
			// to 14, and with 12 channels only 0 to 11 are kept.
			for (int i=min;i<=max;i++){
				if (i>= 0 && i<channels.size()){
					visibileitems.add(channels.get(i));
				}
			}

			if (DEBUG) Log.e("a","retrievecurrents size " + visibileitems.size());
			
			ArrayList<Channel> visibleunpopulated = new ArrayList<Channel>();
			for (Channel c : visibileitems){
				// Channels the adapter already has a programme for are skipped, and no request is
				// made when none are left.
				if (adapter.has(c)==false){
					visibleunpopulated.add(c);
				}
			}

			if (DEBUG)  Log.e("a", "visibileitems=" + visibileitems.size() + " visibleunpopulated=" + visibleunpopulated.size());
			if (visibleunpopulated.size() > 0){
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						setProgressBarIndeterminateVisibility(true);
					}
				});
				retrievecurrentprogramsid = MeoRemoteControl.RetrieveCurrentProgram(context, visibleunpopulated);
			}
		}
	}

	/**
	 * Pads month, day, hour and minute to two digits in the calendar's own time zone: MONTH 2
	 * becomes 3 and then "03", and minute 5 becomes "05".
	 */
	String dateformatter(Calendar calendar){
		int months_received = calendar.get(Calendar.MONTH)+1;
		int days_received = calendar.get(Calendar.DAY_OF_MONTH);
		String months;
		if (months_received<10){
			months = "0" + months_received;
		}
		else{
			months = "" + months_received;
		}
		String days;
		if (days_received<10){
			days = "0" + days_received;
		}
		else{
			days = "" + days_received;
		}
		int hours_received = calendar.get(Calendar.HOUR_OF_DAY);
		int mins_received = calendar.get(Calendar.MINUTE);
		String hours;
		if (hours_received<10){
			hours = "0" + hours_received;
		}
		else{
			hours = "" + hours_received;
		}
		String mins;
		if (mins_received<10){
			mins = "0" + mins_received;
		}
		else{
			mins = "" + mins_received;
		}
		String date = calendar.get(Calendar.YEAR) + "-" + months + "-" + days;
		return date + " " + hours + ":" + mins;
	}

	void retrieveprograminfo(Program program, Date date){
		// The task id is kept so cancelling the busy dialog cancels this request; the answer
		// arrives as ACTION_RETRIEVE_PROGRAM_INFO.
		programinfotask = MeoRemoteControl.RetrieveProgramInfo(context, program, date);
		DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				MeoRemoteControl.CancelAction(programinfotask);
			}
		};
		ShowBusyDialog("A descarregar detalhes...","A descarregar detalhes...",cancellistener);
	}

	void loadprograms(ArrayList<Program> programs){
		// The local adapter hides the field, so the field keeps the channel adapter while the list
		// shows Program rows.
		SearchProgrammeAdapter adapter = new SearchProgrammeAdapter(context, programs);
		lv.setAdapter(adapter);
	}

	void searchchannels(){
		TextView tv = (TextView) findViewById(R.id.currentprogramssearchbox);
		String searchquery = tv.getText().toString();
		HideKeyboard(tv);
		lv.requestFocus();
		// An empty query works like the clear button and reloads all channels; any other text
		// starts a programme search handled by the search branches of the receivers.
		if (searchquery!=null){
			if (searchquery.equals("")){
				insidesearch = false;
				iclearbutton.setVisibility(View.GONE);
		        retrievechannellistid = MeoRemoteControl.RetrieveChannelList(context, ChannelsManager.SearchType.all, ChannelsManager.SortMethod.favoritesfirst);
				DialogInterface.OnCancelListener cancel = new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
		        		finish();
					}
				};
		        ShowBusyDialog("A ler lista de canais...","A ler lista de canais...",cancel);
			}
			else{
				searchid = MeoRemoteControl.SearchProgram(context, searchquery, true);
				DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling the search keeps the current rows and the activity open.
						MeoRemoteControl.CancelSearchProgram(context, searchid);
						HideBusyDialog();
					}
				};
				ShowBusyDialog("\u00c0 procura...","\u00c0 procura...",cancellistener);
			}
		}
	}
	
	/**
	 * Filled by requestlistener on the UI thread and emptied by the worker, always under a lock on
	 * this list.
	 */
	ArrayList<Channel> waiting = new ArrayList<Channel>();
	/**
	 * Time of the latest adapter request, which the worker polls to decide when requests have
	 * stopped.
	 */
	long last;
	/**
	 * Non-null while a worker runs; the worker clears it on exit so the next request starts a new
	 * one.
	 */
	Thread waitingthead;
	// waits until no new channel was requested for 200 ms, then fetches the pending ones
	Runnable waitingrunnable = new Runnable() {
		
		@Override
		public void run() {
			try{
				// Polls every 100 ms and moves on once 200 ms pass with no new request, so a burst
				// of requests during one layout becomes one call.
				while ((Calendar.getInstance().getTimeInMillis()-last)<200){
					Thread.sleep(100);
				}
				
				// On SDK 7 the worker waits for the list to settle and fetches the visible range,
				// dropping the queue; elsewhere it sends the queued channels.
				if (Build.VERSION.SDK_INT == 7){
				    waitForScrollStop();
				    
				    retrievecurrents();
					synchronized(waiting){
						waiting.clear();
					}
				}
				else{
					ArrayList<Channel> waiting;
					synchronized(waiting = CurrentPrograms.this.waiting){
						// A copy is sent so the clear that follows does not empty the list handed
						// to RetrieveCurrentProgram.
						ArrayList<Channel> waitingclone = new ArrayList<Channel>(CurrentPrograms.this.waiting);
		    	    	retrievecurrentprogramsid = MeoRemoteControl.RetrieveCurrentProgram(context, waitingclone);
						waiting.clear();
					}
				}
			}catch (Exception ex){
				if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) ex.printStackTrace();
			}
			waitingthead = null;
		}

	    // Samples the visible positions, sleeps 200 ms, and keeps resampling every 200 ms while
	    // the loop condition sees both positions changed.
	    private void waitForScrollStop(){
		    try{
		    	int i = lv.getFirstVisiblePosition();
		    	int j = lv.getLastVisiblePosition();
		    	Thread.sleep(200);
	    		while(i!=lv.getFirstVisiblePosition() && j!=lv.getLastVisiblePosition()){
	        		i= lv.getFirstVisiblePosition();
	        		j = lv.getLastVisiblePosition();
	    			Thread.sleep(200);
	    		}
	        }
	        catch(Exception e){
				if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) e.printStackTrace();
	        }
	    }
	};

    boolean busy=false;
	CurrentProgramsAdapter.EPGItemRequest requestlistener = new CurrentProgramsAdapter.EPGItemRequest(){

		@Override
		public void onEPGItemRequest(Channel channel) {
			if (DEBUG)  Log.e("a", "onEPGItemRequest " + channel.acronym);
			// Queues a channel only on SDK 7 or before the first scroll; after that the idle
			// scroll handler fetches instead.
			if (Build.VERSION.SDK_INT == 7 || !hasscrolled){
				
			    last = Calendar.getInstance().getTimeInMillis();
				synchronized (waiting){
					waiting.add(channel);
				}
				// Only one worker runs at a time; later requests just join the queue and push last
				// forward.
				if(waitingthead==null){
					waitingthead = new Thread(waitingrunnable);
					waitingthead.start();
				}
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    super.onCreateOptionsMenu(menu);
        
	    // Two menu items: the first only closes this activity, and the second opens Definitions
	    // and then closes this activity.
	    menu.add(0, MENU_REMOTE, 1, "Comando")
	    .setIcon(android.R.drawable.ic_dialog_dialer);
	    menu.add(0, MENU_HELP, 2, "Definições")
	    .setIcon(R.drawable.menu_icon_definicoes);
	    
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean out = true;
	    switch (item.getItemId()) {
	    	case MENU_REMOTE:
	    		
	            finish();
	    		
	    		break;
	        case MENU_HELP:
	            Intent intent = new Intent(CurrentPrograms.this, Definitions.class);
	            startActivity(intent);
	            finish();
	            
	            break;
	        default:
	        	// Unknown items return false so other handlers may process them.
	        	out = false;
	    }
	    return out;
	}
	
}
