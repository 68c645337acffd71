/*
 * Runs a program search screen. Pressing Enter in the query field or the go button calls search(),
 * which starts a background search through MeoRemoteControl and shows a busy dialog the user can
 * cancel. Results come back as broadcasts to resultreceiver, which stores a facet-to-programs map
 * and a flat program list. Two tabs share one ListView: the channel tab lists facets and the date
 * tab lists sorted programs. Tapping a facet drills into its programs, and Back returns to the
 * facets. Tapping a program requests its details, which appear in a dialog when the info broadcast
 * arrives; selectedprogram and selecteddate carry the choice from the tap to that broadcast.
 */
package pt.belmeria.iad.meoremote.presentation;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.channels.ChannelsManager;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.MeoRemoteControl;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.datamodel.Facet;
import pt.belmeria.iad.meoremote.discovery2.FoundBoxs;
import pt.belmeria.iad.meoremote.epg.DialogProgramDetails2;
import pt.belmeria.iad.meoremote.epg.EPGList;
import pt.belmeria.iad.meoremote.epg.RecordingsSchedule;
import pt.belmeria.iad.meoremote.favorites.Favorites;
import pt.belmeria.iad.meoremote.meofront.MeoInteractivoBuffer;
import pt.belmeria.iad.meoremote.presentation.adapters.FacetAdapter2;
import pt.belmeria.iad.meoremote.presentation.adapters.SearchProgrammeAdapter;
import pt.belmeria.iad.meoremote.presentation.templates.ActivityTemplate;
import pt.belmeria.iad.meoremote.presentation.templates.TemplateUtil;
import pt.belmeria.iad.meoremote.rms.RMSEPGItem;
import pt.belmeria.iad.meoremote.sapo.Program;
import pt.belmeria.iad.meoremote.util.HandledException;

public class Search2 extends ActivityTemplate {

	/**
	 * Read once from the configuration when the instance is built; here it only gates the
	 * per-facet logging in loadfacetsandprograms.
	 */
	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;


	/**
	 * Replaced whole by each search result broadcast. Keys are the facets shown in the channel
	 * tab, and values are the programs listed when a facet is tapped.
	 */
	HashMap<Facet, ArrayList<Program>> facetsandprograms = new HashMap<Facet, ArrayList<Program>>();

	String acronym;

	/**
	 * Set only when the user cancels the channel-list busy dialog; once true, resultreceiver
	 * ignores every broadcast for the rest of this instance.
	 */
	boolean canceled = false;

	/**
	 * Flat result list shown in the date tab; onCreate replaces it with the saved list, which is
	 * null when the bundle holds none.
	 */
	ArrayList<Program> programs = new ArrayList<Program>();

	EditText searchedittext;
	CheckBox checkboxsearchdescription;

	InputMethodManager imm;

	ListView programmeslistview;

	/**
	 * True while the list shows one facet's programs; onKeyDown turns Back into a return to the
	 * facet list, and loadfacetsandprograms clears it.
	 */
	boolean insidesomething = false;

	/**
	 * Both are written before retrieveprograminfo is called and read again in the
	 * ACTION_RETRIEVE_PROGRAM_INFO branch, so a second tap before the reply changes the channel
	 * and time the details dialog uses.
	 */
	Date selecteddate;
	Program selectedprogram;

	/**
	 * Ids returned by MeoRemoteControl start calls; they are handed back to the matching cancel
	 * calls in onStop or in a busy dialog's cancel listener.
	 */
	private int programsandfacetstaskid;
	private int rosebuttontaskid;
	private int searchchanneltaskid;
	private int facetstaskid;
	private int programinfotask;
	private int searchprogrammetaskid;
	private int populatetaskid;

	TabHost tabs;

	/**
	 * Tags compared with getCurrentTabTag to decide which stored result the list shows.
	 */
	String tab_groupbychannel="groupbychannel";
	String tab_groupbydate="groupbydate";

	String groupbychannelname="Por canal";
	String groupbydatename="Por data";





	/**
	 * Both tabs use R.id.programmes_list as content, so a tab switch only rebuilds the list
	 * adapter from results already stored; it starts no new search.
	 */
	TabHost.OnTabChangeListener tabchanged=new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {

			if( tabs.getCurrentTabTag().equals(tab_groupbychannel)){


				loadfacetsandprograms();

			}
			else if(tabs.getCurrentTabTag().equals(tab_groupbydate)){


				loadprograms(programs);

			}
			
		}
	};



	View.OnClickListener searchgobuttonlistener=new View.OnClickListener() {		

		@Override
		public void onClick(View v) {


			search();

		}
	};

	CompoundButton.OnCheckedChangeListener checkboxlistener=new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {



		}
	};



	/**
	 * The adapter holds Facet items in the channel view and Program items otherwise, so the click
	 * is dispatched by item type.
	 */
	AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener() {



		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {



			// Items are expected to be Parcelable; the cast only serves the type checks below and
			// would throw for any other item type.
			Parcelable item=(Parcelable) parent.getAdapter().getItem(position);




			if(item instanceof Program){




				selectedprogram=(Program) parent.getAdapter().getItem(position);

				// A single starttime goes straight to retrieval; otherwise the starttimes list
				// decides between a picker and its only entry.
				if(selectedprogram.starttime!=null){

					selecteddate=selectedprogram.starttime;
					retrieveprograminfo(selectedprogram,selectedprogram.starttime);

				}
				else if(selectedprogram.starttimes!=null && selectedprogram.starttimes.size()>0){

					// With several airings, a picker is built whose labels come from dateformatter
					// in the same order as starttimes, so the chosen index maps back to its Date.
					if(selectedprogram.starttimes.size()!=1){

						AlertDialog.Builder builder = new AlertDialog.Builder(Search2.this);
						builder.setTitle("Selecione a data do programa");

						String[] types = new String[selectedprogram.starttimes.size()];

						for(int i=0;i<selectedprogram.starttimes.size();i++){

							Calendar c = Calendar.getInstance();
							c.setTime(selectedprogram.starttimes.get(i));


							String date = dateformatter(c);

							types[i]=date;


						}


						// The item argument is the label's position, which is the index into
						// starttimes.
						builder.setItems(types, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								// Do something with the selection

								selecteddate=selectedprogram.starttimes.get(item);

								retrieveprograminfo(selectedprogram,selecteddate);

							}
						});
						AlertDialog alert = builder.create();

						alert.show();
						
						

					}

					else{

						selecteddate=selectedprogram.starttimes.get(0);
						retrieveprograminfo(selectedprogram,selectedprogram.starttimes.get(0));


					}




				}
				else{


					// Neither start field is usable here, so nothing is requested and only a log
					// line is written.
					Log.e("a", "shit");

				}
			}
			else if(item instanceof Facet){


				// Drill-in: shows this facet's programs from the stored map and keeps the acronym
				// for onSaveInstanceState; loadprograms sorts that map list in place.
				Facet channel=(Facet) item; 

				ArrayList<Program> programs=facetsandprograms.get(channel);

				acronym=channel.acronym;

				loadprograms(programs);

				insidesomething=true;


			}

		}

	};

	/**
	 * Enter searches only on ACTION_UP but returns true for both down and up, so neither event
	 * reaches the EditText's default key handling.
	 */
	android.view.View.OnKeyListener keylistener=new View.OnKeyListener() {



		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {



			boolean consumed=false;

			if(keyCode==KeyEvent.KEYCODE_ENTER){


				// Acting on the up event alone keeps one key press from starting two searches.
				if(event.getAction()==KeyEvent.ACTION_UP)
					search();
				consumed=true;




			}

			return consumed;

		}
	};



	@Override	
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.search2);



		tabs=(TabHost) findViewById(R.id.my_tabhost);
		// TabHost.setup() is required before tabs can be added to a TabHost found by id.
		tabs.setup();



		TabHost.TabSpec tspec1 = tabs.newTabSpec(tab_groupbychannel);
		tspec1.setIndicator(groupbychannelname,getResources().getDrawable(R.drawable.ic_aggregated));

		tspec1.setContent(R.id.programmes_list);
		tabs.addTab(tspec1);
		tspec1 = tabs.newTabSpec(tab_groupbydate);
		tspec1.setIndicator(groupbydatename,getResources().getDrawable(R.drawable.ic_menu_today));
		tspec1.setContent(R.id.programmes_list);
		tabs.addTab(tspec1);

		// Both switches happen before the change listener is attached, so neither rebuilds the
		// list; the screen starts on the channel tab.
		tabs.setCurrentTab(1);


		tabs.setCurrentTab(0);

				

		tabs.setOnTabChangedListener(tabchanged);

		imm =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

		programmeslistview=(ListView)findViewById(R.id.programmes_list);
		programmeslistview.setCacheColorHint(0);
		programmeslistview.setOnItemClickListener(listener);


		searchedittext=(EditText) findViewById(R.id.searchedittext);
		searchedittext.setOnKeyListener(keylistener);

		Button searchgobutton=(Button) findViewById(R.id.searchgobutton);
		searchgobutton.setOnClickListener(searchgobuttonlistener);

		checkboxsearchdescription=(CheckBox) findViewById(R.id.searchcheckbox);
		checkboxsearchdescription.setOnCheckedChangeListener(checkboxlistener);


		

		// Actions handed to both receivers; each receiver branches on these exact strings.
		ArrayList<String> actions=new ArrayList<String>();

		actions.add("pt.belmeria.iad.meoremote.ACTION_POPULATECHANNELLIST");
		actions.add("pt.belmeria.iad.meoremote.ACTION_USER_LOGOUT");
		actions.add("pt.belmeria.iad.meoremote.ACTION_SEARCH_PROGRAMS_AND_FACETS");
		actions.add("pt.belmeria.iad.meoremote.ACTION_RETRIEVE_PROGRAM_INFO");

		
		this.SetReceivers(actions,resultreceiver,errorreceiver);


		// Restores the query text, flat list and acronym and shows the list in date form whatever
		// the tab; the facet map is not saved, so the channel tab shows nothing until a new
		// search.
		if(icicle!=null){
			String query=icicle.getString("query");
			if(query!=null){
				this.searchedittext.setText(query);
			}

			programs=icicle.getParcelableArrayList("programs");
			acronym=icicle.getString("acronym");
			if(programs!=null){
				SearchProgrammeAdapter adapter=new SearchProgrammeAdapter(context, programs);
				programmeslistview.setAdapter(adapter);
			}

		}

	}




	@Override
	public void onStart(){

		super.onStart();
		
		// Without network, an alert appears whose button closes the screen. With network and no
		// channel list, the list is loaded behind a blocking dialog; cancelling it stops the task
		// and shows an alert whose button also closes the screen.
		if(CurrentConfiguration.isNetworkOn(context)){

			if(!CurrentConfiguration.isChannelsListAvailable(this)){



					populatetaskid=MeoRemoteControl.PopulateChannelList(context);


					DialogInterface.OnCancelListener cancel=new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {

							// Set before the cancel call so progress broadcasts still in flight
							// are dropped by resultreceiver.
							canceled=true;


							MeoRemoteControl.CancelPopulateChannelList(context, populatetaskid) ;

							DialogInterface.OnClickListener clicklistener= new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									finish();

								}
							};

							TemplateUtil.ShowRequiredActionAlert(context, reference,clicklistener);

						}
					};
					
					
					TemplateUtil.ShowRequiredActionBusyDialog(context, reference,cancel, TemplateUtil.InformationType.channels);

					// priorprogress holds the last progress value seen by resultreceiver; onStop
					// and errorreceiver reset it to 0, so the dialog only advances here if a value
					// arrived since.
					if(priorprogress>0)
						SetBusyDialogProgress(priorprogress);
				






			}


		}
		else{


			DialogInterface.OnClickListener clicklistener= new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					finish();

				}
			};

			TemplateUtil.NoNetworkAlert(reference, clicklistener);

		}



	}



	@Override
	public void onResume(){

		super.onResume();



	}


	/**
	 * Static, so one value is shared by every instance of this activity.
	 */
	static	int priorprogress=0;




	@Override
	public void onStop(){

		super.onStop();
		// Hides any busy dialog and cancels the channel-list, rose button and program info tasks
		// by their stored ids; the progress memory is then cleared.
		HideBusyDialog();
		MeoRemoteControl.CancelPopulateChannelList(context, populatetaskid) ;
		MeoRemoteControl.CancelSendRoseButton(context, rosebuttontaskid);
		MeoRemoteControl.CancelRetrieveProgramInfo(context, programinfotask);
		priorprogress=0;


	}

	/**
	 * Saves the query only when non-empty, plus the flat list and acronym; onCreate reads back the
	 * same three keys.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		String query=searchedittext.getText().toString();

		if(query!=null && !query.equals("")){
			outState.putString("query", query);
		}

		if(programs!=null){
			outState.putParcelableArrayList("programs", programs);
		}
		if(acronym!=null){
			outState.putString("acronym", acronym);
		}

	}




	/**
	 * Builds "year-MM-dd HH:mm" with zero padding: MONTH field 2 gives "03" (Calendar months start
	 * at 0), day 7 gives "07", and hour 9 with minute 5 gives "09:05".
	 */
	String dateformatter(Calendar calendar){

		int months_received = calendar.get(Calendar.MONTH)+1;

		int days_received = calendar.get(Calendar.DAY_OF_MONTH);

		String months="";
		String days="";


		if(months_received<10){
			months="0"+months_received;
		}
		else{

			months=""+months_received;

		}

		if(days_received<10){


			days="0"+days_received;

		}
		else{

			days=""+days_received;

		}

		int hours_received = calendar.get(Calendar.HOUR_OF_DAY);

		int mins_received=calendar.get(Calendar.MINUTE);

		String hours="";
		String mins="";

		if(hours_received<10){


			hours="0"+hours_received;

		}
		else{

			hours=""+hours_received;

		}

		if(mins_received<10){


			mins="0"+mins_received;

		}
		else{

			mins=""+mins_received;

		}

		String date=""+calendar.get(Calendar.YEAR)+"-"+months+"-"+days+"";

		date=""+date+" "+hours+":"+mins;

		return date;

	}

	/**
	 * Starts the detail request and shows a cancellable busy dialog; the answer arrives as
	 * ACTION_RETRIEVE_PROGRAM_INFO in resultreceiver.
	 */
	void retrieveprograminfo(Program program,Date date){


		programinfotask=MeoRemoteControl.RetrieveProgramInfo(context, program, date);

		DialogInterface.OnCancelListener cancellistener= new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {


				// Reads the field when the dialog is cancelled, so the latest request's id is
				// used.
				MeoRemoteControl.CancelAction(programinfotask);


			}
		};


		ShowBusyDialog("A descarregar detalhes...","A descarregar detalhes...",cancellistener);



	}

	void search(){


		// Without network only an alert is shown and no search starts.
		if(!CurrentConfiguration.isNetworkOn(context)){


			TemplateUtil.NoNetworkAlert(reference, null);

			

			
		}

		else {


			String query=searchedittext.getText().toString();

			imm.hideSoftInputFromWindow(searchedittext.getApplicationWindowToken(), 0);

			// The list is emptied before the query is checked, so an empty query leaves a blank
			// list and no search.
			programmeslistview.setAdapter(new SearchProgrammeAdapter(context, new ArrayList<Program>()));

			if(query!=null && !query.equals("")){


				// The checkbox state is passed as the third argument along with the query text.
				programsandfacetstaskid=MeoRemoteControl.SearchProgramsAndFacets(context, query,checkboxsearchdescription.isChecked());


				DialogInterface.OnCancelListener cancellistener= new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {

						MeoRemoteControl.CancelSearchProgramsAndFacets(context, programsandfacetstaskid);


					}
				};


				ShowBusyDialog("A obter resultados...", "A obter resultados...", cancellistener);



			}

			
		}




	}



	BroadcastReceiver resultreceiver=new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {


			String action=intent.getAction();

			if(!canceled){

				if(action.equals("pt.belmeria.iad.meoremote.ACTION_POPULATECHANNELLIST")){



					// A missing extra reads as -1. Any -1 hides the busy dialog, and other values
					// update its progress; the value is stored first either way.
					int progress=intent.getIntExtra("pt.belmeria.iad.meoremote.EXTRA_PROGRESS", -1);

					priorprogress=progress;

					if(progress==-1){


						HideBusyDialog();


					}
					else{

						SetBusyDialogProgress(progress);

					}
				}
				else if(action.equals("pt.belmeria.iad.meoremote.ACTION_USER_LOGOUT")){


					ShowToast("Logout efetuado com sucesso.", 2000);

				}
				else if(action.equals("pt.belmeria.iad.meoremote.ACTION_SEARCH_PROGRAMS_AND_FACETS")){

					// Both extras replace the stored results, but only the current tab's view is
					// rebuilt, after clearing that view's sorted flag. An empty result shows a
					// toast and leaves the emptied list from search.
					facetsandprograms=(HashMap<Facet, ArrayList<Program>>) intent.getSerializableExtra(MeoRemoteControl.SearchProgramsAndFacetsReturnValues.grouped.toString());
					programs=(ArrayList<Program>) intent.getSerializableExtra(MeoRemoteControl.SearchProgramsAndFacetsReturnValues.simple.toString());

					if(tabs.getCurrentTabTag().equals(tab_groupbychannel)){


						facetssorted=false;


						if(facetsandprograms.size()==0)
							ShowToast("A pesquisa não obteve resultados.", 10000);
						else
							loadfacetsandprograms();

					}
					else if(tabs.getCurrentTabTag().equals(tab_groupbydate)){

						programssorted=false;


						if(programs.size()==0)
							ShowToast("A pesquisa não obteve resultados.", 10000);
						else
							loadprograms(programs);

					}

					// The busy dialog closes whether or not results were found.
					HideBusyDialog();


				}
				else if(action.equals("pt.belmeria.iad.meoremote.ACTION_RETRIEVE_PROGRAM_INFO")){

					// The inner catch drops HandledException without a message; any other
					// exception only has its stack trace printed.
					try {



						try{

							// The detail item is stored under the action string itself as the
							// extra key.
							RMSEPGItem epgitem=(RMSEPGItem) intent.getParcelableExtra(action);

							HideBusyDialog();



							if(epgitem!=null){




								// The channel is looked up by the tapped program's callleter, and
								// the start time is split into fields, with the month shifted by 1
								// because Calendar.MONTH starts at 0.
								Channel channel=ChannelsManager.RetrieveChannel(context, selectedprogram.callleter);


								Calendar c = Calendar.getInstance();
								c.setTime(selecteddate);

								int year = c.get(Calendar.YEAR);
								int month= c.get(Calendar.MONTH)+1;
								int day = c.get(Calendar.DAY_OF_MONTH);
								
								int hour=c.get(Calendar.HOUR_OF_DAY);
								
								int min=c.get(Calendar.MINUTE);





								DialogProgramDetails2 d=new DialogProgramDetails2(Search2.this,Search2.this,channel,epgitem,year, month, day, hour, min);	

								// An error raised by the details dialog shows the shared automatic
								// error alert.
								DialogProgramDetails2.ErrorOccured errorOccuredlistener=new DialogProgramDetails2.ErrorOccured() {

									@Override
									public void onErrorOcurred(Intent intent) {


										TemplateUtil.ShowAutomaticError(context, reference, null);

									}
								};


								d.setErrorOccured(errorOccuredlistener);


								d.show();

							}
							else{


								// Without a detail item, the program's own description is shown if
								// present; otherwise a no-information alert appears.
								if(selectedprogram.description!=null){

									ShowAlertDialogOK("Descrição", selectedprogram.description, null,false);

								}
								else{

									ShowAlertDialogOK("Sem informações.", "Sem informações.", null);
								}


								Log.e("a", "RMSEPGItem epgitem=(RMSEPGItem) intent.getParcelableExtra(action); null");

							}

						}
						catch (HandledException e) {

						}

					}
					catch (Exception e) {

						e.printStackTrace();

					}

				}

			}
		}
	} ;

	/**
	 * Each flag is set true after its list is sorted and false when new results arrive for that
	 * view.
	 */
	boolean facetssorted=false;
	boolean programssorted=false;

	/**
	 * Stores each facet's program count in f.count and keeps only facets with a count above 0. The
	 * list is sorted by Facet's natural order, then reversed. An empty map leaves the current
	 * adapter in place, but insidesomething is still cleared.
	 */
	void loadfacetsandprograms(){


		insidesomething=false;

		Set<Facet> facets=facetsandprograms.keySet();

		if(facets.size()>0){


			ArrayList<Facet> facets_new=new ArrayList<Facet>();

			for (Facet f:facets) {


				if(DEBUG)
					Log.e("a", "searching "+f.acronym);

				ArrayList<Program> facetprograms=facetsandprograms.get(f);

				f.count=facetprograms.size();

				if(f.count>0)
					facets_new.add(f);



			}


			Collections.sort(facets_new);
			// The reverse after the sort yields descending natural order.
			Collections.reverse(facets_new);

			facetssorted=true;

			FacetAdapter2 adapter=new FacetAdapter2(context,facets_new);
			programmeslistview.setAdapter(adapter);

		}


	}

	/**
	 * Sorts the given list in place, which is either the stored flat list or a value in the map,
	 * so the stored results stay sorted afterwards.
	 */
	void loadprograms(ArrayList<Program> programs){




		Collections.sort(programs);
		programssorted=true;

		SearchProgrammeAdapter adapter=new SearchProgrammeAdapter(context, programs);
		programmeslistview.setAdapter(adapter);



	}


	/**
	 * Always shows the automatic error alert and resets the progress memory. Only for the
	 * channel-list action does the alert's button close the screen, since this screen needs that
	 * list; this receiver ignores the canceled flag.
	 */
	BroadcastReceiver errorreceiver=new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {



			String action=intent.getAction();


			DialogInterface.OnClickListener clicklistener=null;


			if(action.equals("pt.belmeria.iad.meoremote.ACTION_POPULATECHANNELLIST")){


				clicklistener= new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						finish();

					}
				};


			}


			TemplateUtil.ShowAutomaticError(context, reference, clicklistener);

			priorprogress=0;


		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean consumed=false;
		// Back while drilled into a facet rebuilds the facet list and consumes the key instead of
		// leaving the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&&event.getAction()==KeyEvent.ACTION_DOWN) {

			if(insidesomething){

				loadfacetsandprograms();
				consumed=true;

			}
			else{
				consumed=super.onKeyDown(keyCode, event);
			}

		}
		else
			consumed=super.onKeyDown(keyCode, event);

		return consumed; 

	}



	/**
	 * Menu ids compared in onOptionsItemSelected; this class itself adds only MENU_REMOTE and
	 * MENU_HELP, after super.onCreateOptionsMenu runs.
	 */
	private static final int MENU_KEYBOARD =12;

	private static final int MENU_GUIDE = 5;
	private static final int MENU_HELP = 10;
	private static final int MENU_CONFIGURE = 3;
	private static final int MENU_REMOTE = 7;
	private static final int MENU_MEOFRONT = 2;
	private static final int MENU_SEARCH = 6;
	private static final int MENU_FAVS = 8;
	private static final int MENU_RECORDINGS = 11;
	private static final int MENU_LOGIN=9;




	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);

		menu.add(0, MENU_REMOTE, 1, 	"Comando").setIcon(android.R.drawable.ic_dialog_dialer);
		menu.add(0, MENU_HELP, 2, 	"Autenticação MEO e ajuda").setIcon(android.R.drawable.ic_menu_help);
		return true;
	}





	/**
	 * Most branches open their target activity and finish this one; MENU_REMOTE only finishes,
	 * MENU_LOGIN shows a dialog and stays, and unknown ids return false as unhandled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {


		int menuid=item.getItemId();

		if(menuid==MENU_REMOTE){


			finish();


		}

		else if(menuid==MENU_CONFIGURE){

			Intent intent = new Intent(this, FoundBoxs.class);
			startActivity(intent);
			finish();

		}

		else if(menuid==MENU_GUIDE){

			Intent intent = new Intent(this, EPGList.class);
			startActivity(intent);
			finish();


		}

		else if(menuid==MENU_RECORDINGS){

			Intent intent = new Intent(this, RecordingsSchedule.class);
			startActivity(intent);
			finish();


		}


		else if(menuid==MENU_FAVS){

			Intent intent = new Intent(this, Favorites.class);
			startActivity(intent);
			finish();


		}

		else if(menuid==MENU_MEOFRONT){

			Intent intent = new Intent(this, MeoInteractivoBuffer.class);
			startActivity(intent);
			finish();

		}

		else if(menuid==MENU_SEARCH){


			Intent intent = new Intent(this, Search2.class);
			startActivity(intent);
			finish();


		}

		else if(menuid==MENU_LOGIN){

			LoginUserSelecter logindialog=new LoginUserSelecter(context,this,false);
			logindialog.show();

			
		}
		else if(menuid==MENU_HELP){

			Intent intent = new Intent(this, Definitions.class);
			startActivity(intent);
			finish();


		}
		else {





			return false;
		}


		return true;
	}




}
