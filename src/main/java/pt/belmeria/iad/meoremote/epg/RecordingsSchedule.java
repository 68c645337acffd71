/*
 * Activity that shows the recordings scheduled on the box and lets the user open, unschedule or
 * share one. onStart checks prerequisites in order: network, then the channel list, then login.
 * Once all are met it either downloads the recordings or redraws the list it already has.
 * Background tasks started through MeoRemoteControl report back as broadcasts to resultreceiver or
 * errorreceiver. Their task ids are kept in fields so that cancel listeners and onStop can cancel
 * them.
 */
package pt.belmeria.iad.meoremote.epg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import pt.belmeria.iad.meoremote.favorites.Favorites;
import pt.belmeria.iad.meoremote.meofront.MeoInteractivoBuffer;
import pt.belmeria.iad.meoremote.presentation.Definitions;
import pt.belmeria.iad.meoremote.presentation.LoginUserSelecter;
import pt.belmeria.iad.meoremote.presentation.SearchUntabed;
import pt.belmeria.iad.meoremote.presentation.templates.ActivityTemplate;
import pt.belmeria.iad.meoremote.presentation.templates.TemplateUtil;
import pt.belmeria.iad.meoremote.rms.DataTvEvent;
import pt.belmeria.iad.meoremote.rms.RMSEPGItem;
import pt.belmeria.iad.meoremote.social.SocialPost;
import pt.belmeria.iad.meoremote.social.facebook.PostCurrentProgramOnFacebook;
import pt.belmeria.iad.meoremote.social.twitter.TwitterActivity3;

public class RecordingsSchedule extends ActivityTemplate
{

	/**
	 * Menu item ids, used both as ids for menu.add and in the comparisons in
	 * onOptionsItemSelected; onCreateOptionsMenu adds only MENU_REMOTE and MENU_HELP.
	 */
	private final static int MENU_REMOTE = Menu.FIRST + 6;
	private final static int MENU_CONFIGURE = Menu.FIRST + 2;
	private final static int MENU_MEOFRONT = Menu.FIRST + 1;
	private final static int MENU_FAVS = Menu.FIRST + 7;
	private final static int MENU_RECORDINGS = Menu.FIRST + 10;
	private final static int MENU_GUIDE = Menu.FIRST + 4;
	private final static int MENU_KEYBOARD = Menu.FIRST + 11;
	private final static int MENU_HELP = Menu.FIRST + 9;
	private final static int MENU_LOGIN = Menu.FIRST + 8;
	private final static int MENU_SEARCH = Menu.FIRST + 5;

	/**
	 * Null means nothing has been loaded yet, and onStart and the channel-list broadcast then
	 * download instead of fill; it is restored from the saved state in onCreate.
	 */
	ArrayList<DataTvEvent> events;
	/**
	 * Ids returned when MeoRemoteControl starts a task, kept so cancel listeners and onStop can
	 * cancel that task.
	 */
	int taskid_retrieverecordings;
	int taskidpopulate;
	int taskid_deleterecording;
	int taskid_userlogin;

	/**
	 * Both are set when a list item is tapped and read later by sociallistener to build the post.
	 */
	Channel currentchannel;
	DataTvEvent eventtobedeleted;

	/**
	 * Held so the unschedule broadcast and the social listener can dismiss it, after which it is
	 * set back to null.
	 */
	DialogProgramDetails2 dialogprogramdetails;
	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.records_scheduled);

		ArrayList<String> actions = new ArrayList<String>();
		actions.add("pt.belmeria.iad.meoremote.ACTION_RETRIEVERECORDINGCONTENT");
		actions.add("pt.belmeria.iad.meoremote.ACTION_USER_LOGOUT");
		actions.add("pt.belmeria.iad.meoremote.ACTION_UNSCHEDULE_RECORDING");
		actions.add("pt.belmeria.iad.meoremote.ACTION_POPULATECHANNELLIST");

		// The broadcasts for these actions go to resultreceiver; errors go to errorreceiver.
		SetReceivers(actions, resultreceiver, errorreceiver);

		// A restored list lets onStart call fill without downloading again.
		if(savedInstanceState!=null)
		{
			events = savedInstanceState.getParcelableArrayList("events");
		}
	}


	/**
	 * Passed to the login dialog: a successful login loads the recordings, a failed one closes the
	 * screen.
	 */
	LoginUserSelecter.LoginResult loginlistener = new LoginUserSelecter.LoginResult()
	{

		public void onLoginResult(boolean userhasloggedin)
		{

			if(userhasloggedin)
			{
				download();
			}
			else
			{
				finish();
			}
		}
	};


	@Override
	public void onStart()
	{
		super.onStart();
		// Each failed check diverts to its own path (alert, channel download or login) instead of
		// loading recordings.
		if(CurrentConfiguration.isNetworkOn(context))
		{
			if(CurrentConfiguration.isChannelsListAvailable(context))
			{
				if(CurrentConfiguration.isUserLoggedIn(context))
				{
					if(events==null)
					{
						download();
					}
					else
					{
						fill();
					}
				}
				else
				{
					login();
				}
			}
			else
			{
				// The progress and the end of this task arrive as ACTION_POPULATECHANNELLIST
				// broadcasts, and the end continues with the same login/download choice as below.
				taskidpopulate =  MeoRemoteControl.PopulateChannelList(context);
				DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener()
				{

					public void onCancel(DialogInterface dialog)
					{
						// Cancelling the busy dialog stops the channel task, then shows an alert
						// whose button closes the screen.
						MeoRemoteControl.CancelPopulateChannelList(context, taskidpopulate);
						DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener()
						{

							public void onClick(DialogInterface dialog, int which)
							{
								finish();
							}
						};
						TemplateUtil.ShowRequiredActionAlert(context, reference, clicklistener);
					}
				};
				TemplateUtil.ShowRequiredActionBusyDialog(context, reference, cancellistener, TemplateUtil.InformationType.channels);
			}
		}
		else
		{
			DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener()
			{

				public void onClick(DialogInterface dialog, int which)
				{
					finish();
				}
			};
			TemplateUtil.NoNetworkAlert(this, clicklistener);
		}
	}


	void login()
	{
		// Opens the dialog only if no login is already running, so two login dialogs are not
		// stacked.
		if(!MeoRemoteControl.isActionInProgress("pt.belmeria.iad.meoremote.ACTION_USER_LOGIN"))
		{
			LoginUserSelecter dialog = new LoginUserSelecter(context, this, true);
			dialog.setOnLoginResultListener(loginlistener);
			dialog.setOnDismissListener(dismisslistener);
			dialog.show();
		}
	}


	@Override
	public void onStop()
	{
		super.onStop();

		// Every task that may still be running is cancelled when the activity stops, so no result
		// arrives for a stopped screen.
		MeoRemoteControl.CancelRetrieveRecordingContent(context, taskid_retrieverecordings);

		MeoRemoteControl.CancelUserLogin(context, taskid_userlogin);

		MeoRemoteControl.CancelUnscheduleRecording(context, taskid_deleterecording);

		MeoRemoteControl.CancelPopulateChannelList(context, taskidpopulate);
	}


	DialogInterface.OnDismissListener dismisslistener = new DialogInterface.OnDismissListener()
	{

		public void onDismiss(DialogInterface dialog)
		{
			// A login dialog closed with no user logged in closes the screen.
			if(!CurrentConfiguration.isUserLoggedIn(context))
			{
				finish();
			}
		}
	};



	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saved only when loaded, so a restore with no list still takes the download path.
		if(events!=null)
		{
			outState.putParcelableArrayList("events", events);
		}
	}


	BroadcastReceiver resultreceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();

			if(action.equalsIgnoreCase("pt.belmeria.iad.meoremote.ACTION_RETRIEVERECORDINGCONTENT"))
			{
				// The list comes in the extra keyed by the action name itself; fill also handles a
				// null list.
				events = intent.getParcelableArrayListExtra(action);
				fill();
				HideBusyDialog();

				// The "no recordings" toast is shown only for a list that arrived and is empty,
				// not for a missing one.
				if(events!=null&&events.size()==0)
				{
					ShowToast("Não existem gravações agendadas.",10000);
				}
			}

			else if(action.equalsIgnoreCase("pt.belmeria.iad.meoremote.ACTION_USER_LOGIN"))
			{
				download();
			}

			else if(action.equalsIgnoreCase("pt.belmeria.iad.meoremote.ACTION_UNSCHEDULE_RECORDING"))
			{
				// After a successful unschedule the details dialog is closed and the list is
				// downloaded again to show the change.
				if(dialogprogramdetails!=null)
				{
					dialogprogramdetails.dismiss();
					dialogprogramdetails = null;
				}
				ShowToast("Gravação removida", 10000);
				download();
			}
			else if(action.equals("pt.belmeria.iad.meoremote.ACTION_USER_LOGOUT"))
			{
				ShowToast("Logout efetuado com sucesso.", 10000);
				finish();
			}
			else if(action.equals("pt.belmeria.iad.meoremote.ACTION_POPULATECHANNELLIST"))
			{

				// -1 is also the default, so a broadcast without a progress extra is treated as
				// finished.
				int progress = intent.getIntExtra("pt.belmeria.iad.meoremote.EXTRA_PROGRESS", -1);
				Log.e("a", "progress="+progress);
				// Values 1 to 100 move the progress bar; for example 40 updates the bar, while 0
				// or 150 are ignored.
				if(progress>0&&progress<=100)
				{
					SetBusyDialogProgress(progress);
				}
				else if(progress==-1)
				{

					HideBusyDialog();

					if(CurrentConfiguration.isUserLoggedIn(context))
					{
						if(events==null)
						{
							download();
						}
						else
						{
							fill();
						}
					}
					else
					{
						login();
					}
				}
			}



		}
	};

	/**
	 * Any error broadcast shows the automatic error dialog, whose button closes the screen.
	 */
	BroadcastReceiver errorreceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
			{


				
				public void onClick(DialogInterface dialog, int which)
				{
					finish();
				}
			};
			TemplateUtil.ShowAutomaticError(context, reference, listener);
		}
	};

	/**
	 * A new adapter is built on each call; a null list gets an empty adapter so the ListView still
	 * shows nothing and keeps the click listener.
	 */
	void fill()
	{

		if(events!=null)
		{
			ListView lv = (ListView)findViewById(R.id.lv_epg);
			RecordingsAdapter adapter = new RecordingsAdapter(context, events);
			lv.setAdapter(adapter);
			lv.setCacheColorHint(Color.TRANSPARENT);

			lv.setOnItemClickListener(itemlistener);
		}
		else
		{
			ListView lv = (ListView)findViewById(R.id.lv_epg);
			RecordingsAdapter adapter = new RecordingsAdapter(context, new ArrayList<DataTvEvent>());
			lv.setAdapter(adapter);
			lv.setCacheColorHint(Color.TRANSPARENT);

			lv.setOnItemClickListener(itemlistener);
		}



	}

	AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener() 
	{

		public void onItemClick(AdapterView<?> parent, View view, final int position,	long id) {

			// The tapped event is kept in a field because sociallistener needs it after this
			// method returns.
			eventtobedeleted = (DataTvEvent) ((Adapter)parent.getAdapter()).getItem(position);
			try {
				RMSEPGItem epgitem = new RMSEPGItem(eventtobedeleted);
				Channel channel = ChannelsManager.RetrieveChannelFromChannelId(context, eventtobedeleted.channelId);
				currentchannel = channel;
				if(DEBUG) Log.e("a", "start="+epgitem.starttime+" end="+epgitem.endtime+" duration="+epgitem.duration);


				// starttime begins with yyyyMMddHHmm
				int year = Integer.parseInt(epgitem.starttime.substring(0, 4));
				int month = Integer.parseInt(epgitem.starttime.substring(4,6));
				int day = Integer.parseInt(epgitem.starttime.substring(6, 8));
				int hour = Integer.parseInt(epgitem.starttime.substring(8, 10));
				int min = Integer.parseInt(epgitem.starttime.substring(10, 12));


				// If starttime is shorter than 12 characters or not numeric, the parse throws, the
				// catch below only prints the trace, and no dialog opens.
				dialogprogramdetails = new DialogProgramDetails2(context, RecordingsSchedule.this, channel, epgitem, year, month, day, hour, min, false);



				DialogProgramDetails2.ErrorOccured errorOccuredlistener = new DialogProgramDetails2.ErrorOccured()
				{
					public void onErrorOcurred(Intent errorintent)
					{
						// Unlike errorreceiver, this passes no click listener, so the screen is
						// not finished on a dialog error.
						TemplateUtil.ShowAutomaticError(context, reference, null);
					}
				};
				dialogprogramdetails.setErrorOccured(errorOccuredlistener);
				dialogprogramdetails.setSocialNetworkListener(sociallistener);
				dialogprogramdetails.show();

			} catch (Exception e) {
				e.printStackTrace();
			}



		}
	};






	DialogProgramDetails2.SocialNetworkListener sociallistener = new DialogProgramDetails2.SocialNetworkListener()
	{

		public void onSocialNetwork(DialogProgramDetails2.SocialNetwork socialnetwork)
		{
			// The post is built from the tapped event and channel; transformtime is called here on
			// a new item, not on the one shown in the dialog.
			RMSEPGItem epgitem = new RMSEPGItem(eventtobedeleted);
			epgitem.transformtime();
			SocialPost socialpost = new SocialPost();
			socialpost.channel =  currentchannel;
			socialpost.epgitem = epgitem;
			socialpost.setDefaults(context);
			// The details dialog is closed before the chosen social activity starts; values other
			// than facebook and twitter only close it.
			dialogprogramdetails.dismiss();
			dialogprogramdetails = null;
			if(socialnetwork==DialogProgramDetails2.SocialNetwork.facebook)
			{
				Intent intent = new Intent(RecordingsSchedule.this, PostCurrentProgramOnFacebook.class);
				intent.putExtra("EXTRA_POST", socialpost);
				startActivity(intent);
			}
			else if(socialnetwork==DialogProgramDetails2.SocialNetwork.twitter)
			{
				Intent intent = new Intent(RecordingsSchedule.this, TwitterActivity3.class);
				intent.putExtra(TwitterActivity3.EXTRA_POST, socialpost);
				startActivity(intent);
			}
		}
	};





	void download()
	{
		// The id is stored before the busy dialog shows, so its cancel listener and onStop can
		// cancel this download.
		taskid_retrieverecordings = MeoRemoteControl.RetrieveRecordingContent(context);

		DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener()
		{

			// Cancelling the download closes the screen, because there is nothing else to show.
			public void onCancel(DialogInterface dialog)
			{
				MeoRemoteControl.CancelRetrieveRecordingContent(context, taskid_retrieverecordings);
				finish();
			}
		};
		ShowBusyDialogCreateOrUpdate("A descarregar...", "A descarregar as gravações...", cancellistener);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		// base gives the order: "Comando" gets Menu.FIRST and "Definições" the next value.
		int base = Menu.FIRST;
		menu.add(Menu.NONE, MENU_REMOTE, base++, "Comando").setIcon(android.R.drawable.ic_dialog_dialer);

		menu.add(Menu.NONE, MENU_HELP, base++, "Definições").setIcon(R.drawable.menu_icon_definicoes);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;
		int menuid = item.getItemId();
		// MENU_REMOTE only closes this screen; most other ids start their activity and then finish
		// this one.
		if(menuid==MENU_REMOTE)
		{
			this.finish();
		}
		else if(menuid==MENU_CONFIGURE)
		{
			Intent intent = new Intent(this, FoundBoxs.class);
			startActivity(intent);
			finish();
		}
		else if(menuid==MENU_GUIDE)
		{
			Intent intent = new Intent(this, EPGList.class);
			startActivity(intent);
			finish();
		}
		else if(menuid==MENU_RECORDINGS)
		{
			// Opens a fresh instance of this same screen and closes the current one.
			Intent intent = new Intent(this, RecordingsSchedule.class);
			startActivity(intent);
			finish();
		}
		else if(menuid==MENU_FAVS)
		{
			Intent intent = new Intent(this, Favorites.class);
			startActivity(intent);
			finish();
		}
		else if(menuid==MENU_MEOFRONT)
		{
			Intent intent = new Intent(this, MeoInteractivoBuffer.class);
			startActivity(intent);
			finish();
		}
		else if(menuid==MENU_SEARCH)
		{
			Intent intent = new Intent(this, SearchUntabed.class);
			startActivity(intent);
			finish();
		}
		else if(menuid==MENU_KEYBOARD)
		{
			// Returning false leaves the item unhandled here, as for unknown ids below.
			result = false;
		}
		else if(menuid==MENU_LOGIN)
		{
			// Opened without a result listener, so this screen stays as it is whatever the login
			// outcome.
			LoginUserSelecter logindialog = new LoginUserSelecter(context, this, false);
			logindialog.show();
		}
		else if(menuid==MENU_HELP)
		{
			Intent intent = new Intent(this, Definitions.class);
			startActivity(intent);
			finish();
		}
		else
		{
			result = false;
		}
		return result;
	}




}
