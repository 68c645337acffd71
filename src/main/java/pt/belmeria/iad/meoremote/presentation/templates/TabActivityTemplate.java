/*
 * A tab-hosting activity base that hands its work to one GenericTemplate built in onCreate. Each
 * lifecycle callback runs the superclass version first and then forwards to the template, so the
 * template always acts after the platform has updated the activity's state. Every public helper
 * (receivers, preferences, logging, dialogs, toasts, keyboard, memory) is a one-line pass-through
 * to that same template.
 */
package pt.belmeria.iad.meoremote.presentation.templates;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.R;

public class TabActivityTemplate extends TabActivity {

	/**
	 * Static, so it is shared by every instance and subclass in the process; it is filled from the
	 * string resource by the first onCreate and then reused.
	 */
	protected static String TAG;
	protected Context context;
	/**
	 * Set in onCreate to this same activity, as context is.
	 */
	protected TabActivityTemplate reference;
	GenericTemplate template;
	
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		// Only the first instance to be created reads the resource; later instances keep the value
		// already stored.
		if (TAG==null)
			TAG = (String) getResources().getText(R.string.TAG);
		// Built after TAG is resolved so the template receives the real tag; every forwarding
		// method below dereferences this field, so calling one before onCreate throws
		// NullPointerException.
		template = new GenericTemplate(this,TAG);
		context = this;
		reference = this;
	}
	
	public void SetReceivers(ArrayList<String> ca, BroadcastReceiver actionreceiver, BroadcastReceiver errorreceiver)
	{
		template.SetReceivers(ca,actionreceiver,errorreceiver);
	}
	public Context GetContext(){return this;}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		template.onResume();
	}
	
	@Override
	public void onPause() 
	{	
		// Superclass first, then the template, as in each lifecycle override here.
		super.onPause();
		template.onPause();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		template.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		template.onStop();
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		template.onDestroy();
	}
	
	/**
	 * Forwards to the template; pair it with SetReceivers from the same activity.
	 */
	public void UnsetReceivers()
	{
		template.UnsetReceivers();
	}
	
	public void PreferencesInsert(String key, String value)
	{
		template.PreferencesInsert(key, value);
	}
	
	public String PreferencesRetrieve(String key)
	{
		return template.PreferencesRetrieve(key);
	}
	
	public void Log(GenericTemplate.LogType lt, String message)
	{
		template.Loggger(lt,message);
	}
	
	public void ShowBusyDialogWithPercent(String title, String message, DialogInterface.OnCancelListener oncancellistener)
	{
		template.ShowBusyDialogWithPercent(title, message, oncancellistener);
	}
	
	public void SetBusyDialogProgress(int i)
	{
		// Meant to follow ShowBusyDialogWithPercent, which opens the dialog whose progress this
		// value updates.
		template.SetBusyDialogProgress(i);
	}
	
	public void ShowBusyDialog(String title, String message, DialogInterface.OnCancelListener oncancellistener)
	{
		template.ShowBusyDialog(title, message, oncancellistener);
	}
	
	public void ShowBusyDialog(String title, String message)
	{
		template.ShowBusyDialog(title, message);
	}
	
	public void HideBusyDialog()
	{
		template.HideBusyDialog();
	}
	
	public void ShowAlertDialogOK(String title, String message, DialogInterface.OnClickListener oc)
	{
		// Always passes true as the fourth argument, so callers of this wrapper cannot choose the
		// other value.
		template.ShowAlertDialogOK(title, message, oc, true);
	}
	
	public void ShowAlertDialogYesNo(String title, String message, String ok, DialogInterface.OnClickListener ocok, String no, DialogInterface.OnClickListener ocno)
	{
		template.ShowAlertDialogYesNo(title, message, ok, ocok, no, ocno);
	}
	
	public void ShowToast(String message, int duration)
	{
		template.ShowToast(message, duration);
	}
	
	public void HideKeyboard(int viewid)
    {
    	template.HideKeyboard(viewid);
    }

	public void HideKeyboard(View v)
    {
    	template.HideKeyboard(v);
    }
	
	public void MemoryManager(ImageView i)
	{
		template.MemoryManager(i);
	}
	
	public void MemoryManager(GridView gv)
	{
		template.MemoryManager(gv);
	}
	
	public void MemoryManager(Button b)
	{
		template.MemoryManager(b);
	}
	
}
