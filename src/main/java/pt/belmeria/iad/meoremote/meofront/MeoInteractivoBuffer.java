/*
 * Stands in front of RemoteFrontT until the interactive data is ready. onStart checks Wi-Fi first.
 * If the service is already available it forwards straight away; otherwise it starts a population
 * task through MeoRemoteControl and shows a cancellable busy dialog, or alerts and finishes when
 * there is no network. The two broadcast receivers then drive the rest: progress updates, then a
 * forward to RemoteFrontT when done, or an error dialog that ends the activity. onStop hides the
 * dialog and cancels the task by the id saved in onStart.
 */
package pt.belmeria.iad.meoremote.meofront;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.control.MeoRemoteControl;
import pt.belmeria.iad.meoremote.presentation.templates.ActivityTemplate;
import pt.belmeria.iad.meoremote.presentation.templates.TemplateUtil;

public class MeoInteractivoBuffer
	extends ActivityTemplate
{
	BroadcastReceiver resultreceiver=new BroadcastReceiver()
	{
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			// A missing extra reads as -1, so a broadcast without progress counts as completion.
			// Values 1 to 100 update the dialog, for example 50 shows 50. 0 and other out-of-range
			// values are ignored.
			int progress=intent.getIntExtra("pt.belmeria.iad.meoremote.EXTRA_PROGRESS", -1);
			
			if(progress>0&&progress<=100)
			{
				SetBusyDialogProgress(progress);
			}
			else if(progress==-1)
			{
				// inited is static, so once set it stays true for every instance of this activity
				// for as long as the process lives.
				inited=true;
				Intent i=new Intent(reference,RemoteFrontT.class);
		  		i.putExtra("origin", "remote");
		  		startActivity(i);
		  		finish();
		  		HideBusyDialog();
			}
			
		};
	};
	
	BroadcastReceiver errorreceiver=new BroadcastReceiver()
	{
		// Any delivery shows the automatic error dialog, and its click listener finishes the
		// activity.
		public void onReceive(android.content.Context context, android.content.Intent intent) {

			DialogInterface.OnClickListener onclick=new DialogInterface.OnClickListener(){

	            public void onClick(DialogInterface dialog, int which) {
	            	finish();
	            }
	        };
			TemplateUtil.ShowAutomaticError(context, reference, onclick);
		};
	};
	
	static boolean inited=false;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ArrayList<String> al=new ArrayList<String>();
		al.add("pt.belmeria.iad.meoremote.ACTION_MEOFRONT_POPULATION");
		// Both receivers are handed to the template together with the single population action
		// string.
		SetReceivers(al, resultreceiver, errorreceiver);
	}
	
	
	/**
	 * Assigned only on the population branch of onStart; on the other branches it keeps its
	 * default 0, which onStop still passes to the cancel call.
	 */
	int taskid;
	public void onStart()
	{
		super.onStart();
		if(CurrentConfiguration.isWifiOn(context))
		{
			if(CurrentConfiguration.isMeoInteractiveAvailable(context))
			{
				Intent i=new Intent(reference,RemoteFrontT.class);
		  		i.putExtra("origin", "remote");
		  		startActivity(i);
		  		finish();
			}
			else if(CurrentConfiguration.isNetworkOn(context))
			{
				taskid=MeoRemoteControl.MeoFrontPopulation(context);
				

				// Cancelling the busy dialog stops the task first, then shows an alert whose
				// button finishes the activity.
				DialogInterface.OnCancelListener onCancel=new DialogInterface.OnCancelListener(){
	    			public void onCancel(DialogInterface arg0) {
	    				MeoRemoteControl.CancelMeoFrontPopulation(context, taskid);
	    				
	    				DialogInterface.OnClickListener onclick=new DialogInterface.OnClickListener(){
    						public void onClick(DialogInterface dialog, int which) {
    			            		finish();
    			            	}
	    					
    			           };
	    				TemplateUtil.ShowRequiredActionAlert(context, reference,onclick);
	    			}
	    		};
	    		
	    		TemplateUtil.ShowRequiredActionBusyDialog(context, reference, onCancel, TemplateUtil.InformationType.meointeractive);
			}
			else
			{
				DialogInterface.OnClickListener onclick=new DialogInterface.OnClickListener()
	   			{
	       			public void onClick(DialogInterface dialog, int which){
	       					finish();
	       			}
	       		};
	         
				TemplateUtil.NoNetworkAlert(reference, onclick);
			}
		}
		else
		{
			
			DialogInterface.OnClickListener onclick=new DialogInterface.OnClickListener()
   			{
       			public void onClick(DialogInterface dialog, int which){
       					finish();
       			}
       		};
         
			TemplateUtil.NoWifiAlert(reference, onclick);
		}
	}
	
	/**
	 * Runs on every stop, including after the finish() calls above, so the busy dialog is hidden
	 * and the task is cancelled even after it has completed.
	 */
	public void onStop(){
		super.onStop();
		HideBusyDialog();
		MeoRemoteControl.CancelMeoFrontPopulation(context, taskid);
	}
	
}
