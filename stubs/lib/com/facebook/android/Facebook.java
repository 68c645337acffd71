// Stand-in for the old Facebook Android SDK's Facebook class: a sign-in service answering in this process as the user named by the system property facebook.user (signed out when it is unset or empty).
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Facebook {

    public static final String USER_PROPERTY = "facebook.user";

    /** The Facebook app whose presence lets the SDK sign on and show dialogs through it. */
    static final String FACEBOOK_APP = "com.facebook.katana";

    static final long SESSION_MILLIS = 2 * 60 * 60 * 1000L;

    /** The posts made in this process, oldest first, each with its user's id. */
    static final List<JSONObject> feed = new ArrayList<JSONObject>();

    public interface DialogListener {
        void onComplete(Bundle values);
        void onFacebookError(FacebookError e);
        void onError(DialogError e);
        void onCancel();
    }

    private final String appId;
    private String accessToken;
    private long accessExpires;

    public Facebook(String appId) {
        this.appId = appId;
    }

    public boolean isSessionValid() {
        return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getAccessExpires() {
        return accessExpires;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public void setAccessExpires(long time) {
        accessExpires = time;
    }

    /**
     * Signs the device's user in at once: a token for this app and user (never expiring with
     * offline_access, else in two hours), or a FacebookError when no user is signed in.
     */
    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        String user = signedInUser();
        if (user == null) {
            listener.onFacebookError(new FacebookError("No Facebook user is signed in on this device", "OAuthException", 190));
            return;
        }
        accessToken = tokenFor(appId, user);
        accessExpires = Arrays.asList(permissions).contains("offline_access") ? 0 : System.currentTimeMillis() + SESSION_MILLIS;
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        values.putString("expires_in", accessExpires == 0 ? "0" : String.valueOf(SESSION_MILLIS / 1000));
        values.putBoolean("SINGLE_SIGN_ON_EXTRA", isSDKSafe(activity));
        listener.onComplete(values);
    }

    /** authorize answers at once, so no activity result is ever pending here. */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }

    /** Requests and dialogs finish before their calls return, so there is nothing to stop. */
    public void cancel() {
    }

    public String logout(Context context) {
        accessToken = null;
        accessExpires = 0;
        return "true";
    }

    /** This service keeps its sign-in in the system property, not in cookies. */
    public static void clearCookies(Context context) {
    }

    /** True when the Facebook app is installed, whose dialogs the SDK can then use. */
    public static boolean isSDKSafe(Context context) {
        try {
            context.getPackageManager().getPackageInfo(FACEBOOK_APP, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public String request(String graphPath) {
        return request(graphPath, new Bundle(), "GET");
    }

    /**
     * Graph paths: GET "me" (the user), GET "me/feed" (the user's posts), POST "me/feed" (a new
     * post from the parameters). A token that is not this app's for the signed-in user gets an
     * OAuthException reply.
     */
    String request(String graphPath, Bundle parameters, String httpMethod) {
        try {
            String user = signedInUser();
            if (!isSessionValid() || user == null || !accessToken.equals(tokenFor(appId, user))) {
                return error("OAuthException", "Error validating access token: the session is not valid for the signed-in user.");
            }
            if (graphPath.equals("me") && "GET".equals(httpMethod)) {
                return new JSONObject().put("id", userId(user)).put("name", user).toString();
            }
            if (graphPath.equals("me/feed") && "GET".equals(httpMethod)) {
                JSONArray data = new JSONArray();
                synchronized (feed) {
                    for (JSONObject post : feed) {
                        if (post.getJSONObject("from").getString("id").equals(userId(user))) {
                            data.put(post);
                        }
                    }
                }
                return new JSONObject().put("data", data).toString();
            }
            if (graphPath.equals("me/feed") && "POST".equals(httpMethod)) {
                return new JSONObject().put("id", post(user, parameters)).toString();
            }
            return error("GraphMethodException", "Unsupported " + httpMethod + " request to " + graphPath);
        } catch (JSONException e) {
            return error("JSONException", e.getMessage());
        }
    }

    /** Only the "feed" dialog: it posts the parameters and answers with the post's id. */
    public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
        if (!action.equals("feed")) {
            listener.onError(new DialogError("Unsupported dialog: " + action));
            return;
        }
        String user = signedInUser();
        if (!isSessionValid() || user == null || !accessToken.equals(tokenFor(appId, user))) {
            listener.onFacebookError(new FacebookError("The session is not valid for the signed-in user", "OAuthException", 190));
            return;
        }
        try {
            Bundle values = new Bundle();
            values.putString("post_id", post(user, parameters));
            listener.onComplete(values);
        } catch (JSONException e) {
            listener.onError(new DialogError(e.getMessage()));
        }
    }

    static String post(String user, Bundle parameters) throws JSONException {
        JSONObject post = new JSONObject();
        for (String key : parameters.keySet()) {
            post.put(key, parameters.getString(key));
        }
        post.put("from", new JSONObject().put("id", userId(user)).put("name", user));
        synchronized (feed) {
            String id = userId(user) + "_" + (feed.size() + 1);
            post.put("id", id);
            feed.add(post);
            return id;
        }
    }

    static String signedInUser() {
        String user = System.getProperty(USER_PROPERTY);
        return user == null || user.trim().isEmpty() ? null : user.trim();
    }

    static String userId(String user) {
        return String.valueOf(user.hashCode() & 0x7fffffff);
    }

    static String tokenFor(String appId, String user) {
        return "EAA" + Integer.toHexString((appId + "|" + user).hashCode());
    }

    static String error(String type, String message) {
        try {
            return new JSONObject().put("error", new JSONObject().put("type", type).put("message", message)).toString();
        } catch (JSONException e) {
            return "{\"error\":{}}";
        }
    }
}
