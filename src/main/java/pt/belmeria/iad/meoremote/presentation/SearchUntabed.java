/*
 * An Android screen that sends a typed query to MeoRemoteControl as a background task and lists
 * the programs it returns; tapping one fetches its details for a chosen start time and opens a
 * details dialog. Results and errors come back as broadcasts handled by resultreceiver and
 * errorreceiver. Each request keeps its task id in a field so that cancel listeners and onStop can
 * cancel it. If the channel list is not yet available, onStart fills it behind a blocking progress
 * dialog. The query, results and acronym survive recreation through onSaveInstanceState and
 * onCreate.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.channels.ChannelsManager;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.MeoRemoteControl;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.discovery2.FoundBoxs;
import pt.belmeria.iad.meoremote.epg.DialogProgramDetails2;
import pt.belmeria.iad.meoremote.epg.EPGList;
import pt.belmeria.iad.meoremote.epg.RecordingsSchedule;
import pt.belmeria.iad.meoremote.favorites.Favorites;
import pt.belmeria.iad.meoremote.meofront.MeoInteractivoBuffer;
import pt.belmeria.iad.meoremote.presentation.adapters.SearchProgrammeAdapter;
import pt.belmeria.iad.meoremote.presentation.templates.ActivityTemplate;
import pt.belmeria.iad.meoremote.presentation.templates.TemplateUtil;
import pt.belmeria.iad.meoremote.rms.RMSEPGItem;
import pt.belmeria.iad.meoremote.sapo.Program;
import pt.belmeria.iad.meoremote.util.HandledException;

public class SearchUntabed extends ActivityTemplate
{
	/**
	 * Menu item ids, with Menu.FIRST equal to 1, come to 3, 5, 6, 7, 8, 9, 2, 11, 10 and 12, all
	 * distinct; onOptionsItemSelected dispatches on them, so any new id must not repeat one of
	 * these.
	 */
	private static final int MENU_CONFIGURE = Menu.FIRST+2;
	private static final int MENU_GUIDE = Menu.FIRST+4;
	private static final int MENU_SEARCH = Menu.FIRST+5;
	private static final int MENU_REMOTE = Menu.FIRST+6;
	private static final int MENU_FAVS = Menu.FIRST+7;
	private static final int MENU_LOGIN = Menu.FIRST+8;
	private static final int MENU_MEOFRONT=MENU_CONFIGURE-1;
	private static final int MENU_RECORDINGS=11;
	private static final int MENU_HELP=10;
	private static final int MENU_KEYBOARD=12;
	boolean DEBUG=CurrentConfiguration.DEBUG_CONTROLLER;
	/**
	 * Set only when the user cancels the channel-list dialog; once true, resultreceiver ignores
	 * every later broadcast for this instance, search results included.
	 */
	boolean canceled=false;
	/**
	 * Can become null after onCreate restores from a bundle without a "programs" entry, which is
	 * why onSaveInstanceState checks it.
	 */
	ArrayList<Program> programs=new ArrayList<Program>();
	private int populatetaskid;
	/**
	 * Static, so the last reported channel-list progress is shared by every instance and can be
	 * re-applied to a new busy dialog in onStart; onStop and errorreceiver reset it to 0.
	 */
	static int priorprogress=0;
	private int rosebuttontaskid;
	private int searchchanneltaskid;
	private int searchprogrammetaskid;
	private int programsandfacetstaskid;
	private int facetstaskid;
	EditText searchedittext;
	InputMethodManager imm;
	ListView programmeslistview;
	CheckBox checkboxsearchdescription;
	String acronym;
	private int programinfotask;
	Date selecteddate;

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.searchuntabed);
		imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		programmeslistview=(ListView)findViewById(R.id.programmes_list);
		programmeslistview.setCacheColorHint(0);
		programmeslistview.setOnItemClickListener(listener);
		searchedittext=(EditText)findViewById(R.id.searchedittext);
		searchedittext.setOnKeyListener(keylistener);
		Button searchgobutton=(Button)findViewById(R.id.searchgobutton);
		searchgobutton.setOnClickListener(searchgobuttonlistener);
		checkboxsearchdescription=(CheckBox)findViewById(R.id.searchcheckbox);
		checkboxsearchdescription.setChecked(true);
		checkboxsearchdescription.setOnCheckedChangeListener(checkboxlistener);		
		 ArrayList<String> actions=new ArrayList<String>();		
		actions.add("pt.belmeria.iad.meoremote.ACTION_POPULATECHANNELLIST");	
		actions.add("pt.belmeria.iad.meoremote.ACTION_USER_LOGOUT");	
		actions.add("pt.belmeria.iad.meoremote.ACTION_SEARCH_PROGRAMS_AND_FACETS");			
		actions.add("pt.belmeria.iad.meoremote.ACTION_RETRIEVE_PROGRAM_INFO");
	
		// Both receivers get these four action strings, and their branches match on the same
		// literals, so a new action needs a branch there as well.
		SetReceivers(actions,resultreceiver,errorreceiver);	
		if(icicle!=null)
		{
			String query=icicle.getString("query");
			if(query!=null)
			{
				searchedittext.setText(query);
			}
			// Returns null when the key is absent, so the adapter is only replaced when a saved
			// list exists.
			programs=icicle.getParcelableArrayList("programs");
			acronym=icicle.getString("acronym");
			if(programs!=null)
			{
				SearchProgrammeAdapter adapter=new SearchProgrammeAdapter(context,programs);
				programmeslistview.setAdapter(adapter);
			}
		}
	}
	
	public void onStart()
	{
		super.onStart();		
		// Runs on every start, so the channel-list check repeats whenever the user comes back to
		// this screen.
		if(CurrentConfiguration.isNetworkOn(context))
		{

			if(!CurrentConfiguration.isChannelsListAvailable(this))
			{			
				// The id is kept in a field because both the dialog's cancel listener and onStop
				// cancel this same task.
				populatetaskid=MeoRemoteControl.PopulateChannelList(context);
				DialogInterface.OnCancelListener cancel=new DialogInterface.OnCancelListener()
				{
					public void onCancel(DialogInterface dialog)
					{
						// Raising the flag before cancelling makes resultreceiver drop any
						// progress broadcast still in flight.
						canceled=true;
						MeoRemoteControl.CancelPopulateChannelList(context,populatetaskid);
						DialogInterface.OnClickListener clicklistener=new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								finish();
							}						
						};
						// The required-action alert's button closes the activity, because the
						// screen cannot work without the channel list.
						TemplateUtil.ShowRequiredActionAlert(context,reference,clicklistener);	
					}

				};
				TemplateUtil.ShowRequiredActionBusyDialog(context,reference,cancel,TemplateUtil.InformationType.channels);			
				// Re-applies the last progress held in priorprogress; 0 and the -1 end marker are
				// both skipped by the > 0 test.
				if(priorprogress>0)
				{
					SetBusyDialogProgress(priorprogress);	
				}
			}
		}
		else
		{
			DialogInterface.OnClickListener clicklistener=new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					finish();	
				}
			};
			// Without network nothing here can load, so the alert's button finishes the activity.
			TemplateUtil.NoNetworkAlert(reference,clicklistener);
		}		
		
	}

	public void onResume()
	{
		super.onResume();
	}
	@Override
	public void onStop()
	{
		super.onStop();
		// The dialog is hidden and pending tasks are cancelled so no result arrives for a stopped
		// screen; priorprogress is cleared so the next start begins from zero.
		HideBusyDialog();
		MeoRemoteControl.CancelPopulateChannelList(context,populatetaskid);
		MeoRemoteControl.CancelSendRoseButton(context,rosebuttontaskid);
		MeoRemoteControl.CancelRetrieveProgramInfo(context,programinfotask);		
		priorprogress=0;			
	}
	BroadcastReceiver resultreceiver=new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action=intent.getAction();	
			if(!canceled)
			{
				if(action.equals("pt.belmeria.iad.meoremote.ACTION_POPULATECHANNELLIST"))
				{
					// A broadcast with no progress extra yields -1, which marks the end and hides
					// the dialog; one carrying 40 stores 40 and sets the bar to 40.
					int progress=intent.getIntExtra("pt.belmeria.iad.meoremote.EXTRA_PROGRESS",-1);
					priorprogress=progress;
					if(progress==-1)
					{
						HideBusyDialog();
					}
					else
					{
						SetBusyDialogProgress(progress);	
					}			
				}
				else
				if(action.equals("pt.belmeria.iad.meoremote.ACTION_USER_LOGOUT"))
				{
					ShowToast("Logout efetuado com sucesso.",2000);				
				}	
				else
				if(action.equals("pt.belmeria.iad.meoremote.ACTION_SEARCH_PROGRAMS_AND_FACETS"))
				{
					// Replaces the list with the broadcast's result under the name of the simple
					// return value; an empty result only shows a toast, leaving the list that
					// search() already cleared.
					programs=(ArrayList<Program>)intent.getSerializableExtra(MeoRemoteControl.SearchProgramsAndFacetsReturnValues.simple.toString());
					if(programs.size()==0)
					{
						ShowToast("A pesquisa não obteve resultados.",10000);
					}
					else
					{
					loadprograms(programs);
					}
					HideBusyDialog();
				}	
				else
				if(action.equals("pt.belmeria.iad.meoremote.ACTION_RETRIEVE_PROGRAM_INFO"))
				{	
					try
					{
					// The detail item is stored in the intent under the action string itself.
					RMSEPGItem epgitem =intent.getParcelableExtra(action);
					HideBusyDialog();			
					if(epgitem!=null)
							{
								// Depends on selectedprogram and selecteddate, which the
								// item-click listener sets before starting the request.
								Channel channel=ChannelsManager.RetrieveChannel(context, selectedprogram.callleter);
									Calendar c=Calendar.getInstance();
									c.setTime(selecteddate);
									int year=c.get(Calendar.YEAR);
									// Calendar months count from 0, so March reads as 2 and is
									// passed on as 3.
									int month=c.get(Calendar.MONTH)+1;//make it start from 1
									int day=c.get(Calendar.DAY_OF_MONTH);
									int hour=c.get(Calendar.HOUR_OF_DAY);
									int min=c.get(Calendar.MINUTE);									
								DialogProgramDetails2 d=new DialogProgramDetails2(SearchUntabed.this,SearchUntabed.this,channel,epgitem,year,month,day,hour,min);									
								DialogProgramDetails2.ErrorOccured errorOccuredlistener=new DialogProgramDetails2.ErrorOccured()
								{
									public void onErrorOcurred(Intent intent)
									{
										TemplateUtil.ShowAutomaticError(context,reference,null);
									}
								};
								d.setErrorOccured(errorOccuredlistener);	
								d.show();
								
							}
					else
							{
								// With no detail item, the program's own description is shown
								// instead, or a fixed no-information text if that is null too.
								if(selectedprogram.description!=null)
							{
					ShowAlertDialogOK("Descrição",selectedprogram.description,null,false);
							}else{
								ShowAlertDialogOK("Sem informações.","Sem informações.",null);
								}							
								Log.e("a", "RMSEPGItem epgitem=(RMSEPGItem) intent.getParcelableExtra(action); null");
					
							}
				
					}
					catch(HandledException handledexception)
					{
						
					}
					catch(Exception eep)
					{
						// Other failures are only logged, so the busy dialog hidden above stays
						// hidden and no dialog appears.
						eep.printStackTrace();
					}
		
				}
			}
		}
	
	};
	boolean facetssorted=false;
	boolean programssorted=false;
	BroadcastReceiver errorreceiver=new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Every error shows the automatic error dialog, but only a failed channel population
			// attaches a listener that closes the screen; other actions pass null.
			DialogInterface.OnClickListener clicklistener=null;
			String action=intent.getAction();
			if(action.equals("pt.belmeria.iad.meoremote.ACTION_POPULATECHANNELLIST"))
			{
				clicklistener=new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						finish();					
					}
				};		
			}
			TemplateUtil.ShowAutomaticError(context,reference,clicklistener);
			priorprogress=0;
		}

	};

	/**
	 * Empty queries are not stored; the result list goes in as a parcelable list and is read back
	 * under the same "programs" key in onCreate.
	 */
	protected void onSaveInstanceState(Bundle outState)
	{
		 super.onSaveInstanceState(outState);
		 String query=searchedittext.getText().toString();
		 if(query!=null&&!query.equals(""))
		 {
			 outState.putString("query", query);
		 }	
		 if(programs!=null)
		 {
			 outState.putParcelableArrayList("programs",programs);	
		 }
		 if(acronym!=null)
		 {
			 outState.putString("acronym",acronym);
		 }
	}
	View.OnKeyListener keylistener=new View.OnKeyListener()
	{

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event)
		{
			boolean handled=false;
			// Enter is consumed on both key-down and key-up, but search runs only on key-up, so
			// one press searches once; other keys return false and reach the EditText.
			if(keyCode==KeyEvent.KEYCODE_ENTER)
			{
				if(event.getAction()==KeyEvent.ACTION_UP)
				{
					search();
				}
				handled=true;	
			}	
			return handled;
		}	
	};
	View.OnClickListener searchgobuttonlistener=new Button.OnClickListener()
	{
		public void onClick(View v)
		{
			search();			
		}
	};

	CompoundButton.OnCheckedChangeListener checkboxlistener = new CompoundButton.OnCheckedChangeListener()
	{
		// Left empty because search() reads the checkbox state when a query is sent.
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
		{
			
		}
	};
	/**
	 * Set by the item-click listener and read later by resultreceiver when the details broadcast
	 * arrives.
	 */
	Program selectedprogram;

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View v, int position, long id)
		{
			Parcelable p=(Parcelable) parent.getAdapter().getItem(position);
			// Only Program rows react; other adapter items are ignored.
			if(p instanceof Program)
			{
				selectedprogram=(Program)parent.getAdapter().getItem(position);
				// A single starttime is used directly, a starttimes list with one entry likewise,
				// and a longer list opens a picker; with three dates the picker shows three
				// formatted strings, and tapping index 1 uses starttimes.get(1).
				if(selectedprogram.starttime!=null)
				{
					selecteddate=selectedprogram.starttime;
					retrieveprograminfo(selectedprogram,selectedprogram.starttime);
				}
				else
				if(selectedprogram.starttimes!=null&&selectedprogram.starttimes.size()>0)
				{
					if(selectedprogram.starttimes.size()==1)
					{
						selecteddate=selectedprogram.starttimes.get(0);
						retrieveprograminfo(selectedprogram,selectedprogram.starttimes.get(0));
					}
					else
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(SearchUntabed.this);
						builder.setTitle("Selecione a data do programa");
						String type_array[]=new String[selectedprogram.starttimes.size()];
						for(int i=0;i<selectedprogram.starttimes.size();i++)
						{
								Calendar c=Calendar.getInstance();
								c.setTime(selectedprogram.starttimes.get(i));			
							String datestring=dateformatter(c);											
							type_array[i]=datestring;			
						}	
						builder.setItems(type_array,new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,int item)
							{
								selecteddate=selectedprogram.starttimes.get(item);
								retrieveprograminfo(selectedprogram,selecteddate);
							}
						});
						AlertDialog alert = builder.create();
						alert.show();
					}
					
						
				}
				else
				{
					// With neither a start time nor a non-empty list, only a log line is written
					// and nothing is shown to the user.
					Log.e("a","shit");
				}
			}
		}
	};
	/**
	 * Builds "year-MM-dd HH:mm" with month, day, hour and minute padded to two digits; month index
	 * 2 becomes "03", hour 9 becomes "09", and the year is not padded.
	 */
	String dateformatter(Calendar calendar)
	{
		int months_received=calendar.get(Calendar.MONTH)+1;
		int days_received=calendar.get(Calendar.DAY_OF_MONTH);	
		String months="";
		if(months_received<10)	
		{
			months="0"+months_received;
		}
		else
		{
			months=""+months_received;
		}
		String days="";
		if(days_received<10)	
		{
			days="0"+days_received;
		}
		else
		{
			days=""+days_received;
		}
			
			
			int hours_received=calendar.get(Calendar.HOUR_OF_DAY);
			int mins_received=calendar.get(Calendar.MINUTE);
			String hours="";
			if(hours_received<10)
			{
				hours="0"+hours_received;
			}
			else
			{
				hours=""+hours_received;
			}
			String mins="";
			if(mins_received<10)
			{
				mins="0"+ mins_received;
			}
			else
			{
				mins=""+mins_received;
			}				
			String date=calendar.get(Calendar.YEAR)+"-"+months+"-"+days;
			String datestring=date+" "+hours+":"+mins;
			return datestring;		
	}	
	void retrieveprograminfo(Program program,Date date)
	{	
		// The id goes into a field so that both this dialog's cancel listener and onStop can
		// cancel the request.
		programinfotask= MeoRemoteControl.RetrieveProgramInfo(context,program,date);	
		
		DialogInterface.OnCancelListener cancellistener=new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog)
			{
				MeoRemoteControl.CancelAction(programinfotask);	
			}
		};
	
		// resultreceiver hides this dialog when the ACTION_RETRIEVE_PROGRAM_INFO broadcast
		// arrives.
		ShowBusyDialog("A descarregar detalhes...","A descarregar detalhes...",cancellistener);
	}
	void search()
	{
			// The network is checked first, so with no connection neither the list nor the
			// keyboard is touched.
			if(!CurrentConfiguration.isNetworkOn(context))
			{
				
				TemplateUtil.NoNetworkAlert(reference,null);
			}
			else
			{	
				String query=searchedittext.getText().toString();
				
			    imm.hideSoftInputFromWindow(searchedittext.getApplicationWindowToken(),0);
		
					// The list is cleared before the query is checked, so an empty query just
					// empties the list and starts no task.
					programmeslistview.setAdapter(new SearchProgrammeAdapter(context,new ArrayList<Program>()));

				if(query!=null&&!query.equals(""))
				{		
					// The checkbox state is read at this moment and passed with the query, so
					// toggling it later affects only the next search.
					programsandfacetstaskid= MeoRemoteControl.SearchProgramsAndFacets(context,query,checkboxsearchdescription.isChecked());	
					
					DialogInterface.OnCancelListener cancellistener=new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog)
						{
							MeoRemoteControl.CancelSearchProgramsAndFacets(context,programsandfacetstaskid);	
						}
					};
				
					ShowBusyDialog("A obter resultados...","A obter resultados...",cancellistener);
				}
			}	
	}
	void loadprograms(ArrayList<Program> programs)
	{
		SearchProgrammeAdapter adapter=new SearchProgrammeAdapter(context,programs);
		programmeslistview.setAdapter(adapter);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Only two items are added here, ordered 1 and 2; the other ids handled in
		// onOptionsItemSelected are not added in this method.
		super.onCreateOptionsMenu(menu);
		int groupId = 0;			
		menu.add(groupId,MENU_REMOTE,1,"Comando").setIcon(android.R.drawable.ic_dialog_dialer);	
		menu.add(groupId,MENU_HELP,2,"Autenticação MEO e ajuda").setIcon(android.R.drawable.ic_menu_help);	
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Every branch except MENU_KEYBOARD and unknown ids counts as handled; those two return
		// false.
		boolean handled=true;
		int menuid=item.getItemId(); 		
		if(menuid==MENU_REMOTE)
		{
			// Finishing alone returns to the previous activity, with no new activity started.
			finish();	
		}	
		else
		if(menuid==MENU_CONFIGURE)
		{
			Intent intent=new Intent(this,FoundBoxs.class);
			startActivity(intent);
			finish();		
		}
		else
		if(menuid==MENU_GUIDE)
		{
			Intent intent=new Intent(this,EPGList.class);
			startActivity(intent);
			finish();		
		}	
		else
		if(menuid==MENU_RECORDINGS)
		{
			Intent intent=new Intent(this,RecordingsSchedule.class);
			startActivity(intent);
			finish();	
		}	
		else
		if(menuid==MENU_FAVS)
		{
			Intent intent=new Intent(this,Favorites.class);
			startActivity(intent);
			finish();	
		}	
		else
		if(menuid==MENU_MEOFRONT)
		{
			Intent intent=new Intent(this,MeoInteractivoBuffer.class);
			startActivity(intent);
			finish();	
		}	
		else
		if(menuid==MENU_SEARCH)
		{
			// Starts a fresh copy of this screen and finishes the current one, so its query and
			// results are dropped.
			Intent intent=new Intent(this,SearchUntabed.class);
			startActivity(intent);
			finish();	
		}
		else
		if(menuid==MENU_KEYBOARD)
		{
			handled=false;
		}
		else
		if(menuid==MENU_LOGIN)
		{
			// Opens a login dialog over this screen without leaving it.
			LoginUserSelecter logindialog=new LoginUserSelecter(context,this,false);
			logindialog.show();
		}
		else
		if(menuid==MENU_HELP)
		{
			Intent intent=new Intent(this,Definitions.class);
			startActivity(intent);
			finish();
		}
		else
		{
			handled=false;
		}
		return handled;
	}	
}
