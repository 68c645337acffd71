/*
 * Checked exception that wraps a failure or a message, optionally carrying an output object for
 * the caller.
 */
package com.belridex.companion.photoshare;

public class HandledException extends Exception {

	public Object output;
	
	public HandledException(){
		super();
	}
	
	public HandledException(String cause){
		super(cause);
	}
	
	public HandledException(Exception e){
		super(e);
	}
	
	public HandledException(String cause,Object output){
		super(cause);
		this.output=output;
	}
}
