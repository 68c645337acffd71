/*
 * Drives a remote-control screen for an STB: each on-screen key, channel-grid tap, hidden-field
 * keystroke or menu choice becomes a call into MeoRemoteControl, whose background work reports
 * back as broadcasts. onCreate wires every key view to the shared clicklistener, adds
 * touchlistener to the keys that repeat when held, and registers resultreceiver and errorreceiver
 * for a fixed list of actions. Both receivers refresh the connection label through setuistbstate
 * and update the channel grid, busy dialog or login label. A ViewFlipper paged by swipes holds
 * four pages, and currentscreen tracks which one is shown. onStart starts a polling thread that
 * forwards characters typed into an invisible EditText, and onStop clears the running flag that
 * ends it.
 */
package pt.belmeria.iad.meoremote.presentation;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Calendar;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.channels.ChannelsManager;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.MeoRemoteControl;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.datamodel.User;
import pt.belmeria.iad.meoremote.discovery2.FoundBoxs;
import pt.belmeria.iad.meoremote.epg.EPGList;
import pt.belmeria.iad.meoremote.epg.RecordingsSchedule;
import pt.belmeria.iad.meoremote.favorites.Favorites;
import pt.belmeria.iad.meoremote.meofront.MeoInteractivoBuffer;
import pt.belmeria.iad.meoremote.presentation.adapters.FavoriteChannelGridViewAdapter;
import pt.belmeria.iad.meoremote.presentation.templates.ActivityTemplate;
import pt.belmeria.iad.meoremote.presentation.templates.TemplateUtil;
import pt.belmeria.iad.meoremote.social.facebook.PostCurrentProgramOnFacebook;
import pt.belmeria.iad.meoremote.stbinterface.RemoteKeyManager;
import pt.belmeria.iad.meoremote.stbinterface.STBConnectionManager;

public class Remote4 extends ActivityTemplate
{
	/**
	 * Menu item ids passed to menu.add and matched in onOptionsItemSelected; the values only need
	 * to differ from each other.
	 */
	private static final int MENU_CONFIGURE = 3;
	private static final int MENU_EXPERIMENTS = 13;
	private static final int MENU_FAVS = 8;
	private static final int MENU_GALLERY = 14;
	private static final int MENU_GUIDE = 5;
	private static final int MENU_HELP = 10;
	private static final int MENU_KEYBOARD = 12;
	private static final int MENU_LOGIN = 9;
	private static final int MENU_MEOFRONT = 2;
	private static final int MENU_RECORDINGS = 11;
	private static final int MENU_REMOTE = 7;
	private static final int MENU_SEARCH = 6;

	final String TAG = MeoRemoteControl.TAG + Remote4.class.getSimpleName();
	/**
	 * When true, the touch, key, broadcast and state handlers log their progress with Log.e.
	 */
	boolean DEBUG = false;
	boolean archos_hack = true;

	/**
	 * While true, the directional, volume, channel, rewind and forward keys are sent by
	 * touchlistener; clicklistener skips those keys in this mode so one press is not sent twice.
	 */
	boolean touchmode = true;

	ImageView screenicon;
	TextView log_in;
	EditText edittext;
	InputMethodManager imm;
	/**
	 * Status texts that onCreate and setuistbstate write into connectiontextview, shown exactly as
	 * written.
	 */
	String connectedtext = "ligado";
	String nowifitext = "sem wifi";
	String disconnectedtext = "desligado";
	String connectingtext = "a ligar";
	String scanningtext = "à procura";
	String loggedintext = "Autenticado";
	String loggedouttext = "Não autenticado.";
	String address;
	TextView connectiontextview;
	View.OnClickListener downloadbuttonlistener;
	
	AdapterView.OnItemClickListener gridviewlistener;
	AdapterView.OnItemLongClickListener gridviewlonglistener;
	View.OnTouchListener gridviewtouchlistener;

	View.OnClickListener clicklistener;
	/**
	 * Task ids returned by MeoRemoteControl; populatechannelstaskid is compared with the
	 * EXTRA_TASKID of incoming broadcasts so only the download this screen started moves its busy
	 * dialog.
	 */
	int channellisttaskid;
	int populatechannelstaskid;
	private int stbdiscoverytaskid;

	/**
	 * Position of the ACTION_DOWN that began the current press; ACTION_UP measures a tap's drift
	 * against it.
	 */
	float firstx, firsty;
	/**
	 * Key view under the current press, used by setkeydown and setkeyup to swap its pressed image;
	 * null when no key is held.
	 */
	View touchedview;
	/**
	 * Set on ACTION_DOWN and cleared once touchlistener accepts a hold step or a tap; it is the
	 * last argument of SendRemoteCommand, so within one press only the first accepted step can
	 * pass true.
	 */
	boolean touchvibration;

	boolean allchannelsloaded = false;
	boolean triedautoconnecting = false;

	ViewFlipper vf;
	/**
	 * Logical ids of the four flipper pages; currentscreen holds one of them and chooses the page
	 * indicator image.
	 */
	int geral = 1, logowall = 2, zapping = 3, numbers = 4;
	int currentscreen = geral;

	String guid;

	/**
	 * Static request, settable from any class, to show the first page on the next onStart; onStart
	 * clears it after acting on it.
	 */
	static public boolean switch_to_first_screen = false;

	String MENU_FACEBOOK = "Facebook";
	String MENU_TWITTER = "Twitter";

	/**
	 * The listeners are built here, before onCreate, but read context and reference only when they
	 * are invoked.
	 */
	public Remote4()
	{
		downloadbuttonlistener = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Without network the user gets the no-network alert; otherwise the channel
				// download starts and its task id is kept so later broadcasts and the cancel
				// action can refer to it.
				if(CurrentConfiguration.isNetworkOn(context))
				{
					populatechannelstaskid = MeoRemoteControl.PopulateChannelList(context);
					// Cancelling the busy dialog asks MeoRemoteControl to cancel the download with
					// the same task id, so the dialog and the task end together.
					DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener()
					{
						@Override
						public void onCancel(DialogInterface dialog)
						{
							MeoRemoteControl.CancelPopulateChannelList(context, populatechannelstaskid);
						}
					};
					TemplateUtil.ShowRequiredActionBusyDialog(context, reference, cancellistener, TemplateUtil.InformationType.channels);
				}
				else
					TemplateUtil.NoNetworkAlert(reference, null);

			}
		};


		gridviewlistener = new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's item at the tapped position is a Channel; a plain tap sends that
				// channel to the box through SendRoseButton.
				final Channel channel = (Channel) ((Adapter)parent.getAdapter()).getItem(position);
				MeoRemoteControl.SendRoseButton(context, channel);
			}
		};

		gridviewlonglistener = new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				final Channel channel = (Channel) ((Adapter)parent.getAdapter()).getItem(position);
				// A long press toggles the favourite flag after a yes/no dialog; the flag on the
				// Channel object is changed locally as well as through SetFavorite, so the grid's
				// data shows the new value before a refreshed list arrives.
				if(channel.isfavorite)
				{
					DialogInterface.OnClickListener YesClickListener = new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which)
						{
							channel.isfavorite = false;
							MeoRemoteControl.SetFavorite(context, channel.acronym, false);
						}
					};
					ShowAlertDialogYesNo("Remover canal dos favoritos", "Deseja remover o canal "+channel.name+" dos canais favoritos?", "Sim", YesClickListener, "Não", null);
				}
				else
				{
					DialogInterface.OnClickListener YesClickListener = new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which)
						{
							channel.isfavorite = true;
							MeoRemoteControl.SetFavorite(context, channel.acronym, true);
							// Adding a favourite also requests the list sorted favourites first;
							// the ACTION_SET_FAVORITE broadcast handled in resultreceiver requests
							// it again after either an add or a removal.
							MeoRemoteControl.RetrieveChannelList(context, ChannelsManager.SearchType.all, ChannelsManager.SortMethod.favoritesfirst);
						}
					};
					ShowAlertDialogYesNo("Adicionar canal aos favoritos", "Deseja adicionar o canal "+channel.name+" aos canais favoritos?", "Sim", YesClickListener, "Não", null);
				}

				// Returning true consumes the long press, so the grid does not also deliver an
				// item click that would send the channel.
				return true;
			}

		};

		// Only logs the touch phases; returning false leaves scrolling and item clicks to the
		// GridView.
		gridviewtouchlistener = new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (DEBUG)
						Log.e("a", "logowall action_down");
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (DEBUG)
						Log.e("a", "logowall action_move");
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (DEBUG)
						Log.e("a", "logowall action_up");
				}
				return false;
			}
		};

		clicklistener = new View.OnClickListener(){
			@Override
			public void onClick(View view) {

				// Maps each key view id to one remote command. Branches guarded by touchmode
				// belong to keys that touchlistener sends while touch mode is on, so here they
				// send only when it is off.
				int id = view.getId();
				if (id == R.id.key_back)
				{
					MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.back, true, true);
					if(DEBUG) 
						Log.e(MeoRemoteControl.TAG, "key_back");
				}
				else if (id == R.id.key_blue)
				{
					MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.blue, true, true);
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_blue");
				}
				else if (id == R.id.key_channeldown)
				{
					if(!touchmode)
						MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.channel_down, true, true);
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_channelminus");
				}
				else if (id == R.id.key_channelup)
				{
					if(!touchmode)
						MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.channel_up, true, true);
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_channelplus");
				}
				else if (id == R.id.key_green)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_green");

					MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.green, true, true);
				}
				else if (id == R.id.key_menu)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_menu");
					MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.menu, true, true);
				}
				else if (id == R.id.key_ok)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_ok");
					MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.ok, true, true);
				}
				else if (id == R.id.key_red)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_red");
					MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.red, true, true);
				}
				else if (id == R.id.key_up)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_up");
					if(!touchmode)
						MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.up, true, true);
				}
				else if (id == R.id.key_right)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_right");
					if(!touchmode)
						MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.right, true, true);
				}
				else if (id == R.id.key_down)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_down");
					if(!touchmode)
						MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.down, true, true);
				}
				else if (id == R.id.key_left)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_left");
					if(!touchmode)
						MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.left, true, true);
				}
				else if (id == R.id.key_yellow)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_yellow");
					MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.yellow, true, true);
				}
				else if (id == R.id.key_exit)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_exit");
					MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.exit, true, true);
				}
				else if (id == R.id.key_num1)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_num1");
					MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.number_1, true, true);
				}
				else if (id == R.id.key_num2)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_num2");
					MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.number_2, true, true);
				}
				else if (id == R.id.key_num3)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_num3");
					MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.number_3, true, true);
				}
				else if (id == R.id.key_num4)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_num4");
					MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.number_4, true, true);
				}
				else if (id == R.id.key_num5)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_num5");
					MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.number_5, true, true);
				}
				else if (id == R.id.key_num6)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_num6");
					MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.number_6, true, true);
				}
				else if (id == R.id.key_num7)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_num7");
					MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.number_7, true, true);
				}
				else if (id == R.id.key_num8)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_num8");
					MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.number_8, true, true);
				}
				else if (id == R.id.key_num9)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_num9");
					MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.number_9, true, true);
				}
				else if (id == R.id.key_num0)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_num0");
					MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.number_0, true, true);
				}
				else if (id == R.id.key_options)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_options");
					MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.options, true, true);
				}
				else if (id == R.id.key_volumedown || id == R.id.key_volumedown_2)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_volumedown");
					if(!touchmode)
						MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.volume_down, true, true);
				}
				else if (id == R.id.key_volumeup  || id == R.id.key_volumeup_2)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_volumeup");
					if(!touchmode)
						MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.volume_up, true, true);
				}
				else if (id == R.id.key_channeldown || id == R.id.key_channel_down_2)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_channeldown");
					if(!touchmode)
						MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.channel_down, true, true);
				}
				else if (id == R.id.key_channelup || id == R.id.key_channel_up_2)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_channelup");
					if(!touchmode)
						MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.channel_up, true, true);
				}
				else if (id == R.id.key_info)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_info");
					MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.info, true, true);
				}
				else if (id == R.id.key_stop)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_stop");
					MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.stop, true, true);
				}
				else if (id == R.id.key_playpause || id == R.id.key_playpause_2)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_playpause");
					MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.playpause, true, true);
				}
				else if (id == R.id.key_record || id == R.id.key_record_2)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_record");
					MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.record, true, true);
				}
				else if (id == R.id.key_rewind || id == R.id.key_rewind_2)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_rewind");
					if(!touchmode)
						MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.rewind, true, true);
				}
				else if (id == R.id.key_forward || id == R.id.key_forward_2)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_forward");
					if(!touchmode)
						MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.forward, true, true);
				}
				else if (id == R.id.key_lastchannel)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_lastchannel");
					MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.last_channel, true, true);
				}
				else if (id == R.id.key_vod)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_vod");
					// VOD goes through SendRoseButton rather than SendRemoteCommand.
					MeoRemoteControl.SendRoseButton(context, RemoteKeyManager.RemoteCommand.vod);
				}
				else if (id == R.id.key_guide)
				{					
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_guide");
					// The guide key sends no command to the box; it runs handle_facebook, which
					// checks network and connection before opening a screen.
					handle_facebook();
				}
				else if (id == R.id.key_recordings)
				{					
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_recordings");
					MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.recordings, true, true);
				}
				else if (id == R.id.key_search)
				{					
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_search");
					// Search opens the soft keyboard on the hidden field, so characters typed next
					// reach the polling thread, and also sends the search command.
					showkeyboard();
					MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.search, true, true);
				}
				else if (id == R.id.key_power)
				{
					if(DEBUG)
						Log.e(MeoRemoteControl.TAG, "key_power");
					MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.power, true, true);
				}

				// Every click, whether or not its id matched a branch, refreshes the connection
				// label from the current STB state.
				setuistbstate(CurrentConfiguration.getSTBState());
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The input method manager must be fetched before hidekeyboard runs below, since
		// hidekeyboard uses it.
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		setContentView(R.layout.remote4);

		screenicon = (ImageView) findViewById(R.id.screen_icon);
		log_in = (TextView) findViewById(R.id.log_in);
		
		// The hidden EditText collects soft-keyboard input: keylistener handles special keys and
		// the keyboard thread forwards characters. It is hidden at once; vf is still null at this
		// point, which hidekeyboard checks for.
		edittext = (EditText) findViewById(R.id.invisibileedittext);
		edittext.setOnKeyListener(keylistener);
		hidekeyboard();


		address = getIntent().getStringExtra("address");

		connectiontextview = (TextView) findViewById(R.id.text_connected);
		// Tapping the status label opens the box list screen.
		View.OnClickListener connectiontextviewlistener = new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Remote4.this, FoundBoxs.class);
				startActivity(intent);

			}
		};
		connectiontextview.setOnClickListener(connectiontextviewlistener);		
		// The label starts with the scanning text; setuistbstate replaces it when discovery
		// reports, or straight away when discovery is not started.
		connectiontextview.setText(scanningtext);

		// Discovery starts only with Wi-Fi on and no discovery already running, so re-creating the
		// activity does not start a second one; otherwise the label shows the unavailable state at
		// once.
		if(CurrentConfiguration.isWifiOn(context) && !MeoRemoteControl.isActionInProgress("pt.belmeria.iad.meoremote.ACTION_STB_DISCOVERY"))
			stbdiscoverytaskid = MeoRemoteControl.STBDiscovery(context, false);
		else
			setuistbstate(STBConnectionManager.STBConnectionState.unavailable);

		vf = (ViewFlipper) findViewById(R.id.viewflipper);
		LinearLayoutInterceptor gestures = (LinearLayoutInterceptor) findViewById(R.id.horizontalgestures);
		LinearLayoutInterceptor.onslideevent listener = new LinearLayoutInterceptor.onslideevent(){

			@Override
			public void onslide(final LinearLayoutInterceptor.Direction direction) {

				// The view changes are posted with runOnUiThread, so the flipper and icon are only
				// touched on the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						// Releases any key highlighted by a press that turned into a swipe, so it
						// does not stay in its selected image.
						setkeyup();
						if (direction == LinearLayoutInterceptor.Direction.right) {
							vf.setInAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_in_left));
							vf.setOutAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_out_right));
							vf.showPrevious();
							
							// A right slide shows the previous child and steps currentscreen geral
							// to logowall to zapping to numbers and back to geral; e.g. from geral
							// (1) it becomes logowall (2) and the icon becomes numbviews4.
							if(currentscreen == geral)
								currentscreen = logowall;
							else if(currentscreen == logowall)
								currentscreen = zapping;
							else if(currentscreen == zapping)
								currentscreen = numbers;
							else if(currentscreen == numbers)
								currentscreen = geral;
							
							if(currentscreen == geral)
								screenicon.setImageResource(R.drawable.numbviews1);
							else if(currentscreen == logowall)
								screenicon.setImageResource(R.drawable.numbviews4);
							else if(currentscreen == zapping)
								screenicon.setImageResource(R.drawable.numbviews3);
							else if(currentscreen == numbers)
								screenicon.setImageResource(R.drawable.numbviews2);

						} else {
							vf.setInAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_in_right));
							vf.setOutAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_out_left));
							vf.showNext();
							
							// A left slide shows the next child and walks the same cycle
							// backwards; e.g. geral (1) becomes numbers (4) with icon numbviews2.
							// The two mappings must stay inverses of each other or the icon drifts
							// away from the visible page.
							if(currentscreen == geral)
								currentscreen = numbers;
							else if(currentscreen == logowall)
								currentscreen = geral;
							else if(currentscreen == zapping)
								currentscreen = logowall;
							else if(currentscreen == numbers)
								currentscreen = zapping;
							
							if(currentscreen == geral)
								screenicon.setImageResource(R.drawable.numbviews1);
							else if(currentscreen == logowall)
								screenicon.setImageResource(R.drawable.numbviews4);
							else if(currentscreen == zapping)
								screenicon.setImageResource(R.drawable.numbviews3);
							else if(currentscreen == numbers)
								screenicon.setImageResource(R.drawable.numbviews2);

						}
					}
				});
			}


		};
		gestures.setonslideeventlistener(listener);

		// Every key view shares clicklistener; keys that repeat when held also get touchlistener,
		// whose return value decides whether the view's click still follows a release.
		ImageView keyback = (ImageView) findViewById(R.id.key_back); 
		keyback.setOnClickListener(clicklistener);

		ImageView keyblue = (ImageView) findViewById(R.id.key_blue); 
		keyblue.setOnClickListener(clicklistener);

		ImageView keychannelup = (ImageView) findViewById(R.id.key_channelup); 
		keychannelup.setOnClickListener(clicklistener);
		keychannelup.setOnTouchListener(touchlistener);

		ImageView keychanneldown = (ImageView) findViewById(R.id.key_channeldown); 
		keychanneldown.setOnClickListener(clicklistener);
		keychanneldown.setOnTouchListener(touchlistener);

		ImageView keygreen = (ImageView) findViewById(R.id.key_green); 
		keygreen.setOnClickListener(clicklistener);
		ImageView keymenu = (ImageView) findViewById(R.id.key_menu); 
		keymenu.setOnClickListener(clicklistener);
		ImageView keyok = (ImageView) findViewById(R.id.key_ok); 
		keyok.setOnClickListener(clicklistener);
		ImageView keyred = (ImageView) findViewById(R.id.key_red); 
		keyred.setOnClickListener(clicklistener);
		ImageView keyright = (ImageView) findViewById(R.id.key_right); 
		keyright.setOnClickListener(clicklistener);
		keyright.setOnTouchListener(touchlistener);
		ImageView keyup = (ImageView) findViewById(R.id.key_up); 
		keyup.setOnClickListener(clicklistener);
		keyup.setOnTouchListener(touchlistener);
		ImageView keyleft = (ImageView) findViewById(R.id.key_left); 
		keyleft.setOnClickListener(clicklistener);
		keyleft.setOnTouchListener(touchlistener);
		ImageView keydown = (ImageView) findViewById(R.id.key_down); 
		keydown.setOnClickListener(clicklistener);
		keydown.setOnTouchListener(touchlistener);
		ImageView keyyellow = (ImageView) findViewById(R.id.key_yellow); 
		keyyellow.setOnClickListener(clicklistener);
		ImageView keyexit = (ImageView) findViewById(R.id.key_exit); 
		keyexit.setOnClickListener(clicklistener);

		ImageView keyn1 = (ImageView) findViewById(R.id.key_num1); 
		keyn1.setOnClickListener(clicklistener);
		ImageView keyn2 = (ImageView) findViewById(R.id.key_num2); 
		keyn2.setOnClickListener(clicklistener);
		ImageView keyn3 = (ImageView) findViewById(R.id.key_num3); 
		keyn3.setOnClickListener(clicklistener);
		ImageView keyn4 = (ImageView) findViewById(R.id.key_num4); 
		keyn4.setOnClickListener(clicklistener);
		ImageView keyn5 = (ImageView) findViewById(R.id.key_num5); 
		keyn5.setOnClickListener(clicklistener);
		ImageView keyn6 = (ImageView) findViewById(R.id.key_num6); 
		keyn6.setOnClickListener(clicklistener);
		ImageView keyn7 = (ImageView) findViewById(R.id.key_num7); 
		keyn7.setOnClickListener(clicklistener);
		ImageView keyn8 = (ImageView) findViewById(R.id.key_num8); 
		keyn8.setOnClickListener(clicklistener);
		ImageView keyn9 = (ImageView) findViewById(R.id.key_num9); 
		keyn9.setOnClickListener(clicklistener);
		ImageView keyn0 = (ImageView) findViewById(R.id.key_num0); 
		keyn0.setOnClickListener(clicklistener);
		ImageView keyoptions = (ImageView) findViewById(R.id.key_options); 
		keyoptions.setOnClickListener(clicklistener);

		ImageView keyvoldown = (ImageView) findViewById(R.id.key_volumedown); 
		keyvoldown.setOnClickListener(clicklistener);
		keyvoldown.setOnTouchListener(touchlistener);

		LinearLayout keyvoldown2 = (LinearLayout) findViewById(R.id.key_volumedown_2); 
		keyvoldown2.setOnClickListener(clicklistener);
		keyvoldown2.setOnTouchListener(touchlistener);

		ImageView keyvolup = (ImageView) findViewById(R.id.key_volumeup); 
		keyvolup.setOnClickListener(clicklistener);
		keyvolup.setOnTouchListener(touchlistener);

		LinearLayout keyvolup2 = (LinearLayout) findViewById(R.id.key_volumeup_2); 
		keyvolup2.setOnClickListener(clicklistener);
		keyvolup2.setOnTouchListener(touchlistener);

		ImageView keychannelupagain = (ImageView) findViewById(R.id.key_channelup); 
		keychannelupagain.setOnClickListener(clicklistener);
		keyvolup2.setOnTouchListener(touchlistener);

		LinearLayout keychannelup2 = (LinearLayout) findViewById(R.id.key_channel_up_2); 
		keychannelup2.setOnClickListener(clicklistener);
		keychannelup2.setOnTouchListener(touchlistener);

		ImageView keychanneldownagain = (ImageView) findViewById(R.id.key_channeldown); 
		keychanneldownagain.setOnClickListener(clicklistener);
		keychannelup2.setOnTouchListener(touchlistener);

		LinearLayout keychanneldown2 = (LinearLayout) findViewById(R.id.key_channel_down_2);
		keychanneldown2.setOnClickListener(clicklistener);
		keychanneldown2.setOnTouchListener(touchlistener);

		ImageView keyinfo = (ImageView) findViewById(R.id.key_info); 
		keyinfo.setOnClickListener(clicklistener);
		ImageView keystop = (ImageView) findViewById(R.id.key_stop); 
		keystop.setOnClickListener(clicklistener);
		ImageView keyplaypause = (ImageView) findViewById(R.id.key_playpause); 
		keyplaypause.setOnClickListener(clicklistener);
		ImageView keyplaypause2 = (ImageView) findViewById(R.id.key_playpause_2); 
		keyplaypause2.setOnClickListener(clicklistener);
		ImageView keyrecord = (ImageView) findViewById(R.id.key_record); 
		keyrecord.setOnClickListener(clicklistener);
		ImageView keyrecord2 = (ImageView) findViewById(R.id.key_record_2); 
		keyrecord2.setOnClickListener(clicklistener);

		ImageView keyrewind = (ImageView) findViewById(R.id.key_rewind); 
		keyrewind.setOnClickListener(clicklistener);
		keyrewind.setOnTouchListener(touchlistener);

		RelativeLayout keyrewind2 = (RelativeLayout) findViewById(R.id.key_rewind_2); 
		keyrewind2.setOnClickListener(clicklistener);
		keyrewind2.setOnTouchListener(touchlistener);

		ImageView keyforward = (ImageView) findViewById(R.id.key_forward); 
		keyforward.setOnClickListener(clicklistener);
		keyforward.setOnTouchListener(touchlistener);

		RelativeLayout keyforward2 = (RelativeLayout) findViewById(R.id.key_forward_2); 
		keyforward2.setOnClickListener(clicklistener);
		keyforward2.setOnTouchListener(touchlistener);

		ImageView keylast = (ImageView) findViewById(R.id.key_lastchannel); 
		keylast.setOnClickListener(clicklistener);
		ImageView keyvod = (ImageView) findViewById(R.id.key_vod); 
		keyvod.setOnClickListener(clicklistener);
		ImageView keyguide = (ImageView) findViewById(R.id.key_guide); 
		keyguide.setOnClickListener(clicklistener);
		ImageView keyrecordings = (ImageView) findViewById(R.id.key_recordings); 
		keyrecordings.setOnClickListener(clicklistener);
		ImageView keysearch = (ImageView) findViewById(R.id.key_search); 
		keysearch.setOnClickListener(clicklistener);
		ImageView keypower = (ImageView) findViewById(R.id.key_power); 
		keypower.setOnClickListener(clicklistener);

		// The button shown over an empty channel grid starts a channel download.
		Button downloadbutton = (Button) findViewById(R.id.logowallemptyviewbutton);
		downloadbutton.setOnClickListener(downloadbuttonlistener);
		
		// Broadcast actions passed to SetReceivers together with resultreceiver and errorreceiver,
		// which dispatch on these action strings.
		ArrayList<String> threadedactions = new ArrayList<String>();
		threadedactions.add("pt.belmeria.iad.meoremote.ACTION_SEND_REMOTE_COMMAND");
		threadedactions.add("pt.belmeria.iad.meoremote.ACTION_CONNECT_STB");
		threadedactions.add("pt.belmeria.iad.meoremote.ACTION_RETRIEVECHANNELLIST");
		threadedactions.add("pt.belmeria.iad.meoremote.ACTION_STB_DISCOVERY");
		threadedactions.add("pt.belmeria.iad.meoremote.ACTION_STB_STATE");
		threadedactions.add("pt.belmeria.iad.meoremote.ACTION_POPULATECHANNELLIST");
		threadedactions.add("pt.belmeria.iad.meoremote.ACTION_SET_FAVORITE");
		threadedactions.add("pt.belmeria.iad.meoremote.ACTION_USER_LOGOUT");
		threadedactions.add("pt.belmeria.iad.meoremote.ACTION_USER_LOGIN");

		// A subclass can add its own actions through GetExternalActions; null means none are
		// added.
		ArrayList<String> threadedactionsexternal = GetExternalActions();
		if(threadedactionsexternal != null)
			threadedactions.addAll(threadedactionsexternal);

		SetReceivers(threadedactions, resultreceiver, errorreceiver);
	}

	/**
	 * Hook for subclasses; this class adds no extra actions.
	 */
	public ArrayList<String> GetExternalActions()
	{
		return null;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Each time the screen becomes visible, the status and login labels are recomputed, as the
		// state may have changed while it was stopped.
		setuistbstate(CurrentConfiguration.getSTBState());

		// The label is first set from the login flag alone and then narrowed below: it stays
		// visible only when a current user with a non-null account name exists, and that name is
		// shown.
		if(CurrentConfiguration.isUserLoggedIn(context))
			log_in.setVisibility(View.VISIBLE);
		else
			log_in.setVisibility(View.GONE);

		// Child 0 of the flipper is the geral page, which uses the numbviews1 icon.
		if(switch_to_first_screen)
		{
			vf.setDisplayedChild(0);
			currentscreen = geral;
			screenicon.setImageResource(R.drawable.numbviews1);
			switch_to_first_screen = false;
		}

		if(CurrentConfiguration.isUserLoggedIn(context))
		{
			User user = CurrentConfiguration.getCurrentUser(context);
			if(user != null)
			{
				if(user.accountname != null)
				{
					log_in.setText("Autenticado: " + CurrentConfiguration.getCurrentUser(context).accountname);
					log_in.setVisibility(View.VISIBLE);
				}
				else
					log_in.setVisibility(View.GONE);
			}
			else
				log_in.setVisibility(View.GONE);
		}
		else
			log_in.setVisibility(View.GONE);

		// The grid is loaded only when a channel list is already stored; its result arrives as
		// ACTION_RETRIEVECHANNELLIST and fills the grid through loadlogowallgridview.
		if (CurrentConfiguration.isChannelsListAvailable(context))
		{
			channellisttaskid = MeoRemoteControl.RetrieveChannelList(context, ChannelsManager.SearchType.all, ChannelsManager.SortMethod.favoritesfirst);
		}

		// A new keyboard thread starts only when none is marked running. It is stored in
		// keyboardthread, so an older thread still asleep from before onStop sees it is no longer
		// the current one and exits.
		if(!running)
		{
			running = true;
			keyboardthread = new Thread(keyboardrunnable);
			keyboardthread.start();

		}

		hidekeyboard();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Clearing running ends the keyboard polling loop at its next check, within about one 200
		// ms sleep.
		running = false;

		HideBusyDialog();
		// Cancels the channel download started from this screen, whose busy dialog has just been
		// hidden.
		MeoRemoteControl.CancelPopulateChannelList(context, populatechannelstaskid);
	}

	void loadlogowallgridview(ArrayList<Channel> chans)
	{
		// Replaces the grid adapter with a new one over the given list and binds the three grid
		// listeners again; the empty text and download button show only when the list has no
		// channels.
		GridView favoritechannelsgridview = (GridView) findViewById(R.id.allchannelsgridview);		

		FavoriteChannelGridViewAdapter adapter = new FavoriteChannelGridViewAdapter(context, chans);
		favoritechannelsgridview.setAdapter(adapter);
		favoritechannelsgridview.setOnItemClickListener(gridviewlistener);
		favoritechannelsgridview.setOnTouchListener(gridviewtouchlistener);
		favoritechannelsgridview.setOnItemLongClickListener(gridviewlonglistener);

		TextView emptyview = (TextView) findViewById(R.id.logowallemptyview);
		Button downloadbutton = (Button) findViewById(R.id.logowallemptyviewbutton);

		if(chans.size() > 0)
		{
			emptyview.setVisibility(View.GONE);
			downloadbutton.setVisibility(View.GONE);
		}
		else
		{
			emptyview.setVisibility(View.VISIBLE);
			downloadbutton.setVisibility(View.VISIBLE);
		}
	}

	// In touch mode, keys fire on a steady hold (repeating while the finger stays put) or on a short tap at release
	View.OnTouchListener touchlistener = new View.OnTouchListener(){

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returns false for every event while touchmode is off, leaving the keys to
			// clicklistener. Returning true from ACTION_UP consumes the release so no click
			// follows; returning false lets the click reach clicklistener, which ignores these
			// keys in touch mode.
			int y = 0, x = 0;
			if(!touchmode) return false;
			y = (int) event.getY();
			x = (int) event.getX();
			// A new press resets the move history, start time and both flags, and shows the key's
			// pressed image.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if(DEBUG) Log.e("a", "remote4 touch MotionEvent.ACTION_DOWN");

				firstx = event.getX();
				firsty = event.getY();
				touchvibration = true;

				touchesx.clear();
				touchesy.clear();
				firsttouch = Calendar.getInstance().getTimeInMillis();
				touchedview = v;
				setkeydown();

				hadmoves = false;
				sentcommand = false;
			}

			// Each move is recorded; once the press is at least 300 ms old, the spread of all
			// recorded positions decides whether the finger is holding still.
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if(DEBUG) Log.e("a", "remote4 touch MotionEvent.ACTION_MOVE");

				hadmoves = true;
				touchesx.add(x);
				touchesy.add(y);
				long now = Calendar.getInstance().getTimeInMillis();
				long timediff = now - firsttouch;
				if(DEBUG) Log.e("a","move timediff="+timediff);
				if (timediff >= 300) {


					double devx = deviation(touchesx);
					double devy = deviation(touchesy);

					if(DEBUG) Log.e("a","devx="+devx+" devy="+devy);

					boolean allowed = false;
					// Holding still means both standard deviations are under 10 px but not both
					// zero; both zero counts only after more than 3 samples. Example: x samples
					// 100, 102, 104 and a constant y give about 1.63 and 0, so the hold is
					// accepted.
					if (devx < touchdevxthreshold && devy < touchdevythreshold && !(devx == 0 && devy == 0))
						allowed = true;
					else if (touchesx.size() > 3 && devx == 0 && devy == 0)
						allowed = true;

					if (allowed) {

						if(DEBUG) Log.e("a","allowed");

						// Marks the press as having sent during the hold, so the release does not
						// also send a tap.
						sentcommand = true;

						// Repeat spacing depends on the key, measured from lasttouch: volume more
						// than 100 ms, channel and arrows more than 1000 ms, rewind and forward
						// more than 2000 ms. Holding volume up with moves every 20 ms sends at
						// about 300 ms, then at 420 ms, since 400 ms is only 100 ms after the
						// first.
						if (v.getId() == R.id.key_volumedown || v.getId() == R.id.key_volumedown_2 || v.getId() == R.id.key_volumeup || v.getId() == R.id.key_volumeup_2) {
							if (now - lasttouch > 100) {

								if(DEBUG) Log.e("a","volumekeys toque");

								lasttouch = now;
								if (v.getId() == R.id.key_volumedown || v.getId() == R.id.key_volumedown_2)
									MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.volume_down, false, touchvibration);
								else if (v.getId() == R.id.key_volumeup || v.getId() == R.id.key_volumeup_2)
									MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.volume_up, false, touchvibration);


							}
						} else if(v.getId() == R.id.key_channelup || v.getId() == R.id.key_channel_up_2 || v.getId() == R.id.key_channeldown || v.getId() == R.id.key_channel_down_2) 
						{
							if (now - lasttouch > 1000) {

								lasttouch = now;

								if(v.getId() == R.id.key_channelup || v.getId() == R.id.key_channel_up_2)
									MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.channel_up, false, touchvibration);
								else if(v.getId() == R.id.key_channeldown || v.getId() == R.id.key_channel_down_2)
									MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.channel_down, false, touchvibration);
							}
						} else if(v.getId() == R.id.key_rewind || v.getId() == R.id.key_rewind_2 || v.getId() == R.id.key_forward || v.getId() == R.id.key_forward_2){
							if(now - lasttouch > 2000)
							{
								lasttouch = now;

								if(v.getId() == R.id.key_rewind || v.getId() == R.id.key_rewind_2)
									MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.rewind, false, touchvibration);
								else if(v.getId() == R.id.key_forward || v.getId() == R.id.key_forward_2)
									MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.forward, false, touchvibration);
							}

						}
						else if(v.getId() == R.id.key_up || v.getId() == R.id.key_down || v.getId() == R.id.key_right || v.getId() == R.id.key_left){

							if(now - lasttouch > 1000)
							{
								lasttouch = now;

								if(v.getId() == R.id.key_up)
									MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.up, false, touchvibration);
								else if(v.getId() == R.id.key_down)
									MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.down, false, touchvibration);
								else if(v.getId() == R.id.key_left)
									MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.left, false, touchvibration);
								else if(v.getId() == R.id.key_right)
									MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.right, false, touchvibration);
							}

						}

						// After the first accepted step the vibration flag stays off for the rest
						// of the press; returning true consumes the move.
						touchvibration = false;
						return true;
					} 
					else
						return false;
				}
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				if(DEBUG) Log.e("a","remote4 touch MotionEvent.ACTION_UP");

				// In touch mode the release restores the key's normal image before anything else.
				setkeyup();
				long now = Calendar.getInstance().getTimeInMillis();
				long diff = now - firsttouch;
				if(DEBUG) Log.e("a","up down diff="+diff);

				// Some devices report moves with identical coordinates; treat those as a plain tap
				if(hadmoves && !sentcommand)
					if(archos_hack)
					{
						if(DEBUG) Log.e("a","archos hack");
						if(DEBUG) Log.e("a", "touchesx size="+touchesx.size()+" touchesy size="+touchesy.size());
						if(touchesx.size() > 3) {
							double devx = deviation(touchesx);
							double devy = deviation(touchesy);



							if (devx == 0 && devy == 0) 
							{
								if(DEBUG) Log.e("a","archos hack allowing");
								hadmoves = false;
							}
						}
					}

				// A tap is considered when nothing was sent during a hold. It must last at least
				// 60 ms and end within 10 px of its start on both axes; e.g. down at (50,40) and
				// up at (56,45) after 120 ms sends one command, while a 40 ms touch sends nothing
				// here.
				if (!hadmoves || (hadmoves && !sentcommand)) {

					if (diff >= 60) {

						double devx = firstx - x;
						double devy = firsty - y;
						devx = Math.abs(devx);
						devy = Math.abs(devy);
						if(DEBUG) Log.e("a","remote4 devx="+devx+" devy="+devy);

						if (devx < touchdevxthreshold && devy < touchdevythreshold) {
							
							if(DEBUG) Log.e("a","actionup allowed");
							
							if (v.getId() == R.id.key_volumedown || v.getId() == R.id.key_volumedown_2 || v.getId() == R.id.key_volumeup || v.getId() == R.id.key_volumeup_2) {
								if(DEBUG) Log.e("a","volumekeys toque");

								if (v.getId() == R.id.key_volumedown || v.getId() == R.id.key_volumedown_2)
								{
									if(DEBUG) Log.e("a","volumekeys down");
									MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.volume_down, false, touchvibration);
								}
								else if (v.getId() == R.id.key_volumeup || v.getId() == R.id.key_volumeup_2)
								{
									if(DEBUG) Log.e("a","volumekeys up");
									MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.volume_up, false, touchvibration);
								}
							} else if(v.getId() == R.id.key_channelup || v.getId() == R.id.key_channel_up_2 || v.getId() == R.id.key_channeldown || v.getId() == R.id.key_channel_down_2) {
								if(v.getId() == R.id.key_channelup || v.getId() == R.id.key_channel_up_2)
									MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.channel_up, false, touchvibration);
								else if(v.getId() == R.id.key_channeldown || v.getId() == R.id.key_channel_down_2)
									MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.channel_down, false, touchvibration);
							} else if(v.getId() == R.id.key_rewind || v.getId() == R.id.key_rewind_2 || v.getId() == R.id.key_forward || v.getId() == R.id.key_forward_2){
								if(v.getId() == R.id.key_rewind || v.getId() == R.id.key_rewind_2)
									MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.rewind, false, touchvibration);
								else if(v.getId() == R.id.key_forward || v.getId() == R.id.key_forward_2)
									MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.forward, false, touchvibration);
							}
							else if(v.getId() == R.id.key_up || v.getId() == R.id.key_down || v.getId() == R.id.key_right || v.getId() == R.id.key_left) {
								if(v.getId() == R.id.key_up)
									MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.up, false, touchvibration);
								else if(v.getId() == R.id.key_down)
									MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.down, false, touchvibration);
								else if(v.getId() == R.id.key_left)
									MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.left, false, touchvibration);
								else if(v.getId() == R.id.key_right)
									MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.right, false, touchvibration);
							}

							// Returning true consumes the release so the view's click does not
							// also reach clicklistener.
							touchvibration = false;
							return true;
						}
						else
							return false;
					}
				}
				// Reached after a hold that sent commands or a touch too short for a tap: clearing
				// lasttouch lets the first step of the next hold send at once.
				lasttouch = 0;
				hadmoves = false;

				setuistbstate(CurrentConfiguration.getSTBState());
			}

			return false;
		}
	};

	/**
	 * lasttouch is when the last hold step was sent and firsttouch when the current press began,
	 * both in milliseconds from Calendar.
	 */
	long lasttouch = 0, firsttouch = 0;


	/**
	 * hadmoves records whether any ACTION_MOVE arrived during the press and sentcommand whether a
	 * hold step was accepted; together they decide whether the release sends a tap.
	 */
	boolean hadmoves = false;
	boolean sentcommand = false;
	/**
	 * Positions of every move in the current press, cleared on each ACTION_DOWN.
	 */
	ArrayList<Integer> touchesx = new ArrayList<Integer>();
	ArrayList<Integer> touchesy = new ArrayList<Integer>();
	/**
	 * Pixel limit used both for the spread of a hold and for the drift of a tap.
	 */
	int touchdevxthreshold = 10;
	int touchdevythreshold = 10;

	/**
	 * Shows the pressed image of touchedview: image keys swap their source and layout keys, the
	 * *_2 ids, swap their background; other ids keep their image.
	 */
	void setkeydown()
	{
		if(DEBUG) Log.e("a","setting key down "+touchedview);
		if(touchedview != null)
		{
			int id = touchedview.getId();
			if(touchedview instanceof ImageView)
			{
				ImageView iview = (ImageView)touchedview;
				if(id == R.id.key_channelup)
					iview.setImageResource(R.drawable.channel_up_selected);
				else if(id == R.id.key_channeldown)
					iview.setImageResource(R.drawable.channel_down_selected);
				else if(id == R.id.key_up)
					iview.setImageResource(R.drawable.seta_up_selected);
				else if(id == R.id.key_down)
					iview.setImageResource(R.drawable.seta_down_selected);
				else if(id == R.id.key_left)
					iview.setImageResource(R.drawable.seta_left_selected);
				else if(id == R.id.key_right)
					iview.setImageResource(R.drawable.seta_right_selected);
				else if(id == R.id.key_volumedown)
					iview.setImageResource(R.drawable.volume_down_selected);
				else if(id == R.id.key_volumeup)
					iview.setImageResource(R.drawable.volume_up_selected);
				else if(id == R.id.key_rewind)
					iview.setImageResource(R.drawable.rewind_selected_a);
				else if(id == R.id.key_forward)
					iview.setImageResource(R.drawable.forward_selected_a);

			}
			else if(touchedview instanceof ViewGroup)
			{
				ViewGroup iview = (ViewGroup)touchedview;
				if(id == R.id.key_volumeup_2)
					iview.setBackgroundResource(R.drawable.volume_up_selected_a);
				else if(id == R.id.key_channel_up_2)
					iview.setBackgroundResource(R.drawable.channel_down_cut_selected);
				else if(id == R.id.key_volumedown_2)
					iview.setBackgroundResource(R.drawable.volume_down_selected_a);
				else if(id == R.id.key_forward_2)
					iview.setBackgroundResource(R.drawable.forward_selected);
				else if(id == R.id.key_rewind_2)
					iview.setBackgroundResource(R.drawable.rewind_selected);
				else if(id == R.id.key_channel_down_2)
					iview.setBackgroundResource(R.drawable.channel_down_cut_selected);
			}
		}
	}

	void setkeyup()
	{
		if(DEBUG) Log.e("a","setting key up "+touchedview);
		if(touchedview != null)
		{
			int id = touchedview.getId();
			if(touchedview instanceof ImageView)
			{
				ImageView iview = (ImageView)touchedview;
				if(id == R.id.key_channelup)
					iview.setImageResource(R.drawable.channel_up);
				else if(id == R.id.key_channeldown)
					iview.setImageResource(R.drawable.channel_down);
				else if(id == R.id.key_up)
					iview.setImageResource(R.drawable.seta_up);
				else if(id == R.id.key_down)
					iview.setImageResource(R.drawable.seta_down);
				else if(id == R.id.key_left)
					iview.setImageResource(R.drawable.seta_left);
				else if(id == R.id.key_right)
					iview.setImageResource(R.drawable.seta_right);
				else if(id == R.id.key_volumedown)
					iview.setImageResource(R.drawable.volume_down);
				else if(id == R.id.key_volumeup)
					iview.setImageResource(R.drawable.volume_up);
				else if(id == R.id.key_rewind)
					iview.setImageResource(R.drawable.rewind);
				else if(id == R.id.key_forward)
					iview.setImageResource(R.drawable.forward);

			}
			else if(touchedview instanceof ViewGroup)
			{
				ViewGroup iview = (ViewGroup)touchedview;
				if(id == R.id.key_volumeup_2)
					iview.setBackgroundResource(R.drawable.volume_up_a);
				else if(id == R.id.key_channel_up_2)
					iview.setBackgroundResource(R.drawable.layouts_normal);
				else if(id == R.id.key_volumedown_2)
					iview.setBackgroundResource(R.drawable.volume_down_a);
				else if(id == R.id.key_forward_2)
					iview.setBackgroundResource(R.drawable.forward_cut);
				else if(id == R.id.key_rewind_2)
					iview.setBackgroundResource(R.drawable.rewind_cut);
				else if(id == R.id.key_channel_down_2)
					iview.setBackgroundResource(R.drawable.layouts_normal);
			}
		}
		// Clearing the reference makes a second call harmless, e.g. a swipe release followed by
		// the key's own ACTION_UP.
		touchedview = null;
	}

	// Standard deviation of the recorded touch coordinates
	double deviation(ArrayList<Integer> array)
	{
		// Population standard deviation: the mean, then the root of the mean squared distance from
		// it. For 10, 12, 14 the mean is 12, the squared distances 4, 0, 4 sum to 8, and sqrt(8/3)
		// is about 1.63. An empty list gives 0/0, which is NaN; the callers here pass at least one
		// value.
		float avgx = 0f;
		float sumx = 0f;
		int xcount = 0;
		for(int d : array)
		{
			sumx += d;
			xcount++;
		}
		if(xcount > 0)
			avgx = sumx / xcount;

		float devsumx = 0f;
		for(int d : array)
			devsumx += Math.pow(d-avgx, 2);

		return Math.sqrt(devsumx / xcount);
	}


	/**
	 * Hooks a subclass can override for its own broadcasts; they run after the built-in handling,
	 * and their return value is not used.
	 */
	public boolean onResultReceivedExternal(Intent intent)
	{
		return false;
	}

	public boolean onErrorReceivedExternal(Intent intent)
	{
		return false;
	}


	private BroadcastReceiver resultreceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every broadcast, whatever its action, refreshes the status label before the action
			// branches run.
			String action = intent.getAction();

			setuistbstate(CurrentConfiguration.getSTBState());

			if(action.equals("pt.belmeria.iad.meoremote.ACTION_SEND_REMOTE_COMMAND"))
			{		
				setuistbstate(CurrentConfiguration.getSTBState());
			}
			else if(action.equals("pt.belmeria.iad.meoremote.ACTION_CONNECT_STB"))
			{
				setuistbstate(CurrentConfiguration.getSTBState());
			}
			else if(action.equals("pt.belmeria.iad.meoremote.ACTION_STB_STATE"))
			{		
				setuistbstate(CurrentConfiguration.getSTBState());
			}
			else if(action.equals("pt.belmeria.iad.meoremote.ACTION_RETRIEVECHANNELLIST"))
			{
				// The channel list is stored under the action name itself as the extra key.
				ArrayList<Channel> channels = intent.getParcelableArrayListExtra(action);
				loadlogowallgridview(channels);
			}			
			else if(action.equals("pt.belmeria.iad.meoremote.ACTION_MEOFRONT_POPULATION"))
			{
				// Progress 1 to 100 updates the busy dialog; -1, also the value when the extra is
				// missing, means finished, so the dialog closes and the MeoInteractivoBuffer
				// screen opens. 0 and other values change nothing.
				int progress = intent.getIntExtra("pt.belmeria.iad.meoremote.EXTRA_PROGRESS", -1);
				if(DEBUG) Log.e("a","progress="+progress);
				
				if(progress > 0 && progress <= 100)
				{
					SetBusyDialogProgress(progress);
				}
				else if(progress == -1)
				{
					HideBusyDialog();
					intent = new Intent(reference, MeoInteractivoBuffer.class);
					intent.putExtra("origin", "remote");
					startActivity(intent);
				}
			}
			else if(action.equals("pt.belmeria.iad.meoremote.ACTION_STB_DISCOVERY"))
			{
				// Discovery broadcasts that carry progress are intermediate; only one without
				// EXTRA_PROGRESS updates the status label.
				if(!intent.hasExtra("pt.belmeria.iad.meoremote.EXTRA_PROGRESS"))
					setuistbstate(CurrentConfiguration.getSTBState());
			}
			else if(action.equals("pt.belmeria.iad.meoremote.ACTION_POPULATECHANNELLIST"))
			{
				// Broadcasts without a task id, or carrying another task's id, are ignored. For
				// this screen's task, progress -1 marks completion: the dialog closes and the list
				// is requested favourites first, which reaches loadlogowallgridview through
				// ACTION_RETRIEVECHANNELLIST.
				int id = intent.getIntExtra("pt.belmeria.iad.meoremote.EXTRA_TASKID", -1);
				if(id != -1)
				{
					if(id == populatechannelstaskid)
					{
						int progress = intent.getIntExtra("pt.belmeria.iad.meoremote.EXTRA_PROGRESS", -1);
						if(progress == -1)
						{
							HideBusyDialog();

							MeoRemoteControl.RetrieveChannelList(context, ChannelsManager.SearchType.all, ChannelsManager.SortMethod.favoritesfirst);
						}
						else
						{
							SetBusyDialogProgress(progress);
						}
					}
				}
			}
			else if(action.equals("pt.belmeria.iad.meoremote.ACTION_SET_FAVORITE"))
			{
				// Requests the list again after a favourite change so the grid's favourites-first
				// order and flags match the stored ones.
				MeoRemoteControl.RetrieveChannelList(context, ChannelsManager.SearchType.all, ChannelsManager.SortMethod.favoritesfirst);
			}
			else if(action.equals("pt.belmeria.iad.meoremote.ACTION_USER_LOGOUT"))
			{
				// The login label is hidden and a toast with duration argument 10000 confirms the
				// logout.
				log_in.setVisibility(View.GONE);
				ShowToast("Logout efetuado com sucesso.", 10000);
			}
			else if(action.equals("pt.belmeria.iad.meoremote.ACTION_USER_LOGIN"))
			{
				// Login only shows the label; its text is set in onStart.
				log_in.setVisibility(View.VISIBLE);
			}

			onResultReceivedExternal(intent);
		}
	};


	private BroadcastReceiver errorreceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Errors also refresh the status label before the action branches run.
			setuistbstate(CurrentConfiguration.getSTBState());

			String action = intent.getAction(); 

			if(action.equals("pt.belmeria.iad.meoremote.ACTION_POPULATECHANNELLIST"))
			{
				// The task id defaults to 0 when missing, and 0 is also the value of
				// populatechannelstaskid before any download started, so the extra test stops a
				// missing id from matching.
				int taskid = intent.getIntExtra("pt.belmeria.iad.meoremote.EXTRA_TASKID", 0);
				if(taskid == populatechannelstaskid && taskid != 0)
				{
					HideBusyDialog();
					TemplateUtil.ShowAutomaticError(context, Remote4.this, null);
				}
			}
			else if(action.equals("pt.belmeria.iad.meoremote.ACTION_RETRIEVECHANNELLIST"))
			{
				// A failed list retrieval hides the download button and shows a warning dialog
				// instead.
				Button downloadbutton = (Button) findViewById(R.id.logowallemptyviewbutton);
				downloadbutton.setVisibility(View.GONE);
				ShowAlertDialogOK("Aviso", "Ocorreu um erro com a lista de canais.", null);
			}

			onErrorReceivedExternal(intent);
		}
	};

	/**
	 * Chooses the label by priority: no Wi-Fi wins in red, then a running discovery shows the
	 * scanning text with the colour left unchanged, then the given state, white for connected or
	 * connecting and red for disconnected, disconnecting or unavailable. The state argument has no
	 * effect in the first two cases.
	 */
	void setuistbstate(STBConnectionManager.STBConnectionState state)
	{
		if(DEBUG) Log.e("a","setting stb "+state);

		if(!CurrentConfiguration.isWifiOn(context))
		{
			connectiontextview.setText(nowifitext);
			connectiontextview.setTextColor(Color.RED);
		}
		else if(MeoRemoteControl.isActionInProgress("pt.belmeria.iad.meoremote.ACTION_STB_DISCOVERY"))
		{
			connectiontextview.setText(scanningtext);
		}
		else
		{
			connectiontextview.setTextColor(Color.WHITE);
			if(state == STBConnectionManager.STBConnectionState.connected)
				connectiontextview.setText(connectedtext);
			else if(state == STBConnectionManager.STBConnectionState.connecting)
				connectiontextview.setText(connectingtext);
			else if(state == STBConnectionManager.STBConnectionState.disconnected)
			{			
				connectiontextview.setText(disconnectedtext);
				connectiontextview.setTextColor(Color.RED);

			}
			else if(state == STBConnectionManager.STBConnectionState.disconnecting)
			{
				connectiontextview.setText(disconnectedtext);
				connectiontextview.setTextColor(Color.RED);

			}
			else if(state == STBConnectionManager.STBConnectionState.unavailable)
			{
				connectiontextview.setText(disconnectedtext);
				connectiontextview.setTextColor(Color.RED);
			}
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		// Items are added in display order by incrementing order; the experiments item goes last
		// and only when the hook returns true.
		int groupId = 0;
		int order = 1;
		menu.add(groupId, MENU_CONFIGURE, order++, "MEOBoxes").setIcon(R.drawable.ic_menu_cfg);
		menu.add(groupId, MENU_GUIDE, order++, "Programação").setIcon(R.drawable.ic_menu_epg);
		menu.add(groupId, MENU_RECORDINGS, order++, "Gravações").setIcon(R.drawable.button_record3);
		menu.add(groupId, MENU_FAVS, order++, "Favoritos").setIcon(R.drawable.ic_menu_favs);
		menu.add(groupId, MENU_MEOFRONT, order++, "MEO Interativo").setIcon(R.drawable.ic_menu_meoint);
		menu.add(groupId, MENU_SEARCH, order++, "Procurar").setIcon(android.R.drawable.ic_menu_search);
		menu.add(groupId, MENU_GALLERY, order++, "Galeria").setIcon(android.R.drawable.ic_menu_gallery);
		menu.add(groupId, MENU_KEYBOARD, order++, "Teclado").setIcon(android.R.drawable.ic_menu_today);
		menu.add(groupId, MENU_HELP, order++, "Autenticação MEO e ajuda").setIcon(R.drawable.ic_menu_account_list);

		boolean experimental = onCreateOptionsMenuExternal();
		if(experimental)
			menu.add(groupId, MENU_EXPERIMENTS, order++, "Experiências").setIcon(android.R.drawable.ic_menu_save);

		return true;
	}

	/**
	 * Hooks: a subclass returns true here to add the experiments item and handles its selection in
	 * onOptionsMenuSelectedExperiments.
	 */
	public boolean onCreateOptionsMenuExternal()
	{
		return false;
	}

	public void onOptionsMenuSelectedExperiments()
	{

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		// Each recognised id opens a screen or runs an action and returns true; unknown ids return
		// false so other handlers can take them.
		int menuid = item.getItemId();
		Intent intent;
		if ((menuid == MENU_FAVS))
		{
			intent = new Intent(this, Favorites.class);
			intent.putExtra("origin", "remote");
			startActivity(intent);
		}
		else if ((menuid == MENU_MEOFRONT))
		{
			intent = new Intent(this, MeoInteractivoBuffer.class);
			intent.putExtra("origin", "remote");
			startActivity(intent);
		}
		else if ((menuid == MENU_CONFIGURE))
		{
			intent = new Intent(this, FoundBoxs.class);
			intent.putExtra("origin", "remote");
			startActivity(intent);
		}
		else if ((menuid == MENU_GUIDE))
		{
			intent = new Intent(reference, EPGList.class);
			intent.putExtra("origin", "remote");
			startActivity(intent);
		}
		else if ((menuid == MENU_SEARCH))
		{
			intent = new Intent(reference, SearchUntabed.class);
			intent.putExtra("origin", "remote");
			startActivity(intent);

		}
		else if ((menuid == MENU_RECORDINGS))
		{
			// Recordings need network and a logged-in user; without a login a LoginUserSelecter
			// dialog is shown, and the screen opens only if the login succeeds.
			if(CurrentConfiguration.isNetworkOn(context))
			{
				if(CurrentConfiguration.isUserLoggedIn(context))
				{
					intent = new Intent(this, RecordingsSchedule.class);
					intent.putExtra("origin", "remote");
					startActivity(intent);
				}
				else
				{
					LoginUserSelecter dialog = new LoginUserSelecter(context, this, true);
					LoginUserSelecter.LoginResult loginlistener = new LoginUserSelecter.LoginResult(){
						public void onLoginResult(boolean userhasloggedin) 
						{
							if(userhasloggedin)
							{
								Intent intent = new Intent(context, RecordingsSchedule.class);
								intent.putExtra("origin", "remote");
								startActivity(intent);
							}

						}

					};
					dialog.setOnLoginResultListener(loginlistener);
					dialog.show();
				}
			}
			else
				TemplateUtil.NoNetworkAlert(reference, null);

		}
		else if ((menuid == MENU_KEYBOARD))
		{
			// The keyboard forwards characters to the box, so it is offered only with Wi-Fi on;
			// otherwise a toast explains why.
			if(CurrentConfiguration.isWifiOn(context))
				showkeyboard();
			else
				ShowToast("É necessário ativar a rede sem fios para utilizar o teclado.", 10000);
		}
		else if ((menuid == MENU_HELP))
		{
			// Both MENU_HELP and MENU_LOGIN open the Definitions screen.
			intent = new Intent(this, Definitions.class);
			intent.putExtra("origin", "remote");
			startActivity(intent);
		}
		else if ((menuid == MENU_GALLERY))
		{
			startgallery();
		}
		else if ((menuid == MENU_LOGIN))
		{
			intent = new Intent(this, Definitions.class);
			intent.putExtra("origin", "remote");
			startActivity(intent);
		}
		else if ((menuid == MENU_EXPERIMENTS))
		{
			onOptionsMenuSelectedExperiments();
		}
		else
			return false;

		return true;
	}

	/**
	 * Static fields initialise in textual order, so the bucket name must stay above the bucket id
	 * computed from it; moved below, getBucketId would receive null.
	 */
	public static final String CAMERA_IMAGE_BUCKET_NAME =
			Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";

	public static final String CAMERA_IMAGE_BUCKET_ID =
			getBucketId(CAMERA_IMAGE_BUCKET_NAME);

	public static final int MEDIA_IMAGE_REQUEST_CODE = 203948;

	/**
	 * The bucket id is the decimal string of the lower-cased path's String.hashCode, so it can be
	 * negative.
	 */
	public static String getBucketId(String path) {
		return String.valueOf(path.toLowerCase().hashCode());
	}

	void startgallery()
	{
		// Builds a view intent over external images with the camera bucket id as a query
		// parameter, opened in a new task.
		Uri target = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
				.appendQueryParameter("bucketId", CAMERA_IMAGE_BUCKET_ID).build();              
		Intent intent = new Intent(Intent.ACTION_VIEW, target);


		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("mediaTypes", INCLUDE_IMAGES);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		Log.e("a", "remote4intentid "+4);

		try
		{
			startActivity(intent);
			// The remote closes once the gallery activity has started; when no activity handles
			// the intent, the exception is caught, an alert asks the user to open the gallery by
			// hand, and the remote stays open.
			finish();
		}
		catch (ActivityNotFoundException e)
		{
			ShowAlertDialogOK("Erro", "Por favor inicie a galeria manualmente.", null);
		}
	}

	/**
	 * Value placed under the mediaTypes extra of the gallery intent.
	 */
	int INCLUDE_IMAGES = 1;

	/**
	 * running is written on the UI thread and read by the keyboard thread, hence volatile.
	 */
	volatile boolean running = false;
	volatile Thread keyboardthread;
	// Polls the hidden text field and forwards typed letters, digits and spaces to the box
	Runnable keyboardrunnable = new Runnable(){

		@Override
		public void run() {

			// Loops while running is set and this thread is still the one in keyboardthread. Every
			// 200 ms it takes the first character of the hidden field, clears the field on the UI
			// thread and sends the character if it is a letter, a digit or a space; other
			// characters are cleared without being sent.
			while(running && Thread.currentThread() == keyboardthread)
			{
				try {
					Thread.sleep(200);
					if(edittext.getText().length() == 0)
						continue;

					String currenttext = edittext.getText().toString();

					if(currenttext.equals(""))
						continue;

					if(DEBUG) Log.e("a","currenttext= "+currenttext);

					char lastchar = currenttext.charAt(0);

					updateviews();

					if(Character.isLetter(lastchar))
					{
						if(DEBUG) Log.e("a","sending "+lastchar);
						MeoRemoteControl.SendCharacter(context, lastchar);
					}
					else if(Character.isDigit(lastchar))
					{
						if(DEBUG) Log.e("a","sending "+lastchar);
						MeoRemoteControl.SendCharacter(context, lastchar);
					}
					else if(lastchar == ' ')
					{
						if(DEBUG) Log.e("a","sending "+lastchar);
						MeoRemoteControl.SendCharacter(context, lastchar);
					}

				} 
				
				catch (Exception e) {
					if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
						e.printStackTrace();
				}

			}
		}

	};

	View.OnKeyListener keylistener = new View.OnKeyListener(){

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			
			if(DEBUG) Log.e("a",keyCode+" "+event.toString());


			// On key-down from the hidden field, other than Back, delete and the D-pad keys become
			// remote commands and Enter closes the keyboard.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {

				if (keyCode != KeyEvent.KEYCODE_BACK) {
					try {

						if (keyCode == KeyEvent.KEYCODE_DEL) {
							MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.delete, false, true);

						} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
							MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.down, false, true);
						}
						else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
							MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.up, false, true);

						}
						else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
							MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.right, false, true);
						}
						else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
							MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.left, false, true);
						}
						else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
							MeoRemoteControl.SendRemoteCommand(context, RemoteKeyManager.RemoteCommand.ok, false, true);
						}
						else if (keyCode == KeyEvent.KEYCODE_ENTER) {
							hidekeyboard();
						}



					} catch (Exception e) {
						if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
							e.printStackTrace();
					}
				}

			}

			// Returning false lets the EditText and the activity still process every key, so Back
			// and normal typing work as usual.
			return false;
		}
	};

	/**
	 * The hidden field is made visible and focused before the soft keyboard is requested, since
	 * the keyboard attaches to the focused view.
	 */
	void showkeyboard()
	{
		edittext.setVisibility(View.VISIBLE);
		edittext.requestFocus();

		imm.showSoftInput(edittext, 0);

	}
	void hidekeyboard()
	{
		// Hides the soft keyboard, removes the field and moves focus to the flipper; vf is null
		// when this runs early in onCreate, hence the check.
		imm.hideSoftInputFromWindow(edittext.getApplicationWindowToken(), 0);
		edittext.setVisibility(View.GONE);

		if(vf != null)
			vf.requestFocus();
	}

	void updateviews()
	{
		// Clears the hidden field on the UI thread, because the keyboard thread calling this must
		// not change views itself.
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				edittext.setText("");
			}

		});
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return super.onKeyUp(keyCode, event);
	}

	void handle_facebook()
	{
		// Opens PostCurrentProgramOnFacebook only with network on and the box connected; network
		// is checked first, and each missing condition shows its own alert.
		if(!CurrentConfiguration.isNetworkOn(context))
			TemplateUtil.NoNetworkAlert(this, null);
		else if(CurrentConfiguration.getSTBState() != STBConnectionManager.STBConnectionState.connected)
			ShowAlertDialogOK("Erro", "É necessário estar ligado a uma MEOBox antes de utilizar esta funcionalidade.", null);
		else
		{
			Intent intent = new Intent(this, PostCurrentProgramOnFacebook.class);
			startActivity(intent);
		}
	}
}
