/*
 * Gives a single 50 ms vibration through the system vibrator service obtained from the passed
 * context.
 */
package pt.belmeria.iad.meoremote.util;

import android.content.Context;
import android.os.Vibrator;

public class VibrationManager {
	public static void Vibrate(Context ctxt) {
		Vibrator mVibrator01;
		mVibrator01 = ((Vibrator)ctxt.getSystemService(Context.VIBRATOR_SERVICE));
        mVibrator01.vibrate(50);
	}
}
