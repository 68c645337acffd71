/*
 * Posts to Facebook either a post passed in with the intent or the programme now on the set-top
 * box. onStart checks, in order, the network, a login-only request, the channel list, a supplied
 * post and the box connection; only if all pass does whatsontv ask MeoRemoteControl what is on TV.
 * The resulting SocialPost arrives by broadcast to resultreceiver, which passes it to postToWall.
 * The operation and error listeners turn the outcome into a dialog whose button closes the
 * activity. The request id returned by WhatsOnTv is shared by whatsontv, its cancel listener and
 * onStop, so the pending request can be cancelled.
 */
package pt.belmeria.iad.meoremote.social.facebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.MeoRemoteControl;
import pt.belmeria.iad.meoremote.presentation.templates.TemplateUtil;
import pt.belmeria.iad.meoremote.social.SocialPost;
import pt.belmeria.iad.meoremote.stbinterface.STBConnectionManager;

public class PostCurrentProgramOnFacebook extends FacebookWebservice{
	public static final String EXTRA_LOGIN = "EXTRA_LOGIN";
	public static final String EXTRA_POST = "EXTRA_POST";
	
	/**
	 * Id of the pending what's-on-TV request, set by whatsontv; it stays -1 when no request was
	 * made, and onStop passes it to CancelWhatsOnTv either way.
	 */
	int id = -1;
	
	FacebookOperationListener operationlistener = new FacebookOperationListener() {
		@Override
		public void onFacebookOperationComplete(
				FacebookOperationStatus facebookstatus) {
			
			// Only canceled and success are handled; any other status shows nothing and leaves the
			// activity open.
			if(facebookstatus == FacebookOperationStatus.canceled){
				if(DEBUG) Log.e("a", "FacebookOperationStatus.canceled");
				finish();
			}
			else if(facebookstatus == FacebookOperationStatus.success){
				if(DEBUG) Log.e("a", "FacebookOperationStatus.success");
				DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				};
				ShowAlertDialogOK("Mensagem enviada", "Mensagem enviada.", clicklistener);
			}
		}
	};
	
	FacebookErrorListener errorlistener = new FacebookErrorListener() {
		@Override
		public void onFacebookError(FacebookErrorReason facebookerror,
				String message) {
			
			DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			};
			// The error message from the listener is shown after a fixed prefix, and OK closes the
			// activity.
			ShowAlertDialogOK("Erro", "Erro: " + message, clicklistener);
		}
	};
	
boolean loginprocess = true;
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	ArrayList<String> actions = new ArrayList<String>();
	actions.add("pt.belmeria.iad.meoremote.ACTION_WHATSONTV");
	// Both receivers are handed to the base class for this one action; the result arrives on
	// resultreceiver and failures on errorreceiver.
	SetReceivers(actions, resultreceiver, errorreceiver);
	
	// The listeners are set in onCreate so they are in place before onStart starts any Facebook
	// operation.
	setOnFacebookErrorListener(errorlistener);
	setOnFacebookOperationListener(operationlistener);	
}

@Override
public void onStart() {
	super.onStart();
	if(!CurrentConfiguration.isNetworkOn(context)){
		DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		};
		TemplateUtil.NoNetworkAlert(this, clicklistener);
	}
	else
		if(this.getIntent().hasExtra(EXTRA_LOGIN)){
			justLogin();
		}
		else
		if(!CurrentConfiguration.isChannelsListAvailable(this)){
			DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			};
			ShowAlertDialogOK("Aviso", "É necessário descarregar a lista de canais antes de utilizar esta funcionalidade.", clicklistener);
			
		}
		else
		if(this.getIntent().hasExtra(EXTRA_POST)){
			SocialPost sp = getIntent().getExtras().getParcelable(EXTRA_POST);
			postToWall(sp);
		}
		else
		if(CurrentConfiguration.getSTBState() != STBConnectionManager.STBConnectionState.connected){
			DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			};
			
			ShowAlertDialogOK("Erro", "É necessário estar ligado a uma MEOBox antes de utilizar esta funcionalidade.", cancel);
		}
		else whatsontv();
}

@Override
public void onStop() {
	super.onStop();
// Runs on every stop, so a request still in progress is cancelled when the activity leaves the
// foreground.
MeoRemoteControl.CancelWhatsOnTv(context, id);
}

void whatsontv(){
// The id is stored before the busy dialog is shown so that cancelling the dialog can cancel this
// request.
id = MeoRemoteControl.WhatsOnTv(context);
	
	DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			MeoRemoteControl.CancelWhatsOnTv(context, id);
			finish();
		}
	};
	
	ShowBusyDialogCreateOrUpdate("A processar...", "A processar...", cancellistener);
}

BroadcastReceiver resultreceiver = new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if("pt.belmeria.iad.meoremote.ACTION_WHATSONTV".equals(action)){
			// The post is read from an extra whose key is the action string itself.
			SocialPost post = intent.getParcelableExtra(action);
			if(DEBUG)if(post==null) Log.e("a", "SocialPost is null?!");
			postToWall(post);
		}
	}
};

BroadcastReceiver errorreceiver = new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The busy dialog from whatsontv is hidden first so the error dialog does not appear
		// alongside it.
		HideBusyDialog();
		DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		};
		TemplateUtil.ShowAutomaticError(context, reference, clicklistener);
	}
};
}
