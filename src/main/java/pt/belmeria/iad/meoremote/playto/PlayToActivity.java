/*
 * Takes the intent this activity was started with and delivers it to an STB. It checks legal
 * acceptance, then Wi-Fi, then the current connection. If needed it runs discovery, connects to a
 * box automatically or lets the user choose one, and finally asks MeoRemoteControl to share the
 * content. Each step is a background task whose result comes back as a broadcast to resultreceiver
 * or errorreceiver. The state field records the current step, and ShowDialog shows the matching
 * dialog. The state, the task ids, alreadysent and stblist are saved so that a recreated activity
 * resumes instead of starting over.
 */
package pt.belmeria.iad.meoremote.playto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.MeoRemoteControl;
import pt.belmeria.iad.meoremote.discovery2.DataBoxInfo;
import pt.belmeria.iad.meoremote.presentation.DialogLegal;
import pt.belmeria.iad.meoremote.presentation.Remote5;
import pt.belmeria.iad.meoremote.presentation.templates.ActivityTemplate;
import pt.belmeria.iad.meoremote.presentation.templates.TemplateUtil;
import pt.belmeria.iad.meoremote.stbinterface.STBConnectionManager;

public class PlayToActivity extends ActivityTemplate{

	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	
	/**
	 * The starting intent, passed whole to ShareExternalContent; when it is null, init shows an
	 * error and finishes.
	 */
	Intent shareintent;
	/**
	 * Id of the discovery task, used by stbdiscoverycancellistener. It is -1 when this activity
	 * joined a discovery that was already running.
	 */
	int discoveryid;
	/**
	 * Id of this activity's connect task, compared with EXTRA_TASKID in the connect result.
	 */
	int connectstbid;
	
	ArrayList<DataBoxInfo> stblist;
	
	int shareid;
	
	DialogLegal legaldialog;
	
	
	/**
	 * null means no step has started yet. init relies on this to decide between sending directly
	 * and starting discovery.
	 */
	State state = null;

	@Override
	public void onCreate (Bundle icicle) 
	{
		super.onCreate(icicle);
		
		
		ArrayList<String> intents = new ArrayList<String>();
		intents.add("pt.belmeria.iad.meoremote.ACTION_STB_DISCOVERY");
		intents.add("pt.belmeria.iad.meoremote.ACTION_SHARE_EXTERNAL_CONTENT");
		intents.add("pt.belmeria.iad.meoremote.ACTION_CONNECT_STB");
		// Receivers are registered before any task is started, so no result broadcast is missed.
		SetReceivers(intents, resultreceiver, errorreceiver);
		
		shareintent = getIntent();
		
		// Restoring these values lets a recreated activity redraw its current dialog without
		// starting discovery again or sending twice.
		if (icicle != null)
		{
			if (icicle.containsKey("state"))
				state = (State) icicle.getSerializable("state");
			if (icicle.containsKey("shareid"))
				shareid = icicle.getInt("shareid");
			if (icicle.containsKey("discoveryid"))
				discoveryid = icicle.getInt("discoveryid");
			if (icicle.containsKey("connectstbid"))
				connectstbid = icicle.getInt("connectstbid");
			if (icicle.containsKey("allowconnect"))
				allowconnect = icicle.getBoolean("allowconnect");
			if (icicle.containsKey("alreadysent"))
				alreadysent = (Boolean)icicle.getSerializable("alreadysent");
			if (icicle.containsKey("stblist"))
				stblist = icicle.getParcelableArrayList("stblist");
		}
		
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		// Checked on every start. Accepting the legal dialog records the acceptance and then calls
		// init itself.
		if (!CurrentConfiguration.AcceptedLegal(context))
		{
			showlegal();
		}
		else
		{
			init();			
		}
	}	
	
	void init()
	{
			
		// Without Wi-Fi the wifi state is shown, and its OK button finishes the activity.
		if (!CurrentConfiguration.isWifiOn(context))
		{
			state = State.wifi;
			ShowDialog(state);
		}
		else
		{
			if (shareintent==null)
			{
				DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {
		        	  public void onClick(DialogInterface dialog, int id) {
		        		  finish();
		        	  }
				};
				TemplateUtil.ShowAutomaticError(context, reference, clicklistener);
			}
			else 
			{
				//se ja existe stb, o state tem de estar a null para continuar
				if (state == null)
				{
					// This shortcut runs only for a fresh state. A restored state skips it and
					// just redraws its dialog at the end of init.
					STBConnectionManager.STBConnectionState stbstate = CurrentConfiguration.getSTBState();
					if (stbstate == STBConnectionManager.STBConnectionState.connected)
					{
						state = State.sending;
						sharecontent();
						return;
					}
				}
				
				//state terá de ser null se não existir stb ligada neste ponto
				if (state == null)
				{
					// Joins a discovery that is already running rather than starting a second one.
					// Its results still arrive through the same broadcast.
					if (MeoRemoteControl.isActionInProgress("pt.belmeria.iad.meoremote.ACTION_STB_DISCOVERY"))
					{
						discoveryid = -1;
					}
					else
					{
						discoveryid = MeoRemoteControl.STBDiscovery(context,false);
					}
					state = State.discovering;
				}
				ShowDialog(state);
			}
		}
	}
	
	@Override
	public void onStop() 
	{
		super.onStop();
	}
	
	/**
	 * These keys must match the ones read back in onCreate.
	 */
	@Override
	public void onSaveInstanceState(Bundle out)
	{
		super.onSaveInstanceState(out);
		out.putSerializable("state", state);
		out.putInt("shareid", shareid);
		out.putInt("discoveryid", discoveryid);
		out.putInt("connectstbid", connectstbid);
		out.putBoolean("allowconnect", allowconnect);
		out.putSerializable("alreadysent", alreadysent);		
		out.putParcelableArrayList("stblist", stblist);
	}
	
	boolean alreadysent=false;

	/**
	 * alreadysent makes this run at most once per activity, even across recreation, although
	 * several result paths call it.
	 */
	void sharecontent()
	{
		if (!alreadysent)
		{
			alreadysent = true;
			shareid = MeoRemoteControl.ShareExternalContent(context,shareintent);
			state = State.sending;
			ShowDialog(state);
		}
	}
	
	BroadcastReceiver errorreceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// An error from any of the three registered actions ends in the generic error dialog,
			// whose OK button finishes the activity.
			state = State.error;
			String action =intent.getAction();
			"pt.belmeria.iad.meoremote.ACTION_CONNECT_STB".equals(action);
			HideBusyDialog();
			ShowDialog(state);
		}
	};
	
	/**
	 * Set when discovery finds several boxes. It lets the next connect result be accepted even
	 * when its task id differs from connectstbid, and it is cleared on that first accept.
	 */
	boolean allowconnect=false;
	
	BroadcastReceiver resultreceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action =intent.getAction();
			
			// A missing task id defaults to 0. A mismatched id is still accepted while
			// allowconnect is set.
			if (action.equals("pt.belmeria.iad.meoremote.ACTION_CONNECT_STB") && (connectstbid == intent.getIntExtra("pt.belmeria.iad.meoremote.EXTRA_TASKID",0) || allowconnect == true))
			{
				allowconnect = false;
				
				// The chooser is closed because the connection is already done and a later pick
				// would start another connect.
				if (stbchooser != null)
				{
					stbchooser.dismiss();
					stbchooser = null;
				}				
					
				state = State.sending;				
				sharecontent();
			}
			else if(action.equals("pt.belmeria.iad.meoremote.ACTION_STB_DISCOVERY"))
			{
				// Progress broadcasts only update the busy dialog, and a value of -1 is ignored.
				// The final result comes without a progress extra.
				if (intent.hasExtra("pt.belmeria.iad.meoremote.EXTRA_PROGRESS"))
				{
					int progress = intent.getIntExtra("pt.belmeria.iad.meoremote.EXTRA_PROGRESS", -1);
					if (progress > -1)
						SetBusyDialogProgress(progress);
				}
				else
				{
					// The list is stored under a key equal to the action name. Zero boxes leads to
					// notfound and one box leads straight to sending. With two or more, the first
					// box whose getInUse() is 1 gets auto-connected; if a connect is already
					// running, the activity waits; otherwise the user chooses.
					stblist = intent.getParcelableArrayListExtra("pt.belmeria.iad.meoremote.ACTION_STB_DISCOVERY");
					HideBusyDialog();
					
					if (stblist.size() > 0)
					{
						if (stblist.size() == 1)
						{
							state = State.sending;
							sharecontent();
						}
						else
						{			
							allowconnect=true;
							boolean choose = true;
							if (!MeoRemoteControl.isActionInProgress("pt.belmeria.iad.meoremote.ACTION_CONNECT_STB"))
							{
								for (DataBoxInfo dbi:stblist)
								{
									if (dbi.getInUse() == 1)
									{
										choose = false;
										state = State.connecting;
										connectstbid = MeoRemoteControl.ConnectSTB(context, dbi);
										ShowDialog(state);
										break;
									}
								}
							}
							else
							{
								choose = false;
								state = State.connecting;
								ShowDialog(state);
							}
							if (choose)
							{
								state = State.choosing;
								choosebox(stblist);
							}
						}
					}
					else
					{
						state = State.notfound;
						ShowDialog(state);						
					}
				}
			}
			else if(action.equals("pt.belmeria.iad.meoremote.ACTION_SHARE_EXTERNAL_CONTENT"))
			{
				HideBusyDialog();
				// The result enum is stored under the action name. A value other than the four
				// checked here hides the busy dialog and shows nothing.
				ShareExternalMediaToSTB.OperationResult shared = (ShareExternalMediaToSTB.OperationResult)intent.getSerializableExtra(action);
				if (shared == ShareExternalMediaToSTB.OperationResult.success)
				{
					// On success the activity shows a toast, finishes, and opens Remote5 in a new
					// task.
					ShowToast("Conteúdo enviado.", 11);
					finish();
					
					Intent in = new Intent(PlayToActivity.this, Remote5.class);
					in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(in);
					
					finish();
				}
				else if (shared == ShareExternalMediaToSTB.OperationResult.notvalid)
				{
					state = State.notvalid;
					ShowDialog(state);
				}
				else if (shared == ShareExternalMediaToSTB.OperationResult.notsupported)
				{
					state = State.notsupported;
					ShowDialog(state);
				}
				else if (shared == ShareExternalMediaToSTB.OperationResult.notallowed)
				{
					state = State.notallowed;
					ShowDialog(state);
				}
			}
		}
	};
	
	
	
	/**
	 * Maps each state to its dialog. Every alert's OK button finishes through clicklistener, and
	 * every busy dialog's cancel aborts its task and then finishes.
	 */
	void ShowDialog(State state)
	{
		if (state == State.discovering)
		{
			ShowBusyDialogWithPercent("À procura...","À procura de MEOBoxes na rede...", stbdiscoverycancellistener);
		}		
		else if (state == State.sending)
		{
			ShowBusyDialogCreateOrUpdate("A partilhar...","A partilhar o conteúdo...", sharecancellistener);
		}
		else if (state == State.error)
		{
			TemplateUtil.ShowAutomaticError(context, reference, clicklistener);
		}
		else if (state == State.notsupported)
		{
			ShowAlertDialogOK("Aviso", "A sua seleção não é suportada.",clicklistener);
		}
		else if (state == State.notvalid)
		{
			ShowAlertDialogOK("Aviso", "Esta seleção não pode ser apresentada, por falta de autorização ou incompatibilidade de formato.",clicklistener);
		}
		else if (state == State.notfound)
		{
			ShowAlertDialogOK("Aviso", "Não foram encontradas MEOBoxes. Por favor, experimente desativar e ativar de seguida a rede sem fios.",clicklistener);
		}
		else if (state == State.choosing)
		{
			// Redraws the chooser from stblist, so a restored choosing state shows the saved boxes
			// again.
			choosebox(stblist);
		}
		else if (state == State.connecting)
		{
			ShowBusyDialogCreateOrUpdate("A ligar...","A ligar à MEOBox...", new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					MeoRemoteControl.CancelConnectSTB(context);
					finish();
				}
			});
		}
		else if (state == State.notallowed)
		{
			String msg = "A reprodução de conteúdos na TV não está disponível. Para alterar vá a Menu > Ajuda e Configurações > MEO Remote";
			ShowAlertDialogOK("Aviso", msg,clicklistener);			
		}
		else if (state == State.wifi)
		{
			String msg = "Esta funcionalidade apenas está acessível quando a rede sem fios está ligada, e existe ligação a uma MEOBox.";
			ShowAlertDialogOK("Aviso", msg,clicklistener);	
		}		
	}
	
	/**
	 * Picking a box starts a connect and stores its id so resultreceiver will accept the result.
	 * stbchooser is cleared so that the receiver does not dismiss it again. Cancelling the chooser
	 * finishes the activity.
	 */
	private void choosebox(ArrayList<DataBoxInfo> stblist) {

		stbchooser = new DialogChooseSTB(this);
		stbchooser.init(stblist);
		
		DialogChooseSTB.STBChosen listener = new DialogChooseSTB.STBChosen() {
			
			@Override
			public void onSTBChosen(DataBoxInfo dbi) {
				
				stbchooser = null;
				
				state = State.connecting;
				connectstbid = MeoRemoteControl.ConnectSTB(context,dbi);

				DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener() {
    				public void onCancel(DialogInterface dialog) {
    					MeoRemoteControl.CancelConnectSTB(context);
    					finish();
    				}        							
            	};
				
				ShowBusyDialog("A ligar...","A ligar à MEOBox...", cancellistener);
			}
		};
		
		
		stbchooser.setOnSTBChosenListener(listener);	

		DialogInterface.OnCancelListener cancel = new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		};
		stbchooser.setOnCancelListener(cancel);	
		stbchooser.show();
	}
	
	DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
        	finish();
        }
	};
	
	
	/**
	 * discoveryid is read when cancel happens, so a value of -1 from a joined discovery is what
	 * gets passed.
	 */
	DialogInterface.OnCancelListener stbdiscoverycancellistener = new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
			MeoRemoteControl.CancelSTBDiscovery(context,discoveryid);
			finish();
		}        							
	};
	
	DialogInterface.OnCancelListener sharecancellistener = new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
			MeoRemoteControl.CancelShareExternalContent(context,shareid);
			finish();
		}        							
	};

	
	DialogChooseSTB stbchooser;
	
	enum State
	{
		discovering,
		sending,
		error,
		notsupported,
		notfound,
		choosing,
		connecting,
		notvalid,
		notallowed,
		wifi
	};

	
	/**
	 * Accepting records the choice and continues with init. Declining opens the service terms in a
	 * browser and leaves the dialog's own handling to DialogLegal. Cancelling finishes the
	 * activity.
	 */
	void showlegal()
	{
		legaldialog = new DialogLegal(this);
		
		DialogInterface.OnDismissListener dismisslistener = new DialogInterface.OnDismissListener(){

			@Override
			public void onDismiss(DialogInterface dialog) 
			{
				if (DEBUG) Log.e("a", "dismiss");
				legaldialog = null;				
			}				
		};
		
		DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener(){

			@Override
			public void onCancel(DialogInterface dialog) 
			{
				if (DEBUG) Log.e("a", "cancel");
				legaldialog = null;				
				finish();
			}				
		};
		legaldialog.setOnCancelListener(cancellistener);
		
		
		DialogLegal.LegalChoice legallistener = new DialogLegal.LegalChoice()
		{
			@Override
			public void onLegalChoice(boolean legal) {
				
				if (legal)
				{
					CurrentConfiguration.setLegalAccepted(context);
					init();
				}
				else
				{
					String url = "http://www.tvservice.example/suporte/Pages/condicoesServico.aspx";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					PlayToActivity.this.startActivity(i);	
				}
			}			
		};
		
		legaldialog.setOnLegalChoiceListener(legallistener);
		
		legaldialog.show();
		
	}
	
	
}
