/*
 * Turns the phone screen into a remote control for a set-top box. Key presses become
 * MeoRemoteControl commands, and result broadcasts keep the connection status bar and a grid of
 * channel logos up to date. Four key screens sit in a ViewPager whose 500 pages cycle through
 * them: normalizepostion maps each page to a screen, and findViewById also searches those inflated
 * screens. Repeatable keys are driven by touchlistener through the shared touch fields, other keys
 * by clicklistener, and touchmode decides which of the two sends. Typed text goes through a hidden
 * EditText that a background thread polls between onStart and onStop, and onStart holds the screen
 * behind the legal terms and the tutorial.
 */
package pt.belmeria.iad.meoremote.presentation;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.channels.ChannelsManager.SearchType;
import pt.belmeria.iad.meoremote.channels.ChannelsManager.SortMethod;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.MeoRemoteControl;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.datamodel.CloudMessage;
import pt.belmeria.iad.meoremote.datamodel.User;
import pt.belmeria.iad.meoremote.discovery2.DataBoxInfo;
import pt.belmeria.iad.meoremote.discovery2.FoundBoxs;
import pt.belmeria.iad.meoremote.epg.CurrentPrograms;
import pt.belmeria.iad.meoremote.epg.RecordingsSchedule;
import pt.belmeria.iad.meoremote.favorites.Favorites;
import pt.belmeria.iad.meoremote.meofront.MeoInteractivoBuffer;
import pt.belmeria.iad.meoremote.presentation.adapters.FavoriteChannelGridViewAdapter;
import pt.belmeria.iad.meoremote.presentation.templates.ActivityTemplate;
import pt.belmeria.iad.meoremote.presentation.templates.TemplateUtil;
import pt.belmeria.iad.meoremote.social.SocialActivity;
import pt.belmeria.iad.meoremote.stbinterface.RemoteKeyManager.RemoteCommand;
import pt.belmeria.iad.meoremote.stbinterface.STBConnectionManager.STBConnectionState;

/**
 * Inherits context, reference, SetReceivers and the dialog and toast helpers used throughout from
 * ActivityTemplate or its ancestors.
 */
public class Remote5 extends ActivityTemplate
{
	/**
	 * Menu item ids given to menu.add and matched again in onOptionsItemSelected; only their
	 * values matter, and they must stay distinct from each other.
	 */
	private static final int MENU_MEOFRONT = 2;
	private static final int MENU_CONFIGURE = 3;
	private static final int MENU_GUIDE = 5;
	private static final int MENU_SEARCH = 6;
	private static final int MENU_REMOTE = 7;
	private static final int MENU_FAVS = 8;
	private static final int MENU_LOGIN = 9;
	private static final int MENU_HELP = 10;
	private static final int MENU_RECORDINGS = 11;
	private static final int MENU_KEYBOARD = 12;
	private static final int MENU_EXPERIMENTS = 13;
	private static final int MENU_GALLERY = 14;
	
	
	/**
	 * The log tag is built from Remote4's simple name; most log calls in this class use the
	 * literal tag "a" or MeoRemoteControl.TAG instead.
	 */
	final String TAG = MeoRemoteControl.TAG + Remote4.class.getSimpleName();
	/**
	 * Gates the verbose Log.e calls; copied from CurrentConfiguration when the instance is
	 * created.
	 */
	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	
	/**
	 * Turns on the ACTION_UP rule that treats a run of identical move samples as a plain tap.
	 */
	boolean archos_hack = true;
	
	/**
	 * Box address taken from the launching intent's "address" extra in onCreate.
	 */
	String address;
	TextView connectiontextview;
	TextView log_in;
	ImageView wifiicon;
	ImageView stbicon;
	ImageView screenicon;
	/**
	 * Made visible by setuistbstate for every box state except connected.
	 */
	ViewGroup blocker;
	
	private int stbdiscoverytaskid;
	String guid;
	/**
	 * True by default, so touchlistener sends the commands for repeatable keys and clicklistener
	 * only logs them; when false, touchlistener passes every event on and clicklistener sends
	 * instead.
	 */
	boolean touchmode = true;
	/**
	 * Status texts that setuistbstate writes into connectiontextview for each connection state.
	 */
	String connectedtext = "ligado";
	String nowifitext = "sem wifi";
	String disconnectedtext = "desligado";
	String connectingtext = "a ligar";
	String scanningtext = "\u00e0 procura";
	String loggedintext = "Autenticado";
	String loggedouttext = "N\u00e3o autenticado.";
	
	/**
	 * populatechannelstaskid identifies the running channel population; both receivers compare
	 * broadcast task ids against it, and onStop cancels by it.
	 */
	int populatechannelstaskid;
	int channellisttaskid;
	boolean allchannelsloaded = false;
	boolean triedautoconnecting = false;
	private int cloudmessageid;
	
	
	DialogLegal legaldialog;
	
	/**
	 * Screen indexes returned by normalizepostion, each equal to the position of its view in the
	 * list built in onCreate: 0 directional keys, 1 numeral keys, 2 misc keys, 3 logo wall.
	 */
	int geral = 0;
	int logowall = 3;
	int zapping = 2;
	int numbers = 1;
	
	int currentscreen = geral;
	
	boolean parfirst = true;
	boolean imparfirst = true;
	
	/**
	 * Middle of the 500 pages MyPagerAdapter reports, leaving 250 pages to swipe in each
	 * direction.
	 */
	final int startingposition = 250;
	
	ViewPager viewPager;
	
	/**
	 * Public and static, so every instance shares one value; while it is set, onStart and
	 * onPageSelected step the pager one page at a time until screen 0 shows.
	 */
	public static boolean switch_to_first_screen = false;
	
	/**
	 * Last page selected in the pager, updated by onPageSelected and read by onStart.
	 */
	int currentpage = startingposition;
	
	/**
	 * The four key screens, inflated once in onCreate and reused for every pager page that shows
	 * them.
	 */
	View directionalkeysv;
	View numeralkeysv;
	View misckeysv;
	View logowallv;
	
	
	boolean first = true;

	String MENU_FACEBOOK = "Facebook";
	String MENU_TWITTER = "Twitter";
	
	/**
	 * Maps a pager page to a screen index 0..3 so the four screens repeat every four pages from
	 * startingposition. To the right, 251 gives 1, 252 gives 2, 253 gives 3 and 254 gives 0 again;
	 * to the left, 249 gives 3, 248 gives 2, 247 gives 1 and 246 gives 0. startingposition is
	 * even, so the parity of position equals that of diff, and every branch works out (position -
	 * 250) mod 4 taken as a positive value.
	 */
	int normalizepostion(int position)
	{
		int pos = 0;
		if (position != startingposition)
		{
			boolean par; 
			// par records whether diff is even; an odd diff lands on 1 or 3 by first picking 0 or
			// 2 and then adding one.
			if (position % 2 == 0)
			{
				par = true;
			}
			else
			{
				par = false;
			}
			int diff = position - startingposition;
			if (position > startingposition)
			{
				if (par)
				{
					if (diff % 4 == 0)
					{
						pos = geral;
					}
					else
					{
						pos = zapping;
					}
				}
				else
				{
					// Odd steps to the right: diff 1, 5 or 9 gives 0 + 1 = 1, while diff 3 or 7
					// gives 2 + 1 = 3.
					if ((diff - 1) % 4 == 0)
					{
						pos = geral;
					}
					else
					{
						pos = zapping;
					}
					pos++;
				}
			}
			else
			{
				if (par)
				{
					// To the left the cycle runs backwards: -diff 2 gives 2 and -diff 4 gives 0.
					if (-diff % 4 == 0)
					{
						pos = geral;
					}
					else
					{
						pos = zapping;
					}
				}
				else
				{
					// Odd steps to the left mirror the right-hand case: -diff 1 gives 2 + 1 = 3
					// and -diff 3 gives 0 + 1 = 1.
					if ((-diff - 1) % 4 == 0)
					{
						pos = zapping;
					}
					else
					{
						pos = geral;
					}
					pos++;
				}
			}
			if (DEBUG)
			{
				Log.e("a", "position=" + position + " translated=" + pos);
			}
		}
		// Page 250 itself skips the arithmetic and keeps pos at 0.
		return pos;
	}
	
	// Returns the page closest to "from" that shows the screen "to".
	int getClosestPage(int from, int to)
	{
		// The gap between the current screen and the target picks a move of at most two pages; a
		// gap of 2 in either direction is settled by its sign.
		int fromnormalized = normalizepostion(from);
		int diff = fromnormalized - to;
		if (diff >= 0)
		{
			// Screen 3 to screen 0 is one page to the right, because 0 follows 3 in the cycle:
			// from page 253 this returns 254.
			if (diff == 3)
			{
				from++;
			}
			else if (diff == 2)
			{
				// Two screens behind equals two ahead in a cycle of four, and this side steps
				// right: from 252 (screen 2) it returns 254 (screen 0).
				from = from + 2;
			}
			else if (diff == 1)
			{
				// One screen behind the current one: step back a single page, e.g. from 251
				// (screen 1) to 250 (screen 0).
				from--;
			}
			else if (diff == 0)
			{
			}
			else
			{
				from = diff;
			}
		}
		else
		{
			diff = diff * -1;
			// Target three screens ahead is one page to the left: screen 0 to screen 3 from page
			// 250 returns 249.
			if (diff == 3)
			{
				from--;
			}
			else if (diff == 2)
			{
				// Target two screens ahead steps two pages left: screen 0 to screen 2 from 254
				// returns 252.
				from = from - 2;
			}
			else if (diff == 1)
			{
				// Target one screen ahead is the next page: screen 1 to screen 2 from 251 returns
				// 252.
				from++;
			}
			else if (diff == 0)
			{
			}
			else
			{
				from = diff;
			}
		}
		return from;
	}
	
	/**
	 * Looks in the activity layout first and then in each inflated key screen, because those
	 * screens are inflated unattached and join the pager only when instantiateItem adds them. The
	 * four screen fields must be set before any lookup that misses the activity layout, since a
	 * miss reads them; onCreate therefore inflates the screens before looking up any key.
	 */
	@Override
	public View findViewById(int id)
	{
		View v = super.findViewById(id);
		if (v == null)
		{
			v = directionalkeysv.findViewById(id);
			if (v == null)
			{
				v = numeralkeysv.findViewById(id);
				if (v == null)
				{
					v = misckeysv.findViewById(id);
					if (v == null)
					{
						v = logowallv.findViewById(id);
						if (v == null)
						{
							v = null;
						}
					}
				}
			}
		}
		return v;
	}
	
	/**
	 * Input method service; fetched first in onCreate because hidekeyboard, which runs later in
	 * onCreate, uses it.
	 */
	InputMethodManager imm;
	
	/**
	 * Builds the screen in a fixed order: status views, the four pager screens, the hidden
	 * EditText, the initial connection state, the listeners of every key, the strip sizing hook
	 * and finally the broadcast receivers.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		setContentView(R.layout.remote5);
		
		// These ids belong to remote5's own layout, so super finds them before the screen fields
		// are set.
		screenicon = (ImageView) findViewById(R.id.screen_icon);
		
		log_in = (TextView) findViewById(R.id.log_in);
	
		wifiicon = (ImageView) findViewById(R.id.wifi_icon);
		// The status icons start in their off state until setuistbstate runs below.
		wifiicon.setImageResource(R.drawable.status_bar_wifi_off);
		
		stbicon = (ImageView) findViewById(R.id.box_icon);
		stbicon.setImageResource(R.drawable.status_bar_box_off);
		stbicon.setVisibility(View.INVISIBLE);
		
		blocker = (ViewGroup) findViewById(R.id.blocker);
		
		ViewGroup root = (ViewGroup) findViewById(R.id.remoteroot);
		
		// attachToRoot is false, so root only supplies layout parameters and the pager attaches
		// each view later.
		directionalkeysv = LayoutInflater.from(this).inflate(R.layout.viewpager_directionalkeys, root, false);
        numeralkeysv = LayoutInflater.from(this).inflate(R.layout.viewpager_numeralkeys, root, false);
        misckeysv = LayoutInflater.from(this).inflate(R.layout.viewpager_misckeys, root, false);
        logowallv = LayoutInflater.from(this).inflate(R.layout.viewpager_logowall, root, false);
		
        viewPager = (ViewPager) findViewById(R.id.horizontalgestures);
        
        
        // The order of this list fixes the screen indexes that normalizepostion returns.
        ArrayList<View> views = new ArrayList<View>();
        
        
        views.add(directionalkeysv);
        views.add(numeralkeysv);
        views.add(misckeysv);
        views.add(logowallv);
        
        
        MyPagerAdapter adapter = new MyPagerAdapter(this, views);
        viewPager.setAdapter(adapter);
        // Opening on page 250 shows screen 0 with room to swipe either way.
        viewPager.setCurrentItem(startingposition);
        viewPager.setOnPageChangeListener(pagelistener);
        
        // Hidden field that catches typed text: keylistener handles special keys, and the polling
        // thread reads ordinary characters.
        edittext = (EditText) findViewById(R.id.invisibileedittext);
        edittext.setOnKeyListener(keylistener);
        
        // hidekeyboard needs both imm and edittext, so it can only run once both are set.
        hidekeyboard();

        address = getIntent().getStringExtra("address");

        connectiontextview = (TextView) findViewById(R.id.text_connected);

		// Tapping the connection status text opens the list of found boxes.
		View.OnClickListener connectiontextviewlistener = new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
            	Intent intent = new Intent(Remote5.this, FoundBoxs.class);
				startActivity(intent);
			}
        };
		connectiontextview.setOnClickListener(connectiontextviewlistener);
        
		// see if it is already connected
        if (CurrentConfiguration.isWifiOn(context))
        {
	        
	        // With Wi-Fi on, an already connected box is shown at once; otherwise a discovery
	        // starts unless one is running, and its outcome arrives through resultreceiver.
	        STBConnectionState state = CurrentConfiguration.getSTBState();
	        
	        if (state == STBConnectionState.connected)
	        {
	        	setuistbstate(state);
	        }
	        else
	        {
	        	// Stays until a discovery broadcast makes setuistbstate redraw the status.
	        	connectiontextview.setText(scanningtext);
	        	
	        	// try discovering stbs
		        if (MeoRemoteControl.isActionInProgress("pt.belmeria.iad.meoremote.ACTION_STB_DISCOVERY") == false)
				{
		        	// The returned task id is stored in stbdiscoverytaskid.
		        	stbdiscoverytaskid = MeoRemoteControl.STBDiscovery(context, false);
				}
	        }
        }
        else
        {
        	// Without Wi-Fi the status shows no Wi-Fi and the blocker, whatever the stored box
        	// state is.
        	setuistbstate(STBConnectionState.unavailable);
        }

        // Every key gets clicklistener; keys that also get touchlistener repeat while held and,
        // with touchmode on, send only from the touch listener.
        ImageView keyBack = (ImageView) findViewById(R.id.key_back);
        keyBack.setOnClickListener(clicklistener);
        
		ImageView keyBlue = (ImageView) findViewById(R.id.key_blue);
        keyBlue.setOnClickListener(clicklistener);
        
        ImageView keyChannelUp = (ImageView) findViewById(R.id.key_channelup);
        keyChannelUp.setOnClickListener(clicklistener);
        keyChannelUp.setOnTouchListener(touchlistener);
     
        ImageView keyChannelDown = (ImageView) findViewById(R.id.key_channeldown);
        keyChannelDown.setOnClickListener(clicklistener);
        keyChannelDown.setOnTouchListener(touchlistener);
     
        ImageView keyGreen = (ImageView) findViewById(R.id.key_green);
        keyGreen.setOnClickListener(clicklistener);
       
        ImageView keyMenu = (ImageView) findViewById(R.id.key_menu);
        keyMenu.setOnClickListener(clicklistener);
       
        ImageView keyOk = (ImageView) findViewById(R.id.key_ok);
        keyOk.setOnClickListener(clicklistener);
       
        ImageView keyRed = (ImageView) findViewById(R.id.key_red);
        keyRed.setOnClickListener(clicklistener);
        
        ImageView keyRight = (ImageView) findViewById(R.id.key_right);
        keyRight.setOnClickListener(clicklistener);
        keyRight.setOnTouchListener(touchlistener);
      
        ImageView keyUp = (ImageView) findViewById(R.id.key_up);
        keyUp.setOnClickListener(clicklistener);
        keyUp.setOnTouchListener(touchlistener);
        
      
        ImageView keyLeft = (ImageView) findViewById(R.id.key_left);
        keyLeft.setOnClickListener(clicklistener);
        keyLeft.setOnTouchListener(touchlistener);
       
        ImageView keyDown = (ImageView) findViewById(R.id.key_down);
        keyDown.setOnClickListener(clicklistener);
        keyDown.setOnTouchListener(touchlistener);
       
        ImageView keyYellow = (ImageView) findViewById(R.id.key_yellow);
        keyYellow.setOnClickListener(clicklistener);
        
        ImageView keyExit= (ImageView) findViewById(R.id.key_exit);
        keyExit.setOnClickListener(clicklistener);
        
        ImageView keyNum1= (ImageView) findViewById(R.id.key_num1);
        keyNum1.setOnClickListener(clicklistener);
        
        ImageView keyNum2= (ImageView) findViewById(R.id.key_num2);
        keyNum2.setOnClickListener(clicklistener);
        
        ImageView keyNum3= (ImageView) findViewById(R.id.key_num3);
        keyNum3.setOnClickListener(clicklistener);
        
        ImageView keyNum4= (ImageView) findViewById(R.id.key_num4);
        keyNum4.setOnClickListener(clicklistener);
        
        ImageView keyNum5= (ImageView) findViewById(R.id.key_num5);
        keyNum5.setOnClickListener(clicklistener);
        
        ImageView keyNum6= (ImageView) findViewById(R.id.key_num6);
        keyNum6.setOnClickListener(clicklistener);
        
        ImageView keyNum7= (ImageView) findViewById(R.id.key_num7);
        keyNum7.setOnClickListener(clicklistener);
        
        ImageView keyNum8= (ImageView) findViewById(R.id.key_num8);
        keyNum8.setOnClickListener(clicklistener);
        
        ImageView keyNum9= (ImageView) findViewById(R.id.key_num9);
        keyNum9.setOnClickListener(clicklistener);
        
        ImageView keyNum0 = (ImageView) findViewById(R.id.key_num0);
        keyNum0.setOnClickListener(clicklistener);
        
        ImageView keyOptions = (ImageView) findViewById(R.id.key_options);
        keyOptions.setOnClickListener(clicklistener);
        
        ImageView keyVolumeDown = (ImageView) findViewById(R.id.key_volumedown);
        keyVolumeDown.setOnClickListener(clicklistener);
        keyVolumeDown.setOnTouchListener(touchlistener);

        // The _2 containers are further hit areas that map to the same commands as the matching
        // ImageView keys, in both listeners.
        LinearLayout keyVolumeDown2 = (LinearLayout) findViewById(R.id.key_volumedown_2);
        keyVolumeDown2.setOnClickListener(clicklistener);
        keyVolumeDown2.setOnTouchListener(touchlistener);

        ImageView keyVolumeUp = (ImageView) findViewById(R.id.key_volumeup);
        keyVolumeUp.setOnClickListener(clicklistener);
        keyVolumeUp.setOnTouchListener(touchlistener);

        LinearLayout keyVolumeUp2 = (LinearLayout) findViewById(R.id.key_volumeup_2);
        keyVolumeUp2.setOnClickListener(clicklistener);
        keyVolumeUp2.setOnTouchListener(touchlistener);

        ImageView keyChannelUpAgain = (ImageView) findViewById(R.id.key_channelup);
        keyChannelUpAgain.setOnClickListener(clicklistener);
        keyVolumeUp2.setOnTouchListener(touchlistener);

        LinearLayout keyChannelUp2 = (LinearLayout) findViewById(R.id.key_channel_up_2);
        keyChannelUp2.setOnClickListener(clicklistener);
        keyChannelUp2.setOnTouchListener(touchlistener);

        ImageView keyChannelDownAgain = (ImageView) findViewById(R.id.key_channeldown);
        keyChannelDownAgain.setOnClickListener(clicklistener);
        keyChannelUp2.setOnTouchListener(touchlistener);

        LinearLayout keyChannelDown2 = (LinearLayout) findViewById(R.id.key_channel_down_2);
        keyChannelDown2.setOnClickListener(clicklistener);
        keyChannelDown2.setOnTouchListener(touchlistener);

        ImageView keyInfo = (ImageView) findViewById(R.id.key_info);
        keyInfo.setOnClickListener(clicklistener);
        
        ImageView keyStop = (ImageView) findViewById(R.id.key_stop);
        keyStop.setOnClickListener(clicklistener);
        
        ImageView keyPlayPause = (ImageView) findViewById(R.id.key_playpause);
        keyPlayPause.setOnClickListener(clicklistener);
        
        ImageView keyPlayPause2 = (ImageView) findViewById(R.id.key_playpause_2);
        keyPlayPause2.setOnClickListener(clicklistener);
        
        ImageView keyRecord = (ImageView) findViewById(R.id.key_record);
        keyRecord.setOnClickListener(clicklistener);
        
        ImageView keyRecord2 = (ImageView) findViewById(R.id.key_record_2);
        keyRecord2.setOnClickListener(clicklistener);

        ImageView keyRewind = (ImageView) findViewById(R.id.key_rewind);
        keyRewind.setOnClickListener(clicklistener);
        keyRewind.setOnTouchListener(touchlistener);

        RelativeLayout keyRewind2 = (RelativeLayout) findViewById(R.id.key_rewind_2);
        keyRewind2.setOnClickListener(clicklistener);
        keyRewind2.setOnTouchListener(touchlistener);

        ImageView keyForward = (ImageView) findViewById(R.id.key_forward);
        keyForward.setOnClickListener(clicklistener);
        keyForward.setOnTouchListener(touchlistener);

        RelativeLayout keyForward2 = (RelativeLayout) findViewById(R.id.key_forward_2);
        keyForward2.setOnClickListener(clicklistener);
        keyForward2.setOnTouchListener(touchlistener);

        ImageView keyLastChannel = (ImageView) findViewById(R.id.key_lastchannel);
        keyLastChannel.setOnClickListener(clicklistener);
        
        ImageView keyVod = (ImageView) findViewById(R.id.key_vod);
        keyVod.setOnClickListener(clicklistener);
        
        ImageView keyVodAgain = (ImageView) findViewById(R.id.key_vod);
        keyVodAgain.setOnClickListener(clicklistener);

        ImageView keyGuide = (ImageView) findViewById(R.id.key_guide);
        keyGuide.setOnClickListener(clicklistener);
        
        ImageView keySocialShare = (ImageView) findViewById(R.id.key_socialshare);
        keySocialShare.setOnClickListener(clicklistener);

        ImageView keyPlayTo = (ImageView) findViewById(R.id.key_playto);
        keyPlayTo.setOnClickListener(clicklistener);
        
        ImageView keyRecordings = (ImageView) findViewById(R.id.key_recordings);
        keyRecordings.setOnClickListener(clicklistener);
        
        ImageView keySearch = (ImageView) findViewById(R.id.key_search);
        keySearch.setOnClickListener(clicklistener);
        
        ImageView keyPower = (ImageView) findViewById(R.id.key_power);
        keyPower.setOnClickListener(clicklistener);
    
		// The six shortcut keys in the gallery strip are resized to squares that fit its height,
		// which is known only after layout.
		final HorizontalScrollView gallery = (HorizontalScrollView) findViewById(R.id.gallery);

		ViewTreeObserver vto = gallery.getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
	    {
			@Override 
		    public void onGlobalLayout() 
		    {
		        ViewTreeObserver obs = gallery.getViewTreeObserver();
		        
		        // Height is 0 before the first layout pass, so the listener stays registered until
		        // a positive height arrives and then sizes the keys once.
		        int h = gallery.getHeight();
		        if (h > 0)
		        {
		        	if (DEBUG)
		        	{
		        		Log.e("a", "h=" + h);
		        	}
		        	
		        	// 10 dp converted to pixels for the screen density, e.g. 15 px at density 1.5.
		        	int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		        	
		        	// Each key becomes a square of the strip height less 10 dp: an 80 px strip at
		        	// density 1.5 gives 65 x 65 px. One params object is shared by all six keys.
		        	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(h - px, h - px);
		        	
		        	ImageView vodKey = (ImageView) findViewById(R.id.key_vod);
		        	vodKey.setLayoutParams(lp);
		        	
		        	ImageView guideKey = (ImageView) findViewById(R.id.key_guide);
		        	guideKey.setLayoutParams(lp);
		        	
		        	ImageView playToKey = (ImageView) findViewById(R.id.key_playto);
		        	playToKey.setLayoutParams(lp);
		        	
		        	ImageView socialShareKey = (ImageView) findViewById(R.id.key_socialshare);
		        	socialShareKey.setLayoutParams(lp);
		        	
		        	ImageView recordingsKey = (ImageView) findViewById(R.id.key_recordings);
		        	recordingsKey.setLayoutParams(lp);
		        	
		        	ImageView searchKey = (ImageView) findViewById(R.id.key_search);
		        	searchKey.setLayoutParams(lp);
		        	
		            // Removed after the first sizing so later layout passes do not apply it again.
		            obs.removeGlobalOnLayoutListener(this); 
		        } 

		    }
	    });

		Button downloadbutton = (Button) findViewById(R.id.logowallemptyviewbutton);
		downloadbutton.setOnClickListener(downloadbuttonlistener);
		
		// Actions handed to SetReceivers together with resultreceiver and errorreceiver below.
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
 		
		threadedactions.add("pt.belmeria.iad.meoremote.ACTION_RETRIEVE_CLOUDMESSAGE");

		// Extra actions from the hook are appended; it returns null here, so nothing is added
		// unless a subclass overrides it.
		ArrayList<String> threadedactionsexternal = GetExternalActions();
		if (threadedactionsexternal != null)
		{
			threadedactions.addAll(threadedactionsexternal);
		}

 		SetReceivers(threadedactions, resultreceiver, errorreceiver);
	}
	
    /**
     * Overridable hook for further broadcast actions; null means none.
     */
    public ArrayList<String> GetExternalActions()
    {
    	return null;
    }
	
	/**
	 * Button on the empty logo wall: starts a channel population and shows a busy dialog whose
	 * cancel cancels that same task.
	 */
	View.OnClickListener downloadbuttonlistener = new View.OnClickListener()
    {
        @Override
        public void onClick(View arg0)
        {
        	if (CurrentConfiguration.isNetworkOn(context))
        	{
	    		// Stored so the receivers react only to broadcasts carrying this task id.
	    		populatechannelstaskid = MeoRemoteControl.PopulateChannelList(context);
	            
	    		DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener()
	            {
	    			@Override
	    			public void onCancel(DialogInterface dialog)
	    			{
	    				MeoRemoteControl.CancelPopulateChannelList(context, populatechannelstaskid);
	    			}
	            };
	    		// The busy dialog's progress is driven later by ACTION_POPULATECHANNELLIST
	    		// broadcasts in resultreceiver.
	    		TemplateUtil.ShowRequiredActionBusyDialog(context, reference, cancellistener, TemplateUtil.InformationType.channels);
        	}
        	else
        	{
        		// With no network only an alert is shown and no task starts.
        		TemplateUtil.NoNetworkAlert(reference, null);
        	}
        }		
    };
    
	/**
	 * Routes every result broadcast: it refreshes the status bar first, then handles the action,
	 * and finally hands the intent to onResultReceivedExternal.
	 */
	private BroadcastReceiver resultreceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			// Runs for every action, so even unrelated results keep the status bar current; the
			// box branches below repeat the same call.
			setuistbstate(CurrentConfiguration.getSTBState());
			if (action.equals("pt.belmeria.iad.meoremote.ACTION_SEND_REMOTE_COMMAND"))
			{
				setuistbstate(CurrentConfiguration.getSTBState());
			}
			else if (action.equals("pt.belmeria.iad.meoremote.ACTION_RETRIEVE_CLOUDMESSAGE"))
			{
				// Cloud messages wait until legal acceptance and the tutorial are both recorded;
				// showCloudMessage then drops the message if a dialog is already open.
				if (CurrentConfiguration.AcceptedLegal(context) && CurrentConfiguration.ShownTutorial(context))
				{
					// The message comes in an extra keyed by the action name itself.
					CloudMessage msg = intent.getParcelableExtra("pt.belmeria.iad.meoremote.ACTION_RETRIEVE_CLOUDMESSAGE");
					if (msg != null)
					{
						showCloudMessage(msg);
					}
				}
			}
			else if (action.equals("pt.belmeria.iad.meoremote.ACTION_CONNECT_STB"))
			{
				setuistbstate(CurrentConfiguration.getSTBState());
			}
			else if (action.equals("pt.belmeria.iad.meoremote.ACTION_STB_STATE"))
			{
				setuistbstate(CurrentConfiguration.getSTBState());
			}
			else if (action.equals("pt.belmeria.iad.meoremote.ACTION_RETRIEVECHANNELLIST"))
			{
				// The channel list also arrives under an extra keyed by the action name.
				ArrayList<Channel> channels = intent.getParcelableArrayListExtra(action);
				loadlogowallgridview(channels);
			}
			else if (action.equals("pt.belmeria.iad.meoremote.ACTION_MEOFRONT_POPULATION"))
			{
				// This action is not in onCreate's own list. Progress 1 to 100 updates the busy
				// dialog; -1, also the value when the extra is missing, ends the wait and opens
				// MeoInteractivoBuffer; 0 or anything above 100 changes nothing.
				int progress = intent.getIntExtra("pt.belmeria.iad.meoremote.EXTRA_PROGRESS", -1);
				if (DEBUG)
				{
					Log.e("a", "progress=" + progress);
				}
				if (progress > 0 && progress <= 100)
				{
					SetBusyDialogProgress(progress);
				}
				else if (progress == -1)
				{
					HideBusyDialog();
					intent = new Intent(reference, MeoInteractivoBuffer.class);
					intent.putExtra("origin", "remote");
					startActivity(intent);
				}
			}
			else if (action.equals("pt.belmeria.iad.meoremote.ACTION_STB_DISCOVERY"))
			{
				// only the final result carries no progress extra
				if (intent.hasExtra("pt.belmeria.iad.meoremote.EXTRA_PROGRESS") == false)
				{
					// A non-empty list in which no box reports getInUse() above 0, with no
					// connection attempt running, opens FoundBoxs so the user can pick one; an
					// empty list only refreshes the status bar.
					setuistbstate(CurrentConfiguration.getSTBState());
					ArrayList<DataBoxInfo> stblist = intent.getParcelableArrayListExtra(action);
					if (stblist.size() > 0)
					{
						boolean inuse = false;
						for (DataBoxInfo dbi : stblist)
						{
							if (dbi.getInUse() > 0)
							{
								inuse = true;
								break;
							}
						}
						if (inuse == false && MeoRemoteControl.isActionInProgress("pt.belmeria.iad.meoremote.ACTION_CONNECT_STB") == false)
						{
							Intent i = new Intent(Remote5.this, FoundBoxs.class);
							startActivity(i);
						}
					}
				}
			}
			else if (action.equals("pt.belmeria.iad.meoremote.ACTION_POPULATECHANNELLIST"))
			{
				// Broadcasts from other population tasks are ignored by comparing task ids; -1 is
				// the missing-extra default.
				int id = intent.getIntExtra("pt.belmeria.iad.meoremote.EXTRA_TASKID", -1);
				if (id != -1 && id == populatechannelstaskid)
				{
					int progress = intent.getIntExtra("pt.belmeria.iad.meoremote.EXTRA_PROGRESS", -1);
					// -1 marks the end: the busy dialog closes and the channel list is requested,
					// its result returning as ACTION_RETRIEVECHANNELLIST. Any other value, 0
					// included, is shown as progress.
					if (progress == -1)
					{
						HideBusyDialog();
						MeoRemoteControl.RetrieveChannelList(context, SearchType.all, SortMethod.favoritesfirst);
					}
					else
					{
						SetBusyDialogProgress(progress);
					}
				}
			}
			else if (action.equals("pt.belmeria.iad.meoremote.ACTION_SET_FAVORITE"))
			{
				// A favorite change reloads the list so the logo wall is sorted again with
				// favorites first.
				MeoRemoteControl.RetrieveChannelList(context, SearchType.all, SortMethod.favoritesfirst);
			}
			else if (action.equals("pt.belmeria.iad.meoremote.ACTION_USER_LOGOUT"))
			{
				// log_in hides on logout and shows on login; its text is set only in onStart.
				log_in.setVisibility(View.GONE);
				ShowToast("Logout efetuado com sucesso.", 10000);
			}
			else if (action.equals("pt.belmeria.iad.meoremote.ACTION_USER_LOGIN"))
			{
				log_in.setVisibility(View.VISIBLE);
			}
			// Hook called after every action; its return value is not used.
			onResultReceivedExternal(intent);
		}
	};
	
	/**
	 * Handles failures for the same actions: refreshes the status bar, reacts to population and
	 * channel list errors, then calls onErrorReceivedExternal.
	 */
	private BroadcastReceiver errorreceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			setuistbstate(CurrentConfiguration.getSTBState());
			String action = intent.getAction();
			if (action.equals("pt.belmeria.iad.meoremote.ACTION_POPULATECHANNELLIST"))
			{
				// The default here is 0 and 0 never matches, so an error without a task id is
				// ignored.
				int taskid = intent.getIntExtra("pt.belmeria.iad.meoremote.EXTRA_TASKID", 0);
				if (taskid == populatechannelstaskid && taskid != 0)
				{
					HideBusyDialog();
					TemplateUtil.ShowAutomaticError(context, Remote5.this, null);
				}
			}
			else if (action.equals("pt.belmeria.iad.meoremote.ACTION_RETRIEVECHANNELLIST"))
			{
				((Button) findViewById(R.id.logowallemptyviewbutton)).setVisibility(View.GONE);
				// After a failed channel list the download button is hidden and this warning is
				// shown.
				ShowAlertDialogOK("Aviso", "Ocorreu um erro com a lista de canais.", null);
			}
			onErrorReceivedExternal(intent);
		}
	};
    
	/**
	 * Shows the legal terms dialog and keeps it in legaldialog so onStop can dismiss it; both the
	 * dismiss and the cancel listener clear the field.
	 */
	void showlegal()
	{
		legaldialog = new DialogLegal(this);
		DialogInterface.OnDismissListener dismisslistener = new DialogInterface.OnDismissListener()
        {
			@Override
			public void onDismiss(DialogInterface arg0)
			{
				if (DEBUG)
				{
					Log.e("a", "dismiss");
				}
				legaldialog = null;
			}
        };
		DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener()
        {
			@Override
			public void onCancel(DialogInterface arg0)
			{
				if (DEBUG)
				{
					Log.e("a", "cancel");
				}
				legaldialog = null;
				// Cancelling the terms closes the activity, so the remote is not reachable without
				// a choice.
				finish();
			}
        };
        legaldialog.setOnCancelListener(cancellistener);
        
        DialogLegal.LegalChoice legallistener = new DialogLegal.LegalChoice()
        {
			@Override
			public void onLegalChoice(boolean accepted)
			{
				if (accepted)
				{
					// Acceptance is stored first, and the tutorial then opens once if it has not
					// been shown.
					CurrentConfiguration.setLegalAccepted(context);
					boolean showintro = CurrentConfiguration.ShownTutorial(context) == false;
					if (showintro)
					{
						CurrentConfiguration.setShownTutorial(context);
						Intent intent = new Intent(Remote5.this, Tutorial.class);
						startActivity(intent);
					}
				}
				else
				{
					// Declining opens the service conditions page in a browser; acceptance stays
					// unrecorded, so the next onStart shows the dialog again.
					String url = "http://www.meo.pt/ver/suporte/Pages/condicoesServico.aspx";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}
			}
        };
        legaldialog.setOnLegalChoiceListener(legallistener);
        legaldialog.show();
	}
	
	/**
	 * Runs the first-use gate in order: legal terms, then the tutorial once, and only after both a
	 * stored cloud message. It then requests a new cloud message, refreshes status and login
	 * label, returns to screen 0 if asked, reloads channels and starts the keyboard polling
	 * thread.
	 */
	@Override
    public void onStart()
    {
        super.onStart();
        
		if (CurrentConfiguration.AcceptedLegal(context) == false)
		{
			showlegal();
		}
		else if (CurrentConfiguration.ShownTutorial(context) == false)
		{
			CurrentConfiguration.setShownTutorial(context);
			Intent intent = new Intent(this, Tutorial.class);
			startActivity(intent);
		}
		else
		{
			CloudMessage cloudmsg = CurrentConfiguration.getCloudMessage(context);
			if (cloudmsg != null)
			{
				showCloudMessage(cloudmsg);
			}
		}
		
		
		
		// The task id is kept so onStop can cancel this request.
		cloudmessageid = MeoRemoteControl.RetrieveCloudMessage(this);
        
    	setuistbstate(CurrentConfiguration.getSTBState());

    	
    	if (CurrentConfiguration.isUserLoggedIn(context))
    	{
    		log_in.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		log_in.setVisibility(View.GONE);
    	}
    	
    	
    	// Starts a one-page move toward the nearest screen-0 page, and onPageSelected keeps
    	// stepping in swypedirection until screen 0 shows. From page 252 (screen 2) getClosestPage
    	// gives 254, so the pager moves to 253 and then 254.
    	if (switch_to_first_screen)
    	{
    		if (DEBUG)
        	{
        		Log.e("a", "previous page=" + currentpage);
        	}
    		int i = getClosestPage(currentpage, geral);
    		if (i > currentpage)
    		{
    			swypedirection = 1;
    		}
    		else
    		{
    			swypedirection = -1;
    		}
    		// Already on the target page, so no move is needed and the flag is cleared here.
    		if (i == currentpage)
    		{
    			switch_to_first_screen = false;
    		}
    		else
    		{
    			viewPager.setCurrentItem(currentpage + swypedirection, true);
    		}
    	}
    	
    	// Final say on log_in: it shows only for a logged-in user with a non-null account name,
    	// overriding the visibility set just above.
    	if (CurrentConfiguration.isUserLoggedIn(context))
		{
	    	User user = CurrentConfiguration.getCurrentUser(context);
	    	if (user != null)
	    	{
	    		if (user.accountname != null)
		    	{
	    			log_in.setText("Autenticado: " + CurrentConfiguration.getCurrentUser(context).accountname);
		    		log_in.setVisibility(View.VISIBLE);
		    	}
	    		else
		    	{
	    			log_in.setVisibility(View.GONE);
		    	}
	    	}
	    	else
	    	{
	    		log_in.setVisibility(View.GONE);
	    	}
		}
		else
		{
			log_in.setVisibility(View.GONE);
		}
    	// Requested only when a stored channel list exists; the result fills the logo wall through
    	// resultreceiver.
    	if (CurrentConfiguration.isChannelsListAvailable(context))
    	{
    		channellisttaskid = MeoRemoteControl.RetrieveChannelList(context, SearchType.all, SortMethod.favoritesfirst);
    	}

    	// The flag prevents starting a second polling thread while one runs. onStop clears it, and
    	// the loop ends after its current sleep or once a newer polling thread replaces it.
    	if (running == false)
    	{
    		running = true;
    		keyboardthread = new Thread(keyboardrunnable);
    		keyboardthread.start();
    	}
    	// Keeps the soft keyboard closed each time the screen becomes visible again.
    	hidekeyboard();
    }
    
	/**
	 * Refreshes the status bar and shows a stored cloud message once the first-use gate has
	 * passed; showCloudMessage ignores the call while a message is open, so onStart and onResume
	 * together open at most one.
	 */
	@Override
    public void onResume()
    {
        super.onResume();
    	
    	setuistbstate(CurrentConfiguration.getSTBState());

        
		if (CurrentConfiguration.ShownTutorial(context) && CurrentConfiguration.AcceptedLegal(context))
		{
			CloudMessage cloudmsg = CurrentConfiguration.getCloudMessage(context);
			if (cloudmsg != null)
			{
				showCloudMessage(cloudmsg);
			}
		}
    }
	
	/**
	 * The open cloud message dialog, or null; its dismiss listener and onStop clear it.
	 */
	CloudMessageDialog cloudmessagedialog;
	
	/**
	 * Opens a dialog for msg only when none is open; a message that arrives while one shows is
	 * dropped.
	 */
	void showCloudMessage(CloudMessage msg)
	{
		if (cloudmessagedialog == null)
		{
			cloudmessagedialog = new CloudMessageDialog(context, msg);
			cloudmessagedialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
	        {
	    		@Override
	    		public void onDismiss(DialogInterface dialog) 
	    		{
	    			cloudmessagedialog = null;
	    		}
	        });
			cloudmessagedialog.show();
		}
	}
    
	/**
	 * Undoes what onStart set up: dialogs are dismissed, the polling loop is told to stop, and
	 * pending population and cloud message tasks are cancelled by their stored ids.
	 */
	@Override
    public void onStop()
    {
        super.onStop();
        

        if (legaldialog != null)
        {
        	legaldialog.dismiss();
        }
        
        // The polling thread sees this after its current sleep and leaves its loop.
        running = false;
        HideBusyDialog();
        MeoRemoteControl.CancelPopulateChannelList(context, populatechannelstaskid);
        
        hidekeyboard();

        if (cloudmessagedialog != null)
        {
        	cloudmessagedialog.dismiss();
        	cloudmessagedialog = null;
        }
        
        MeoRemoteControl.CancelRetrieveCloudMessage(context, cloudmessageid);
    }
	
	/**
	 * Fills the logo wall with a new adapter for chans and wires its tap, long-press and touch
	 * listeners.
	 */
	void loadlogowallgridview(ArrayList<Channel> chans)
	{
		GridView favoritechannelsgridview = (GridView) findViewById(R.id.allchannelsgridview);

		FavoriteChannelGridViewAdapter adapter = new FavoriteChannelGridViewAdapter(context, chans);
        favoritechannelsgridview.setAdapter(adapter);
        favoritechannelsgridview.setOnItemClickListener(gridviewlistener);
        favoritechannelsgridview.setOnTouchListener(gridviewtouchlistener);
        favoritechannelsgridview.setOnItemLongClickListener(gridviewlonglistener);
 
        
        TextView emptyview = (TextView) findViewById(R.id.logowallemptyview);
        
        Button downloadbutton = (Button) findViewById(R.id.logowallemptyviewbutton);
        
        
        // An empty list shows the empty text and the download button, which starts a channel
        // population.
        if (chans.size() > 0)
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
	
	/**
	 * A tap on a logo sends that channel through SendRoseButton.
	 */
	AdapterView.OnItemClickListener gridviewlistener = new AdapterView.OnItemClickListener()
	{
	    @Override
	    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	    {
	    	Channel channel = (Channel) parent.getAdapter().getItem(position);
	    	MeoRemoteControl.SendRoseButton(context, channel);
	    }
	};
	
	/**
	 * A long press asks whether to toggle the channel as favorite. The local flag changes first,
	 * and SetFavorite's result broadcast makes resultreceiver reload the list.
	 */
	AdapterView.OnItemLongClickListener gridviewlonglistener = new AdapterView.OnItemLongClickListener()
	{
	    @Override
	    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id)
	    {
	    	final Channel channel = (Channel) parent.getAdapter().getItem(position);
	    	if (channel.isfavorite)
	    	{
	    		DialogInterface.OnClickListener YesClickListener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        channel.isfavorite = false;
                        MeoRemoteControl.SetFavorite(context, channel.acronym, false);
                    }

                };
	    		ShowAlertDialogYesNo("Remover canal dos favoritos", "Deseja remover o canal " + channel.name + " dos canais favoritos?", "Sim", YesClickListener, "N\u00e3o", null);
	    	}
	    	else
	    	{
	    		DialogInterface.OnClickListener YesClickListener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        channel.isfavorite = true;
                        MeoRemoteControl.SetFavorite(context, channel.acronym, true);

                        // Adding also asks for the list at once, so it is requested here and again
                        // when the ACTION_SET_FAVORITE result arrives.
                        MeoRemoteControl.RetrieveChannelList(context, SearchType.all, SortMethod.favoritesfirst);
                    }

                };
	    		ShowAlertDialogYesNo("Adicionar canal aos favoritos", "Deseja adicionar o canal " + channel.name + " aos canais favoritos?", "Sim", YesClickListener, "N\u00e3o", null);
	    	}
			// true consumes the long press, so the tap listener does not also send the channel.
			return true;
	    }
	};
	
	/**
	 * Only logs; returning false leaves scrolling and item clicks to the grid.
	 */
	View.OnTouchListener gridviewtouchlistener = new View.OnTouchListener()
	{	   
        @Override
		public boolean onTouch(View v, MotionEvent event)
        {
        	if (event.getAction() == MotionEvent.ACTION_DOWN)
        	{
        		if (DEBUG)
        		{
	        		Log.e("a", "logowall action_down");
        		}
        	}
        	else if (event.getAction() == MotionEvent.ACTION_MOVE)
        	{
        		if (DEBUG)
        		{
	        		Log.e("a", "logowall action_move");
        		}
        	}
        	else if (event.getAction() == MotionEvent.ACTION_UP)
        	{
        		if (DEBUG)
        		{
	        		Log.e("a", "logowall action_up");
        		}
        	}
        	return false;
        }
	};
	
	/**
	 * Follows the shown screen: updates the screen indicator, records currentpage and carries on
	 * any pending move to screen 0.
	 */
	ViewPager.OnPageChangeListener pagelistener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageSelected( int position )
        {
        	if (DEBUG)
        	{
        		Log.e("a", "onPageSelected " + position);
        	}
        	// A swipe that begins on a key can leave its pressed image, since the key gets no
        	// ACTION_UP once the pager takes the gesture; this restores it.
        	setkeyup();
        	// Screen 0..3 selects indicator image numbviews1..numbviews4.
        	int pos = normalizepostion(position);
        	if (pos == 0)
        	{
            	screenicon.setImageResource(R.drawable.numbviews1);
        	}
        	else if (pos == 1)
        	{
            	screenicon.setImageResource(R.drawable.numbviews2);
        	}
        	else if (pos == 2)
        	{
            	screenicon.setImageResource(R.drawable.numbviews3);
        	}
        	else if (pos == 3)
        	{
            	screenicon.setImageResource(R.drawable.numbviews4);
        	}
            currentpage = position;
            if (switch_to_first_screen)
            {
            	// Stops once screen 0 shows; otherwise steps one more page in swypedirection, e.g.
            	// from 253 on to 254.
            	if (pos == 0)
            	{
            		switch_to_first_screen = false;
            	}
            	else
            	{
	            	if (DEBUG)
	        		{
	                	Log.e("a", "JUMPED");
	        		}
	            	viewPager.setCurrentItem(position + swypedirection, true);
            	}
            }
        }
        
        @Override
        public void onPageScrollStateChanged( int state )
        {
        	// Scroll state changes also release any pressed key image.
        	setkeyup();
        }
        
        @Override
        public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
        {
        	
        }
    };
    
    /**
     * +1 or -1, set by onStart when moving toward screen 0 and reused by onPageSelected for each
     * further step.
     */
    int swypedirection = 0;
    
    /**
     * Maps each key id to one remote command. Repeatable keys send here only when touchmode is
     * false; otherwise touchlistener sends. Every click ends by refreshing the status bar.
     */
    View.OnClickListener clicklistener = new View.OnClickListener()
    {
	    @Override
	    public void onClick(View view)
	    {
	    	int id = view.getId();
	    	if (id == R.id.key_back)
	    	{
	    		// Clicks pass true, true as the last two arguments, while touchlistener passes
	    		// false and touchvibration.
	    		MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.back, true, true);
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_back");
	    		}
	    	}
	    	else if (id == R.id.key_blue)
	    	{
	    		MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.blue, true, true);
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_blue");
	    		}
	    	}
	    	else if (id == R.id.key_channeldown)
	    	{
	    		// With touchmode on, the press was already handled by touchlistener, so the click
	    		// only logs.
	    		if (touchmode == false)
	    		{
	    			MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.channel_down, true, true);
	    		}
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_channelminus");
	    		}
	    	}
	    	else if (id == R.id.key_channelup)
	    	{
	    		if (touchmode == false)
	    		{
	    			MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.channel_up, true, true);
	    		}
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_channelplus");
	    		}
	    	}
	    	else if (id == R.id.key_green)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_green");
	    		}
	    		MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.green, true, true);
	    	}
	    	else if (id == R.id.key_menu)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_menu");
	    		}
	    		MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.menu, true, true);
	    	}
	    	else if (id == R.id.key_ok)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_ok");
	    		}
	    		MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.ok, true, true);
	    	}
	    	else if (id == R.id.key_red)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_red");
	    		}
	    		MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.red, true, true);
	    	}
	    	else if (id == R.id.key_up)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_up");
	    		}
	    		if (touchmode == false)
	    		{
	    			MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.up, true, true);
	    		}
	    	}
	    	else if (id == R.id.key_right)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_right");
	    		}
	    		if (touchmode == false)
	    		{
	    			MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.right, true, true);
	    		}
	    	}
	    	else if (id == R.id.key_down)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_down");
	    		}
	    		if (touchmode == false)
	    		{
	    			MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.down, true, true);
	    		}
	    	}
	    	else if (id == R.id.key_left)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_left");
	    		}
	    		if (touchmode == false)
	    		{
	    			MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.left, true, true);
	    		}
	    	}
	    	else if (id == R.id.key_yellow)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_yellow");
	    		}
	    		MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.yellow, true, true);
	    	}
	    	else if (id == R.id.key_exit)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_exit");
	    		}
	    		MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.exit, true, true);
	    	}
	    	else if (id == R.id.key_num1)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_num1");
	    		}
	    		MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.number_1, true, true);
	    	}
	    	else if (id == R.id.key_num2)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_num2");
	    		}
	    		MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.number_2, true, true);
	    	}
	    	else if (id == R.id.key_num3)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_num3");
	    		}
	    		MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.number_3, true, true);
	    	}
	    	else if (id == R.id.key_num4)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_num4");
	    		}
	    		MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.number_4, true, true);
	    	}
	    	else if (id == R.id.key_num5)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_num5");
	    		}
	    		MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.number_5, true, true);
	    	}
	    	else if (id == R.id.key_num6)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_num6");
	    		}
	    		MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.number_6, true, true);
	    	}
	    	else if (id == R.id.key_num7)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_num7");
	    		}
	    		MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.number_7, true, true);
	    	}
	    	else if (id == R.id.key_num8)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_num8");
	    		}
	    		MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.number_8, true, true);
	    	}
	    	else if (id == R.id.key_num9)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_num9");
	    		}
	    		MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.number_9, true, true);
	    	}
	    	else if (id == R.id.key_num0)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_num0");
	    		}
	    		MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.number_0, true, true);
	    	}
	    	else if (id == R.id.key_options)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_options");
	    		}
	    		MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.options, true, true);
	    	}
	    	else if (id == R.id.key_volumedown || id == R.id.key_volumedown_2)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_volumedown");
	    		}
	    		if (touchmode == false)
	    		{
	    			MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.volume_down, true, true);
	    		}
	    	}
	    	else if (id == R.id.key_volumeup || id == R.id.key_volumeup_2)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_volumeup");
	    		}
	    		if (touchmode == false)
	    		{
	    			MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.volume_up, true, true);
	    		}
	    	}
	    	else if (id == R.id.key_channeldown || id == R.id.key_channel_down_2)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_channeldown");
	    		}
	    		if (touchmode == false)
	    		{
	    			MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.channel_down, true, true);
	    		}
	    	}
	    	else if (id == R.id.key_channelup || id == R.id.key_channel_up_2)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_channelup");
	    		}
	    		if (touchmode == false)
	    		{
	    			MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.channel_up, true, true);
	    		}
	    	}
	    	else if (id == R.id.key_info)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_info");
	    		}
	    		MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.info, true, true);
	    	}
	    	else if (id == R.id.key_stop)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_stop");
	    		}
	    		MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.stop, true, true);
	    	}
	    	else if (id == R.id.key_playpause || id == R.id.key_playpause_2)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_playpause");
	    		}
	    		MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.playpause, true, true);
	    	}
	    	else if (id == R.id.key_record || id == R.id.key_record_2)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_record");
	    		}
	    		MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.record, true, true);
	    	}
	    	else if (id == R.id.key_rewind || id == R.id.key_rewind_2)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_rewind");
	    		}
	    		if (touchmode == false)
	    		{
	    			MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.rewind, true, true);
	    		}
	    	}
	    	else if (id == R.id.key_forward || id == R.id.key_forward_2)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_forward");
	    		}
	    		if (touchmode == false)
	    		{
	    			MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.forward, true, true);
	    		}
	    	}
	    	else if (id == R.id.key_lastchannel)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_lastchannel");
	    		}
	    		MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.last_channel, true, true);
	    	}
	    	else if (id == R.id.key_vod)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_vod");
	    		}
	    		// VOD goes through SendRoseButton with a command, unlike the other keys.
	    		MeoRemoteControl.SendRoseButton(context, RemoteCommand.vod);
	    	}
	    	else if (id == R.id.key_guide)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_guide");
	    		}
	    		MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.guide, true, true);
	    	}
	    	else if (id == R.id.key_socialshare)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_socialshare");
	    		}
	    		// Opens social sharing only with network and a connected box.
	    		handle_socialshare();
	    	}
	    	else if (id == R.id.key_playto)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_playto");
	    		}
	    		// The play-to key opens an image gallery app.
	    		startgallery();
	    	}
	    	else if (id == R.id.key_recordings)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_recordings");
	    		}
	    		MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.recordings, true, true);
	    	}
	    	else if (id == R.id.key_search)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_search");
	    		}
	    		// The soft keyboard opens before the search command is sent; typed characters then
	    		// reach the box through the polling loop.
	    		showkeyboard();
	    		MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.search, true, true);
			
	    	}
	    	else if (id == R.id.key_power)
	    	{
	    		if (DEBUG)
	    		{
	    			Log.e(MeoRemoteControl.TAG, "key_power");
	    		}
	    		MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.power, true, true);
	    	}

	    	// Runs after every click, whichever branch matched.
	    	setuistbstate(CurrentConfiguration.getSTBState());
	    }
    };
	
	/**
	 * Swaps touchedview to its pressed image: ImageView keys change their image, the _2 containers
	 * their background. Views with other ids, or a null touchedview, are left as they are.
	 */
	void setkeydown()
	{
		if (DEBUG)
		{
			Log.e("a", "setting key down " + touchedview);
		}
		if (touchedview != null)
		{
			int id = touchedview.getId();
			
		    if (touchedview instanceof ImageView)
		    {
		    	ImageView iview = (ImageView) touchedview;
		    	if (id == R.id.key_channelup)
		    	{
		    		iview.setImageResource(R.drawable.channel_up_selected);
		    	}
		    	else if (id == R.id.key_channeldown)
		    	{
		    		iview.setImageResource(R.drawable.channel_down_selected);
		    	}
		    	else if (id == R.id.key_up)
		    	{
		    		iview.setImageResource(R.drawable.seta_up_selected); 
		    	}
		    	else if (id == R.id.key_down)
		    	{
		    		iview.setImageResource(R.drawable.seta_down_selected);
		    	}
		    	else if (id == R.id.key_left)
		    	{
		    		iview.setImageResource(R.drawable.seta_left_selected);
		    	}
		    	else if (id == R.id.key_right)
		    	{
		    		iview.setImageResource(R.drawable.seta_right_selected);
		    	}
		    	else if (id == R.id.key_volumedown)
		    	{
		    		iview.setImageResource(R.drawable.volume_down_selected);
		    	}
		    	else if (id == R.id.key_volumeup)
		    	{
		    		iview.setImageResource(R.drawable.volume_up_selected);
		    	}
		    	else if (id == R.id.key_rewind)
		    	{
		    		iview.setImageResource(R.drawable.rewind_selected_a);
		    	}
		    	else if (id == R.id.key_forward)
		    	{
		    		iview.setImageResource(R.drawable.forward_selected_a);
		    	}
		    }
		    else if (touchedview instanceof ViewGroup)
		    {
		    	ViewGroup iview = (ViewGroup) touchedview;
		    	if (id == R.id.key_volumeup_2)
		    	{
		    		iview.setBackgroundResource(R.drawable.volume_up_selected_a);
		    	}
		    	else if (id == R.id.key_channel_up_2)
		    	{
		    		iview.setBackgroundResource(R.drawable.channel_down_cut_selected);
		    	}
		    	else if (id == R.id.key_volumedown_2)
		    	{
		    		iview.setBackgroundResource(R.drawable.volume_down_selected_a);
		    	}
		    	else if (id == R.id.key_forward_2)
		    	{
		    		iview.setBackgroundResource(R.drawable.forward_selected);
		    	}
		    	else if (id == R.id.key_rewind_2)
		    	{
		    		iview.setBackgroundResource(R.drawable.rewind_selected);
		    	}
		    	else if (id == R.id.key_channel_down_2)
		    	{
		    		iview.setBackgroundResource(R.drawable.channel_down_cut_selected);
		    	}
		    }
		}
	}
	
	/**
	 * Restores the normal image on touchedview, choosing it by the id of view, then clears
	 * touchedview. touchlistener passes the touched view itself, so both ids agree; with a null
	 * touchedview it only clears.
	 */
	void setkeyup(View view)
	{
		if (DEBUG)
		{
			Log.e("a", "setting key up " + touchedview);
		}
		
		if (touchedview != null)
		{
			int id = view.getId();
			
		    if (touchedview instanceof ImageView)
		    {
		    	ImageView iview = (ImageView) touchedview;
		    	if (id == R.id.key_channelup)
		    	{
		    		iview.setImageResource(R.drawable.channel_up);
		    	}
		    	else if (id == R.id.key_channeldown)
		    	{
		    		iview.setImageResource(R.drawable.channel_down);
		    	}
		    	else if (id == R.id.key_up)
		    	{
		    		iview.setImageResource(R.drawable.seta_up); 
		    	}
		    	else if (id == R.id.key_down)
		    	{
		    		iview.setImageResource(R.drawable.seta_down);
		    	}
		    	else if (id == R.id.key_left)
		    	{
		    		iview.setImageResource(R.drawable.seta_left);
		    	}
		    	else if (id == R.id.key_right)
		    	{
		    		iview.setImageResource(R.drawable.seta_right);
		    	}
		    	else if (id == R.id.key_volumedown)
		    	{
		    		iview.setImageResource(R.drawable.volume_down);
		    	}
		    	else if (id == R.id.key_volumeup)
		    	{
		    		iview.setImageResource(R.drawable.volume_up);
		    	}
		    	else if (id == R.id.key_rewind)
		    	{
		    		iview.setImageResource(R.drawable.rewind);
		    	}
		    	else if (id == R.id.key_forward)
		    	{
		    		iview.setImageResource(R.drawable.forward);
		    	}
		    }
		    else if (touchedview instanceof ViewGroup)
		    {
		    	ViewGroup iview = (ViewGroup) touchedview;
		    	if (id == R.id.key_volumeup_2)
		    	{
		    		iview.setBackgroundResource(R.drawable.volume_up_a);
		    	}
		    	else if (id == R.id.key_channel_up_2)
		    	{
		    		iview.setBackgroundResource(R.drawable.layouts_normal);
		    	}
		    	else if (id == R.id.key_volumedown_2)
		    	{
		    		iview.setBackgroundResource(R.drawable.volume_down_a);
		    	}
		    	else if (id == R.id.key_forward_2)
		    	{
		    		iview.setBackgroundResource(R.drawable.forward_cut);
		    	}
		    	else if (id == R.id.key_rewind_2)
		    	{
		    		iview.setBackgroundResource(R.drawable.rewind_cut);
		    	}
		    	else if (id == R.id.key_channel_down_2)
		    	{
		    		iview.setBackgroundResource(R.drawable.layouts_normal);
		    	}
		    }
		}
		touchedview = null;
	}
	
	/**
	 * The same restore keyed by touchedview's own id, for callers without a view at hand such as
	 * the pager listener; nothing happens when no key is pressed.
	 */
	void setkeyup()
	{
		if (DEBUG)
		{
			Log.e("a", "setting key up " + touchedview);
		}
		
		if (touchedview != null)
		{
			int id = touchedview.getId();
			
		    if (touchedview instanceof ImageView)
		    {
		    	ImageView iview = (ImageView) touchedview;
		    	if (id == R.id.key_channelup)
		    	{
		    		iview.setImageResource(R.drawable.channel_up);
		    	}
		    	else if (id == R.id.key_channeldown)
		    	{
		    		iview.setImageResource(R.drawable.channel_down);
		    	}
		    	else if (id == R.id.key_up)
		    	{
		    		iview.setImageResource(R.drawable.seta_up); 
		    	}
		    	else if (id == R.id.key_down)
		    	{
		    		iview.setImageResource(R.drawable.seta_down);
		    	}
		    	else if (id == R.id.key_left)
		    	{
		    		iview.setImageResource(R.drawable.seta_left);
		    	}
		    	else if (id == R.id.key_right)
		    	{
		    		iview.setImageResource(R.drawable.seta_right);
		    	}
		    	else if (id == R.id.key_volumedown)
		    	{
		    		iview.setImageResource(R.drawable.volume_down);
		    	}
		    	else if (id == R.id.key_volumeup)
		    	{
		    		iview.setImageResource(R.drawable.volume_up);
		    	}
		    	else if (id == R.id.key_rewind)
		    	{
		    		iview.setImageResource(R.drawable.rewind);
		    	}
		    	else if (id == R.id.key_forward)
		    	{
		    		iview.setImageResource(R.drawable.forward);
		    	}
		    }
		    else if (touchedview instanceof ViewGroup)
		    {
		    	ViewGroup iview = (ViewGroup) touchedview;
		    	if (id == R.id.key_volumeup_2)
		    	{
		    		iview.setBackgroundResource(R.drawable.volume_up_a);
		    	}
		    	else if (id == R.id.key_channel_up_2)
		    	{
		    		iview.setBackgroundResource(R.drawable.layouts_normal);
		    	}
		    	else if (id == R.id.key_volumedown_2)
		    	{
		    		iview.setBackgroundResource(R.drawable.volume_down_a);
		    	}
		    	else if (id == R.id.key_forward_2)
		    	{
		    		iview.setBackgroundResource(R.drawable.forward_cut);
		    	}
		    	else if (id == R.id.key_rewind_2)
		    	{
		    		iview.setBackgroundResource(R.drawable.rewind_cut);
		    	}
		    	else if (id == R.id.key_channel_down_2)
		    	{
		    		iview.setBackgroundResource(R.drawable.layouts_normal);
		    	}
		    }
		}
		touchedview = null;
	}
	
	/**
	 * Handles the repeatable keys while touchmode is on. DOWN records start point and time and
	 * shows the pressed image; MOVE repeats the command while the finger holds still after 300 ms;
	 * UP restores the image and, if nothing was sent while moving, sends one command for a steady
	 * press of at least 60 ms.
	 */
	View.OnTouchListener touchlistener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// With touchmode off every event is passed on, so clicklistener sends instead.
			if (touchmode == false)
				return false;
			
			int y = (int) event.getY();	
			int x = (int) event.getX();	
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				if (DEBUG)
				{
					Log.e("a", "remote4 touch MotionEvent.ACTION_DOWN");
				}
				// Start point for the UP distance check and start time for the 300 ms hold; the
				// sample lists restart for each press.
				firstx = event.getX();
				firsty = event.getY();
				// Only the first command of a press passes true as the last argument; later ones
				// pass false.
				touchvibration = true;
				touchesx.clear();
				touchesy.clear();

				firsttouch = Calendar.getInstance().getTimeInMillis();
				// Remembered so setkeyup can restore its image even when the finger lifts
				// elsewhere.
				touchedview = v;
				setkeydown();
				hadmoves = false;
				sentcommand = false;
			}
			if(event.getAction() == MotionEvent.ACTION_MOVE)
			{
				if (DEBUG)
				{
					Log.e("a", "remote4 touch MotionEvent.ACTION_MOVE");
				}
				hadmoves = true;
				
				// Each move sample is added before the deviation is computed, so the lists are
				// never empty here.
				touchesx.add(x);
				touchesy.add(y);
				
				long now = Calendar.getInstance().getTimeInMillis(); 
				long timediff = now - firsttouch;
				if (DEBUG)
				{
					Log.e("a", "move timediff=" + timediff);
				}
				// Moves in the first 300 ms send nothing and fall through to return false.
				if (timediff >= 300)
				{
					// a held key repeats only while the finger stays roughly still
					double devx = deviation(touchesx);
					double devy = deviation(touchesy);
					if (DEBUG)
					{
						Log.e("a", "devx=" + devx + " devy=" + devy);
					}
					boolean allowed = false;
					// Steady means standard deviation under 10 px on both axes but not zero; zero
					// on both counts only after more than 3 samples. Samples 100 and 102 give
					// deviation 1 and pass; four identical samples give 0 and pass; two identical
					// ones do not.
					if (devx < touchdevxthreshold && devy < touchdevythreshold && (devx != 0 || devy != 0))
					{
						allowed = true;
					}
					else if (touchesx.size() > 3 && devx == 0 && devy == 0)
					{
						allowed = true;
					}
					if (allowed)
					{
						if (DEBUG)
						{
							Log.e("a", "allowed");
						}
						// Marks that this press already sent, so UP will not send again.
						sentcommand = true;
						if (v.getId() == R.id.key_volumedown || v.getId() == R.id.key_volumedown_2 ||
							v.getId() == R.id.key_volumeup || v.getId() == R.id.key_volumeup_2)
						{
							// Repeats are spaced from lasttouch: volume every 100 ms, channel and
							// arrow keys every 1000 ms, rewind and forward every 2000 ms.
							if (now - lasttouch > 100)
							{
								if (DEBUG)
								{
									Log.e("a", "volumekeys toque");
								}
								lasttouch = now;
								if (v.getId() == R.id.key_volumedown || v.getId() == R.id.key_volumedown_2)
								{
									MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.volume_down, false, touchvibration);
								}
								else if (v.getId() == R.id.key_volumeup || v.getId() == R.id.key_volumeup_2)
								{
									MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.volume_up, false, touchvibration);
								}
							}
						}
						else if (v.getId() == R.id.key_channelup || v.getId() == R.id.key_channel_up_2 ||
								 v.getId() == R.id.key_channeldown || v.getId() == R.id.key_channel_down_2)
						{
							if (now - lasttouch > 1000)
							{
								lasttouch = now;
								if (v.getId() == R.id.key_channelup || v.getId() == R.id.key_channel_up_2)
								{
									MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.channel_up, false, touchvibration);
								}
								else if (v.getId() == R.id.key_channeldown || v.getId() == R.id.key_channel_down_2)
								{
									MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.channel_down, false, touchvibration);
								}
							}
						}
						else if (v.getId() == R.id.key_rewind || v.getId() == R.id.key_rewind_2 ||
								 v.getId() == R.id.key_forward || v.getId() == R.id.key_forward_2)
						{
							if (now - lasttouch > 2000)
							{
								lasttouch = now;
								if (v.getId() == R.id.key_rewind || v.getId() == R.id.key_rewind_2)
								{
									MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.rewind, false, touchvibration);
								}
								else if (v.getId() == R.id.key_forward || v.getId() == R.id.key_forward_2)
								{
									MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.forward, false, touchvibration);
								}
							}
						}
						else if (v.getId() == R.id.key_up || v.getId() == R.id.key_down ||
								 v.getId() == R.id.key_right || v.getId() == R.id.key_left)
						{
							if (now - lasttouch > 1000)
							{
								lasttouch = now;
								
								if (v.getId() == R.id.key_up)
								{
									MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.up, false, touchvibration);
								}
								else if (v.getId() == R.id.key_down)
								{
									MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.down, false, touchvibration);
								}
								else if (v.getId() == R.id.key_left)
								{
									MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.left, false, touchvibration);
								}
								else if (v.getId() == R.id.key_right)
								{
									MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.right, false, touchvibration);
								}
							}
						}
						// Later repeats of the same press pass false for the last argument.
						touchvibration = false;
						// A steady move is marked consumed; an unsteady one returns false just
						// below.
						return true;
					}
					else
					{
						return false;
					}
				}
			}
			else if(event.getAction() == MotionEvent.ACTION_UP)
			{
				if (DEBUG)
				{
					Log.e("a", "remote4 touch MotionEvent.ACTION_UP");
				}
				// setkeyup(v) restores the image and clears touchedview, so the following
				// setkeyup() finds nothing pressed.
				setkeyup(v);
				
				setkeyup();
				
				long now = Calendar.getInstance().getTimeInMillis();
				long diff = now - firsttouch;
				if (DEBUG)
				{
					Log.e("a", "up down diff=" + diff);
				}
				
				// several move events without any movement count as a plain tap
				if (hadmoves && sentcommand == false && archos_hack)
				{
					if (DEBUG)
					{
						Log.e("a", "archos hack");
						Log.e("a", "touchesx size=" + touchesx.size() + " touchesy size=" + touchesy.size());
					}
					// Five move samples all at (40, 60) give zero deviation on both axes, so the
					// press is treated as having no moves and may send below.
					if (touchesx.size() > 3)
					{
						double devx = deviation(touchesx);
						double devy = deviation(touchesy);
						if (devx == 0 && devy == 0)
						{
							if (DEBUG)
							{
								Log.e("a", "archos hack allowing");
							}
							hadmoves = false;
						}
					}
				}

				
				// send on release only when no command was sent while moving
				if (hadmoves == false || (hadmoves && sentcommand == false))
				{
					// releases are only considered after 60 ms
					if (diff >= 60)
					{
						// Distance from the DOWN point on each axis, not a deviation; both must
						// stay under 10 px. A release 60 ms or more after DOWN and 4 px away sends
						// one command.
						double devx = firstx - x;
						double devy = firsty - y;
						devx = Math.abs(devx);
						devy = Math.abs(devy);
						if (DEBUG)
						{
							Log.e("a", "remote4 devx=" + devx + " devy=" + devy);
						}
						
						if (devx < touchdevxthreshold && devy < touchdevythreshold)
						{
							if (DEBUG)
							{
								Log.e("a", "actionup allowed");
							}
							if (v.getId() == R.id.key_volumedown || v.getId() == R.id.key_volumedown_2 ||
								v.getId() == R.id.key_volumeup || v.getId() == R.id.key_volumeup_2)
							{
								if (DEBUG)
								{
									Log.e("a", "volumekeys toque");
								}
								if (v.getId() == R.id.key_volumedown || v.getId() == R.id.key_volumedown_2)
								{
									if (DEBUG)
									{
										Log.e("a", "volumekeys down");
									}
									MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.volume_down, false, touchvibration);
								}
								else if (v.getId() == R.id.key_volumeup || v.getId() == R.id.key_volumeup_2)
								{
									if (DEBUG)
									{
										Log.e("a", "volumekeys up");
									}
									MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.volume_up, false, touchvibration);
								}
							}
							else if (v.getId() == R.id.key_channelup || v.getId() == R.id.key_channel_up_2 ||
									 v.getId() == R.id.key_channeldown || v.getId() == R.id.key_channel_down_2)
							{
								if (v.getId() == R.id.key_channelup || v.getId() == R.id.key_channel_up_2)
								{
									MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.channel_up, false, touchvibration);
								}
								else if (v.getId() == R.id.key_channeldown || v.getId() == R.id.key_channel_down_2)
								{
									MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.channel_down, false, touchvibration);
								}
							}
							else if (v.getId() == R.id.key_rewind || v.getId() == R.id.key_rewind_2 ||
									 v.getId() == R.id.key_forward || v.getId() == R.id.key_forward_2)
							{
								if (v.getId() == R.id.key_rewind || v.getId() == R.id.key_rewind_2)
								{
									MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.rewind, false, touchvibration);
								}
								else if (v.getId() == R.id.key_forward || v.getId() == R.id.key_forward_2)
								{
									MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.forward, false, touchvibration);
								}
							}
							else if (v.getId() == R.id.key_up || v.getId() == R.id.key_down ||
									 v.getId() == R.id.key_right || v.getId() == R.id.key_left)
							{
								if (v.getId() == R.id.key_up)
								{
									MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.up, false, touchvibration);
								}
								else if (v.getId() == R.id.key_down)
								{
									MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.down, false, touchvibration);
								}
								else if (v.getId() == R.id.key_left)
								{
									MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.left, false, touchvibration);
								}
								else if (v.getId() == R.id.key_right)
								{
									MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.right, false, touchvibration);
								}
							}
							touchvibration = false;
							// Returning here skips the lasttouch and hadmoves resets below; the
							// next DOWN resets hadmoves.
							return true;
						}
						else
						{
							return false;
						}
					}
				}
				// Reached after a press that repeated or one released within 60 ms; a tap that
				// short sends nothing from either listener while touchmode is on.
				lasttouch = 0;
				hadmoves = false;
				
				setuistbstate(CurrentConfiguration.getSTBState());
			}
			return false;
		}
	};

	/**
	 * Move samples of the current press, cleared on ACTION_DOWN.
	 */
	ArrayList<Integer> touchesx = new ArrayList<Integer>();
	ArrayList<Integer> touchesy = new ArrayList<Integer>();
		
	/**
	 * Pixel limit for both the move deviation and the DOWN-to-UP distance.
	 */
	int touchdevxthreshold = 10;
	int touchdevythreshold = 10;
	float firstx; 
	float firsty; 
	/**
	 * Time of the last repeated command, used for the per-key repeat spacing.
	 */
	long lasttouch = 0;
	/**
	 * Time of ACTION_DOWN in milliseconds, used for the 300 ms hold and the 60 ms minimum.
	 */
	long firsttouch = 0;
	/**
	 * Key currently pressed, set on DOWN and cleared by either setkeyup.
	 */
	View touchedview;
	boolean touchvibration;
	boolean hadmoves = false;
	boolean sentcommand = false;

	/**
	 * Population standard deviation: the square root of the mean squared distance from the mean.
	 * For 10 and 12 the mean is 11 and the result 1. An empty list divides 0 by 0 and gives NaN,
	 * which fails every comparison in touchlistener.
	 */
	double deviation(ArrayList<Integer> array)
	{
    	float avgx = 0;
    	float sumx = 0;
    	int xcount = 0;
    	for (int d : array)
    	{
    		sumx = sumx + d;
    		xcount ++;
    	}
    	if (xcount > 0)
    	{
    		avgx = sumx / xcount;	
    	}
    	float devsumx = 0;
    	for (int d : array)
    	{
    		devsumx = (float) (devsumx + Math.pow((d - avgx), 2));
    	}
    	return Math.sqrt(devsumx / xcount);
	}

	/**
	 * Hook run after every result broadcast; returns false here.
	 */
	public boolean onResultReceivedExternal(Intent intent)
	{
		return false;
	}

	/**
	 * Hook run after every error broadcast; returns false here.
	 */
	public boolean onErrorReceivedExternal(Intent intent)
	{
		return false;
	}
	
	/**
	 * Redraws the status bar from the Wi-Fi state and state, then shows the blocker for any state
	 * but connected.
	 */
	void setuistbstate(STBConnectionState state)
	{
		if (DEBUG)
		{
			Log.e("a", "setting stb " + state);
		}
		// Without Wi-Fi the text reads no Wi-Fi in red and the box icon hides; the second Wi-Fi
		// check below then skips every box state.
		if (CurrentConfiguration.isWifiOn(context))
		{
			wifiicon.setImageResource(R.drawable.status_bar_wifi_on);
		}
		else
		{
			wifiicon.setImageResource(R.drawable.status_bar_wifi_off);
			connectiontextview.setText(nowifitext);
			connectiontextview.setTextColor(Color.RED);
			stbicon.setVisibility(View.INVISIBLE);
		}
		if (CurrentConfiguration.isWifiOn(context))
		{
			// A running discovery overrides state: only the text changes, keeping the previous
			// color and icon.
			if (MeoRemoteControl.isActionInProgress("pt.belmeria.iad.meoremote.ACTION_STB_DISCOVERY"))
			{
				connectiontextview.setText(scanningtext);
			}
			else if (state == STBConnectionState.connected)
			{
				connectiontextview.setText(connectedtext);
				connectiontextview.setTextColor(Color.WHITE);
				stbicon.setImageResource(R.drawable.status_bar_box_on);
				stbicon.setVisibility(View.VISIBLE);
			}
			else if (state == STBConnectionState.connecting)
			{
				connectiontextview.setText(connectingtext);
				connectiontextview.setTextColor(Color.WHITE);
				stbicon.setImageResource(R.drawable.status_bar_box_off);
				stbicon.setVisibility(View.INVISIBLE);
			}
			else if (state == STBConnectionState.disconnected)
			{
				connectiontextview.setText(disconnectedtext);
				connectiontextview.setTextColor(Color.RED);
				stbicon.setImageResource(R.drawable.status_bar_box_off);
				stbicon.setVisibility(View.INVISIBLE);
			}
			else if (state == STBConnectionState.disconnecting)
			{
				// disconnecting and unavailable look the same as disconnected.
				connectiontextview.setText(disconnectedtext);
				connectiontextview.setTextColor(Color.RED);
				stbicon.setImageResource(R.drawable.status_bar_box_off);
				stbicon.setVisibility(View.INVISIBLE);
			}
			else if (state == STBConnectionState.unavailable)
			{
				connectiontextview.setText(disconnectedtext);
				connectiontextview.setTextColor(Color.RED);
				stbicon.setImageResource(R.drawable.status_bar_box_off);
				stbicon.setVisibility(View.INVISIBLE);
			}
		}
		
		// Decided for every state, Wi-Fi or not, so the blocker shows whenever the box is not
		// connected.
		if (state == STBConnectionState.connected)
		{
			blocker.setVisibility(View.GONE);
		}
		else
		{
			blocker.setVisibility(View.VISIBLE);
		}
	}

	// forwards every typed character to the STB and clears the hidden edit text
	Runnable keyboardrunnable = new Runnable()
	{
		@Override
		public void run()
		{
			while (running && keyboardthread == Thread.currentThread())
			{
				try
				{
					// Polls every 200 ms on a background thread, and exits once running is false
					// or a newer polling thread has started.
					Thread.sleep(200);
					
					// The field is read and cleared on the UI thread, the only thread allowed to
					// touch views.
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
					// Only the first character is examined; the whole text is cleared, so anything
					// else typed within the same 200 ms is dropped with it.
					if (edittext.getText().length() != 0)
					{
						String currenttext = edittext.getText().toString();
						if (currenttext.equals("") == false)
						{
							if (DEBUG)
							{
								Log.e("a", "currenttext= " + currenttext);
							}
							
							char lastchar = currenttext.charAt(0);
							updateviews();
							
							// Letters, digits and space are sent; any other character is cleared
							// without being sent.
							if (Character.isLetter(lastchar))
							{
								if (DEBUG)
								{
									Log.e("a", "sending " + lastchar);
								}
								MeoRemoteControl.SendCharacter(context, lastchar);
							}
							else if (Character.isDigit(lastchar))
							{
								if (DEBUG)
								{
									Log.e("a", "sending " + lastchar);
								}
								MeoRemoteControl.SendCharacter(context, lastchar);
							}
							else if (lastchar == ' ')
							{
								if (DEBUG)
								{
									Log.e("a", "sending " + lastchar);
								}
								MeoRemoteControl.SendCharacter(context, lastchar);
							}
						}
					}
						}
					});
				}
				catch (Exception e)
				{
					// An exception, such as an interrupted sleep, does not end the loop; its trace
					// prints only when DEBUG_SHOW_EXCEPTIONS is set.
					if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
            		{
						e.printStackTrace();
            		}
				}
			}
		}
	};
	
	EditText edittext;
	/**
	 * volatile because the UI thread writes both fields and the polling thread reads them.
	 */
	volatile boolean running = false;
	volatile Thread keyboardthread;
	
	/**
	 * Chooses how showkeyboard opens the soft keyboard; it starts true.
	 */
	boolean keyboardworkingmethod = true;
	
	/**
	 * Turns special keys from the hidden EditText into commands: delete, the four D-pad
	 * directions, and centre as OK, while Enter hides the keyboard. It always returns false, so
	 * the EditText still takes ordinary characters, which the polling loop sends.
	 */
	View.OnKeyListener keylistener = new View.OnKeyListener()
	{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event)
		{
			if (DEBUG)
			{
				Log.e("a", keyCode + " " + event.toString());
			}
			if (event.getAction() == KeyEvent.ACTION_DOWN)
			{
				// Back is left unhandled and false is returned, so the activity's usual back
				// handling runs.
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					// filtered
				}
				else
				{
					try
					{
						if (keyCode == KeyEvent.KEYCODE_DEL)
						{
							MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.delete, false, true);
						}
						else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
						{
							MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.down, false, true);
						}
						else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
						{
							MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.up, false, true);
						}
						else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
						{
							MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.right, false, true);
						}
						else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
						{
							MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.left, false, true);
						}
						else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
						{
							MeoRemoteControl.SendRemoteCommand(context, RemoteCommand.ok, false, true);
						}
						else if (keyCode == KeyEvent.KEYCODE_ENTER)
						{
							hidekeyboard();
						}
					}
					catch (Exception e)
					{
						if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
	            		{
							e.printStackTrace();
	            		}
					}
				}
			}

			return false;
		}
	};
	
	/**
	 * Items are added in a fixed order by incrementing order; the experiments item appears only
	 * when onCreateOptionsMenuExternal returns true, which it does not here.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		
		int groupId = 0; 
	    int order = 1; 
	    
	    menu.add(groupId, MENU_GUIDE, order++, "Programa\u00e7\u00e3o").setIcon(R.drawable.menu_icon_programacao);
	    
	    menu.add(groupId, MENU_FAVS, order++, "Favoritos").setIcon(R.drawable.menu_icon_favoritos);
	    
	    menu.add(groupId, MENU_RECORDINGS, order++, "Grava\u00e7\u00f5es").setIcon(R.drawable.menu_icon_gravacoes);
	    
	    menu.add(groupId, MENU_CONFIGURE, order++, "MEOBoxes").setIcon(R.drawable.menu_icon_meo_box);

	    menu.add(groupId, MENU_KEYBOARD, order++, "Teclado").setIcon(R.drawable.menu_icon_teclado);

	    menu.add(groupId, MENU_MEOFRONT, order++, "MEO Interativo").setIcon(R.drawable.menu_icon_meo_interativo);

	    menu.add(groupId, MENU_HELP, order++, "Defini\u00e7\u00f5es").setIcon(R.drawable.menu_icon_definicoes);

	    boolean experimental = onCreateOptionsMenuExternal();
	    if (experimental)
	    {
	    	menu.add(groupId, MENU_EXPERIMENTS, order++, "Experi\u00eancias").setIcon(android.R.drawable.ic_menu_save);
	    }

		return true;
	}	
	
	/**
	 * Favorites, keyboard and interactive items need a connected box, so each time the menu opens
	 * they are enabled only in that state.
	 */
	@Override
	public boolean onPrepareOptionsMenu (Menu menu)
	{
		if (CurrentConfiguration.getSTBState() == STBConnectionState.connected)
		{
		    MenuItem item = menu.findItem(MENU_FAVS);
		    item.setEnabled(true);
		    item = menu.findItem(MENU_KEYBOARD);
		    item.setEnabled(true);
		    item = menu.findItem(MENU_MEOFRONT);
		    item.setEnabled(true);
		}
		else
		{
			MenuItem item = menu.findItem(MENU_FAVS);
		    item.setEnabled(false);
		    item = menu.findItem(MENU_KEYBOARD);
		    item.setEnabled(false);
		    item = menu.findItem(MENU_MEOFRONT);
		    item.setEnabled(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Hook deciding whether the experiments item is added.
	 */
	public boolean onCreateOptionsMenuExternal()
	{
		return false;
    }
	
	/**
	 * Hook run when the experiments item is chosen; empty here.
	 */
	public void onOptionsMenuSelectedExperiments()
	{
    }
	
	/**
	 * Opens the screen for each item with origin "remote"; an unknown id returns false so the
	 * framework's default handling applies.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = true;
	    int menuid = item.getItemId();
	    if (menuid == MENU_MEOFRONT)
	    {
	    	Intent intent = new Intent(this, MeoInteractivoBuffer.class);
	    	intent.putExtra("origin", "remote");
	    	startActivity(intent);
	    }
	    else if (menuid == MENU_CONFIGURE)
	    {
	    	Intent intent = new Intent(this, FoundBoxs.class);
	    	intent.putExtra("origin", "remote");
			startActivity(intent);
	    }
	    else if (menuid == MENU_GUIDE)
	    {
	    	Intent intent = new Intent(reference, CurrentPrograms.class);
	    	intent.putExtra("origin", "remote");
			startActivity(intent);
	    }
	    else if (menuid == MENU_SEARCH)
	    {
	    	Intent intent = new Intent(reference, SearchUntabed.class);
	    	intent.putExtra("origin", "remote");
			startActivity(intent);
	    }
	    else if (menuid == MENU_FAVS)
	    {
	    	Intent intent = new Intent(this, Favorites.class);
	    	intent.putExtra("origin", "remote");
			startActivity(intent);
	    }
	    else if (menuid == MENU_RECORDINGS)
	    {
	    	// Recordings need network and a logged-in user; without login a login dialog opens,
	    	// and the schedule opens from its callback on success.
	    	if (CurrentConfiguration.isNetworkOn(context))
	    	{
		    	if (CurrentConfiguration.isUserLoggedIn(context))
		    	{
		    		Intent intent = new Intent(this, RecordingsSchedule.class);
		    		intent.putExtra("origin", "remote");
					startActivity(intent);
		    	}
		    	else
		    	{
		    		LoginUserSelecter dialog = new LoginUserSelecter(context, this, true);
		    		LoginUserSelecter.LoginResult loginlistener = new LoginUserSelecter.LoginResult()
		    		{
						@Override
						public void onLoginResult(boolean userhasloggedin)
						{
							if (userhasloggedin)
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
	    	{	
	    		TemplateUtil.NoNetworkAlert(reference, null);
	    	}
	    }
	    else if (menuid == MENU_KEYBOARD)
	    {
	    	if (DEBUG)
	    	{
	    		Log.e("a", "MENU_KEYBOARD");
	    	}
	    	// The keyboard needs Wi-Fi; without it a toast explains that.
	    	if (CurrentConfiguration.isWifiOn(context))
	    	{
	    		showkeyboard();
	    	}
	    	else
	    	{
	    		ShowToast("\u00c9 necess\u00e1rio ativar a rede sem fios para utilizar o teclado.", 10000);
	    	}
	    }
	    else if (menuid == MENU_HELP)
	    {
	    	Intent intent = new Intent(this, Definitions.class);
	    	intent.putExtra("origin", "remote");
	    	startActivity(intent);
	    }
	    else if (menuid == MENU_GALLERY)
	    {
	    	startgallery();
	    }
	    else if (menuid == MENU_LOGIN)
	    {
	    	Intent intent = new Intent(this, Definitions.class);
	    	intent.putExtra("origin", "remote");
	    	startActivity(intent);
	    }
	    else if (menuid == MENU_EXPERIMENTS)
	    {
	    	onOptionsMenuSelectedExperiments();
	    }
	    else
	    {
	    	handled = false;
	    }
	    return handled;
	}
	
    /**
     * Returns the hashCode of the lowercased path as a decimal string: "/A" lowercases to "/a",
     * whose hash is 47 * 31 + 97 = 1554, giving "1554". Paths that differ only in case share an
     * id, and a null path throws.
     */
    public static String getBucketId(String path)
    {
        return String.valueOf(path.toLowerCase().hashCode());
    }
	
	
	/**
	 * Resolves a fixed activity of another app and, when it exists, logs each signature of its
	 * package as a char string. Every return gives false, whatever is found.
	 */
	private boolean validateAppSignatureForIntent()
	{
	    Intent intent = new Intent();
	    intent.setClassName("com.facebook.katana",
	                        "com.facebook.katana.ProxyAuth");
	 
	    ResolveInfo resolveInfo =
	            getPackageManager().resolveActivity(intent, 0);
	    if (resolveInfo == null)
	    {
	        return false;
	    }
	 
	    String packageName = resolveInfo.activityInfo.packageName;
	     
	    PackageInfo packageInfo;
	    try
	    {
	        packageInfo = getPackageManager().getPackageInfo(packageName,
	                                                         PackageManager.GET_SIGNATURES);
	    }
	    catch (PackageManager.NameNotFoundException e)
	    {
	    	return false;
	    }
	 
	    for (Signature signature : packageInfo.signatures)
	    {
	        Log.e("a", signature.toCharsString());
	    }
	    return false;
	}
	
	/**
	 * Value put in the mediaTypes extra of both gallery intents.
	 */
	int INCLUDE_IMAGES = 1;

	/**
	 * Asks for an activity that views the shared image collection, checking queryIntentActivities
	 * first because startActivity throws when nothing matches.
	 */
	void startgallery()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.putExtra("mediaTypes", INCLUDE_IMAGES);
		// NEW_TASK starts the gallery in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		List<ResolveInfo> pkgAppsList = getPackageManager().queryIntentActivities( intent, 0);
		if (pkgAppsList.size() > 0)
		{
			startActivity(intent);
		}
		else
		{
			// fallback for HTC devices
			Intent intent2 = new Intent();
			intent2.setComponent(new ComponentName("com.htc.album", "com.htc.album.AlbumTabSwitchActivity"));
			intent2.putExtra("mediaTypes", INCLUDE_IMAGES);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			pkgAppsList = getPackageManager().queryIntentActivities( intent2, 0);
			if (pkgAppsList.size() > 0)
			{
				startActivity(intent2);
			}
			else
			{
				// Neither intent resolves, so the user is asked to open the gallery by hand.
				ShowAlertDialogOK("Erro", "Por favor inicie a galeria manualmente.", null);
			}
		}
	}
	
	final static public int MEDIA_IMAGE_REQUEST_CODE = 203948;
	
    /**
     * Makes the hidden EditText visible and focused, then opens the soft keyboard. With
     * keyboardworkingmethod true it toggles implicitly and, 250 ms later from a short-lived
     * thread, asks again through showSoftInput; otherwise it forces the keyboard open.
     */
    void showkeyboard()
    {
    	if (viewPager != null)
    	{
    		viewPager.requestFocus();
    	}
    	edittext.setVisibility(View.VISIBLE);
    	edittext.requestFocus();
    	
    	if (keyboardworkingmethod)
    	{
    		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    		Runnable r = new Runnable()
	    	{
	    		@Override
	            public void run() 
	    		{
					try
					{
						Thread.sleep(250);
					}
					catch (InterruptedException e)
					{
					}
					
					Runnable uiRunnable = new Runnable()
					{
						@Override
						public void run()
						{
							imm.showSoftInput(edittext, InputMethodManager.SHOW_IMPLICIT);
						}
					};
					// showSoftInput touches the view, so after the delay it is posted to the UI
					// thread.
					runOnUiThread(uiRunnable);
				}
	    	};
	    	new Thread(r).start();
    	}
    	else
    	{
    		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    	}
    }
    
    /**
     * Closes the soft keyboard through the EditText's window token and hides the field so it stops
     * taking focus; focus goes back to the pager.
     */
    void hidekeyboard()
    {
    	imm.hideSoftInputFromWindow(edittext.getApplicationWindowToken(), 0);
    	edittext.setVisibility(View.GONE);
    	if (viewPager != null)
    	{
    		viewPager.requestFocus();
    	}
    	
    }

	/**
	 * Only logs whether a hardware keyboard is exposed; no state changes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		Log.e("a", "onConfigurationChanged");
		if( newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)
		{
			Log.e("a", "keyboard visible");
		}
		else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES)
		{
			Log.e("a", "keyboard invisible");
		}
	}
	
	/**
	 * Called from the polling loop; the clear is posted to the UI thread, the only thread
	 * allowed to touch views.
	 */
	void updateviews()
	{
		runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
        		edittext.setText("");
			}
        });
	}
	
	/**
	 * Passes key releases straight to the default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return super.onKeyUp(keyCode, event);	
	}
	
	/**
	 * Checks run in order, network first and then a connected box; only with both does
	 * SocialActivity open.
	 */
	void handle_socialshare()
	{
		if (CurrentConfiguration.isNetworkOn(context) == false)
		{
			TemplateUtil.NoNetworkAlert(this, null);
		}
		else if (CurrentConfiguration.getSTBState() != STBConnectionState.connected)
		{
			ShowAlertDialogOK("Erro", "\u00c9 necess\u00e1rio estar ligado a uma MEOBox antes de utilizar esta funcionalidade.", null);
		}
		else
		{
			Intent intent = new Intent(this, SocialActivity.class);
			startActivity(intent);
		}
	}

	// cycles the four key screens over a large number of pages
	private class MyPagerAdapter extends PagerAdapter
    {
		/**
		 * The four shared screen views, in the order normalizepostion indexes them.
		 */
		private ArrayList<View> views;
		
		boolean DEBUG = false;
		
		public MyPagerAdapter(Context context, ArrayList<View> views)
		{
			this.views = views;
		}

        @Override
        public void destroyItem(View container, int position, Object object)
        {
        	((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container)
        {
        	if (DEBUG)
        	{
        		Log.e("a", "finishUpdate  " + container.getClass().getCanonicalName());
        	}
        }

        @Override
        public int getCount()
        {
            // 500 pages, with the pager starting at page 250.
            return 500;
        }

        @Override
        public Object instantiateItem(View view, int position)
        {
        	// Any page resolves to one of the four shared views; pages p-1, p and p+1 map to three
        	// different screens because the cycle is four long, so with one page kept on each side
        	// no view is needed twice at once.
        	int pos = normalizepostion(position);
        	
        	// A View can have only one parent, so the shared view is detached before it is added
        	// for this page; destroyItem removes it again when its page leaves.
        	View myView = views.get(pos);

        	if (DEBUG && myView == null)
        	{
        		Log.e("a", "viewpager pos=" + pos + " is NULL");
        	}
        	
        	((ViewPager) view).removeView(myView);
        	((ViewPager) view).addView(myView);
            return myView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
        	if (DEBUG)
        	{
        		Log.e("a", "isViewFromObject  " + view.getClass().getCanonicalName() + " " + object.getClass().getCanonicalName());
        	}
            // The item object returned by instantiateItem is the view itself.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader)
        {
        	if (DEBUG)
        	{
        		Log.e("a", "restoreState");
        	}
        }

        @Override
        public Parcelable saveState()
        {
        	if (DEBUG)
        	{
        		Log.e("a", "saveState");
        	}
        	// No state is saved, so restoreState receives nothing to apply.
        	return null;
        }

        @Override
        public void startUpdate(View container)
        {
        	if (DEBUG)
        	{
        		Log.e("a", "startUpdate");
        	}
        }
    }
}
