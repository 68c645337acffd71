/*
 * Checked exception used across these utilities to wrap a cause or carry a message, optionally
 * with an attached result object.
 */
package pt.belmeria.iad.meoremote.util;

public class HandledException extends Exception {
	public Object output;
	
	public HandledException(Exception e) {
		super(e);
	}
	public HandledException(String message) {
		super(message);
	}
	public HandledException(String message, Object obj) {
		super(message);
		
		this.output = obj;
	}
}
