/*
 * Base Activity that hands its lifecycle callbacks, preference access, logging, busy and alert
 * dialogs, toasts, keyboard hiding and MemoryManager calls to one GenericTemplate built in
 * onCreate. Each lifecycle override runs the framework's own callback first and then the
 * template's matching method, so the template sees events in the same order as the Activity. The
 * other public methods pass their arguments on unchanged, except the three-argument
 * ShowAlertDialogOK, which sets alerticon to true. Subclasses must let onCreate run before using
 * any helper, because template is null until then.
 */
package pt.belmeria.iad.meoremote.presentation.templates;

import android.app.Activity;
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

public class ActivityTemplate extends Activity {
	
	//Debug purposes
	protected static String TAG=null;
	
	/* Private/protected fields */
	protected ActivityTemplate reference = null;
	protected Context context = null;
	/**
	 * Assigned only in onCreate and the target of every forwarding method below, so any helper
	 * called before onCreate hits a null reference.
	 */
	GenericTemplate template;
	
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		// TAG is static, so the resource text is read only by the first ActivityTemplate created
		// in the process, and later instances reuse that value.
		if (TAG == null)
		{
			TAG = (String) this.getResources().getText(R.string.TAG);
		}
		
		// Built after TAG is settled, so the template always receives the tag read from resources.
		template = new GenericTemplate(this,TAG);
		// context and reference both point at this Activity, and GetContext returns the same
		// object.
		this.context = this;
		this.reference=this;
	}

	public void SetReceivers(ArrayList<String> actions, BroadcastReceiver resultreceiver, BroadcastReceiver errorreceiver) {	
		template.SetReceivers(actions, resultreceiver, errorreceiver);
	}
	
	public Context GetContext() {
		return this;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// The framework callback runs before the template's, which is the same order every
		// lifecycle override in this class uses.
		template.onResume();
	}
	
	@Override
	public void onPause() {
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
	public void onDestroy() {
		super.onDestroy();
		template.onDestroy();
	}
	
	/*
	 * Data Managers Methods (Preferences) */
	public void PreferencesInsert(String tag, String msg)
	{
		template.PreferencesInsert(tag, msg);
	}

	public String PreferencesRetrieve(String tag)
	{
		return template.PreferencesRetrieve(tag);
	}

	//LOGs
	public void Logger(GenericTemplate.LogType ltype, String msg)
	{
		template.Loggger(ltype, msg);
	}
	
	/*BusyDialog Methods */
	public void ShowBusyDialogWithPercent(String title, String msg, DialogInterface.OnCancelListener cancellistener)
	{
		template.ShowBusyDialogWithPercent(title, msg, cancellistener);
	}
	
	public void SetBusyDialogProgress(int percent)
	{
		template.SetBusyDialogProgress(percent);
	}
	
	public void ShowBusyDialogCreateOrUpdate(String title, String msg, DialogInterface.OnCancelListener cancellistener)
	{
		template.ShowBusyDialogCreateOrUpdate(title, msg, cancellistener);
	}

	public void ShowBusyDialog(String title, String msg, DialogInterface.OnCancelListener cancellistener)
	{
		template.ShowBusyDialog(title, msg, cancellistener);
	}
	
	public void ShowBusyDialog(String title, String msg)
	{
		template.ShowBusyDialog(title, msg);
	}
	
	public void HideBusyDialog()
	{
		template.HideBusyDialog();
	}
	
	public void ShowAlertDialogOK(String title, String msg, DialogInterface.OnClickListener listener)
	{
		// Sets alerticon to true; callers who need false use the four-argument overload.
		template.ShowAlertDialogOK(title, msg, listener, true);
	}
	
	public void ShowAlertDialogOK(String title, String msg, DialogInterface.OnClickListener listener, boolean alerticon)
	{
		template.ShowAlertDialogOK(title, msg, listener, alerticon);
	}
	
	public void ShowAlertDialogYesNo(String title, String msg, String yesmsg, DialogInterface.OnClickListener yesListener, String nomsg, DialogInterface.OnClickListener noListener )
	{
		template.ShowAlertDialogYesNo(title, msg, yesmsg, yesListener, nomsg, noListener);
	}
	
	public void ShowAlertDialogYesNoWithCustomizedView(String title, String btnDelefeMsg, String btnCurveMsg, DialogInterface.OnClickListener btnDeleteListener, String btnCancelMsg, DialogInterface.OnClickListener btnCancelListener, View customizedview )
	{
		template.ShowAlertDialogYesNoWithCustomizedView(title, btnDelefeMsg, btnCurveMsg, btnDeleteListener, btnCancelMsg, btnCancelListener, customizedview);
	}
	
	public void ShowToast(String msg, int duration)
	{
		template.ShowToast(msg, duration);
	}
	
	public void HideKeyboard(int id)
	{
		template.HideKeyboard(id);
	}
	
	public void HideKeyboard(View view)
	{
		template.HideKeyboard(view);
	}
	
	/**
	 * ImageView, GridView and Button each have their own overload, and the compiler picks one from
	 * the argument's declared type.
	 */
	public void MemoryManager(ImageView iv)
	{
		template.MemoryManager(iv);
	}
	
	public void MemoryManager(GridView iv)
	{
		template.MemoryManager(iv);
	}
	
	public void MemoryManager(Button iv)
	{
		template.MemoryManager(iv);
	}

	
	public void UnsetReceivers()
	{
		template.UnsetReceivers();
	}
}
