package com.belridex.companion.photoshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Base of a share provider: turns one shared stream of a share intent into a Media. The static
 * helpers read what ACTION_SEND and ACTION_SEND_MULTIPLE carry.
 */
public abstract class MediaProvider {

	private final Context context;
	private final Intent intent;
	private final Uri uri;

	/**
	 * uri is the stream this provider handles; null for a single share, whose stream is then read
	 * from the intent.
	 */
	public MediaProvider(Context context, Intent intent, Uri uri) {
		this.context = context;
		this.intent = intent;
		this.uri = uri;
	}

	public abstract MediaProcessor.Media process() throws HandledException;

	/**
	 * May be called from another thread while process() runs.
	 */
	public abstract void cancel();

	public Context getContext() {
		return context;
	}

	public Uri getUri() {
		return uri != null ? uri : getUri(intent);
	}

	/**
	 * The type the content resolver gives for this provider's stream, or the intent's type when
	 * it gives none (file: streams, a multiple share's "image/*").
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

	public static String getType(Intent intent) {
		return intent.getType();
	}

	public static boolean isSingle(Intent intent) {
		return Intent.ACTION_SEND.equals(intent.getAction());
	}

	public static Uri getUri(Intent intent) {
		return intent.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	public static ArrayList<Uri> getUris(Intent intent) {
		return intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
	}
}
