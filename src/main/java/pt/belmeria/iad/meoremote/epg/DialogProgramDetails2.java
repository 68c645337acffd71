/*
 * Shows a dialog with one program's details for a channel, and lets the user schedule or cancel a
 * recording, open a web search for the program, pass a share request to a social-network callback
 * and, for a program on air while the set-top box is connected, send a watch command. Recording
 * requests go through MeoRemoteControl, which returns a task id. The dialog then shows a busy
 * dialog until one of the broadcast receivers registered through SetReceivers answers. The result
 * receiver flips hasrecordscheduled and the record button, and the error receiver closes the
 * dialog and forwards the intent. A user who is not logged in gets a LoginUserSelecter, and a
 * successful login reruns the record click.
 */
package pt.belmeria.iad.meoremote.epg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.MeoRemoteControl;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.icons.IconManager;
import pt.belmeria.iad.meoremote.presentation.LoginUserSelecter;
import pt.belmeria.iad.meoremote.presentation.templates.DialogTemplate;
import pt.belmeria.iad.meoremote.rms.RMSEPGItem;
import pt.belmeria.iad.meoremote.stbinterface.STBConnectionManager;
import pt.belmeria.iad.meoremote.util.HandledException;

public class DialogProgramDetails2 extends DialogTemplate{

	View.OnClickListener watchlistener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Uses the channel given at construction.
			MeoRemoteControl.SendRoseButton(context, channel);
			
		}
	};
	
	View.OnClickListener facebooklistener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// The share buttons only report which network was chosen. The listener does the
			// sharing, and a click does nothing when no listener is set.
			if(socialnetworklistener != null)
			socialnetworklistener.onSocialNetwork(SocialNetwork.facebook);
			
		}
	};
	
	View.OnClickListener twitterlistener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(socialnetworklistener != null)
				socialnetworklistener.onSocialNetwork(SocialNetwork.twitter);
			
		}
	};
	
	
	View.OnClickListener moreinfolistener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Builds a search query from the URI-encoded channel name and program name joined by
			// "+". For example, a program "A B" is encoded as "A%20B".
			String url = "http://m.sapo.pt/search/?q=" + Uri.encode(channel.name) + "+" + Uri.encode(epgitem.name);
			Intent i = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is needed because context may not be an Activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setData(Uri.parse(url));
			
			context.startActivity(i);
		}
	};
	
	View.OnClickListener recordlistener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// The checks run in order: network, then login, then whether a recording already
			// exists. For an unscheduled program they continue with on air, then finished, then
			// the confirmation.
			if(CurrentConfiguration.isNetworkOn(context))
			{
				if(CurrentConfiguration.isUserLoggedIn(context)){
					if(epgitem.hasrecordscheduled)
					{
						DialogInterface.OnClickListener YesClickListener = new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
								// Unscheduling passes only month and day with the item. The
								// returned task id is captured so that cancelling the busy dialog
								// can abort that specific task.
								final int taskid = MeoRemoteControl.UnscheduleRecording(context, channel, epgitem, month, day);
								DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener() {
									
									@Override
									public void onCancel(DialogInterface dialog) {
										
										MeoRemoteControl.CancelUnscheduleRecording(context, taskid);
										
									}
								};
								
								// The busy dialog stays until a result or error broadcast hides
								// it, or until the user cancels it.
								ShowBusyDialog("A remover...", "A remover a gravação...", cancellistener);
								
							}
						};
						DialogInterface.OnClickListener NoClickListener = null;
						
						ShowAlertDialogYesNo("Confirmação" ,"Tem a certeza que deseja remover a gravação de " + epgitem.name + "?" , "Sim", YesClickListener, "Não", NoClickListener);
						
					}
					else 
					{
						// On air is tested before finished, so a program that is running gets the
						// "already started" warning.
						if(EPGUtil.isplaying(epgitem) )
						{
							ShowAlertDialogOK("Aviso", "Não é possível agendar gravações para programas já iniciados.", null);
						}
						else if(EPGUtil.hasexpired(epgitem))
						{
							ShowAlertDialogOK("Aviso", "Não é possível agendar gravações para programas já terminados.", null);
						}
						else
						{
							DialogInterface.OnClickListener YesClickListener = new DialogInterface.OnClickListener() {
									
								@Override
								public void onClick(DialogInterface dialog, int which) {
										
									// Scheduling passes the item id with the year, month, day,
									// hour and minute supplied by the caller, not values read from
									// epgitem.
									final int taskid = MeoRemoteControl.ScheduleRecording(context, channel, epgitem.id, year, month, day, hour, min);
											
									DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener() {
											
										@Override
										public void onCancel(DialogInterface dialog) {
											MeoRemoteControl.CancelScheduleRecording(context, taskid);											
										}
									};
											
									ShowBusyDialog("A agendar...", "A agendar o programa...", cancellistener);
										
								}
								
						};
								
						DialogInterface.OnClickListener NoClickListener = null;
						ShowAlertDialogYesNo("Confirmação" ,"Tem a certeza que deseja agendar a gravação de " + epgitem.name + "?" , "Sim", YesClickListener, "Não", NoClickListener);
						}
					}
					
				}
				else {
					
				
				// After a successful login, loginlistener calls recordlistener again so that the
				// user's action continues.
				LoginUserSelecter login = new LoginUserSelecter(context, activityreference, true);
				login.setOnLoginResultListener(loginlistener);
				login.setOnDismissListener(dismisslistener);
				login.show();
				
				}
		
			}
			else
			{
				ShowToast("É necessário ativar a rede para utilizar esta funcionalidade.",3000);
			}
		}
	};
	
	LoginUserSelecter.ViewAccounts viewaccountslistener = new LoginUserSelecter.ViewAccounts() {
		
		@Override
		public void onViewAccounts() {
			DialogProgramDetails2.this.dismiss();
		}
	};
	
	DialogInterface.OnDismissListener dismisslistener = new DialogInterface.OnDismissListener() {
		
		@Override
		public void onDismiss(DialogInterface dialog) {
		}
	};
	
	
	LoginUserSelecter.LoginResult loginlistener = new LoginUserSelecter.LoginResult() {
		
		@Override
		public void onLoginResult(boolean userhasloggedin) {
			
			// retry the record action once the user has logged in
			if(userhasloggedin)
			{
				// Passes null because recordlistener's onClick never reads its view.
				recordlistener.onClick(null);
			}
		}
	};
	
	BroadcastReceiver resultreceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			// The action is compared case-insensitively. The in-memory item is updated before the
			// button so that a later click takes the cancel path.
			if(action.equalsIgnoreCase("pt.belmeria.iad.meoremote.ACTION_SCHEDULE_RECORDING"))
			{
				epgitem.hasrecordscheduled = true;
				
				setrecordbutton(true);
				HideBusyDialog();
				ShowToast("Gravação agendada", 2000);
				
				if(recordingscheduledlistener!=null)
					recordingscheduledlistener.onRecordingScheduled();
				
			}
			
			else if(action.equalsIgnoreCase("pt.belmeria.iad.meoremote.ACTION_UNSCHEDULE_RECORDING"))
			{
				epgitem.hasrecordscheduled = false;
				setrecordbutton(false);
				
				HideBusyDialog();
				ShowToast("Gravação removida", 2000);
				
				// The same callback is used for both scheduling and removal, so listeners must
				// refresh for either change.
				if(recordingscheduledlistener!=null)
					recordingscheduledlistener.onRecordingScheduled();
				
				
			}
		}
	};
	
	BroadcastReceiver errorreceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast that reaches this receiver closes the busy dialog and this dialog
			// before the intent is forwarded.
			HideBusyDialog();
			
			dismiss();
			
			if(errorOccuredlistener !=null)
				errorOccuredlistener.onErrorOcurred(intent);
			
			
		};
	};
	
	/**
	 * The program's date and time, supplied by the caller and forwarded unchanged to the recording
	 * calls.
	 */
	int year;
	int month;
	int day;
	int hour;
	int min;
	ErrorOccured errorOccuredlistener;
	RecordingScheduled recordingscheduledlistener;
	RMSEPGItem epgitem;
	Channel channel;
	Activity activityreference;
	
	SocialNetworkListener socialnetworklistener;
	public static enum SocialNetwork{twitter,facebook};
	
	
	public DialogProgramDetails2(Context context, Activity activityreference, Channel item , RMSEPGItem epgitem, int year, int month , int day, int hour, int min) {
		// Passes handleexpired as false, so a finished program keeps its record button, and
		// clicking it shows the "already finished" warning.
		this(context, activityreference,  item , epgitem, year,  month ,  day, hour, min, false);
	}
	
	public DialogProgramDetails2(Context context, Activity activityreference, Channel item , RMSEPGItem epgitem, int year, int month , int day, int hour, int min, boolean handleexpired) {
		super(context, R.style.Theme_Dialog_Programdetails);
		this.activityreference = activityreference;
				
		// The content view must be set before any findViewById call below.
		setContentView( R.layout.program_details);
		this.setTitle("Detalhe de programa");
				
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.min = min;
		this.channel = item;
		this.epgitem = epgitem;
		
		//set visual objects ---------------
		ImageView imageview = (ImageView)this.findViewById(R.id.img_channel);
		
		// If the icon cannot be retrieved, the image view keeps its layout default.
		try
		{
			Bitmap bm = IconManager.RetrieveChannelIcon(context, item.acronym);
			
			imageview.setImageBitmap(bm);
			
		}
		catch(HandledException ex)
		{
			
		}
				
		TextView programname = (TextView)this.findViewById(R.id.prog_name);
		programname.setText(epgitem.name);
		
		TextView programchannel = (TextView)this.findViewById(R.id.prog_channel);
		programchannel.setText(item.name);
		
		TextView programtime = (TextView)this.findViewById(R.id.prog_time);
		programtime.setText("Início: " + epgitem.getStartTimeForDisplay() + "| Fim: " + epgitem.getEndTimeForDisplay());
		
		
		TextView description = (TextView)this.findViewById(R.id.prog_desc);
		description.setText(epgitem.description);
		
		LinearLayout button = (LinearLayout)this.findViewById(R.id.btn_record_prog);
		button.setOnClickListener(this.recordlistener);
		
		// The button label and icon start out matching the item's current recording state.
		setrecordbutton(epgitem.hasrecordscheduled);
		
		
		ViewGroup moreinfo = (ViewGroup)this.findViewById(R.id.btn_ok);
		moreinfo.setOnClickListener(this.moreinfolistener);
		
		
		ImageView sharebutton = (ImageView)this.findViewById(R.id.program_details_btn_facebook);
		sharebutton.setOnClickListener(this.facebooklistener);
		
		sharebutton = (ImageView)this.findViewById(R.id.program_details_btn_twitter);
		sharebutton.setOnClickListener(this.twitterlistener);
		
		// The watch button appears only when the program is on air and the box is connected.
		// Otherwise it keeps its layout default visibility.
		if((EPGUtil.isplaying(epgitem)) && (CurrentConfiguration.getSTBState()== STBConnectionManager.STBConnectionState.connected))
		{
			ViewGroup watch = (ViewGroup)this.findViewById(R.id.program_details_watch);
			watch.setVisibility(View.VISIBLE);
			watch.setOnClickListener(watchlistener);
		}
		
		// remove the record button if the program has already finished
		if(handleexpired && EPGUtil.hasexpired(epgitem) )
		{
			((LinearLayout)findViewById(R.id.btn_record_prog)).setVisibility(View.GONE);
		}
		
		// The two result actions that resultreceiver distinguishes between.
		ArrayList<String> actions = new ArrayList<String>();
		actions.add("pt.belmeria.iad.meoremote.ACTION_SCHEDULE_RECORDING");
		actions.add("pt.belmeria.iad.meoremote.ACTION_UNSCHEDULE_RECORDING");
		
		SetReceivers(actions , resultreceiver, errorreceiver);
		
	}
	
	/**
	 * Replaces the item used by later clicks and refreshes the record button. The name, time and
	 * description views are not refreshed.
	 */
	public void updateitem (RMSEPGItem item)
	{
		epgitem = item;
		epgitem.eventid = item.eventid;
		
		setrecordbutton(item.hasrecordscheduled);
	}
	
	/**
	 * true shows "Cancelar" with the record icon. false shows "Gravar", and image resource 0
	 * leaves the image empty.
	 */
	void setrecordbutton(boolean isscheduled)
	{
		TextView tv ;
		ImageView iv;
		tv = (TextView)findViewById(R.id.btn_record_prog_tv);
		iv = (ImageView)findViewById(R.id.btn_record_prog_iv);
		
		if(isscheduled)
		{
			tv.setText("Cancelar");
			iv.setImageResource(R.drawable.button_record_small);
		}
		else 
		{
			tv.setText("Gravar");
			iv.setImageResource(0);
		}
		
        
	}
	
	
	
	@Override
	public void dismiss() {
		// The busy dialog is hidden first so that it does not outlive this dialog.
		HideBusyDialog();
		super.dismiss();
	}
	
	public interface RecordingScheduled{
		void onRecordingScheduled();
	}
	
	public void setOnRecordingScheduled(RecordingScheduled listener)
	{
		recordingscheduledlistener = listener;
	}
	
	public interface ErrorOccured{
		void onErrorOcurred(Intent errorintent);
	}
	
	public void setErrorOccured(ErrorOccured listener)
	{
		errorOccuredlistener = listener;
	}
	
	public void setSocialNetworkListener(SocialNetworkListener list)
    {
    	this.socialnetworklistener = list;
    }
    
    public interface SocialNetworkListener
    {
    	public void onSocialNetwork(SocialNetwork sn);
    }
	
	
	
	
}
