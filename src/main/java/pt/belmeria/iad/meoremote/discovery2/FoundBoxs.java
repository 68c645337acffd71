/*
 * Screen that lists boxes on the local network and lets the user connect, disconnect, rename or
 * add one by IP. Requests go through MeoRemoteControl, whose replies arrive as broadcasts;
 * SetReceivers registers resultreceiver and errorreceiver for the listed actions. Each start
 * launches discovery, or joins one already running, behind a cancellable progress dialog, and
 * discovery or list results replace the static stbs list and the ListView adapter. A connect
 * result matching the task id stored by connect closes the activity, and rename or manual-add
 * results start a fresh discovery.
 */
package pt.belmeria.iad.meoremote.discovery2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.MeoRemoteControl;
import pt.belmeria.iad.meoremote.presentation.templates.ActivityTemplate;
import pt.belmeria.iad.meoremote.presentation.templates.TemplateUtil;

public class FoundBoxs extends ActivityTemplate{



	/**
	 * Static, so the last received list is shared by every instance and outlives this one.
	 */
	static ArrayList<DataBoxInfo> stbs; 
	ListView lv;
	Button retrybutton;
	Button buttonboxdiscoverywifisettings;
	/**
	 * Holds -1 when this activity joined a discovery already in progress instead of starting one.
	 */
	int stbdiscotaskid;
	int stblisttaskid;
	boolean DEBUG=CurrentConfiguration.DEBUG_CONTROLLER;

	View.OnClickListener buttonboxdiscoverywifisettingslistener = new View.OnClickListener() {				
		public void onClick(View v) {
			Intent intent = new Intent(
					android.provider.Settings.ACTION_WIFI_SETTINGS);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(intent);

		}};

	View.OnClickListener retrylistener = new View.OnClickListener() {		
		public void onClick(View v) {
			//Executa o serviço de descoberta

			

			if(CurrentConfiguration.isWifiOn(context)){

				
				// If discovery is already running no new task starts and -1 is stored, so the
				// cancel listener below passes -1.
				if(MeoRemoteControl.isActionInProgress("pt.belmeria.iad.meoremote.ACTION_STB_DISCOVERY"))
					stbdiscotaskid=-1;
				else stbdiscotaskid=MeoRemoteControl.STBDiscovery(context,false);
				DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener() {

					public void onCancel(DialogInterface dialog) {
						MeoRemoteControl.CancelSTBDiscovery(context,stbdiscotaskid);

					}
				};

				ShowBusyDialogWithPercent("À procura de MEOBoxes...","À procura de MEOBoxes...",cancellistener);


			}
			else{

				DialogInterface.OnClickListener cl = null;		
				ShowAlertDialogOK("Sem Wifi","A rede sem fios encontra-se desligada.",cl);
				buttonboxdiscoverywifisettings.setVisibility(View.VISIBLE);
			}

		}
	};

	BroadcastReceiver resultreceiver =new BroadcastReceiver() {

		@SuppressWarnings("unchecked")
		public void onReceive(Context context, Intent intent) {



			String action = intent.getAction();
			// A disconnect result asks for the list again so the in-use values shown are current.
			if(action.equals("pt.belmeria.iad.meoremote.ACTION_DISCCONNECT_STB"))
				MeoRemoteControl.RetrieveSTBList(context);


			else if(action.equals("pt.belmeria.iad.meoremote.ACTION_STB_DISCOVERY")){
				// Discovery broadcasts carry either a progress extra or, in the final one, the box
				// list stored under the action name itself.
				if(intent.hasExtra("pt.belmeria.iad.meoremote.EXTRA_PROGRESS")){

					int progress=intent.getIntExtra("pt.belmeria.iad.meoremote.EXTRA_PROGRESS", -1);
					// A negative value, including the -1 default for a missing extra, leaves the
					// dialog unchanged.
					if(progress>-1)
						SetBusyDialogProgress(progress);

				}
				else{
					stbs=intent.getParcelableArrayListExtra(action );


					BoxAdapter adapter = new BoxAdapter(context, stbs);

					lv.setAdapter(adapter);
					HideBusyDialog();
					// An empty result shows the retry button and a 10000 ms toast; a non-empty one
					// hides the button.
					if(stbs.size()==0){
						retrybutton.setVisibility(View.VISIBLE);
					ShowToast("Não foram encontradas MEOBoxes. Por favor, experimente desativar e ativar de seguida a rede sem fios.", 10000);
					}else retrybutton.setVisibility(View.GONE);

				}
			}



			// A separate if chain begins here, so the actions handled above pass through it
			// without matching.
			if(action.equals("pt.belmeria.iad.meoremote.ACTION_RETRIEVE_STB_LIST")) {
				stbs=intent.getParcelableArrayListExtra(action );


				BoxAdapter adapter = new BoxAdapter(context, stbs);

				lv.setAdapter(adapter);

				
				if(DEBUG){
					for(DataBoxInfo dbi : stbs){
					String msg = "in use="+dbi.getInUse();
					Log.e("a", msg);
					}
				}
				
				HideBusyDialog();
				if(stbs.size()==0){
					retrybutton.setVisibility(View.VISIBLE);
					ShowToast("Não foram encontradas MEOBoxes. Por favor, experimente desativar e ativar de seguida a rede sem fios.", 10000);
				}
				else retrybutton.setVisibility(View.GONE);
			}else if(action.equals("pt.belmeria.iad.meoremote.ACTION_CONNECT_STB")) {
				int resulttaskid=intent.getIntExtra("pt.belmeria.iad.meoremote.EXTRA_TASKID",-200);
				// Accepts only the reply to the request started in connect, matched by task id, or
				// any reply while taskid is -200; then the dialog closes, the state is read and
				// the activity finishes.
				if(taskid==resulttaskid || taskid==-200){

					HideBusyDialog();
					CurrentConfiguration.getSTBState(); 
					finish();
					
				}
				

			}else if(action.equals("pt.belmeria.iad.meoremote.ACTION_CHANGE_STB_NAME"))
				stbdiscotaskid=MeoRemoteControl.STBDiscovery(context, false);	
			else if(action.equals("pt.belmeria.iad.meoremote.ACTION_ADD_STB_MANUALLY"))
				stbdiscotaskid=MeoRemoteControl.STBDiscovery(context, false);	

		}
	};


	BroadcastReceiver errorreceiver =new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// With Wi-Fi off, every error shows the no-Wi-Fi alert instead of the action-specific
			// message.
			if(CurrentConfiguration.isWifiOn(context)){
				HideBusyDialog();



				if(action.equals("pt.belmeria.iad.meoremote.ACTION_CONNECT_STB")) {

					ShowAlertDialogOK("Erro","Não foi possível estabelecer ligação à MEOBox indicada.",null);

				}else if(action.equals("pt.belmeria.iad.meoremote.ACTION_ADD_STB_MANUALLY")) {

					ShowAlertDialogOK("Erro","Não foi detetada MEOBox no endereço indicado.",null);

				}else{

					ShowAlertDialogOK("Erro","Tente estabelecer a ligação novamente.",null);								
				}

			}else{

				HideBusyDialog();		
				TemplateUtil.NoWifiAlert(FoundBoxs.this, null);
			}

		}

	};
	AdapterView.OnItemLongClickListener longitemclicklistener = new AdapterView.OnItemLongClickListener() {

		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			

			LayoutInflater factory = LayoutInflater.from(reference);
			final View textEntryView = factory.inflate(R.layout.inputboxname, null);
			final EditText input1 = (EditText)textEntryView.findViewById(R.id.entry);
			
			// The item is captured now so Save renames the box that was long-pressed, even if the
			// list changes meanwhile.
			final DataBoxInfo dbi = (DataBoxInfo)((Adapter) parent.getAdapter()).getItem(position);
			
			DialogInterface.OnClickListener YesClickListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String newname=input1.getText().toString();
					// An empty name is ignored without any message.
					if(newname!=null && !newname.equals("")){
						MeoRemoteControl.ChangeSTBName(context, dbi,newname);

					}
				}
			};
			DialogInterface.OnClickListener NoClickListener=null;

			ShowAlertDialogYesNoWithCustomizedView("Editar nome da MEOBox", "Insira um novo nome para a MEOBox.", "Guardar", YesClickListener, "Cancelar", NoClickListener,textEntryView);


			// Returning true consumes the long press, so onItemClick does not also fire.
			return true;
		}
	};
	AdapterView.OnItemClickListener itemclicklistener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			DataBoxInfo dbi= (DataBoxInfo)lv.getAdapter().getItem(position);
			// disconnect takes no box, so tapping any in-use entry goes through the same call.
			if(dbi.getInUse()==0){

				connect(dbi);
			}else{

				disconnect();

			}		

		}
	};


	/**
	 * Id of the latest connect request, compared against EXTRA_TASKID in resultreceiver.
	 */
	int taskid=0;

	int MENU_REFRESH=Menu.FIRST+1;
	int MENU_REFRESHLOCAL=Menu.FIRST+2;

	int MENU_MANUALIP=Menu.FIRST+3;

	DialogAddNewSTB.AddNewSTB listener =new DialogAddNewSTB.AddNewSTB() {		
		public void onAddNewSTB(String ip) {

			// This local taskid shadows the field, so manual-add results are never matched against
			// it; the cancel listener uses the local copy.
			final int taskid=MeoRemoteControl.AddSTBManually(context, ip);

			DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialog) {
					MeoRemoteControl.CancelAddSTBManually(context, taskid);

				}
			};

			ShowBusyDialog("A adicionar MEOBox...","A adicionar MEOBox...",cancellistener);

		}};




	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.boxdiscovery);

		lv = (ListView)findViewById(R.id.boxdiscoverylv);
		lv.setTextFilterEnabled(true);
		lv.setOnItemClickListener(itemclicklistener);
		lv.setOnItemLongClickListener(longitemclicklistener);

		// A hint of 0 is transparent, so the list does not paint a solid colour behind rows while
		// scrolling.
		lv.setCacheColorHint(0); 



		retrybutton=(Button)findViewById(R.id.buttonboxdiscoveryretry);
		retrybutton.setOnClickListener(retrylistener);

		buttonboxdiscoverywifisettings=(Button)findViewById(R.id.buttonboxdiscoverywifisettings);
		buttonboxdiscoverywifisettings.setOnClickListener(buttonboxdiscoverywifisettingslistener);


		// Every action whose result or error this screen reacts to; a broadcast for an action not
		// listed here does not reach the receivers.
		ArrayList<String> list= new ArrayList<String>();
		list.add("pt.belmeria.iad.meoremote.ACTION_CONNECT_STB");
		list.add("pt.belmeria.iad.meoremote.ACTION_STB_STATE");
		list.add("pt.belmeria.iad.meoremote.ACTION_STB_DISCOVERY");		
		list.add("pt.belmeria.iad.meoremote.ACTION_CHANGE_STB_NAME");
		list.add("pt.belmeria.iad.meoremote.ACTION_ADD_STB_MANUALLY");
		list.add("pt.belmeria.iad.meoremote.ACTION_RETRIEVE_STB_LIST");
		list.add("pt.belmeria.iad.meoremote.ACTION_DISCCONNECT_STB");

		//Receptores de resultado e de erro
		SetReceivers(list, resultreceiver, errorreceiver);



	}


	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {

		super.onStart();

		// Hidden on each start and shown again only when Wi-Fi is off.
		buttonboxdiscoverywifisettings.setVisibility(View.GONE);

		if(CurrentConfiguration.isWifiOn(context)){


			if(MeoRemoteControl.isActionInProgress("pt.belmeria.iad.meoremote.ACTION_STB_DISCOVERY"))
				stbdiscotaskid=-1;
			else stbdiscotaskid=MeoRemoteControl.STBDiscovery(context,false);
			DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialog) {
					// Unlike the retry path, cancelling here also brings back the retry button.
					retrybutton.setVisibility(View.VISIBLE);
					MeoRemoteControl.CancelSTBDiscovery(context,stbdiscotaskid);

				}
			};

			ShowBusyDialogWithPercent("À procura de MEOBoxes...","À procura de MEOBoxes...",cancellistener);

		}
		else{

			DialogInterface.OnClickListener cl = null;		
			ShowAlertDialogOK("Sem Wifi","A rede sem fios encontra-se desligada.",cl);
			buttonboxdiscoverywifisettings.setVisibility(View.VISIBLE);
		}


	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();

		HideBusyDialog();
		// Stops discovery when the screen leaves view; after joining an existing run the stored
		// value passed is -1.
		MeoRemoteControl.CancelSTBDiscovery(context,stbdiscotaskid);



	}

	void connect(DataBoxInfo dbi){

		// Any pending connect is cancelled before the new request's id is stored in taskid.
		MeoRemoteControl.CancelConnectSTB(context);
		taskid=MeoRemoteControl.ConnectSTB(context, dbi);

		DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				MeoRemoteControl.CancelConnectSTB(context);
			}
		};

		ShowBusyDialog("A ligar...","A estabelecer ligação...",cancellistener);

	}

	void disconnect(){
		MeoRemoteControl.DisconnectSTB(this, true);
	}



	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);				
		menu.add(0,MENU_REFRESH,1,"Procurar na rede").setIcon(android.R.drawable.ic_menu_revert);	
		menu.add(0,MENU_MANUALIP,2,"Inserir manualmente").setIcon(android.R.drawable.ic_menu_add);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean value=true;
		int menuid = item.getItemId();
		if (menuid==MENU_REFRESH){

			if(CurrentConfiguration.isWifiOn(context)){

				// Unlike onStart and retry, this passes true and starts a new discovery without
				// checking isActionInProgress.
				final int taskid=MeoRemoteControl.STBDiscovery(context,true);
				DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener() {

					public void onCancel(DialogInterface dialog) {

						MeoRemoteControl.CancelSTBDiscovery(context,taskid);

					}
				};

				ShowBusyDialogWithPercent("À procura de MEOBoxes...","À procura de MEOBoxes...",cancellistener);

			}
			else{
				TemplateUtil.NoWifiAlert(this, null);

			}


		}else if (menuid==MENU_MANUALIP){

			if(CurrentConfiguration.isWifiOn(context)){

				DialogAddNewSTB dialog = new DialogAddNewSTB(context);
				// Ties the dialog to this activity so it is managed with it.
				dialog.setOwnerActivity(this);
				dialog.setonAddNewSTBListener(listener);
				dialog.show();

			}
			else{

				TemplateUtil.NoWifiAlert(this, null);
			}
		}

		else
			value=false;

		// false tells the framework the item was not handled here.
		return value;
	}

}
