/*
 * Fetches a pending cloud message when CurrentConfiguration says a check is due. It sends a GET
 * request with the device ID, the platform and the app ID as query parameters, then pulls the
 * title, desc, uri and datetime elements out of the response by plain text search. A found message
 * is stored through CurrentConfiguration and returned under the action key. stop cancels the HTTP
 * client.
 */
package pt.belmeria.iad.meoremote.control.tasks;

import android.os.Bundle;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.datamodel.CloudMessage;
import pt.belmeria.iad.meoremote.security.ResourceManager;
import pt.belmeria.iad.meoremote.util.HTTPClient;
import pt.belmeria.iad.meoremote.util.HandledException;
import pt.belmeria.iad.meoremote.util.StringUtils;

public class RetrieveCloudMessage extends ThreadedTask {

	HTTPClient httpclient;

	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;

	public RetrieveCloudMessage() {

		Runnable task = new Runnable() {
			public void run() {
				try {

					Bundle b = new Bundle();

					// When no check is due, an empty bundle is still sent as success.
					if (CurrentConfiguration.ShouldCheckForMessages(context)) {

						String urlstring = ResourceManager.getString(context,
								R.string.cloudmessaging);

						String device = CurrentConfiguration
								.getAndroidID(context);
						String plataform = "android";
						String appid = "pt.meo.android.remote";

						// The values are appended as-is.
						urlstring += "?device=" + device;
						urlstring += "&plataform=" + plataform;
						urlstring += "&appid=" + appid;

						httpclient = new HTTPClient();
						String response = httpclient.sendHTTPRequest(urlstring,
								null, false, 15);

						if (DEBUG)
							Log.e("a", response);

						int messagepos = response.indexOf("<title>");
						// If <title> is missing, indexOf receives -1 as its start, which Java
						// treats as 0. The pair check below still rejects this because messagepos
						// is -1.
						int messagepos2 = response.indexOf("</title>",
								messagepos);

						String title = null;

						// A message is built only when a title exists; desc, uri and datetime are
						// optional and stay null, or 0 for datetime.
						if (messagepos > -1 && messagepos2 > -1) {
							// there's a message!

							int startpos = messagepos + "<title>".length();
							int endpos = messagepos2;

							title = StringUtils.substring(response, startpos,
									endpos);

							// CDATA wrappers are removed by text replacement rather than by XML
							// parsing.
							if (title.contains("CDATA")) {
								title = title.replace("<![CDATA[", "").replace(
										"]]>", "");
							}

							messagepos = response.indexOf("<desc>");
							messagepos2 = response.indexOf("</desc>", messagepos);

							String description = null;

							if (messagepos > -1 && messagepos2 > -1) {

								startpos = messagepos + "<desc>".length();
								endpos = messagepos2;

								description = StringUtils.substring(response,
										startpos, endpos);

								if (description.contains("CDATA")) {
									description = description.replace("<![CDATA[",
											"").replace("]]>", "");
								}
							}

							messagepos = response.indexOf("<uri>");
							messagepos2 = response.indexOf("</uri>", messagepos);

							String uri = null;

							if (messagepos > -1 && messagepos2 > -1) {

								startpos = messagepos + "<uri>".length();
								endpos = messagepos2;

								uri = StringUtils.substring(response, startpos,
										endpos);
							}

							messagepos = response.indexOf("<datetime>");
							messagepos2 = response
									.indexOf("</datetime>", messagepos);
							String texto = null;

							long datetime = 0;

							if (messagepos > -1 && messagepos2 > -1) {

								startpos = messagepos + "<datetime>".length();
								endpos = messagepos2;

								texto = StringUtils.substring(response,
										startpos, endpos);

								// A value in the form yyyy-MM-ddTHH:mm:ssZ becomes yyyy-MM-dd
								// HH:mm:ss with a trailing space, which parse ignores. A value
								// that does not match throws, so no message is stored and the
								// check is not marked done.
								texto = texto.replace("T", " ");
								texto = texto.replace("Z", " ");

								SimpleDateFormat format = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");

								Date valor = format.parse(texto);

								Calendar calendar = Calendar.getInstance();

								calendar.setTime(valor);

								datetime = calendar.getTimeInMillis();
							}

							if (DEBUG) {
								Log.e("a", "title=" + title);
								Log.e("a", "description=" + description);
								Log.e("a", "datetime=" + datetime);
								Log.e("a", "uri=" + uri);
							}

							CloudMessage cm = new CloudMessage();

							cm.title = title;
							cm.description = description;
							cm.uri = uri;
							cm.when = datetime;

							// store the cloud message
							CurrentConfiguration.putCloudMessage(context, cm);
							b.putParcelable(action, cm);
						}

						// Marked as checked whether or not a message was found, but only when no
						// exception occurred.
						CurrentConfiguration.setCheckedForMessages(context);
					}

					SendIntent(b, true);

				} catch (HandledException e) {

					if (!stop)
						SendIntentError(e.getMessage());

				} catch (Exception e) {

					if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
						e.printStackTrace();

					if (!stop)
						SendIntentError(e.getMessage());
				}
			};

		};

		settask(task);

	}

	@Override
	public void stop() {
		super.stop();

		if (httpclient != null)
			httpclient.cancel();
	}

}
