/*
 * Base class for background tasks. A subclass supplies a Runnable through settask, and the owner
 * sets the id, context, categories and action with settaskparameters and registers listeners.
 * start() then runs the Runnable on a new thread named after the action. The Runnable reports back
 * through the SendIntent and SendIntentError helpers, which build an Intent carrying the action, a
 * category and the task id and hand it to the registered listener. stop() only raises the public
 * stop flag, which subclasses check before reporting.
 */
package pt.belmeria.iad.meoremote.control.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;

public class ThreadedTask
{	
	private Runnable task;
	Thread thread;
	int taskid;
	public String action;
	String category,errorcategory;
	/**
	 * Read by subclass workers before they send a result or error; set by stop().
	 */
	public Boolean stop=false;
	public Context context;
	OutputReturn outputreturnlistener;
	ErrorReturn errorreturnlistener;
	SendIntent sendintentlistener;
	
	public interface OutputReturn
	{
		void OutputReturned(int taskid,String action,Intent intent, boolean removetask);
	}
	
	public interface ErrorReturn
	{
		void ErrorReturned(int taskid,Intent intent, boolean removetask);
	}
	
	public interface SendIntent
	{
		void IntentToSend(Intent intent);
	}
	
	public void settask(Runnable task)
	{
		this.task=task;
	}
	
	public void settaskparameters(int taskid,Context context, String category, String errorcategory, String action)
	{
		this.taskid=taskid;
		this.action=action;
		this.errorcategory=errorcategory;
		this.category=category;
		this.context=context;
	}
	
	public void stop()
	{
		stop=true;
	}
	
	public void interrupt()
	{
		thread.interrupt();
	}
	
	public void start()
	{
		// A new Thread is created on each call. settask must have run first, and action must be
		// set, since Thread rejects a null name.
		thread=new Thread(null, task, action);
		thread.start();
	}
	
	/**
	 * Hands a caller-built Intent directly to the send-intent listener, if one is registered.
	 */
	protected void SendIntent(Intent intent)
	{
		if(sendintentlistener!=null)
			sendintentlistener.IntentToSend(intent);
	}
	
	/**
	 * Error Intents carry the error category, the bundle's extras, the task id, and the message
	 * stored with the action string as its key.
	 */
	protected void SendIntentError(String errormsg, Bundle bundle, boolean removetask)
	{
		Intent intent=new Intent();
    	intent.setAction(action);
    	intent.addCategory(errorcategory);
    	intent.putExtras(bundle);
    	intent.putExtra("pt.belmeria.iad.meoremote.EXTRA_TASKID", taskid);
    	intent.putExtra(action, errormsg);
    	
		if(errorreturnlistener!=null)
			errorreturnlistener.ErrorReturned(taskid, intent, removetask);
	}
	
	/**
	 * Same as the bundle overload but without extras, and it always asks the listener to remove
	 * the task.
	 */
	protected void SendIntentError(String errormsg)
	{
		Intent intent=new Intent();
    	intent.setAction(action);
    	intent.addCategory(errorcategory);
    	intent.putExtra("pt.belmeria.iad.meoremote.EXTRA_TASKID", taskid);
    	intent.putExtra(action, errormsg);
    	
		if(errorreturnlistener!=null)
			errorreturnlistener.ErrorReturned(taskid, intent, true);
	}
	
	/**
	 * replaceExtras swaps in the bundle's extras wholesale, so the task id is added afterwards to
	 * make sure it is present. A listener failure is caught here, so the worker never sees it.
	 */
	protected void SendIntent(Bundle bundle, boolean removetask)
	{
		try
		{
			if(outputreturnlistener!=null)
			{
		    	Intent intent=new Intent();
		    	intent.setAction(action);
		    	intent.addCategory(category);
		    	if(bundle!=null)
		    		intent.replaceExtras(bundle);
		    	intent.putExtra("pt.belmeria.iad.meoremote.EXTRA_TASKID", taskid);
				outputreturnlistener.OutputReturned(taskid, action, intent, removetask);
			}
		}
		catch(Exception e)
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
		}
    	// When the task is being removed and USE_GC is on, a garbage collection is requested.
    	if(removetask)
    		if(CurrentConfiguration.USE_GC)
    			System.gc();
	}
	
	protected void SendIntent(boolean removetask)
	{
		try
		{
			if(outputreturnlistener!=null)
			{
		    	Intent intent=new Intent();
		    	intent.setAction(action);
		    	intent.addCategory(category);
		    	// Unlike the bundle overload, this one stores the task id under the key "taskid".
		    	intent.putExtra("taskid",taskid);
				outputreturnlistener.OutputReturned(taskid, action, intent, removetask);
			}
		}
		catch(Exception e)
		{
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
		}
		if(removetask)
			if(CurrentConfiguration.USE_GC)
				System.gc();
	}
	
	public void AddOutputReturnListener(OutputReturn outputreturnlistener)
	{
		this.outputreturnlistener=outputreturnlistener;
	}
	
	public void AddErrorReturnListener(ErrorReturn errorreturnlistener)
	{
		this.errorreturnlistener=errorreturnlistener;
	}
	
	public void AddSendIntentListener(SendIntent sendintentlistener)
	{
		this.sendintentlistener=sendintentlistener;
	}
}
