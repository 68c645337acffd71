// Stand-in for the old Facebook Android SDK's AsyncFacebookRunner: runs a Facebook request on a thread of its own.
package com.facebook.android;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {

    public interface RequestListener {
        void onComplete(String response, Object state);
        void onIOException(IOException e, Object state);
        void onFileNotFoundException(FileNotFoundException e, Object state);
        void onMalformedURLException(MalformedURLException e, Object state);
        void onFacebookError(FacebookError e, Object state);
    }

    private final Facebook facebook;
    private volatile boolean canceled;

    public AsyncFacebookRunner(Facebook facebook) {
        this.facebook = facebook;
    }

    /**
     * The reply, an error reply included, goes to onComplete unless cancel() came first.
     */
    public void request(final String graphPath, final Bundle parameters, final String httpMethod,
            final RequestListener listener, final Object state) {
        new Thread() {
            @Override
            public void run() {
                String response = facebook.request(graphPath, parameters, httpMethod);
                if (!canceled) {
                    listener.onComplete(response, state);
                }
            }
        }.start();
    }

    public void cancel() {
        canceled = true;
    }
}
