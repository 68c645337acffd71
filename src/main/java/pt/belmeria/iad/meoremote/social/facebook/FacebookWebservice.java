/*
 * Runs the Facebook side of the app as an activity: it restores or obtains an access token, checks
 * it against the Graph API, then posts a message to the user's wall. The token and its expiry are
 * kept in default shared preferences under two keys, written after authorization and read back by
 * both isLoggedIn variants. Work that needs a session, such as postToWall's task, is stored in
 * currenttask with login set, and dialoglistener.onComplete runs it on the UI thread once
 * authorization completes. Outcomes reach the caller through operationlistener as success or
 * canceled, and failures through errorlistener, always with a null reason.
 */
package pt.belmeria.iad.meoremote.social.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;
import org.json.JSONStringer;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.presentation.templates.ActivityTemplate;
import pt.belmeria.iad.meoremote.presentation.templates.TemplateUtil;
import pt.belmeria.iad.meoremote.security.ResourceManager;
import pt.belmeria.iad.meoremote.social.SocialLoginDialog;
import pt.belmeria.iad.meoremote.social.SocialMessageDialog;
import pt.belmeria.iad.meoremote.social.SocialNetworksAdapter;
import pt.belmeria.iad.meoremote.social.SocialPost;
import pt.belmeria.iad.meoremote.util.HandledException;

public class FacebookWebservice extends ActivityTemplate   {

    static final boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
        
    /**
     * Requested on every authorize call made by login().
     */
    static final String[] permissions = { "publish_stream","offline_access" };
    /**
     * Set before authorize so dialoglistener.onComplete treats the next completion as a login
     * rather than a feed dialog result; cleared there and whenever isLoggedIn finds a valid
     * session.
     */
    boolean login = false;
    boolean cancel = false;
    /**
     * Copied from the SINGLE_SIGN_ON_EXTRA value of the last completed login; justLogin uses it to
     * pick which confirmation to show.
     */
    boolean wassinglesignon = false;
    /**
     * Session object created in onCreate and replaced by reset_session; every request, dialog and
     * authorize call goes through it, so none may run before onCreate.
     */
    Facebook facebook;
    
    
    SocialLoginDialog sociallogindialog;
    SocialLoginDialog.SocialNetworkCredentials listener = new SocialLoginDialog.SocialNetworkCredentials() {

        @Override
        public void onSocialNetworkCrendentials(String username, String password) {
        }};
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        facebook = new Facebook(getAppID());
    }
    
    String getAppID() {
        return getAppID(context);
    }

    /**
     * Static so the static isLoggedIn can build a session from any Context without an activity
     * instance.
     */
    static String getAppID(Context context) {
        return ResourceManager.getString(context, R.string.facebookappid);
    }
    /**
     * Created anew for each typed message in messagelistener and kept in a field so the busy
     * dialog's cancel listener can cancel that request.
     */
    AsyncFacebookRunner mAsyncRunner;

    /**
     * Cancels pending SDK work and dismisses any login or message dialog still referenced when the
     * activity stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        facebook.cancel();

        if (sociallogindialog != null){
            sociallogindialog.dismiss();
        }
        if(socialmessage != null) {
            socialmessage.dismiss();  
        }
    }

    /**
     * Work to run on the UI thread once authorization completes; always set together with login
     * just before login() is called.
     */
    Runnable currenttask;
   
    public boolean wasSingleSignOn() {
        return wassinglesignon;
    }

    /**
     * Builds a throwaway session and, if it is not already valid, loads the stored token and
     * expiry into it. When the token is missing or the expiry key is absent (read as -1), nothing
     * is loaded and the answer is whatever isSessionValid reports for the bare session. Nothing is
     * kept, so callers only learn whether a usable token exists.
     */
    public static boolean isLoggedIn(Context context) {


        Facebook facebook = new Facebook(getAppID(context));
        if(!facebook.isSessionValid()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String access_token = prefs.getString("facebook_access_token", null);
            Long expires = prefs.getLong("facebook_access_expires", -1);
            if(access_token != null && expires != -1) {
                facebook.setAccessToken(access_token);
                facebook.setAccessExpires(expires);
            }
            if(!facebook.isSessionValid())
                return false;
            else {
                return true;
            }
        }
        else {
            return true;
        }

    }

    /**
     * Same restore logic as the static version but applied to this activity's own session, so a
     * restored token stays in facebook for later requests; finding a valid session also clears
     * login.
     */
    public boolean isLoggedIn() {
        if(facebook.isSessionValid()) {
            login = false;
            return true;
        }
        else {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            String access_token = prefs.getString("facebook_access_token", null);
            Long expires = prefs.getLong("facebook_access_expires", -1);
            if(access_token != null && expires != -1) {
                facebook.setAccessToken(access_token);
                facebook.setAccessExpires(expires);
            }

            if(facebook.isSessionValid())
                login = false;
            else
                return false;

            return true;
        }

    }

    /**
     * Removes both stored keys and the SDK's cookies; any activity's in-memory session is left as
     * it is.
     */
    public static void logout(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().remove("facebook_access_expires").commit();
        prefs.edit().remove("facebook_access_token").commit();
        Facebook.clearCookies(context);

    }

    /**
     * Clears the stored token, optionally asks the SDK to log out, then replaces the session with
     * a new one, so the next isLoggedIn call finds nothing to restore and a fresh authorization is
     * needed.
     */
    private void reset_session(boolean expiresession) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().remove("facebook_access_expires").commit();
        prefs.edit().remove("facebook_access_token").commit();
        // A failed SDK logout is ignored; the session is replaced below either way.
        try {
            if(facebook != null && expiresession) {
                facebook.logout(context);
            }
        }
        catch(Exception e) {
            
        }
        facebook = new Facebook(getAppID());
        login = false;
    }
    /**
     * Authorization is posted to the UI thread because this method is also called from the worker
     * thread in testAuthenticatedApiAsync. The result arrives in dialoglistener, through
     * onActivityResult when a single sign-on activity is used.
     */
    public void login() {
        HideBusyDialog();
        this.runOnUiThread(new Runnable() {
            public void run() {
                login = true;
                facebook.authorize(FacebookWebservice.this, permissions, dialoglistener);
            }});
    }

    public void cancel() {
        cancel = true;
        facebook.cancel();
    }

    /**
     * Makes a blocking Graph request for the current user, so it must run off the UI thread.
     * Returns false when the response carries an error object and true only for a non-empty name;
     * any exception, including a response without a name field, is wrapped in a HandledException.
     */
    public boolean testAuthenticatedApi() throws HandledException {
        try {
            String response = facebook.request("me");
            if(DEBUG)
                Log.e("a", "response="+response);
            JSONObject obj = new JSONObject(response);
            if(obj.has("error")) {
                JSONObject error = (JSONObject)obj.get("error");
                if(error.has("message")) {
                    String errormsg = error.getString("message");
                    
                    if(DEBUG)
                        Log.e("a", "error="+errormsg);
                    
                    // Only this invalidation message resets the session and logs out through the
                    // SDK; other errors just return false and the caller starts a new login.
                    if(errormsg != null && errormsg.contains("The session has been invalidated because the user has changed the password")) {
                        reset_session(true);
                    }
                }
                return false;
            }
            return (obj.getString("name") != null && !obj.getString("name").equals("")) ;
        }
        catch (Exception e) {
            if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
                e.printStackTrace();
            throw new HandledException(e);
        }
    }

    /**
     * Verifies the token on a worker thread behind a cancelable busy dialog. If the check passes,
     * next runs on the UI thread; if it fails, next becomes currenttask and login() re-authorizes;
     * if it throws, an automatic error dialog is shown whose button finishes the activity.
     */
    public void testAuthenticatedApiAsync(final Runnable next) {
        Runnable r = new Runnable() {

            @Override
            public void run() {
                try {
                    final boolean b = testAuthenticatedApi();
                    HideBusyDialog();
                    if(b)
                        runOnUiThread(next);
                    else {
                        login = true;
                        currenttask = next;
                        login();
                    }
                }
                catch(HandledException e) {
                    DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                            FacebookWebservice.this.finish();
                        }};
                    TemplateUtil.ShowAutomaticError(context, FacebookWebservice.this, clicklistener);
                }
            }};

        
        final Thread thread = new Thread(r);
        // Canceling the busy dialog interrupts the worker, cancels SDK work and reports canceled
        // to operationlistener.
        DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                thread.interrupt();
                facebook.cancel();
                if(operationlistener != null)
                    operationlistener.onFacebookOperationComplete(FacebookOperationStatus.canceled);
            }};
            // The dialog and its cancel listener are in place before the thread starts, so the
            // whole request can be canceled.
            ShowBusyDialogCreateOrUpdate("A processar...", "A processar...", cancellistener);
            
            thread.start();
    }

    /**
     * Every result is forwarded to the SDK so a single sign-on authorization started by login()
     * can finish and call dialoglistener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(DEBUG) { if(resultCode == Activity.RESULT_CANCELED) Log.e("a", "RESULT_CANCELED"); if(resultCode == Activity.RESULT_FIRST_USER) Log.e("a", "RESULT_FIRST_USER"); if(resultCode == Activity.RESULT_OK) Log.e("a", "RESULT_OK"); }
        facebook.authorizeCallback(requestCode, resultCode, data);
    }
    /**
     * Shared by authorize in login() and the feed dialog in postToWall; onComplete tells them
     * apart by login first, then by a post_id in the result.
     */
    final Facebook.DialogListener dialoglistener = new Facebook.DialogListener() {

        @Override
        public void onFacebookError(FacebookError e) {
            if(DEBUG)
                Log.e("a", "facebookerror code:"+e.getErrorCode()+" type:"+e.getErrorType()+" message:"+e.getMessage()+" cause="+e.getCause());
            if(FacebookWebservice.this.errorlistener != null)
                FacebookWebservice.this.errorlistener.onFacebookError(null, e.getMessage());
            
            // On a key mismatch the SDK work is also canceled, after errorlistener has already
            // been told.
            if(e.getMessage() != null && e.getMessage().contains("Android key mismatch")) { 
                
                facebook.cancel();
            }
        }

        @Override
        public void onError(DialogError e) {
            if(DEBUG)
                Log.e("a", "facebookerror message:"+e.getMessage()+ " cause="+e.getCause());
            if(FacebookWebservice.this.errorlistener != null)
                FacebookWebservice.this.errorlistener.onFacebookError(null, e.getMessage());
        }

        @Override
        public void onComplete(Bundle values) {
            
            // values may hold the access token, so only the keys are logged
            if(DEBUG)
                for(String k : values.keySet()) {
                    Log.e("a", "key="+k);
                    
                }
            // The token is read from the session, not from values, and stored with its expiry so
            // either isLoggedIn can restore it later.
            String token = facebook.getAccessToken();
            long token_expires = facebook.getAccessExpires();
            if(DEBUG)
                Log.e("a", "facebook token="+(token != null ? "set" : "null"));
            if(token != null) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FacebookWebservice.this);
                prefs.edit().putLong("facebook_access_expires", token_expires).commit();
                prefs.edit().putString("facebook_access_token",token).commit();

            }
            // A login completion runs the pending task if there is one, otherwise reports success;
            // currenttask is left set after it runs.
            if(FacebookWebservice.this.login) {
                
                FacebookWebservice.this.login = false;
                if(values.containsKey("SINGLE_SIGN_ON_EXTRA"))
                    wassinglesignon = values.getBoolean("SINGLE_SIGN_ON_EXTRA");
                if(currenttask != null)
                    runOnUiThread(currenttask);
                else if(operationlistener != null) {
                    operationlistener.onFacebookOperationComplete(FacebookOperationStatus.success);
                }
            }
            else if(values.containsKey("post_id")) {
                if(operationlistener != null) {
                    operationlistener.onFacebookOperationComplete(FacebookOperationStatus.success);
                }
            }
            else {
                if(operationlistener != null) {
                    operationlistener.onFacebookOperationComplete(FacebookOperationStatus.canceled);
                }
            }
        }

        @Override
        public void onCancel() {
            if(DEBUG)
                Log.e("a", "facebook operation canceled");
            if(operationlistener != null)
                operationlistener.onFacebookOperationComplete(FacebookOperationStatus.canceled);
        }};

        /**
         * Starts authorization only when no session can be restored, then finishes the activity
         * with a confirmation; after single sign-on an alert first explains that the account from
         * the installed Facebook app was added. When already logged in, nothing is done.
         */
        public void justLogin() {
            Runnable r = new Runnable() {
                public void run() {
                    if(wasSingleSignOn()) {
                        DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FacebookWebservice.this.finish();
                                ShowToast("Conta adicionada com sucesso.", Toast.LENGTH_LONG);
                            }};
                            
                            ShowAlertDialogOK("Aviso","Foi adicionada a conta configurada na aplica\u00e7\u00e3o Facebook instalada no seu dispositivo.", clicklistener);

                    }
                    else {
                        finish();
                        ShowToast("Conta adicionada com sucesso.", Toast.LENGTH_LONG);
                    }
                }};
                if(!isLoggedIn()) {
                    login = true;
                    currenttask = r;
                    login();
                }
        }

        
        
        /**
         * Fallback path when the SDK dialog is not used: the text typed in SocialMessageDialog is
         * added to the params that postToWall built, then posted to me/feed asynchronously with
         * results going to requestlistener. It depends on postToWall having filled params first,
         * and the typed text replaces the post's own message.
         */
        SocialMessageDialog.SocialMessage messagelistener = new SocialMessageDialog.SocialMessage() {

            @Override
            public void onFacebookMessage(String msg) {
                // Cleared so onStop no longer dismisses this dialog.
                socialmessage = null;
                
                params.putString("message",msg);

                mAsyncRunner = new AsyncFacebookRunner(facebook);
                DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mAsyncRunner.cancel();
                        
                        if(operationlistener != null)
                            operationlistener.onFacebookOperationComplete(FacebookOperationStatus.canceled);
                    }};
                    ShowBusyDialog("A processar...", "A processar...", cancellistener);
                    mAsyncRunner.request("me/feed", params, "POST", requestlistener, null);

            }};
            
        /**
         * Filled by postToWall's task and read by messagelistener, so it always holds the fields
         * of the most recent post.
         */
        Bundle params;
        SocialMessageDialog socialmessage;
        /**
         * Callback for when a Feed Post request is complete
         */
        AsyncFacebookRunner.RequestListener requestlistener = new AsyncFacebookRunner.RequestListener() {            
            
            // The error callbacks hide the busy dialog and report to errorlistener, with a null reason.
            @Override
            public void onMalformedURLException(MalformedURLException e, Object state) {
                if(DEBUG)
                    Log.e("a", "onMalformedURLException "+e.getMessage()+" "+e.getCause());
                HideBusyDialog();
                if(FacebookWebservice.this.errorlistener != null)
                    FacebookWebservice.this.errorlistener.onFacebookError(null, e.getMessage());
            }
            
            @Override
            public void onIOException(IOException e, Object state) {
                if(DEBUG)
                    Log.e("a", "onIOException "+e.getMessage()+" "+e.getCause());
                HideBusyDialog();
                if(FacebookWebservice.this.errorlistener != null)
                    FacebookWebservice.this.errorlistener.onFacebookError(null, e.getMessage());
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e, Object state) {
                if(DEBUG)
                    Log.e("a", "onFileNotFoundException "+e.getMessage()+" "+e.getCause());
                HideBusyDialog();
                if(FacebookWebservice.this.errorlistener != null)
                    FacebookWebservice.this.errorlistener.onFacebookError(null, e.getMessage());
            }

            

            @Override
            public void onFacebookError(FacebookError e, Object state) {
                if(DEBUG)
                    Log.e("a", "onFacebookError "+e.getMessage()+" "+e.getCause());
                HideBusyDialog();
                if(FacebookWebservice.this.errorlistener != null)
                    FacebookWebservice.this.errorlistener.onFacebookError(null, e.getMessage());
            }

            // The response body is not inspected; reaching this callback is reported as success
            // after the busy dialog is hidden.
            @Override
            public void onComplete(final String response, final Object state) {
                if(DEBUG)
                    Log.e("a", "onComplete "+response+ " state="+state);
                HideBusyDialog();
                if(operationlistener != null)
                    operationlistener.onFacebookOperationComplete(FacebookOperationStatus.success);
            }
        };

        /**
         * Builds the feed parameters from post and publishes them either through the SDK feed
         * dialog or, when isSDKSafe is false, through the app's own message dialog. With a
         * restorable token the task first goes through testAuthenticatedApiAsync; otherwise it
         * becomes currenttask and runs after authorization.
         */
        public void postToWall(final SocialPost post) {
            Runnable run = new Runnable() {

                @Override
                public void run() {
                    
                    // post must not be null; this check only logs, and post.message is read right
                    // after.
                    if(DEBUG && post == null)
                        Log.e("a", "post is null?!");
                    params = new Bundle();
                    
                    params.putString("message",post.message);
                    // Optional fields are added only when set, so an unset field is left out of
                    // the request instead of being sent as null.
                    if(post.url != null)
                        params.putString("link", post.url);
                    params.putString("caption", "www.tv-remote.example");
                    if(post.remoteimage != null)
                        params.putString("picture", post.remoteimage);
                    if(post.description != null)
                        params.putString("description", post.description);
                    if(post.title != null)
                        params.putString("name", post.title);
                    
                    // The action is JSON-encoded into one string parameter; if building it fails,
                    // the post goes out without actions.
                    try {
                        JSONStringer actions = new JSONStringer().object().key("name").value("Get TV Remote").key("link").value("http://www.tv-remote.example/tv/remote/Pages/Remote.aspx").endObject();
                        params.putString("actions",actions.toString());
                    }
                    catch(Exception e) {
                        if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) {
                            e.printStackTrace();
                        }

                    }
                    // The feed dialog reports back through dialoglistener, and the fallback dialog
                    // through messagelistener and then requestlistener.
                    if(Facebook.isSDKSafe(context)) {
                        if(DEBUG)
                            Log.e("a", "Facebook.isSDKSafe true");
                        facebook.dialog(FacebookWebservice.this, "feed", params, dialoglistener);
                    }
                    else {
                        SocialNetworksAdapter.SocialNetwork socialnetwork = new SocialNetworksAdapter.SocialNetwork();
                        socialnetwork.iconresource = R.drawable.ic_facebook;
                        socialnetwork.name = "Facebook";
                        
                        socialmessage = new SocialMessageDialog(context);
                        socialmessage.init(socialnetwork, post);
                        DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if(operationlistener != null)
                                    operationlistener.onFacebookOperationComplete(FacebookOperationStatus.canceled);
                            }};
                            // Canceling the fallback dialog reports canceled; sending a message
                            // goes to messagelistener.
                            socialmessage.setOnCancelListener(cancellistener);
                            socialmessage.setOnSocialMessage(messagelistener);
                            socialmessage.show();
                    }
                }};
            if(isLoggedIn()) {
                testAuthenticatedApiAsync(run);
            }
            else {
                login = true;
                currenttask = run;
                login();
            }
        }

        /**
         * Both listeners are optional; each call site checks them for null first.
         */
        private FacebookErrorListener errorlistener;
        private FacebookOperationListener operationlistener;
    
        /**
         * Declared for errorlistener, but every call in this class passes null as the reason.
         */
        public enum FacebookErrorReason { login, other }
        public void setOnFacebookErrorListener(FacebookErrorListener listener) {
            errorlistener = listener;
        }

        public void setOnFacebookOperationListener(FacebookOperationListener operationlistener) {
            this.operationlistener = operationlistener;
        }

        public interface FacebookErrorListener {
            public void onFacebookError(FacebookErrorReason reason, String message);
        }

        public enum FacebookOperationStatus { success, canceled };
        public interface FacebookOperationListener {
            public void onFacebookOperationComplete(FacebookOperationStatus status);
        }
    
}
