/*
 * Shows the details of what is on TV now and lets the user post it to Facebook or Twitter, driven
 * by a chain of broadcasts. onStart makes sure a channel list exists, populating it first if none
 * is stored, and then asks for the channel list. When ACTION_RETRIEVECHANNELLIST arrives,
 * resultreceiver asks what is on TV, and ACTION_WHATSONTV carries the post that opens the program
 * details dialog. Any broadcast reaching errorreceiver shows an error. Choosing a network in the
 * dialog starts the matching posting activity; dismissing the dialog, cancelling a step or
 * confirming an error ends this activity.
 */
package pt.belmeria.iad.meoremote.social;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

import pt.belmeria.iad.meoremote.channels.ChannelsManager;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.MeoRemoteControl;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.epg.DialogProgramDetails2;
import pt.belmeria.iad.meoremote.epg.VODorDVRDetails;
import pt.belmeria.iad.meoremote.presentation.templates.ActivityTemplate;
import pt.belmeria.iad.meoremote.presentation.templates.TemplateUtil;
import pt.belmeria.iad.meoremote.social.facebook.PostCurrentProgramOnFacebook;
import pt.belmeria.iad.meoremote.social.twitter.TwitterActivity3;

public class SocialActivity extends ActivityTemplate {

	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;

	SocialPost socialpost;
	DialogProgramDetails2 programdetails;
	VODorDVRDetails voddetails;
	
	ArrayList<Channel> channels;
	/**
	 * Task ids returned by MeoRemoteControl, kept so the matching request can be cancelled. Each
	 * stays 0 until its task is started, yet onStop passes the populate and What's-on-TV ids to
	 * their cancel calls either way.
	 */
	int channellistaskid;
	int populatetaskid;
	int whatsontvtaskid;
	

	BroadcastReceiver resultreceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if(action.equals("pt.belmeria.iad.meoremote.ACTION_WHATSONTV")){
				// The post travels as a parcelable extra whose key is the action string itself.
				socialpost = (SocialPost) intent.getParcelableExtra(action);
				// Only a channel post that carries both a channel and an EPG item opens the
				// details dialog; every other post shows a warning whose OK button finishes the
				// activity.
				if(socialpost.type==SocialPost.Type.channel){

					if(socialpost.channel!=null && socialpost.epgitem!=null){	
						int year, month, day, hour, mnt;

						// current date
						String starttimeparts[] = socialpost.epgitem.starttime.split(":");

						if(starttimeparts.length==2){
							Calendar calendar = Calendar.getInstance();
							year = calendar.get(Calendar.YEAR);
							// Calendar months are zero-based, so one is added: March reads as 2
							// and is passed on as 3.
							month = calendar.get(Calendar.MONTH)+1;
							day = calendar.get(Calendar.DAY_OF_MONTH);

							hour=Integer.parseInt(starttimeparts[0]);
							mnt=Integer.parseInt(starttimeparts[1]);

							// The dialog's callbacks route back here: a scheduled recording goes
							// to a debug log, errors to an alert, dismissal to finish, and a
							// network choice to sociallistener.
							programdetails = new DialogProgramDetails2(context,reference,socialpost.channel,socialpost.epgitem,year,month,day,hour,mnt);
							programdetails.setOnRecordingScheduled(recordingscheduledlistener);
							programdetails.setErrorOccured(errorOccuredlistener);
							programdetails.setOnDismissListener(dismisslistener);
							programdetails.setSocialNetworkListener(sociallistener);
							programdetails.show();				
						} else {
							if(DEBUG)
								Log.e("a","invalid date!");
							finish();
						}
					} else {
						DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
							
						};
						ShowAlertDialogOK("Aviso","Não é possível executar a ação pretendida.",clicklistener);
					}
				} else {
					DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
						
					};
					ShowAlertDialogOK("Aviso","Não é possível executar a ação pretendida.",clicklistener);
				}
			} else if(action.equals("pt.belmeria.iad.meoremote.ACTION_RETRIEVECHANNELLIST")){
				// With the channel list step done, the What's-on-TV request starts and the same
				// busy dialog is updated. Cancelling it cancels that task by its id and leaves the
				// activity.
				whatsontvtaskid = MeoRemoteControl.WhatsOnTv(context);
				DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						MeoRemoteControl.CancelWhatsOnTv(context, whatsontvtaskid);
						HideBusyDialog();
						finish();
					}

				};
				ShowBusyDialogCreateOrUpdate("A processar...","A processar...", cancellistener);

			} else if(action.equals("pt.belmeria.iad.meoremote.ACTION_POPULATECHANNELLIST")){
				// A missing progress extra reads as -1. Values from 1 to 100 move the busy dialog,
				// so 45 sets it to 45. A value of -1 starts the channel list request, and 0 or
				// anything above 100 is ignored.
				int progress = intent.getIntExtra("pt.belmeria.iad.meoremote.EXTRA_PROGRESS", -1);
				if(DEBUG){
					Log.e("a","progress="+progress);
				}
				if(progress>0 && progress<=100){
					SetBusyDialogProgress(progress);
				} else if(progress==-1){
					channellistaskid = MeoRemoteControl.RetrieveChannelList(context, ChannelsManager.SearchType.all, ChannelsManager.SortMethod.unsorted);
					DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							finish();
						}
					};
					ShowBusyDialogCreateOrUpdate("A ler...","A ler a lista de canais...", cancellistener);
				}
			}


		}

	};

	/**
	 * Any broadcast reaching this receiver shows the generic error alert, and its OK button
	 * finishes the activity.
	 */
	BroadcastReceiver errorreceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}

			};
			TemplateUtil.ShowAutomaticError(context,reference, clicklistener);
		}

	};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// resultreceiver branches on exactly these three action strings, so a new step needs an
		// entry here and a matching branch there.
		ArrayList<String> actions = new ArrayList<String>();
		actions.add("pt.belmeria.iad.meoremote.ACTION_WHATSONTV");
		actions.add("pt.belmeria.iad.meoremote.ACTION_RETRIEVECHANNELLIST");
		actions.add("pt.belmeria.iad.meoremote.ACTION_POPULATECHANNELLIST");
		SetReceivers(actions, resultreceiver,errorreceiver);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Without a network, only an alert is shown and nothing is requested; confirming it
		// finishes the activity.
		if(!CurrentConfiguration.isNetworkOn(context)){
			// display error, cannot proceed
			DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			};
			TemplateUtil.NoNetworkAlert(reference, clicklistener);
		} else if(CurrentConfiguration.isChannelsListAvailable(context)){
			// The channel list request starts only while channels is null.
			if(channels==null){
				// insert a spinner, to load the channel list
				channellistaskid = MeoRemoteControl.RetrieveChannelList(context, ChannelsManager.SearchType.all, ChannelsManager.SortMethod.unsorted);
				DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}

				};
				ShowBusyDialog("A processar...","A processar...", cancellistener);
			}

		} else {
			// No channel list is stored yet, so it must be populated first; the
			// ACTION_POPULATECHANNELLIST branch of resultreceiver handles the progress that
			// follows.
			populatetaskid = MeoRemoteControl.PopulateChannelList(context);
		
			DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener(){
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling stops the population task and then shows an alert explaining that
					// the step is required; confirming that alert finishes the activity.
					MeoRemoteControl.CancelPopulateChannelList(context, populatetaskid);
					DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							finish();
						}
					};
					TemplateUtil.ShowRequiredActionAlert(context,reference,clicklistener);
				}
			};
			TemplateUtil.ShowRequiredActionBusyDialog(context,reference,cancellistener,TemplateUtil.InformationType.channels);
		}
		
	}
	
	@Override
	public void onStop(){
		super.onStop();
		// Leaving the screen cancels the populate and What's-on-TV tasks and dismisses any details
		// dialog still held.
		MeoRemoteControl.CancelPopulateChannelList(context, populatetaskid);
		MeoRemoteControl.CancelWhatsOnTv(context, whatsontvtaskid);
		if(programdetails!=null)
			programdetails.dismiss();
		if(voddetails!=null)
			voddetails.dismiss();
	}
	
	DialogProgramDetails2.SocialNetworkListener sociallistener = new DialogProgramDetails2.SocialNetworkListener() {

		@Override
		public void onSocialNetwork(DialogProgramDetails2.SocialNetwork socialnetwork) {
			// Only one details dialog is dismissed and its field cleared before the posting
			// activity starts with the same socialpost.
			if(programdetails!=null){
				programdetails.dismiss();
				programdetails = null;
			} else if(voddetails!=null){
				voddetails.dismiss();
				voddetails = null;
			}

			if(socialnetwork==DialogProgramDetails2.SocialNetwork.facebook){
				Intent intent = new Intent(SocialActivity.this,PostCurrentProgramOnFacebook.class);
				intent.putExtra("EXTRA_POST",socialpost);
				startActivity(intent);
			} else if(socialnetwork==DialogProgramDetails2.SocialNetwork.twitter){
				Intent intent = new Intent(SocialActivity.this,TwitterActivity3.class);
				intent.putExtra(TwitterActivity3.EXTRA_POST,socialpost);
				startActivity(intent);
			}
		}

	};

	DialogInterface.OnDismissListener dismisslistener = new DialogInterface.OnDismissListener(){

		@Override
		public void onDismiss(DialogInterface dialog) {
			// Clearing both fields before finishing keeps onStop from dismissing a dialog that is
			// already gone.
			voddetails = null;
			programdetails = null;
			finish();
		}

	};

	DialogProgramDetails2.RecordingScheduled recordingscheduledlistener = new DialogProgramDetails2.RecordingScheduled(){

		@Override
		public void onRecordingScheduled() {
			// a gravação foi marcada
			if(DEBUG)
				Log.e("a","onRecordingScheduled");
		}

	};

	DialogProgramDetails2.ErrorOccured errorOccuredlistener = new DialogProgramDetails2.ErrorOccured(){
		@Override
		public void onErrorOcurred(Intent intent) {
			// show an unexpected error occurred
			TemplateUtil.ShowAutomaticError(context,reference,null);
		}
	};
}
