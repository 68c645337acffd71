/*
 * Shows one channel's program guide for one day, with arrows to step between today and a few days
 * ahead. onStart checks the network and asks for the channel list, first running a population task
 * when the configuration says no list is available. The channel list broadcast picks the current
 * channel and calls updatechannel, which calls refreshepg; refreshepg shows a cached day or starts
 * fetchepg, whose ACTION_RETRIEVE_EPG broadcast fills the cache and the list. The
 * currentchannel/currentDate pair and the previouschannel/previousDate pair are shared by every
 * handler. fallback uses the previous pair to restore the screen after a failed, empty or
 * cancelled download.
 */
package pt.belmeria.iad.meoremote.epg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.channels.ChannelsManager;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.MeoRemoteControl;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.discovery2.FoundBoxs;
import pt.belmeria.iad.meoremote.favorites.Favorites;
import pt.belmeria.iad.meoremote.icons.IconManager;
import pt.belmeria.iad.meoremote.meofront.MeoInteractivoBuffer;
import pt.belmeria.iad.meoremote.presentation.Definitions;
import pt.belmeria.iad.meoremote.presentation.SearchUntabed;
import pt.belmeria.iad.meoremote.presentation.templates.ActivityTemplate;
import pt.belmeria.iad.meoremote.presentation.templates.TemplateUtil;
import pt.belmeria.iad.meoremote.rms.RMSEPGItem;
import pt.belmeria.iad.meoremote.social.SocialPost;
import pt.belmeria.iad.meoremote.social.facebook.PostCurrentProgramOnFacebook;
import pt.belmeria.iad.meoremote.social.twitter.TwitterActivity3;
import pt.belmeria.iad.meoremote.util.HandledException;

/**
 * Point of input for this activity, extra key EXTRA_CHANNEL for a specific channel
 * 
 *
 */
public class EPGList extends ActivityTemplate
{
	
	/**
	 * Key of an Intent extra holding a Parcelable Channel; when present on the launching intent it
	 * overrides any earlier channel each time the channel list arrives.
	 */
	public static final String EXTRA_CHANNEL="EXTRA_CHANNEL";
	
	/**
	 * Static, so the login reminder toast is shown at most once per process rather than once per
	 * activity; the EPG result handler clears it the first time it shows the toast.
	 */
	public static boolean SHOW_LOGIN_TOAST=true;
	
	/***************************************************************************
	 *                   ANDROID MENU BUTTONS AND FUNCTIONS                    *
	 ***************************************************************************/
	
	//menu key ids for the android menu buttons
	private static final int MENU_MEOFRONT=2;
	/**
	 * Ids compared in onOptionsItemSelected; this class itself only adds MENU_REMOTE and MENU_HELP
	 * in onCreateOptionsMenu.
	 */
	private static final int MENU_CONFIGURE=3;
	private static final int MENU_GUIDE=5;
	private static final int MENU_SEARCH=6;
	private static final int MENU_REMOTE=7;
	private static final int MENU_FAVS=8;
	private static final int MENU_LOGIN=9;
	private static final int MENU_HELP=10;
	private static final int MENU_RECORDINGS=11;
	private static final int MENU_KEYBOARD=12;
	
	
	/**
	 * Id of the latest channel list request; channel list broadcasts carrying any other task id
	 * are ignored.
	 */
	int channellistaskid;
	/**
	 * Id of the EPG download in flight, kept so the busy dialog's cancel can stop it.
	 */
	int taskid_epg;
	/**
	 * Id of the channel list population task started in onStart; onStop cancels whatever id is
	 * stored here.
	 */
	int populatetaskid;
	int whatsontvtaskid;
	/**
	 * Cache of EPG days shared through EPGCache.getInstance, or a new instance when that returns
	 * null.
	 */
	EPGCache epgcache;
	ImageButton viewchannel;
	Button btn_epg_arrow_right;
	Button btn_epg_arrow_left;
	ImageButton imagebutton_channellist;
	
	/**
	 * Static, so the chosen channel outlives this activity; a relaunch without EXTRA_CHANNEL keeps
	 * showing the same channel.
	 */
	static Channel currentchannel;
	/**
	 * Last channel and date whose EPG was shown; fallback returns to these when a download fails,
	 * is empty or is cancelled.
	 */
	static Channel previouschannel;
	/**
	 * Item shown in the open details dialog, or null when no dialog is open; the EPG receiver uses
	 * it to refresh that dialog.
	 */
	RMSEPGItem currentepgitem;
	String origin;
	private Calendar currentDate, previousDate;
	private TextView tv_date = null;
	private ListView lv_epg=null;
	/**
	 * Open program details dialog; set to null by the dismiss listener and before starting a
	 * social post.
	 */
	DialogProgramDetails2 dialog;
	SocialPost socialpost;
	
	private View epgLoader=null;
	
	/**
	 * Set when the user cancels an EPG download from the busy dialog.
	 */
	boolean canceled=false;
	/**
	 * How many days past today the right arrow may step; with 7, the last reachable day is today
	 * plus 7.
	 */
	int maxdays=7;
	/**
	 * Null until the channel list broadcast arrives; onStart requests the list only while it is
	 * null, so returning to the activity reuses it.
	 */
	ArrayList<Channel> channels;
	private boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	
	/**
	 * Only wires up views, listeners and receivers and shows today's date; no data is requested
	 * here, because onStart does that on every start.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_epg_view);
		
		origin=getIntent().getStringExtra("origin");
		
		//initialize date to be today
		currentDate=Calendar.getInstance();
		
		//get view references from xml
		viewchannel=(ImageButton)findViewById(R.id.watch_channel);
		//hidden until a channel is set
		viewchannel.setVisibility(View.INVISIBLE);
		viewchannel.setOnClickListener(viewchannellistener);
		
		imagebutton_channellist=(ImageButton)findViewById(R.id.channels_list);
		imagebutton_channellist.setOnClickListener(imagebutton_channellist_listener);
		// Stays invisible until setchannelicon runs for a chosen channel, so the logo wall can't
		// open before the channel list exists.
		imagebutton_channellist.setVisibility(View.INVISIBLE);
		
		tv_date=(TextView)findViewById(R.id.tv_epg_date);
		setdate(currentDate);
		epgLoader=(View)findViewById(R.id.epg_loader);
		epgLoader.setVisibility(View.GONE);
		
		
		lv_epg=(ListView)findViewById(R.id.lv_epg);
		lv_epg.setCacheColorHint(0);
		lv_epg.setOnItemClickListener(lvlistener);
		
		TextView tv_emptyEPGContent = new TextView(this);
		tv_emptyEPGContent.setText("Sem programação");
		tv_emptyEPGContent.setTextSize(20);
		tv_emptyEPGContent.setTextColor(Color.TRANSPARENT);
		
		lv_epg.setEmptyView(tv_emptyEPGContent);
		
		btn_epg_arrow_left = (Button)findViewById(R.id.btn_epg_arrow_left);
		btn_epg_arrow_right = (Button)findViewById(R.id.btn_epg_arrow_right);

		btn_epg_arrow_left.setOnClickListener(leftarrowbuttonlistener);
		btn_epg_arrow_right.setOnClickListener(rightarrowbuttonlistener);
		
		epgcache=EPGCache.getInstance();
		
		if(epgcache==null)
			epgcache=new EPGCache();
		
		
		ArrayList<String> actions=new ArrayList<String>();
		actions.add("pt.belmeria.iad.meoremote.ACTION_RETRIEVE_EPG");
		actions.add("pt.belmeria.iad.meoremote.ACTION_RETRIEVECHANNELLIST");
		actions.add("pt.belmeria.iad.meoremote.ACTION_POPULATECHANNELLIST");
		actions.add("pt.belmeria.iad.meoremote.ACTION_USER_LOGOUT");
		actions.add("pt.belmeria.iad.meoremote.ACTION_USER_LOGIN");
		
		// Both receivers get the same five actions; resultreceiver handles the successful replies
		// and errorreceiver the failures, each branching on the action string.
		SetReceivers(actions, resultreceiver, errorreceiver);
	}
	
	/**
	 * Runs on every start. Without network, an alert finishes the activity and nothing is
	 * requested. With a channel list available, the list is requested only if not yet loaded.
	 * Otherwise population runs first, and its progress and end arrive as
	 * ACTION_POPULATECHANNELLIST broadcasts.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		
		//handle no network error
		if(CurrentConfiguration.isNetworkOn(context)==false)
		{
			DialogInterface.OnClickListener clicklistener=new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					//exit to meoremote screen
					finish();
				}
			};
			
			TemplateUtil.NoNetworkAlert(reference,clicklistener);
			return;
		}

		if(CurrentConfiguration.isChannelsListAvailable(context)==true)
		{
			if(channels==null)
			{
				// The returned id is stored so the receiver accepts only this request's reply.
				channellistaskid=MeoRemoteControl.RetrieveChannelList(context,ChannelsManager.SearchType.all,ChannelsManager.SortMethod.unsorted);
				
				DialogInterface.OnCancelListener cancellistener=new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface arg0)
					{
						finish();
					}
				};
				
				// Cancelling finishes the activity, as there is nothing to show without a channel.
				ShowBusyDialog("A ler...","A ler a lista de canais...",cancellistener);
			}
		}
		else
		{
			// The final population broadcast, with progress -1, makes the receiver request the
			// channel list in the same busy dialog.
			populatetaskid=MeoRemoteControl.PopulateChannelList(context);
			
			DialogInterface.OnCancelListener cancellistener=new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface arg0)
				{
					//alter the channel list ready flag
					MeoRemoteControl.CancelPopulateChannelList(context,populatetaskid);
					
					DialogInterface.OnClickListener clicklistener=new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							EPGList.this.finish();
						}
					};
					
					// After cancelling, the user gets an alert whose button finishes the activity.
					TemplateUtil.ShowRequiredActionAlert(context,reference,clicklistener);
				}
			};
			
			TemplateUtil.ShowRequiredActionBusyDialog(context,reference,cancellistener,TemplateUtil.InformationType.channels);
		}
		
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		
		// Uses the last stored population id; if onStart never started population, this is the
		// field's default.
		MeoRemoteControl.CancelPopulateChannelList(context,populatetaskid);
	}
	
	/***************************************************************************
	 *                           ANDROID INTENTS/RECEIVERS                     *
	 ***************************************************************************/
	
	BroadcastReceiver resultreceiver = new BroadcastReceiver()
	{
		
		// Success handler for the registered actions; each branch matches one action string.
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String action=intent.getAction();
			
			if( (action.equals("pt.belmeria.iad.meoremote.ACTION_RETRIEVE_EPG"))==true)
			{
				// The items travel as a Parcelable list stored under the action string itself as
				// key.
				ArrayList<RMSEPGItem> epgitems=intent.getParcelableArrayListExtra(action);
				
				// An empty day is handled like a failure: busy dialog hidden, toast shown, then
				// fallback restores the previous channel and date.
				if(epgitems.size()==0)
				{
					if(DEBUG) Log.e("a","shit here");
					HideBusyDialog();
					ShowToast("Não é possível visualizar a programação desejada.",4000);
					fallback();
					
				}
				else
				{
					if(CurrentConfiguration.isUserLoggedIn(context)==false && SHOW_LOGIN_TOAST==true)
					{
						SHOW_LOGIN_TOAST=false;
						ShowToast("Autentique-se com a sua conta MEO para visualizar indicação de gravação.",10000);
					}
					
					// The channel and date just loaded become the point fallback returns to later;
					// the date fields are copied into the existing previousDate object.
					previouschannel=currentchannel;
					
					if(previousDate==null)
						previousDate=Calendar.getInstance();
					
					EPGUtil.safeCalendar(previousDate);
					previousDate.set(Calendar.DAY_OF_MONTH, currentDate.get(Calendar.DAY_OF_MONTH));
					previousDate.set(Calendar.MONTH, currentDate.get(Calendar.MONTH));
					previousDate.set(Calendar.YEAR, currentDate.get(Calendar.YEAR));
					
					//insert into a cache
					insertincache(currentchannel,currentDate,epgitems);
					// The date label is set only now, so it always matches the list being shown.
					setdate(currentDate);
					populateepg(epgitems);
					
					//if there's a current programdetails open
					if(dialog!=null && currentepgitem!=null)
					{
						//get the refreshed version of the current item
						for(RMSEPGItem epgitem:epgitems)
						{
							// Looks for the open dialog's item in the new list, first by id, then
							// by start hour and minute after setTime; on a match the dialog is
							// given the fresh item and the search stops.
							if(epgitem.id.equals(currentepgitem.id))
							{
								//update dummy times, set them to now
								epgitem.setTime();
								currentepgitem.setTime();
								
								if(epgitem.starthour==currentepgitem.starthour &&
								   epgitem.startmin==currentepgitem.startmin)
								{
									currentepgitem=epgitem;
									dialog.updateitem(epgitem);
									break;
								}
							}
						}
					}
					
					// Hidden last, after cache, list and dialog are updated.
					HideBusyDialog();
				}
			}
			else if(action.equals("pt.belmeria.iad.meoremote.ACTION_RETRIEVECHANNELLIST"))
			{
				// A reply whose task id differs from channellistaskid is ignored; a missing extra
				// reads as 0.
				int returntaskid=intent.getIntExtra("pt.belmeria.iad.meoremote.EXTRA_TASKID",0);
				
				if(returntaskid==channellistaskid)
				{
					channels=intent.getParcelableArrayListExtra(action);
					
					if(channels.size()>0)
					{
						// Channel choice order: EXTRA_CHANNEL first, else the static
						// currentchannel from an earlier visit, else the first channel, e.g.
						// channels.get(0) on a first launch without the extra.
						if(getIntent().hasExtra(EXTRA_CHANNEL)==true)
							currentchannel=getIntent().getParcelableExtra(EXTRA_CHANNEL);
						else
							if(currentchannel==null)
							{
								if(DEBUG) Log.e("a","setting currentchannel="+channels.get(0).acronym);
								currentchannel=channels.get(0);
							}
							else
							{
								if(DEBUG) Log.e("a","currentchannel already set="+currentchannel.acronym);
							}
						// Shows the channel icon and loads the EPG for the shown date, from cache
						// or by download.
						updatechannel();
					}
					else
					{
						//show a error in the unexpected channel list size of <=0
						if(DEBUG) Log.e("a","no channels received!");
						
						//wait for dialog to be confirmed by user
						DialogInterface.OnClickListener clicklistener=new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								//exit the screen
								finish();
							}
						};
						
						// An empty channel list leaves no channel to show, so confirming the alert
						// closes the screen.
						ShowAlertDialogOK("Erro","Ocorreu um erro com a lista de canais.",clicklistener);
					}
				}
			}
			else if(action.equals("pt.belmeria.iad.meoremote.ACTION_POPULATECHANNELLIST"))	
			{
				// Values 1 to 100 move the progress bar; -1, also the default when the extra is
				// missing, marks the end; 0 and other values are ignored.
				int progress=intent.getIntExtra("pt.belmeria.iad.meoremote.EXTRA_PROGRESS",-1);
				if(DEBUG) Log.e("a","progress="+progress);
				
				if(progress>0 && progress<=100)
					SetBusyDialogProgress(progress);
				else
					if(progress==-1)	//finish signal
					{
						//population done, now read the channel list in the same busy dialog
						channellistaskid=MeoRemoteControl.RetrieveChannelList(context,ChannelsManager.SearchType.all,ChannelsManager.SortMethod.unsorted);
						DialogInterface.OnCancelListener cancellistener=new DialogInterface.OnCancelListener()
						{
							@Override
							public void onCancel(DialogInterface dialog)
							{
								finish();
							}
						};
						
						// Updates the busy dialog that is already open instead of opening a second
						// one.
						ShowBusyDialogCreateOrUpdate("A ler...","A ler a lista de canais...",cancellistener);
						
					}
						
			}
			else if(action.equals("pt.belmeria.iad.meoremote.ACTION_USER_LOGIN"))
			{
				//now do a refresh
				refreshepg();
			}
			else if(action.equals("pt.belmeria.iad.meoremote.ACTION_USER_LOGOUT"))
			{
				// Logout changes nothing on screen except this toast.
				ShowToast("Logout efetuado com sucesso.",2000);
			}
		}
	};
	
	BroadcastReceiver errorreceiver = new BroadcastReceiver()
	{
		
		// Failure handler for the same actions; the busy dialog is hidden first in every branch.
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action=intent.getAction();
			
				HideBusyDialog();

				if(action.equals("pt.belmeria.iad.meoremote.ACTION_RETRIEVE_EPG"))
				{
					DialogInterface.OnClickListener clicklistener=new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							//exit the screen
							finish();
						}
					};
					// fallback runs right away, restoring the previous channel and date behind the
					// error dialog, whose button then finishes the activity.
					TemplateUtil.ShowAutomaticError(context,reference,clicklistener);
					fallback();
				}
				else if(action.equals("pt.belmeria.iad.meoremote.ACTION_POPULATECHANNELLIST"))
				{
					DialogInterface.OnClickListener clicklistener=new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							//exit the screen
							finish();
						}
					};
					TemplateUtil.ShowAutomaticError(context,reference,clicklistener);
				}
				else if(action.equals("pt.belmeria.iad.meoremote.ACTION_RETRIEVECHANNELLIST"))
				{
					HideBusyDialog();
					
					DialogInterface.OnClickListener clicklistener=new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							finish();
						}
					};
					
					ShowAlertDialogOK("Aviso","Ocorreu um erro com a lista de canais.",clicklistener);
				}
				else
				{
					//this is the catch all default message
					TemplateUtil.ShowAutomaticError(context,reference,null);
				}
				
		}
	};
	
	/***************************************************************************
	 *                             INITIALIZE EPG                              *
	 ***************************************************************************/
	
	/**
	 * Click handler for the channel list button
	 */
	View.OnClickListener imagebutton_channellist_listener=new View.OnClickListener()
	{
		
		// Opens a new LogoWallDialog over the loaded channels on each click; a choice replaces
		// currentchannel and reloads through updatechannel.
		@Override
		public void onClick(View v)
		{
			//open a NEW dialog with logowall
			LogoWallDialog dialog=new LogoWallDialog(context,channels);
			//set the callback for when the user selects a channel
			LogoWallDialog.ChannelChosen channelchosenlistener=new LogoWallDialog.ChannelChosen()
			{
				@Override
				public void onChannelChosen(Channel channel)
				{
					//update all UI and ready up EPG
					currentchannel=channel;
					updatechannel();
				}
			};
			dialog.setChannelChosenListener(channelchosenlistener);
			dialog.show();
			
		}
	};
	
	View.OnClickListener viewchannellistener=new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The button is only visible after setchannelicon, which runs once a channel is set,
			// so currentchannel is set whenever this runs.
			MeoRemoteControl.SendRoseButton(context,currentchannel);
			return;
		}
	};
	
	/**
	 * Moves the EPG one day forward, up to maxdays ahead of today
	 */
	View.OnClickListener rightarrowbuttonlistener=new View.OnClickListener()
	{
		// targetmonth adds 12 for each year ahead, so a shown date in next year counts as a later
		// month. Example with maxdays 7, today 29 of a 31-day month, shown the 3rd of the next
		// month: 31-29+3=5<7, so it steps to the 4th. In the same month, today 10 and shown 17:
		// 17-10=7 is not below 7, so no step. The date moves only when the check passes.
		@Override
		public void onClick(View v)
		{
			int targetday=currentDate.get(Calendar.DAY_OF_MONTH);
			int targetmonth=currentDate.get(Calendar.MONTH)+12*(currentDate.get(Calendar.YEAR)-Calendar.getInstance().get(Calendar.YEAR));
			
			int initialday=Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			int initialmonth=Calendar.getInstance().get(Calendar.MONTH);
			
			if(targetmonth>initialmonth)
			{
				int maxdaysinmonth=Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
				
				if((maxdaysinmonth-initialday+targetday)<maxdays)
				{
					currentDate.add(Calendar.DAY_OF_MONTH,1);
					refreshepg();
				}
			}
			else if(targetmonth==initialmonth)
			{
				if((targetday-initialday)<maxdays)
				{
					currentDate.add(Calendar.DAY_OF_MONTH,1);
					refreshepg();
				}
			}
		}
	};
	
	/**
	 * Moves the EPG one day back, never before today
	 */
	View.OnClickListener leftarrowbuttonlistener=new View.OnClickListener()
	{
		// Re-enables the right arrow, then steps back one day only if the shown date is after
		// today: a later year, a later month of the same year, or a later day of the same month.
		// Example: today 10 and shown 11 of the same month gives 10; shown 10 leaves it unchanged.
		@Override
		public void onClick(View v)
		{
			btn_epg_arrow_right.setEnabled(true);
			
			int presentyear=Calendar.getInstance().get(Calendar.YEAR);
			int currentyear=currentDate.get(Calendar.YEAR);
			
			int presentday=Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			int currentday=currentDate.get(Calendar.DAY_OF_MONTH);
			
			int presentmonth=Calendar.getInstance().get(Calendar.MONTH);
			int currentmonth=currentDate.get(Calendar.MONTH);
			
			if(currentyear==presentyear)
			{
				if(currentmonth>=presentmonth)
				{
					boolean valid=false;
					
					if(currentmonth>presentmonth)
						valid=true;
					else
						if(currentday>presentday)
							valid=true;
						else
							valid=false;
						
					if(valid==true)
					{
						currentDate.add(Calendar.DAY_OF_MONTH,-1);
						refreshepg();
					}
				}
			}
			else if(currentyear>presentyear)
			{
				currentDate.add(Calendar.DAY_OF_MONTH,-1);
				refreshepg();
			}
		}
	};
	
	/**
	 * Opens the program details dialog for the clicked EPG item
	 */
	AdapterView.OnItemClickListener lvlistener=new AdapterView.OnItemClickListener()
	{
		// Splits starttime on ':' and needs exactly two parts, hour and minute; any other shape
		// opens no dialog. The dialog gets a 1-based month, the same convention fetchepg uses.
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
		{
			currentepgitem=(RMSEPGItem) ((Adapter)arg0.getAdapter()).getItem(arg2);
			
			String[] time=currentepgitem.starttime.split(":");
			
			if(time.length==2)
			{
				int year=currentDate.get(Calendar.YEAR);
				int month=currentDate.get(Calendar.MONTH)+1;
				int day=currentDate.get(Calendar.DAY_OF_MONTH);
				
				int hour=Integer.parseInt(time[0]);
				int min=Integer.parseInt(time[1]);
				
				// The dialog's four listeners link it back to this screen: refreshing after a
				// recording, showing errors, clearing state on dismiss and posting to social
				// networks.
				dialog=new DialogProgramDetails2(context,reference,currentchannel,currentepgitem,year,month,day,hour,min);
				
				dialog.setOnRecordingScheduled(recordingscheduledlistener);
				dialog.setErrorOccured(errorOccuredlistener);
				dialog.setOnDismissListener(dismisslistener);
				dialog.setSocialNetworkListener(sociallistener);
				
				dialog.show();
			}
			else
			{
				if(DEBUG)Log.e("a","invalid date!");
			}
		}
	};
	
	DialogProgramDetails2.SocialNetworkListener sociallistener=new DialogProgramDetails2.SocialNetworkListener()
	{
		// Copies currentepgitem to a local first, because the dismiss listener sets that field to
		// null. The post carries the channel, the item and defaults from setDefaults, and it is
		// passed to the Facebook or Twitter activity; any other network value starts nothing.
		@Override
		public void onSocialNetwork(DialogProgramDetails2.SocialNetwork socialnetwork)
		{
			RMSEPGItem epgitem=currentepgitem;
			
			dialog.dismiss();
			dialog=null;
			
			socialpost=new SocialPost();
			socialpost.channel=currentchannel;
			socialpost.epgitem=epgitem;
			socialpost.setDefaults(context);
			
			if(socialnetwork==DialogProgramDetails2.SocialNetwork.facebook)
			{
				//proceed to facebook publishing
				Intent profile=new Intent(EPGList.this,PostCurrentProgramOnFacebook.class);
				profile.putExtra("EXTRA_POST",socialpost);
				startActivity(profile);
			}
			else
				if(socialnetwork==DialogProgramDetails2.SocialNetwork.twitter)
				{
					//proceed to twitter export
					Intent profile=new Intent(EPGList.this,TwitterActivity3.class);
					profile.putExtra(TwitterActivity3.EXTRA_POST,socialpost);
					startActivity(profile);
				}
			
		}
	};
	
	DialogInterface.OnDismissListener dismisslistener=new DialogInterface.OnDismissListener()
	{
		// Clearing both fields stops the EPG receiver from updating a dialog that is gone.
		@Override
		public void onDismiss(DialogInterface arg0)
		{
			dialog=null;
			currentepgitem=null;
		}
	};
	
	//upon a scheduled recording, refresh epg
	DialogProgramDetails2.RecordingScheduled recordingscheduledlistener=new DialogProgramDetails2.RecordingScheduled()
	{
		// Reloads the shown channel and day through refreshepg, which uses the cache when it has
		// that day.
		@Override
		public void onRecordingScheduled()
		{
			if(DEBUG) Log.e("a","onRecordingScheduled");
			
			refreshepg();
			
		}
	};
	
	DialogProgramDetails2.ErrorOccured errorOccuredlistener=new DialogProgramDetails2.ErrorOccured()
	{
		@Override
		public void onErrorOcurred(Intent intent)
		{
			// Shows the generic error with no listener, so the activity stays open.
			TemplateUtil.ShowAutomaticError(context,reference,null);
		}
	};
	
	/**
	 * A new adapter is built on every call and is given currentDate along with the items.
	 */
	void populateepg(ArrayList<RMSEPGItem> items)
	{
		AdapterForEpgContents2 adapter=new AdapterForEpgContents2(context,currentDate,items);
		lv_epg.setAdapter(adapter);
	}
	
	/**
	 * Starts an asynchronous download whose result returns as an ACTION_RETRIEVE_EPG broadcast;
	 * isupdate only picks the busy dialog's wording. Example: the 5th of March is requested as
	 * month 3, day 5.
	 */
	void fetchepg(boolean isupdate)
	{
		//month is sent 1-based
		int year=currentDate.get(Calendar.YEAR);
		int month=currentDate.get(Calendar.MONTH)+1;
		int day=currentDate.get(Calendar.DAY_OF_MONTH);
		
		taskid_epg=MeoRemoteControl.RetrieveEPG(context,currentchannel,year,month,day);
		
		//setup the cancel listener
		DialogInterface.OnCancelListener cancellistener=new DialogInterface.OnCancelListener()
		{
			// Stops the download by its stored id, then fallback puts the screen back to the last
			// channel and date that loaded.
			@Override
			public void onCancel(DialogInterface dialog)
			{
				//kill the task
				MeoRemoteControl.CancelRetrieveEPG(context,taskid_epg);
				canceled=true;
				
				//fallback to previous information
				fallback();
			}
		};
		
		if(isupdate==true)
		{
			ShowBusyDialogCreateOrUpdate("A atualizar...","A atualizar a programação...",cancellistener);
		}
		else
		{
			ShowBusyDialogCreateOrUpdate("A descarregar...","A descarregar a programação...",cancellistener);
		}
	}
	
	/**
	 * The EPG cache is keyed by channel, month and day
	 */
	
	void insertincache(Channel channel,Calendar calendar, ArrayList<RMSEPGItem> items)
	{
		// The cache key is the 1-based month plus the day; the year is not part of it.
		if(DEBUG)Log.e("a","inserting "+(calendar.get(Calendar.MONTH)+1)+" "+calendar.get(Calendar.DAY_OF_MONTH));
		epgcache.insert(channel,calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH), items);
	}
	
	ArrayList<RMSEPGItem> retrievefromcache(Channel channel,Calendar calendar)
	{
		if(DEBUG)Log.e("a","retrieving "+(calendar.get(Calendar.MONTH)+1)+" "+calendar.get(Calendar.DAY_OF_MONTH));
		// refreshepg treats a null result as a cache miss and downloads instead.
		return epgcache.get(channel,calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH));
	}
	
	/***************************************************************************
	 *                                ACTIONS                                  *
	 ***************************************************************************/
	
	void updatechannel()
	{
		//enable the right arrow always when the channel changes
		btn_epg_arrow_right.setEnabled(true);
		//update ui
		setchannelicon(currentchannel);
		
		// The new channel loads at the date already shown, not at today.
		refreshepg();
	}
	
	/**
	 * Shows the cached EPG for the current channel and date, or downloads it
	 */
	void refreshepg()
	{
		// On a cache hit, the list is shown at once and that channel and a clone of the date
		// become the fallback point; the busy dialog is hidden too, for example one still open
		// from loading the channel list. On a miss, fetchepg starts a download, and the state is
		// updated only when its broadcast arrives.
		ArrayList<RMSEPGItem> items;
		//try up from the cache
	
		items=retrievefromcache(currentchannel,currentDate);
		
		if(items!=null)
		{
			setdate(currentDate);
			populateepg(items);
			previouschannel=currentchannel;
			// Cloned so later arrow steps, which change currentDate in place, leave the fallback
			// date alone.
			previousDate=(Calendar)currentDate.clone();
			
			HideBusyDialog();
		}
		else
		{
			fetchepg(false);
		}

	}
	
	/**
	 * Restores the state from before the latest request. With a previous channel and date, it
	 * shows that day's cached list and copies the date into currentDate. With only a channel, it
	 * shows today's date. With only a date, it copies the date and leaves the list as is. With
	 * neither, the date becomes today.
	 */
	void fallback()
	{
		if(DEBUG)Log.e("a","falling back");
		
		//try to restore the previous channel
		if(previouschannel!=null)
		{
			//update ui
			setchannelicon(previouschannel);
			currentchannel=previouschannel;
			
			if(previousDate!=null)
			{
				if(DEBUG) Log.e("a","setting date to:"+previousDate.get(Calendar.DAY_OF_MONTH));
				
				//recover the epg from the previous day
				ArrayList<RMSEPGItem> items=retrievefromcache(previouschannel,previousDate);
				
				//update the ui with the previous epg date selection
				populateepg(items);
				setdate(previousDate);
				
				EPGUtil.safeCalendar(currentDate);
				//enable back the selections like normal
				currentDate.set(Calendar.DAY_OF_MONTH, previousDate.get(Calendar.DAY_OF_MONTH));
				currentDate.set(Calendar.MONTH, previousDate.get(Calendar.MONTH));
				currentDate.set(Calendar.YEAR, previousDate.get(Calendar.YEAR));
			}
			else
			{
				if(DEBUG)Log.e("a","sem items1");
				
				Calendar fallbackdate=Calendar.getInstance();
				setdate(fallbackdate);
				currentDate=fallbackdate;
			}
		}
		else
		{
			if(DEBUG) Log.e("a","sem items2");
			
			//fall back to previous date instead
			if(previousDate!=null)
			{
				if(DEBUG) Log.e("a","sem items3");
				setdate(previousDate);
				
				//enable back the selections like normal
				currentDate.set(Calendar.DAY_OF_MONTH, previousDate.get(Calendar.DAY_OF_MONTH));
				currentDate.set(Calendar.MONTH, previousDate.get(Calendar.MONTH));
				currentDate.set(Calendar.YEAR, previousDate.get(Calendar.YEAR));
				
			}
			else
			{
				if(DEBUG) Log.e("a","sem items4");
				//fallback to today
				Calendar fallbackdate=Calendar.getInstance();
				setdate(fallbackdate);
				currentDate=fallbackdate;
			}
		}
	}
	
	/**
	 * Makes both channel buttons visible and loads the channel logo; the app icon is used when
	 * IconManager returns null or throws HandledException.
	 */
	void setchannelicon(Channel channel)
	{
		viewchannel.setVisibility(View.VISIBLE);
		imagebutton_channellist.setVisibility(View.VISIBLE);
		
		try
		{
			Bitmap bm=IconManager.RetrieveChannelIcon(context,channel.acronym);
			
			if(bm!=null)
				imagebutton_channellist.setImageBitmap(bm);
			else
				//set meo remote image as fallback
				imagebutton_channellist.setImageResource(R.drawable.meoremoteicon);
		}
		catch(HandledException he)
		{
			//set meo remote image as fallback
			imagebutton_channellist.setImageResource(R.drawable.meoremoteicon);
		}
	}
	
	void setdate(Calendar calendar)
	{
		// Format is day.month.year with a 1-based month and no zero padding, e.g. the 5th of March
		// shows as 5.3 then the year.
		tv_date.setText(calendar.get(Calendar.DAY_OF_MONTH)+"."+(calendar.get(Calendar.MONTH)+1)+"."+calendar.get(Calendar.YEAR));
	}
	
	
	/***************************************************************************
	 *                               MENU FUNCTIONS                            *
	 ***************************************************************************/
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		//call parent populate
		super.onCreateOptionsMenu(menu);
		
		//painel de comando
		menu.add(0,MENU_REMOTE,1,"Comando").setIcon(android.R.drawable.ic_dialog_dialer);
		
		// The Definições entry uses the MENU_HELP id, which opens the Definitions activity.
		menu.add(0,MENU_HELP,2,"Definições").setIcon(R.drawable.menu_icon_definicoes);
		
		return true;
	}
	
	
	/**
	 * Most ids start another activity and finish this one. MENU_REMOTE only sets the static
	 * CurrentPrograms.TOREMOTE flag and finishes. MENU_LOGIN returns true and does nothing.
	 * MENU_KEYBOARD and any unknown id return false, so normal menu handling continues.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean menureturn=true;
		
		int menuid=item.getItemId();
		
		if(menuid==MENU_GUIDE)
		{
			//open epglist activity
			Intent announce=new Intent(EPGList.this,EPGList.class);
			startActivity(announce);
			finish();
		}
		else
			if(menuid==MENU_RECORDINGS)
			{
				//open recordings schedule activity
				Intent announce=new Intent(EPGList.this,RecordingsSchedule.class);
				startActivity(announce);
				finish();
			}
			else
				if(menuid==MENU_CONFIGURE)
				{
					//open foundboxes activity
					Intent foundboxes=new Intent(EPGList.this,FoundBoxs.class);
					startActivity(foundboxes);
					finish();
				}
				else
					if(menuid==MENU_FAVS)
					{
						//open favorites activity
						Intent announce=new Intent(EPGList.this,Favorites.class);
						startActivity(announce);
						finish();
					}
					else
						if(menuid==MENU_REMOTE)
						{
							CurrentPrograms.TOREMOTE=true;
							finish();
						}
						else
							if(menuid==MENU_MEOFRONT)
							{
								//open meo interactivo activity
								Intent announce = new Intent(EPGList.this,MeoInteractivoBuffer.class);
								startActivity(announce);
								finish();
							}
							else
								if(menuid==MENU_SEARCH)
								{
									//open search activity
									Intent announce = new Intent(EPGList.this,SearchUntabed.class);
									startActivity(announce);						
									finish();
								}
									else
										//this item doesnt have submenu
										if(menuid==MENU_KEYBOARD)
										{
											menureturn=false;
										}
										else
											if(menuid==MENU_LOGIN)
											{
												//handled, nothing to do
											}
											else if(menuid==MENU_HELP)
											{
												Intent announce = new Intent(EPGList.this,Definitions.class);
												startActivity(announce);
												finish();
											}
											else
												menureturn=false;
		
		// True means the selection was handled here.
		return menureturn;
	}
}
