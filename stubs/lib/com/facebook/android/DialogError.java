// Stand-in for the old Facebook Android SDK's DialogError: a dialog the sign-in service cannot show.
package com.facebook.android;

public class DialogError extends Throwable {

    public DialogError(String message) {
        super(message);
    }
}
