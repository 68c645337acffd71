/*
 * Runs Twitter OAuth sign-in inside a caller-supplied WebView and posts statuses through a
 * TwitterWrapper, reporting results to two optional listeners. authenticate configures the WebView
 * and starts authphase1, which fetches the authorization URL on a worker thread and loads it on
 * the UI thread. The WebViewClient fills in the login form, then reads the verifier from the
 * callback URL or the PIN from the page HTML, and passes it to authphase2 to obtain the access
 * token. The fields cancel, done and timedout are shared by the UI thread, the worker threads and
 * a per-page timeout thread.
 */
package pt.belmeria.iad.meoremote.social.twitter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;
import java.util.Calendar;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.presentation.templates.ActivityTemplate;
import pt.belmeria.iad.meoremote.social.twitter.TwitterWrapper.TwitterErrorReason;
import pt.belmeria.iad.meoremote.util.HandledException;
import pt.belmeria.iad.meoremote.util.StringUtils;

/**
 * twitter functionality for use in UI using webview
 */
@SuppressWarnings("javadoc")
public class TwitterWebservice2 extends ActivityTemplate {
	static final boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;

	/**
	 * Holds the most recently started worker thread from authphase1, authphase2 or postStatus, so
	 * that canceltwitteroperation can interrupt it.
	 */
	Thread operatingthread;

	private TwitterOperationListener operationlistener;

	private TwitterErrorListener errorlistener;

	public static interface TwitterErrorListener {
		public void onTwitterError(TwitterErrorReason reason);
	}

	public static enum TwitterOperationStatus {
		success, processing, canceled
	}

	@SuppressWarnings("javadoc")
	public static interface TwitterOperationListener {
		public void onTwitterOperationComplete(TwitterOperationStatus status);
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
	}

	String lasturl = null;

	@Override
	public void onStart() {
		super.onStart();
		// The wrapper reads any stored access tokens when it is constructed, so it is rebuilt on
		// each start to pick up a login or logout made elsewhere.
		twitterwebservice = new TwitterWrapper(this);
	}

	/**
	 * Set by canceltwitteroperation and cleared when a new authenticate or postStatus begins; most
	 * callbacks and listener notifications are skipped while it is true.
	 */
	boolean cancel = false;
	/**
	 * done stops the timeout loop once a verifier, PIN, login error or page error is reached, and
	 * timedout makes page callbacks ignore pages that load after a timeout.
	 */
	boolean done = false, timedout = false;

	/**
	 * @param context
	 * @return true if logged into twitter system
	 */
	public static boolean isLoggedIn(Context context) {
		TwitterWrapper tw = new TwitterWrapper(context);
		return tw.isLoggedIn();
	}

	/**
	 * Discards the current wrapper and its in-progress request token; the new one rereads the
	 * stored tokens.
	 */
	public void reset() {
		twitterwebservice = new TwitterWrapper(this);
	}

	/**
	 * @return true if logged into twitter system
	 */
	public boolean isLoggedIn() {
		return twitterwebservice.isLoggedIn();
	}

	/**
	 * @param context
	 */
	public static void logout(Context context) {
		TwitterWrapper.logout(context);
	}

	/**
	 * cancel any current operation
	 */
	public void canceltwitteroperation() {
		// Interrupting the timeout thread wakes it from its one-second sleep, and because cancel
		// is already true its loop exits and clears timeoutguard.
		try {
			cancel = true;
			if (webview != null) {
				webview.stopLoading();
			}
			if (operatingthread != null) {
				operatingthread.interrupt();
			}
			if (timeoutthread != null) {
				timeoutthread.interrupt();
			}
		} catch (Exception e1) {
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) {
				e1.printStackTrace();
			}
		}
		// Shuts down and reinitializes the wrapper's Twitter instance, which drops any pending
		// request token.
		twitterwebservice.cancel();
	}

	TwitterWrapper twitterwebservice;

	public WebView webview;
	String username, password;

	/**
	 * authenticate to Twitter using given webview caller is responsible for
	 * showing the webview
	 * 
	 * @param webview
	 * @param username
	 * @param password
	 */
	public void authenticate(WebView webview, String username,
			String password) {
		// Cleared first so that a cancel from an earlier attempt does not suppress this one.
		cancel = false;
		this.webview = webview;
		this.username = username;
		this.password = password;
		if (DEBUG) {
			Log.e("a", "authenticating twitter " + username);
		}

		// Form data and all cookies are cleared so that no earlier Twitter session is reused and
		// the login form is shown empty.
		webview.clearFormData();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		cookieManager.removeSessionCookie();
		// 1 - disable images, disable zoom
		webview.getSettings().setLoadsImagesAutomatically(false);
		webview.getSettings().setSupportZoom(false);
		// 2 - enable Java script
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBuiltInZoomControls(false);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.getSettings().setJavaScriptEnabled(true);
		// The page calls back through this name ("HTMLOUT") with its HTML, which
		// MyJavaScriptInterface.showHTML inspects for errors or a PIN.
		webview.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
		webview.getSettings().setSavePassword(false);
		try {
			// Looked up by reflection; on platforms without this method the lookup throws and the
			// setting is skipped.
			Method loadWithOverviewModeMethod = WebSettings.class
					.getMethod("setLoadWithOverviewMode", boolean.class);
			if (loadWithOverviewModeMethod != null) {
				loadWithOverviewModeMethod.invoke(webview.getSettings(), true);
			}
		} catch (Exception nsme) {
			if (CurrentConfiguration.DEBUG_CONTROLLER)
				nsme.printStackTrace();
		}
		webview.getSettings().setUseWideViewPort(true);
		webview.requestFocus(View.FOCUS_DOWN);
		webview.setWebViewClient(webviewclient);
		// The client must be installed before authphase1 loads the first page, or its page
		// callbacks would not fire.
		authphase1();
	}

	/**
	 * Drives the login pages: each page start restarts the timeout clock, and each page finish
	 * decides from the URL whether to fill in the form, capture HTML or read the verifier.
	 */
	WebViewClient webviewclient = new WebViewClient() {
		long pagestarted;

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (DEBUG) {
				Log.e("a", "page started " + url);
			}
			lasturl = url;
			// Each new page resets this timestamp, so the timeout measures time since the most
			// recent page start, not since authentication began.
			pagestarted = Calendar.getInstance().getTimeInMillis();
			// Only one timeout thread runs at a time; later page starts just move pagestarted
			// forward.
			if (!timeoutguard) {
				timeoutguard = true;
				timeoutthread = new Thread(timeoutrunnable);
				timeoutthread.start();
			}
			// Loading of the callback page is stopped; the verifier is taken from the URL in
			// onPageFinished.
			if (url.contains("meo.pt") && url.contains("oauth_verifier")) {
				webview.stopLoading();
			}
		}

		Runnable timeoutrunnable = new Runnable() {

			@Override
			public void run() {
				// Polls once a second, so a timeout is noticed between 60 and about 61 seconds
				// after the last page start.
				while (!done && !cancel) {
					try {
						Thread.sleep(1000);
						long now = Calendar.getInstance().getTimeInMillis();
						double diff = now - pagestarted;
						if (DEBUG) {
							Log.e("a", "diff=" + diff / 1000);
						}
						if (!done && !cancel && diff > timeout) {
							if (DEBUG) {
								Log.e("a", "timed out");
							}
							// got a timeout
							timedout = true;
							// stopLoading must run on the UI thread, but the error listener below
							// is called directly on this timeout thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									webview.stopLoading();
								}
							});
							if (errorlistener != null) {
								TwitterErrorReason reason = TwitterErrorReason.undefined;
								errorlistener.onTwitterError(reason);
							}
							break;
						}
					} catch (InterruptedException e) {
					}
				}
				// Resets done so that the next page start can launch a fresh timeout thread with a
				// running loop.
				done = false;
				timeoutthread = null;
				timeoutguard = false;
			}
		};
		boolean timeoutguard = false;

		int timeout = 60 * 1000;

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (DEBUG) {
				Log.e("a", "page finished " + url);
			}
			if (cancel) {
				return;
			}
			if (timedout) {
				return;
			}
			// The authorize page carrying a request token gets the stored username and password
			// written into its form fields, and then the allow button is clicked.
			if (url.startsWith("https://api.twitter.com/oauth/authorize?oauth_token")) {
				if (!isLoggedIn()) {
					if (DEBUG) {
						Log.e("a", "injecting " + username);
					}
					view.loadUrl("javascript:document.getElementById('username_or_email').value='"
							+ escapeJs(username) + "';");
					view.loadUrl("javascript:document.getElementById('password').value='"
							+ escapeJs(password) + "';");
					view.loadUrl("javascript:document.getElementById('allow').click();");
				}
			} else {
				if (url.startsWith("https://api.twitter.com/oauth/authorize")) {
					// Other authorize pages, such as the one shown after the form is submitted,
					// are sent through showHTML to look for an error notice or the PIN.
					if (!isLoggedIn()) {
						// 6 - hand the page HTML over to the Java side
						view.loadUrl("javascript:window.HTMLOUT.showHTML('"
								+ escapeJs(url)
								+ "','<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
					} else {
						if (DEBUG) {
							Log.e("a", "clicking1");
						}
					}
				} else if (url
						.startsWith("https://twitter.com/oauth/authenticate?oauth_token")) {
					if (DEBUG) {
						Log.e("a", "clicking2");
					}
					view.loadUrl("javascript:document.getElementById('allow').click();");
				} else if (url.contains("meo.pt")) {
					String[] parameters = url.split("\\?");
					if (parameters.length == 2) {
						parameters = parameters[1].split("&");
						int l = parameters.length;
						for (int i = 0; i < l; i++) {
							String[] probe = parameters[i].split("=");
							if (probe.length == 2
									&& probe[0].equals("oauth_verifier")) {
								done = true;
								authphase2(probe[1]);
								break;
							}
						}
					}
				}
			}
		}

		// Every navigation is loaded in this same WebView and reported as handled, so redirects
		// stay inside it and keep firing these callbacks.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			if (DEBUG) {
				Log.e("a", "onReceivedError code=" + errorCode + " desc="
						+ description + " url=" + failingUrl);
			}
			// Setting done stops the timeout thread, so a failed page produces one error report
			// instead of a later timeout report as well.
			if (errorlistener != null && !cancel) {
				done = true;
				TwitterErrorReason reason = TwitterErrorReason.undefined;
				errorlistener.onTwitterError(reason);
			}
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {

			String reason = null;

			// The primary error code is turned into a label used only for the debug log.
			if (error.getPrimaryError() == 1) {
				reason = "SSL_EXPIRED";
			} else if (error.getPrimaryError() == 2) {
				reason = "SSL_IDMISMATCH";
			} else if (error.getPrimaryError() == 4) {
				reason = "SSL_MAX_ERROR";
			} else if (error.getPrimaryError() == 0) {
				reason = "SSL_NOTYETVALID";
			} else if (error.getPrimaryError() == 3) {
				reason = "SSL_UNTRUSTED";
			}
			if (DEBUG) {
				Log.e("a", "onReceivedSslError error="
						+ error.getPrimaryError() + " reason=" + reason);
			}
			// Cancelling the handler aborts the load of the page with the certificate problem.
			handler.cancel();
		};
	};

	/**
	 * The network call runs off the UI thread; only the page load and the HandledException and
	 * other Exception callbacks are posted back to it.
	 */
	void authphase1() {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					final String url = twitterwebservice.authenticate();
					if (!cancel) {
						// A null URL means the wrapper already holds access tokens, and that case
						// is reported to the error listener as undefined, directly from this
						// worker thread.
						if (url != null) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									done = false;
									timedout = false;
									// done and timedout are cleared before loading, so a timeout
									// or error from an earlier attempt does not block this one.
									webview.loadUrl(url);
								}
							});
						} else {
							if (errorlistener != null && !cancel) {
								TwitterErrorReason reason = TwitterErrorReason.undefined;
								errorlistener.onTwitterError(reason);
							}
						}
					}
				} catch (final HandledException e) {
					// The wrapper can put a TwitterErrorReason in the exception's output; without
					// one, undefined is reported.
					if (errorlistener != null && !cancel) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (e.output != null) {
									TwitterErrorReason reason = (TwitterErrorReason) e.output;
									errorlistener.onTwitterError(reason);
								} else {
									TwitterErrorReason reason = TwitterErrorReason.undefined;
									errorlistener.onTwitterError(reason);
								}
							}
						});
					}
				} catch (Exception e1) {
					if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) {
						e1.printStackTrace();
					}
					if (errorlistener != null && !cancel) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								TwitterErrorReason reason = TwitterErrorReason.undefined;
								errorlistener.onTwitterError(reason);
							}
						});
					}
				}
			}
		};
		operatingthread = new Thread(r);
		operatingthread.start();
	}

	Thread timeoutthread;

	/**
	 * Exchanges the verifier or PIN for an access token on a worker thread, which the wrapper
	 * stores; success is posted to the operation listener on the UI thread.
	 */
	void authphase2(final String pin) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					twitterwebservice.finishAuthentication(pin);
					if (!cancel) {
						if (operationlistener != null && !cancel) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									operationlistener
											.onTwitterOperationComplete(TwitterOperationStatus.success);
								}
							});
						}
					}
				} catch (final HandledException e) {
					if (errorlistener != null && !cancel) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (e.output != null) {
									TwitterErrorReason reason = (TwitterErrorReason) e.output;
									errorlistener.onTwitterError(reason);
								} else {
									TwitterErrorReason reason = TwitterErrorReason.undefined;
									errorlistener.onTwitterError(reason);
								}
							}
						});
					}
				} catch (Exception e1) {
					if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS) {
						e1.printStackTrace();
					}
					if (errorlistener != null && !cancel) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								TwitterErrorReason reason = TwitterErrorReason.undefined;
								errorlistener.onTwitterError(reason);
							}
						});
					}
				}
			}
		};
		operatingthread = new Thread(r);
		operatingthread.start();
	}

	public void setOnTwitterErrorListener(TwitterErrorListener listener) {
		this.errorlistener = listener;
	}

	public void setOnTwitterOperationListener(
			TwitterOperationListener operationlistener) {
		this.operationlistener = operationlistener;
	}

	/**
	 * Posts off the UI thread; the wrapper turns a duplicate status or a rate-limit failure into a
	 * matching reason in the exception's output.
	 */
	public void postStatus(final String msg) {
		cancel = false;
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					twitterwebservice.postStatus(msg);
					// The wrapper's postStatus wraps every failure in a HandledException, so the
					// single catch below covers every error it reports.
					if (operationlistener != null && !cancel) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								operationlistener
										.onTwitterOperationComplete(TwitterOperationStatus.success);
							}
						});
					}
				} catch (final HandledException e) {
					if (errorlistener != null && !cancel) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (e.output != null) {
									TwitterErrorReason reason = (TwitterErrorReason) e.output;
									errorlistener.onTwitterError(reason);
								} else {
									TwitterErrorReason reason = TwitterErrorReason.undefined;
									errorlistener.onTwitterError(reason);
								}
							}
						});
					}
				}
			}
		};
		operatingthread = new Thread(r);
		operatingthread.start();
	}

	/**
	 * escapes a value for use inside a single-quoted JavaScript string
	 */
	static String escapeJs(String value) {
		// A null value passes through unchanged.
		if (value == null) {
			return null;
		}
		// Backslashes are escaped first so that the backslashes added for quotes and line breaks
		// are not doubled. For example, it'c becomes it\'c, and a single \ becomes \\.
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * Its showHTML method is called from page JavaScript as window.HTMLOUT.showHTML with the page
	 * URL and the page's HTML.
	 */
	class MyJavaScriptInterface {

		public void showHTML(String url, String html) {
			if (cancel) {
				return;
			}
			if (timedout) {
				return;
			}
			// Once tokens are stored the login is over, so later pages are ignored.
			if (isLoggedIn()) {
				return;
			}
			// - answer captured
			if (html.contains("<div class=\"error notice")) {
				if (DEBUG) {
					Log.e("a", "error notice");
				}
				// A login failure ends the timeout loop and is reported as a login error, called
				// from the thread that runs this JavaScript callback.
				done = true;
				if (errorlistener != null) {
					TwitterErrorReason reason = TwitterErrorReason.login;
					errorlistener.onTwitterError(reason);
				}
			} else if (html.contains("Invalid user name or password")) {
				if (DEBUG) {
					Log.e("a", "Invalid user name or password");
				}
				done = true;
				if (errorlistener != null) {
					TwitterErrorReason reason = TwitterErrorReason.login;
					errorlistener.onTwitterError(reason);
				}
			} else {
				// The PIN is the text between the first "<code>" and the next "</code>". With
				// "<code>X</code>", the text starts 6 characters after the opening tag's index,
				// and X is passed to authphase2. If either tag is missing, nothing is reported,
				// and the timeout thread keeps running.
				String token = "<code>";
				int codetagpos = html.indexOf(token);
				if (codetagpos > -1) {
					int endtagpos = html.indexOf("</code>", codetagpos);
					if (endtagpos > -1) {
						String code = StringUtils.substring(html, codetagpos
								+ token.length(), endtagpos);
						if (DEBUG) {
							Log.e("a", "authorization pin=" + code);
						}
						done = true;
						authphase2(code);
					}
				}
			}
		}
	}
}
