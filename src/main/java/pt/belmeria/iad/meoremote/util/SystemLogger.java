/*
 * Writes error-level log lines under the app tag, prefixed with the class name and message.
 */
package pt.belmeria.iad.meoremote.util;

import android.util.Log;

import pt.belmeria.iad.meoremote.control.MeoRemoteControl;

public class SystemLogger {
	public static void Logger(String clazz, String msg) {
		Log.e(MeoRemoteControl.TAG, "Class:" + clazz + " Message=" + msg);
	}
}
