package pt.belmeria.iad.meoremote.social.twitter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.security.ResourceManager;
import pt.belmeria.iad.meoremote.util.HandledException;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * twitter functionality
 */
@SuppressWarnings({"javadoc","deprecation"})
public class TwitterWrapper {
	// Debug output only; it does not change behaviour.
	static final boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;

	Context context;

	public TwitterWrapper(Context context) {
		this.context = context;
		inittwitter();
	}	
	
	/**
	 * @param context
	 * @return the consumer key relevant for this environment
	 */
	static String getConsumerKey(Context context) {
		return ResourceManager.getString(context,
				R.string.twitter_consumer_key);
	}

	/**
	 * @param context
	 * @return the consumer secret relevant for this environment
	 */
	static String getConsumerSecret(Context context) {
		return ResourceManager.getString(context,
				R.string.twitter_consumer_secret);
	}

	/**
	 * @return the consumer key relevant for this environment
	 */
	String getConsumerKey() {
		return getConsumerKey(context);
	}

	/**
	 * @return the consumer secret relevant for this environment
	 */
	String getConsumerSecret() {
		return getConsumerSecret(context);
	}

	/**
	 * initialize twitter engine
	 */
	void inittwitter() {
		// Stored access tokens are applied only when both the token and the secret exist;
		// otherwise the instance can only start a new login.
		ConfigurationBuilder cb = new ConfigurationBuilder();
		cb.setDebugEnabled(true).setOAuthConsumerKey(getConsumerKey())
				.setOAuthConsumerSecret(getConsumerSecret());

		token = getToken();
		tokensecret = getTokenSecret();
		if (token != null && tokensecret != null) {
			if (DEBUG) {
				Log.e("a", "recovered twitter tokens");
			}
			cb.setOAuthAccessToken(token).setOAuthAccessTokenSecret(
					tokensecret);
		}
		// The instance keeps the tokens read here; a later login or logout does not change it
		// until inittwitter runs again.
		TwitterFactory tf = new TwitterFactory(cb.build());

		twitter = tf.getInstance();
	}

	Twitter twitter;
	RequestToken requestToken;
	String token, tokensecret;
	/**
	 * reason for disconnection error
	 *
	 */
	public enum TwitterErrorReason {
		/**
		 * failure to login
		 */
		login,
		/**
		 * failure because of duplicate status
		 */
		duplicate,
		/**
		 * failure because of rate limitation
		 */
		rate,
		/**
		 * undefined reason for failure
		 */
		undefined
	}

	boolean cancel = false;

	/**
	 * cancel any ongoing operation
	 */
	public void cancel() {
		// The old instance is shut down and a new one built from the stored tokens, so this
		// wrapper stays usable after a cancel.
		cancel = true;
		twitter.shutdown();
		inittwitter();
	}
	
	/**
	 * @return true if logged into twitter service
	 */
	public boolean isLoggedIn() {
		// Reads the preferences on every call, so it sees tokens persisted or removed after
		// construction, unlike the token fields.
		return getToken() != null && getTokenSecret() != null;
	}
	
	/**
	 * 1st phase of authentication - generate a Twitter authentication page URL to be loaded by an existing WebView
	 * @return a twitter authentication page URL to be loaded by an existing WebView, or null if already authenticated
	 * @throws HandledException if the request token cannot be obtained
	 */
	public String authenticate() throws HandledException{
		try {
			cancel = false;
			// Decided by the fields, not by the current preferences.
			if (token == null || tokensecret == null) {
				String twitterauthurl;
				// The request token is kept for finishAuthentication, which must run on this same
				// wrapper afterwards.
				requestToken = twitter.getOAuthRequestToken();
				twitterauthurl = requestToken.getAuthorizationURL();
				if (DEBUG) {
					Log.e("a", "twitter authurl=" + twitterauthurl);
				}
				return twitterauthurl;
				
			} else {
				return null;
			}
		} catch (Exception e) {
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) {
				e.printStackTrace();
			}
			throw new HandledException(e);
		}
	}
	
	/**
	 * finish authentication with the given pin, i.e. once the user has authenticated permission of MEO access to his Twitter account on an external web page, obtain access token
	 * @param pin received in webview session after consent to MEO is given
	 * @throws HandledException if the access token cannot be obtained
	 */
	public void finishAuthentication(String pin) throws HandledException{
		try {
			cancel = false;
			AccessToken accessToken = twitter.getOAuthAccessToken(requestToken,
					pin);
			// The fields are updated so a later authenticate on this wrapper sees the new tokens.
			token = accessToken.getToken();
			tokensecret = accessToken.getTokenSecret();
			persist(token, tokensecret);
			if (DEBUG) {
				Log.e("a", "auth complete");
			}
			requestToken = null;
		} catch (Exception e1) {
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) {
				e1.printStackTrace();
			}
			throw new HandledException(e1);
		}
	}
	
	/**
	 * cancel user authentication to Twitter
	 * @param context 
	 */
	public static void logout(Context context){
		// Clear token, tokensecret
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor preferenceseditor = preferences.edit();
		preferenceseditor.remove("twittertoken");
		preferenceseditor
		.remove("twittertokensecret");
		// commit writes synchronously, so isLoggedIn returns false right after this call.
		preferenceseditor.commit();
		
		ConfigurationBuilder cb = new ConfigurationBuilder();
		cb.setDebugEnabled(true).setOAuthConsumerKey(getConsumerKey(context))
				.setOAuthConsumerSecret(getConsumerSecret(context));
		new TwitterFactory(cb.build());
	}
	
	/**
	 * persist the given twitter access tokens
	 * @param token - the OAuth access token received from Twitter
	 * @param tokensecret - the OAuth access token secret received from Twitter
	 */
	void persist(String token, String tokensecret){
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor preferenceseditor = preferences.edit();
		preferenceseditor.putString(
				"twittertoken", token);
		preferenceseditor.putString(
				"twittertokensecret", tokensecret);
		preferenceseditor.commit();
	}
	
	/**
	 * @return the Twitter OAuth access token secret
	 */
	String getTokenSecret() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		return preferences.getString(
				"twittertokensecret", null);
	}

	
	/**
	 * @return the Twitter OAuth access token
	 */
	String getToken() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		return preferences.getString("twittertoken",
				null);
	}

	public void postStatus(String msg) throws HandledException{
		try {
			cancel=false;
			if (DEBUG) {
				Log.e("a", "trying to post status " + msg);
			}
			twitter.updateStatus(msg);
			if (DEBUG) {
				Log.e("a", "posted status " + msg);
			}
		} catch (Exception e) {
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) {
				e.printStackTrace();
			}
			HandledException e1 = handleexception(e);
			throw e1;
		}
	}

	// Network failures and unrecognised errors wrap the original exception with no reason set,
	// which callers report as undefined.
	HandledException handleexception(Exception e) {
		HandledException toreturn = null;
		if (e instanceof TwitterException) {
			TwitterException twitterexception = (TwitterException) e;
			if (!twitterexception.isCausedByNetworkIssue()) {
				if (DEBUG) {
					if (twitterexception.isErrorMessageAvailable()) {
						Log.e("a", twitterexception.getErrorMessage() + "");
					}
				}
				if (DEBUG) {
					Log.e("a", twitterexception.getExceptionCode() + "");
				}
				if (DEBUG) {
					Log.e("a", twitterexception.getStatusCode() + "");
				}
				// A duplicate status is detected only by this exact error message text.
				if (twitterexception.isErrorMessageAvailable()
						&& twitterexception.getErrorMessage().equals(
								"Status is a duplicate.")) {
					toreturn = new HandledException("Status is a duplicate.");
					toreturn.output = TwitterErrorReason.duplicate;
				} else if (twitterexception.exceededRateLimitation()) {
					toreturn = new HandledException("exceededRateLimitation");
					toreturn.output = TwitterErrorReason.rate;
				}
			}
		}
		if (toreturn == null) {
			toreturn = new HandledException(e);
		}
		return toreturn;
	}
}
