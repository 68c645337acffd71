package pt.belmeria.iad.meoremote.playto.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import java.net.URL;
import java.util.ArrayList;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.playto.MediaProcessor;
import pt.belmeria.iad.meoremote.util.HandledException;

/**
 * Base of the play-to providers. process() gives this package's Media, so it stands beside the
 * photo share's MediaProvider rather than under it; the intent helpers are that class's. It adds
 * what the link providers read: the shared text and the link in it.
 */
public abstract class MediaProvider {

	static boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;

	private final Context context;
	private final Intent intent;
	private final Uri uri;

	public MediaProvider(Context context, Intent intent, Uri uri) {
		this.context = context;
		this.intent = intent;
		this.uri = uri;
	}

	public abstract MediaProcessor.Media process() throws HandledException;

	public abstract void cancel();

	public Context getContext() {
		return context;
	}

	public Uri getUri() {
		return uri != null ? uri : getUri(intent);
	}

	/**
	 * The type the content resolver gives for this provider's stream, or the intent's type.
	 */
	public String getType() {
		Uri u = getUri();
		String type = null;
		if (u != null && "content".equals(u.getScheme()))
			type = context.getContentResolver().getType(u);
		return type != null ? type : getType(intent);
	}

	public String getSubject() {
		return intent.getStringExtra(Intent.EXTRA_SUBJECT);
	}

	/**
	 * The shared text (EXTRA_TEXT), or null.
	 */
	public String getContent() {
		return getContent(intent);
	}

	public URL getURL() throws HandledException {
		return getURL(intent);
	}

	public static String getType(Intent intent) {
		return com.belridex.companion.photoshare.MediaProvider.getType(intent);
	}

	public static boolean isSingle(Intent intent) {
		return com.belridex.companion.photoshare.MediaProvider.isSingle(intent);
	}

	public static Uri getUri(Intent intent) {
		return com.belridex.companion.photoshare.MediaProvider.getUri(intent);
	}

	public static ArrayList<Uri> getUris(Intent intent) {
		return com.belridex.companion.photoshare.MediaProvider.getUris(intent);
	}

	static String getContent(Intent intent) {
		CharSequence text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
		return text != null ? text.toString() : null;
	}

	/**
	 * The first http or https link in the shared text, up to the next blank. "Olha isto
	 * https://host/v?x=1 !" gives https://host/v?x=1. No text, no link or a malformed one throws.
	 */
	public static URL getURL(Intent intent) throws HandledException {
		try {
			String text = getContent(intent);
			int start = text == null ? -1 : text.indexOf("http://");
			if (text != null && (start < 0 || (text.indexOf("https://") >= 0 && text.indexOf("https://") < start)))
				start = text.indexOf("https://");
			if (start < 0)
				throw new HandledException("no link in the shared text");
			int end = start;
			while (end < text.length() && !Character.isWhitespace(text.charAt(end)))
				end++;
			return new URL(text.substring(start, end));
		} catch (HandledException e) {
			throw e;
		} catch (Exception e) {
			throw new HandledException(e);
		}
	}

	/**
	 * Turns HTML text into plain text: entities are decoded ("&amp;" gives "&") and tags dropped.
	 */
	public static String unescapeHTML(String html) {
		return Html.fromHtml(html).toString();
	}
}
