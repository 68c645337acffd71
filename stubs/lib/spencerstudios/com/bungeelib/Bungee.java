// Stand-in for the Bungee activity-transition library (spencerstudios.com.bungeelib, not on Maven Central).
package spencerstudios.com.bungeelib;

import android.app.Activity;
import android.content.Context;

/** Each call sets the animations of the activity transition just started or finished. */
public class Bungee {

    /** The new screen comes in from the right, the old one leaves to the left. */
    public static void slideLeft(Context context) {
        animate(context, "bungee_slide_in_right", "bungee_slide_out_left");
    }

    /** The new screen comes in from the left, the old one leaves to the right. */
    public static void slideRight(Context context) {
        animate(context, "bungee_slide_in_left", "bungee_slide_out_right");
    }

    /** The new screen comes up from the bottom, the old one leaves at the top. */
    public static void slideUp(Context context) {
        animate(context, "bungee_slide_in_up", "bungee_slide_out_up");
    }

    /** The new screen comes down from the top, the old one leaves at the bottom. */
    public static void slideDown(Context context) {
        animate(context, "bungee_slide_in_down", "bungee_slide_out_down");
    }

    private static void animate(Context context, String enter, String exit) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(anim(context, enter), anim(context, exit));
        }
    }

    private static int anim(Context context, String name) {
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }
}
