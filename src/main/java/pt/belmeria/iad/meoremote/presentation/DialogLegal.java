package pt.belmeria.iad.meoremote.presentation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import pt.belmeria.iad.meoremote.R;

/**
 * Asks the user to accept the service terms. "Aceitar" reports true and "Ver condições" false to
 * the LegalChoice listener; both close the dialog. Back cancels it without a choice.
 */
public class DialogLegal extends AlertDialog {

	LegalChoice listener;

	public interface LegalChoice
	{
		void onLegalChoice(boolean accepted);
	}

	public DialogLegal(Context context)
	{
		super(context);
		setTitle(R.string.older_legal_title);
		setMessage(context.getText(R.string.older_legal_text));
		setButton(DialogInterface.BUTTON_POSITIVE, "Aceitar", choicelistener);
		setButton(DialogInterface.BUTTON_NEGATIVE, "Ver condi\u00e7\u00f5es", choicelistener);
	}

	DialogInterface.OnClickListener choicelistener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			if (listener != null)
				listener.onLegalChoice(which == DialogInterface.BUTTON_POSITIVE);
		}
	};

	public void setOnLegalChoiceListener(LegalChoice listener)
	{
		this.listener = listener;
	}
}
