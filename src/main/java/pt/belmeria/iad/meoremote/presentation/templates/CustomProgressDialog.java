package pt.belmeria.iad.meoremote.presentation.templates;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The busy dialog with a percentage: a ProgressDialog that shows only the percentage under its
 * bar, not the "progress/max" count.
 */
public class CustomProgressDialog extends ProgressDialog {

	public CustomProgressDialog(Context context) {
		super(context);
		setProgressNumberFormat(null);
	}
}
