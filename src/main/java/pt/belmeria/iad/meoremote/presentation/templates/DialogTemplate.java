/*
 * Base Dialog that forwards preference access, logging, busy and alert dialogs, toasts, keyboard
 * hiding and MemoryManager calls to a GenericTemplate built in either constructor from the
 * caller's Context and this dialog. Instead of Activity lifecycle callbacks it hooks showing and
 * dismissing: show asks the template to Register before the dialog appears, and dismiss closes the
 * dialog before notifying the template. Unlike the Activity version, it has no create-or-update
 * busy dialog, no customized-view alert and no alerticon overload.
 */
package pt.belmeria.iad.meoremote.presentation.templates;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.R;

public class DialogTemplate extends Dialog{
	
	protected static String TAG=null;
	
	/* Private/protected fields */
	protected DialogTemplate reference = null;
	/**
	 * Holds the Context handed to the constructor, not the dialog itself.
	 */
	protected Context context = null;
	GenericTemplate template;
	
	public DialogTemplate(Context context) {
		super(context);
		this.context = context;
		// This is a separate static field from ActivityTemplate's TAG, filled from the same string
		// resource by the first dialog constructed.
		if (TAG == null)
		{
			TAG = (String) context.getResources().getText(R.string.TAG);
		}
		template = new GenericTemplate(context, this,TAG);
	}
	
	/**
	 * Does the same setup as the one-argument constructor and passes theme on to Dialog.
	 */
	public DialogTemplate(Context context, int theme) {
		super(context,theme);
		this.context = context;
		if (TAG == null)
		{
			TAG = (String) context.getResources().getText(R.string.TAG);
		}
		template = new GenericTemplate(context,this,TAG);
	}
	
	@Override
	public void dismiss(){
		// The dialog is dismissed first, and only then does the template get its dismiss call.
		super.dismiss();
		template.dismiss();
	}
	
	@Override
	public void show()
	{
		// Register runs before super.show so the template is set up before the dialog becomes
		// visible.
		template.Register();
		super.show();
	}
	
	public void SetReceivers(ArrayList<String> actions, BroadcastReceiver resultreceiver, BroadcastReceiver errorreceiver) {	
		template.SetReceivers(actions, resultreceiver, errorreceiver);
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
		// alerticon is always true here, and this class has no overload that passes false.
		template.ShowAlertDialogOK(title, msg, listener, true);
	}
	
	public void ShowAlertDialogYesNo(String title, String msg, String yesmsg, DialogInterface.OnClickListener yesListener, String nomsg, DialogInterface.OnClickListener noListener )
	{
		template.ShowAlertDialogYesNo(title, msg, yesmsg, yesListener, nomsg, noListener);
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
