/*
 * Serves as a shared helper that an activity or dialog screen holds to show and hide busy, percent
 * and alert dialogs and toasts, to register its broadcast receivers across the lifecycle, to hide
 * the soft keyboard and to strip listeners and images from views at teardown. Every UI method
 * wraps its work in a Runnable that runs inline when called on the thread that built the helper,
 * and is otherwise posted through the activity's runOnUiThread. Receivers must be given to
 * SetReceivers before onStart or onResume, which register them. onStop, dismiss and onDestroy
 * unregister them. Cancel events from the busy dialogs all reach one internal listener, which
 * clears the tracked dialog and then forwards the event to the caller's listener. A static
 * timestamp shared by all instances decides whether onStop turns the set-top-box keep-alive off.
 */
package pt.belmeria.iad.meoremote.presentation.templates;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.MeoRemoteControl;

public class GenericTemplate {

	public enum LogType
	{
		debug,
		error
	}
	
	/**
	 * Public and not final; ShowToast passes this value for every toast it shows.
	 */
	public int DEFAULT_TOAST_DURATION = Toast.LENGTH_LONG;
	
	/**
	 * Plain spinner busy dialog, set by the ShowBusyDialog variants and cleared by HideBusyDialog
	 * or dialogcanceled.
	 */
	private volatile ProgressDialog dialog;
	
	/**
	 * Horizontal busy dialog whose bar SetBusyDialogProgress moves; cleared by the same two paths
	 * as the spinner dialog.
	 */
	private volatile CustomProgressDialog dialogwithpercent;
	
	/**
	 * Activity used for runOnUiThread, toasts and view lookup; only the activity constructor sets
	 * it.
	 */
	protected Activity reference;
	
	Context context;
	
	/**
	 * Dialog whose views HideKeyboard(int) searches when the helper was built for a dialog.
	 */
	Dialog dialogreference;
	
	/**
	 * Selects between the activity and the dialog in HideKeyboard(int) and ShowToast.
	 */
	Boolean isactivity;
	
	/**
	 * Gates Loggger and the direct Log.e calls; while false, no logging happens.
	 */
	boolean DEBUG = false;
	
	String tag;
	
	/**
	 * Id of the constructing thread; each UI method compares it with the calling thread to choose
	 * inline execution or posting.
	 */
	long owner;
	
	/**
	 * Most recent alert dialog shown; HideAlertDialog dismisses it and sets it to null.
	 */
	AlertDialog alertDialog;
	
	private BroadcastReceiver resreceiver;
	
	private BroadcastReceiver errreceiver;
	
	private IntentFilter resfilter;
	
	private IntentFilter errfilter;
	
	/**
	 * True while no receiver is registered, so that Register and Unregister each act only once per
	 * transition.
	 */
	boolean unregistered = true;
	
	/**
	 * Becomes true in SetReceivers; until then Register and Unregister return at once.
	 */
	boolean setreceivers = false;
	
	boolean orientationchanged = false;
	
	/**
	 * Views handed to the MemoryManager overloads; MemoryManager() resets them and then sets this
	 * list to null.
	 */
	ArrayList<View> views;
	
	/**
	 * Set by UnsetReceivers and never cleared, so Register stays disabled for the rest of the
	 * object's life.
	 */
	boolean unset = false;
	
	/**
	 * Static, so it holds the time of the latest onResume of any instance, not only this one.
	 */
	static long laststart;
	
	/**
	 * The activity serves as both the posting target and the context.
	 */
	public GenericTemplate(Activity activity, String tag )
	{
		Loggger(LogType.error, "activity oncreate");
		this.reference = activity;
		this.context = activity;
		this.isactivity = true;
		views = new ArrayList<View>();
		owner = Thread.currentThread().getId();
		this.tag = tag;
	}
	
	/**
	 * With isactivity false, HideKeyboard(int) looks up views in the given dialog instead of an
	 * activity.
	 */
	public GenericTemplate(Context context, Dialog dialog, String tag)
	{
		Loggger(LogType.error, "dialog oncreate");
		this.context = context;
		this.isactivity = false;
		this.dialogreference = dialog;
		views = new ArrayList<View>();
		owner = Thread.currentThread().getId();
		this.tag = tag;
	}
	
	/**
	 * Registers receivers, stamps the shared resume time and asks for the set-top-box keep-alive
	 * to be on.
	 */
	public void onResume()
	{
		Loggger(LogType.error, "onResume");
		Register();
		laststart = Calendar.getInstance().getTimeInMillis();
		MeoRemoteControl.STBKeepAlive(context, true);
	}

	/**
	 * Register guards against double registration, so calling both onStart and onResume registers
	 * once.
	 */
	public void onStart()
	{
		Loggger(LogType.error, "onStart");
		Register();
	}
	
	/**
	 * Teardown path for dialog-based screens: receivers come off and tracked views are reset.
	 */
	public void dismiss()
	{
		Loggger(LogType.error, "dismiss");
		Unregister();
		MemoryManager();
	}
	
	public void onPause()
	{
		Loggger(LogType.error, "onPause");
	}
	
	public void onStop()
	{
		Loggger(LogType.error, "onStop");
		Unregister();
		// If another screen using this helper resumed shortly before this one stops, laststart is
		// recent. Example: a resume at 10000 and a stop at 12500 give 2500, so keep-alive stays
		// on. A stop at 14000 gives 4000, which exceeds 3000, so keep-alive is turned off.
		long now = Calendar.getInstance().getTimeInMillis();
		if ( DEBUG)
			Log.e("a", "keep alive diff="+(now-laststart));
		if ( now-laststart > 3000)
			MeoRemoteControl.STBKeepAlive(context, false);
	}
	
	/**
	 * Dialogs are hidden first. Each later step sits in its own try, so a failure in one does not
	 * skip the rest.
	 */
	public void onDestroy()
	{
		Loggger(LogType.error, "onDestroy");
		
		HideBusyDialog();
		HideAlertDialog();
		
		try
		{
			Unregister();
		}
		catch ( Exception e){}
		try
		{
			resreceiver = null;
			errreceiver = null;
		}
		catch ( Exception e){}
		try
		{
			MemoryManager();
		}
		catch ( Exception e){}
		
	}
	
	/**
	 * commit writes synchronously to the default shared preferences before returning.
	 */
	public void PreferencesInsert( String key , String value)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = settings.edit();
		    editor.putString(key, value);
		    editor.commit();
	}
	
	public String PreferencesRetrieve( String key )
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns null when the key was never stored.
		return settings.getString(key, null);
	}
	
	
	/**
	 * No effect unless DEBUG is true.
	 */
	public void Loggger( LogType type, String str)
	{
		if ( !DEBUG)
		{
			return;
		}
		if ( type == LogType.debug)
		{
			Log.d(tag, str);
		}
		else
			if ( type == LogType.error)
			{
				Log.e(tag, str);
			}
	}
	
	/**
	 * Replaces any busy dialog with a cancelable horizontal bar that runs from 0 to 100 and starts
	 * at 0.
	 */
	public void ShowBusyDialogWithPercent( final String title, final String msg,
			final OnCancelListener cancellistener )
	{
		final Runnable action = new Runnable() {
			@Override
			public void run() {

				HideBusyDialog();
				dialogwithpercent = new CustomProgressDialog(context);
				dialogwithpercent.setTitle(title);
				dialogwithpercent.setMessage(msg);
				dialogwithpercent.setMax(100);
				dialogwithpercent.setProgress(0);
				dialogwithpercent.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				dialogwithpercent.setCancelable(true);	
				// The caller's listener is only stored; the dialog gets the shared internal
				// listener, which clears the field before forwarding the cancel.
				foreigndialogcancellistener = cancellistener;
				dialogwithpercent.setOnCancelListener(dialogcancellistener);
				dialogwithpercent.show();
			}
	     };
		// Inline execution assumes the constructing thread is the UI thread; calls from any other
		// thread go through the activity.
		if (Thread.currentThread().getId() != owner)
			//post runnable to main thread
			 reference.runOnUiThread(action);
	     else
	    	 //run runnable on same thread
	    	 action.run();		
	}
	
	/**
	 * Passes percent unchanged against the maximum of 100; does nothing if no percent dialog is
	 * shown.
	 */
	public void SetBusyDialogProgress( final int percent)
	{
		final Runnable action = new Runnable() {
			@Override
			public void run() {
				if ( dialogwithpercent != null)
				{
					dialogwithpercent.setProgress(percent);
				}
			}
	     };
		if (Thread.currentThread().getId() != owner)
			//post runnable to main thread
			 reference.runOnUiThread(action);
	     else
	    	 //run runnable on same thread
	    	 action.run();		
				
	}
	
	public void ShowBusyDialogCreateOrUpdate( final String title, final String msg, 
										final OnCancelListener cancellistener )
	{
		final Runnable action = new Runnable() {
			@Override
			public void run() {

				// An existing plain busy dialog is updated in place rather than recreated.
				// Otherwise any percent dialog is hidden before the new dialog is created.
				if ( dialog != null)
				{
					dialog.setTitle(title);
					dialog.setMessage(msg);
					dialog.setCancelable(true);
					// Replaces the stored listener, so a cancel now reaches this caller, not the
					// one that first showed the dialog.
					foreigndialogcancellistener = cancellistener;
					dialog.setOnCancelListener(dialogcancellistener);
				} else {
					HideBusyDialog();
					if ( isactivity)
					{
						dialog = ProgressDialog.show(context, title, msg,true);
					} else {
						dialog = ProgressDialog.show(context, title, msg,true);
					}
					dialog.setTitle(title);
					dialog.setMessage(msg);
					dialog.setCancelable(true);
					foreigndialogcancellistener = cancellistener;
					dialog.setOnCancelListener(dialogcancellistener);
					dialog.show();
				}
			}
	     };
		if (Thread.currentThread().getId() != owner)
			//post runnable to main thread
			 reference.runOnUiThread(action);
	     else
	    	 //run runnable on same thread
	    	 action.run();		
	}
	
	
	/**
	 * Cancelable variant; a cancel clears the field through dialogcanceled and then notifies
	 * cancellistener.
	 */
	public void ShowBusyDialog( final String title, final String msg, 
			final OnCancelListener cancellistener )
	{
		final Runnable action = new Runnable() {
			@Override
			public void run() {

				HideBusyDialog();
				if ( isactivity)
				{
					// ProgressDialog.show already displays the dialog; the setters and show below
					// reapply settings to the visible dialog.
					dialog = ProgressDialog.show(context, title, msg,true);
				} else {
					dialog = ProgressDialog.show(context, title, msg,true);
				}
				dialog.setTitle(title);
		        dialog.setMessage(msg);
				dialog.setCancelable(true);
				foreigndialogcancellistener = cancellistener;
				dialog.setOnCancelListener(dialogcancellistener);
				dialog.show();
			}
	     };
		if (Thread.currentThread().getId() != owner)
			//post runnable to main thread
			 reference.runOnUiThread(action);
	     else
	    	 //run runnable on same thread
	    	 action.run();		
	}
	
	/**
	 * Non-cancelable variant, so no cancel listener is attached or replaced.
	 */
	public void ShowBusyDialog( final String title, final String msg)
	{
		final Runnable action = new Runnable() {
			@Override
			public void run() {

				HideBusyDialog();
				if ( isactivity)
				{
					dialog = ProgressDialog.show(context, title, msg,true);
				} else {
					dialog = ProgressDialog.show(context, title, msg,true);
				}
				dialog.setTitle(title);
		        dialog.setMessage(msg);
				dialog.setCancelable(false);
				dialog.show();
			}
	     };
		if (Thread.currentThread().getId() != owner)
			//post runnable to main thread
			 reference.runOnUiThread(action);
	     else
	    	 //run runnable on same thread
	    	 action.run();		
	}

	/**
	 * Dismisses both busy dialog kinds and nulls both fields, so a later cancel event finds
	 * nothing tracked to forward.
	 */
	public void HideBusyDialog()
	{
		final Runnable action = new Runnable() {
			@Override
			public void run() {

				if ( dialog != null )
				{
					dialog.dismiss();
					dialog = null;
				}
				if ( dialogwithpercent != null )
				{
					dialogwithpercent.dismiss();
					dialogwithpercent = null;
				}
			}
	     };
		if (Thread.currentThread().getId() != owner)
			//post runnable to main thread
			 reference.runOnUiThread(action);
	     else
	    	 //run runnable on same thread
	    	 action.run();		
	}

	public void HideAlertDialog()
	{
		final Runnable action = new Runnable() {
			@Override
			public void run() {

				if ( alertDialog != null )
				{
					alertDialog.dismiss();
					alertDialog = null;
				}
			}
	     };
		if (Thread.currentThread().getId() != owner)
			//post runnable to main thread
			 reference.runOnUiThread(action);
	     else
	    	 //run runnable on same thread
	    	 action.run();		
	}

	/**
	 * Any busy dialog is hidden first so that it does not stay over the alert.
	 */
	public void ShowAlertDialogOK( final String title, final String message,
			final DialogInterface.OnClickListener clicklistener , final boolean alerticon)
	{
		final Runnable action = new Runnable() {
			@Override
			public void run() {
				HideBusyDialog();
				alertDialog = new AlertDialog(context) {
					@Override
					protected void onCreate(Bundle savedInstanceState) {
						super.onCreate(savedInstanceState);
					}
				};
				
				alertDialog.setTitle(title);
				alertDialog.setMessage(message);
				if ( alerticon )
					alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
				else
					alertDialog.setIcon(android.R.drawable.ic_input_get);
				// Single neutral OK button; the dialog is shown after all buttons are set.
				alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL ,"OK", clicklistener);
			
				alertDialog.show();
			}
	     };
		if (Thread.currentThread().getId() != owner)
			//post runnable to main thread
			 reference.runOnUiThread(action);
	     else
	    	 //run runnable on same thread
	    	 action.run();		
	
	}
	
	/**
	 * Positive and negative buttons carry caller-chosen labels and listeners; any busy dialog is
	 * hidden first.
	 */
	public void ShowAlertDialogYesNo(final String title, final String message, final String YesButtonMsg,
			final DialogInterface.OnClickListener YesClickListener, final String NoButtonMsg, final DialogInterface.OnClickListener NoClickListener)
	{
		final Runnable action = new Runnable() {
			@Override
			public void run() {
				HideBusyDialog();
				alertDialog = new AlertDialog(context) {
					@Override
					protected void onCreate(Bundle savedInstanceState) {
						super.onCreate(savedInstanceState);
					}
				};
				alertDialog.setTitle(title);
				alertDialog.setMessage(message);
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE ,YesButtonMsg, YesClickListener);
				alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE ,NoButtonMsg, NoClickListener);
				alertDialog.show();
			}
	     };
		if (Thread.currentThread().getId() != owner)
			//post runnable to main thread
			 reference.runOnUiThread(action);
	     else
	    	 //run runnable on same thread
	    	 action.run();		
	}
	
	/**
	 * Same as ShowAlertDialogYesNo, with customizedview placed in the dialog body.
	 */
	public void ShowAlertDialogYesNoWithCustomizedView(final String title, final String message, final String YesButtonMsg,
			final DialogInterface.OnClickListener YesClickListener, final String NoButtonMsg, final DialogInterface.OnClickListener NoClickListener, final View customizedview)
	{
		final Runnable action = new Runnable() {
			@Override
			public void run() {
				HideBusyDialog();
				alertDialog = new AlertDialog(context) {
					@Override
					protected void onCreate(Bundle savedInstanceState) {
						super.onCreate(savedInstanceState);
					}
				};
				alertDialog.setTitle(title);
				alertDialog.setMessage(message);
				alertDialog.setView(customizedview);
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE ,YesButtonMsg, YesClickListener);
				alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE ,NoButtonMsg, NoClickListener);
				alertDialog.show();
			}
	     };
		if (Thread.currentThread().getId() != owner)
			//post runnable to main thread
			 reference.runOnUiThread(action);
	     else
	    	 //run runnable on same thread
	    	 action.run();		
	}
	
	/**
	 * Caller listener from the latest Show call that took one; shared by all busy dialogs.
	 */
	OnCancelListener foreigndialogcancellistener;
	
	/**
	 * One instance is attached to every busy dialog, so cancels all pass through dialogcanceled.
	 */
	OnCancelListener dialogcancellistener = new OnCancelListener() {
		
		@Override
		public void onCancel(DialogInterface dialog) {
			dialogcanceled();
		}
	};
	
	/**
	 * Checks a showing alert dialog first, then the spinner dialog, then the percent dialog, and
	 * acts on only the first that matches. The field is cleared before the caller's listener runs,
	 * so that listener sees no tracked dialog and may open a new one.
	 */
	void dialogcanceled()
	{
		if ( alertDialog != null && alertDialog.isShowing() )
		{
			AlertDialog canceled = alertDialog;
			alertDialog = null;
			if ( foreigndialogcancellistener != null )
				foreigndialogcancellistener.onCancel(canceled);
		}
		else
			if ( dialog != null )
			{
				ProgressDialog canceled = dialog;
				dialog = null;
				if ( foreigndialogcancellistener != null )
					foreigndialogcancellistener.onCancel(canceled);
			}
			else
				if ( dialogwithpercent != null )
				{
					CustomProgressDialog canceled = dialogwithpercent;
					dialogwithpercent = null;
					if ( foreigndialogcancellistener != null )
						foreigndialogcancellistener.onCancel(canceled);
				}
	}

	/**
	 * Any busy dialog is hidden before the toast appears.
	 */
	public void ShowToast(final String message, final int duration)
	{
		final Runnable action = new Runnable() {
			@Override
			public void run() {
				HideBusyDialog();
				if (isactivity)
				{
					Toast.makeText(reference, message, DEFAULT_TOAST_DURATION).show();
				}
				else
				{
					Toast.makeText(context, message, DEFAULT_TOAST_DURATION).show();
				}

			}
	     };
		if (Thread.currentThread().getId() != owner)
			//post runnable to main thread
			 reference.runOnUiThread(action);
	     else
	    	 //run runnable on same thread
	    	 action.run();		
		
	}
	
	/**
	 * Adds every action to both the result filter and the error filter, then only stores them.
	 * Registration waits for the next Register, so new filters do not take effect while receivers
	 * are already registered. An empty list leaves the filters as MeoRemoteControl returned them.
	 */
	public void SetReceivers( ArrayList<String> actions, BroadcastReceiver resultreceiver, BroadcastReceiver errorreceiver )
	{
		IntentFilter resultfilter = MeoRemoteControl.RetrieveIntentFilterControlToPresentation();
		for ( String s:actions)
		{
			resultfilter.addAction(s);
		}
		IntentFilter errorfilter = MeoRemoteControl.RetrieveIntentFilterControlToPresentationError();
		for (String s:actions)
		{
			errorfilter.addAction(s);
		}		
		resfilter = resultfilter;
		errfilter = errorfilter;
		errreceiver = errorreceiver;
		resreceiver = resultreceiver;
		setreceivers = true;
	}
	
	/**
	 * Returns early if receivers were unset, never set or are already registered. Otherwise it
	 * registers each receiver that has both a receiver and a filter.
	 */
	void Register()
	{
		if ( unset)
			return;
		if ( !setreceivers)
		{
			return;
		}
		if ( unregistered == false )
			return;
		if ( errreceiver != null && errfilter != null )
			context.registerReceiver( errreceiver, errfilter );
		if ( resreceiver != null && resfilter != null)
			context.registerReceiver( resreceiver, resfilter );
		unregistered = false;
		Loggger(LogType.error, "registered");
	}
	
	
	/**
	 * The flag is set before unregistering, and each call has its own try, so a failure on one
	 * receiver still lets the other be removed.
	 */
	public void Unregister()
	{
		if ( !setreceivers )
		{
			return;
		}
		if (  unregistered == true )
			return;
		unregistered = true;
		try
		{
			context.unregisterReceiver( resreceiver );
		}
		catch ( Exception e){}
		try
		{
			context.unregisterReceiver( errreceiver );
		}
		catch ( Exception e){}
		Loggger(LogType.error, "unregistered");
	}
	
	
	/**
	 * The view with viewid must exist in the activity or dialog, because its window token is read
	 * directly.
	 */
	public void HideKeyboard(int viewid)
	{
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (isactivity)
		{
			imm.hideSoftInputFromWindow(reference.findViewById(viewid).getWindowToken(), 0);
		}
		else
		{
			imm.hideSoftInputFromWindow(dialogreference.findViewById(viewid).getWindowToken(), 0);
		}
	}
	
	public void HideKeyboard(View view)
	{
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	/**
	 * The view is added only if not yet tracked, and is reset at once as well as again at
	 * teardown.
	 */
	private void  MemoryManager_( View view)
	{
		
		if ( !views.contains(view) )
		{
			views.add(view);
		}
		ResetView(view);	
	}
	
	/**
	 * Only buttons, list views, grid views and image views are reset; any other view type is left
	 * as is.
	 */
	private void ResetView(View view)
	{
		if ( view instanceof Button )
		{
			ResetButton((Button)view);
		}
		else if ( view instanceof ListView)
		{
			ResetListView((ListView) view);
		}
		else if ( view instanceof GridView)
		{
			ResetGridView((GridView)view);
		}
		else if ( view instanceof ImageView)
		{
			ResetImageView((ImageView)view);
		}
	}
	
	public void MemoryManager(ImageView imageview)
	{
		MemoryManager_(imageview);
	}
	
	public void MemoryManager(GridView gridview)
	{
		MemoryManager_(gridview);
	}
	
	public void MemoryManager( Button button)
	{
		MemoryManager_(button);
	}
	
	
	public void MemoryManager( ListView listview)
	{
		MemoryManager_(listview);
	}
	
	
	/**
	 * Resets every tracked view, drops the list and clears the window background. Because views is
	 * null afterwards, a second call does nothing.
	 */
	void MemoryManager()
	{
		if ( DEBUG)
			Log.e("a", "destroying memory");
		if ( views != null )
		{
			for ( View v: views)
			{
				ResetView(v);
			}
			views.clear();
			views = null;
			if ( reference != null )
			{
				try
				{
					reference.getWindow().setBackgroundDrawable(null);
				}
				catch ( Exception e){}
			}
			// Explicit garbage collection runs only when the configuration flag allows it.
			if ( CurrentConfiguration.USE_GC )
				System.gc();
		}
	}
	
	
	/**
	 * Each listener is cleared in its own try, so one failure does not leave the later listeners
	 * attached.
	 */
	private void ResetButton(Button button)
	{
		try
		{
			button.setOnClickListener(null);
		}
		catch ( Exception e){}
		try
		{
		button.setOnCreateContextMenuListener(null);
		}
		catch ( Exception e){}
		try
		{
		button.setOnCreateContextMenuListener(null);
		}
		catch ( Exception e){}
		try
		{
		button.setOnFocusChangeListener(null);
		}
		catch ( Exception e){}
		try
		{
		button.setOnKeyListener(null);
		}
		catch ( Exception e){}
		try
		{
		button.setOnLongClickListener(null);
		}
		catch ( Exception e){}
		try
		{
		button.setOnTouchListener(null);
		}
		catch ( Exception e){}		
	}
	
	
	/**
	 * Each step has its own try, so a null drawing cache or drawable skips only that step.
	 */
	void ResetImageView(ImageView imageview)
	{
		try
		{
			imageview.destroyDrawingCache();
		}
		catch ( Exception e){}
		try
		{
			imageview.getDrawingCache().recycle();
		}
		catch ( Exception e){}
		try
		{
			imageview.setImageBitmap(null);
		}
		catch ( Exception e){}
		try
		{
		imageview.getDrawable().setCallback(null);				
		}
		catch ( Exception e){}
		try
		{
		imageview.setOnClickListener(null);				
		}
		catch ( Exception e){}
		try
		{
		imageview.setOnCreateContextMenuListener(null);	
		}
		catch ( Exception e){}
		try
		{
		imageview.setOnFocusChangeListener(null);
		}
		catch ( Exception e){}
		try
		{
		imageview.setOnKeyListener(null);
		}
		catch ( Exception e){}
		try
		{
		imageview.setOnLongClickListener(null);
		}
		catch ( Exception e){}
		try
		{
		imageview.setOnTouchListener(null);
		}
		catch ( Exception e){}
		
	}
	
	
	private void ResetGridView(GridView gridview)
	{
		ResetViewGroup(gridview);
		
	}
	

	private void ResetListView(ListView listview)
	{
		ResetViewGroup( listview);
		
	}
	
	/**
	 * Detaches the adapter, resets image children, recurses into nested groups and then clears the
	 * group's own listeners. Recursion depth follows the nesting of the view tree.
	 */
	private void ResetViewGroup( ViewGroup viewgroup)
	{
		try
		{
			if ( viewgroup instanceof AdapterView )
			{
				@SuppressWarnings("rawtypes")
				AdapterView adapterView = (AdapterView) viewgroup;
				adapterView.setAdapter(null);
			}
		}
		catch ( Exception e){}
		int count = viewgroup.getChildCount();
		for ( int i = 0 ; i < count ; i++)
		{
			View child = viewgroup.getChildAt(i);
			if ( child instanceof ImageView )
			{
				ResetImageView((ImageView)child);
			}
			else if ( child instanceof ViewGroup )
			{
				ResetViewGroup((ViewGroup)child);
			}
		}
		try
		{
			viewgroup.setOnClickListener(null);
		}
		catch ( Exception e){}
		try
		{
			viewgroup.setOnCreateContextMenuListener(null);
		}
		catch ( Exception e){}
		try
		{
			viewgroup.setOnFocusChangeListener(null);
		}
		catch ( Exception e){}
		try
		{
			viewgroup.setOnHierarchyChangeListener(null);
		}
		catch ( Exception e){}
		try
		{
			viewgroup.setOnHierarchyChangeListener(null);
		}
		catch ( Exception e){}
		try
		{
			viewgroup.setOnKeyListener(null);
		}
		catch ( Exception e){}
		try
		{
			viewgroup.setOnLongClickListener(null);
		}
		catch ( Exception e){}
		try
		{
			viewgroup.setOnTouchListener(null);
		}
		catch ( Exception e){}
	
	}
	
	/**
	 * Unregisters now and sets unset, so later onStart or onResume calls never register again.
	 */
	public void UnsetReceivers()
	{
		unset = true;
		Unregister();
	}
	
	
	
}
