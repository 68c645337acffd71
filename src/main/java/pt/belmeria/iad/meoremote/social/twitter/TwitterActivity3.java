/*
 * Logs in to Twitter through a credentials dialog, then lets the user edit a post and send it as a
 * status. onStart chooses the first step: the login dialog when the intent asks only for login or
 * the user is not logged in, otherwise the post dialog. The login flag lets the shared operation
 * listener tell a finished authentication, which leads to the post dialog, from a finished post,
 * which leads to a confirmation. The error listener maps each failure reason to a message and to
 * the next step: edit again, log in again, or close.
 */
package pt.belmeria.iad.meoremote.social.twitter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.presentation.templates.TemplateUtil;
import pt.belmeria.iad.meoremote.social.SocialLoginDialog;
import pt.belmeria.iad.meoremote.social.SocialMessageDialog;
import pt.belmeria.iad.meoremote.social.SocialNetworksAdapter;
import pt.belmeria.iad.meoremote.social.SocialPost;

public class TwitterActivity3 extends TwitterWebservice2{
	public static String EXTRA_POST = "EXTRA_POST";
	public static String EXTRA_LOGIN = "EXTRA_LOGIN";
	WebView webview;
	SocialLoginDialog twdialog;
	SocialMessageDialog socialmessagedialog;
	/**
	 * True while an authentication is pending; the operation listener reads it to open the post
	 * dialog instead of confirming a sent message.
	 */
	boolean login = false;
	SocialPost socialpost;
	/**
	 * Keeps the suffix from being appended again when showpostdialog runs more than once, for
	 * example after a duplicate error.
	 */
	boolean suffixadded = false;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.twitter_activity);
		
		webview = (WebView)this.findViewById(R.id.twitterbrowser_view2);
		setOnTwitterErrorListener(errorlistener);
		setOnTwitterOperationListener(operationlistener);
		// showpostdialog works on this post, editing its message in place.
		if(getIntent().hasExtra(EXTRA_POST))
			socialpost = getIntent().getExtras().getParcelable(EXTRA_POST);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The login extra forces the login dialog even when already logged in; completion then
		// ends with a toast instead of a post.
		if(getIntent().hasExtra(EXTRA_LOGIN)){
			login = true;
			showlogindialog();
		}else
		if(isLoggedIn()){
			showpostdialog();
		}
		else{
			login = true;
			showlogindialog();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// Either dialog may be null here, because twdialog is cleared once credentials are
		// entered.
		if(twdialog!=null)
			twdialog.dismiss();
		
		if(socialmessagedialog!=null)
			socialmessagedialog.dismiss();
	}
	
	void showlogindialog(){
		SocialNetworksAdapter.SocialNetwork socialnetwork = new SocialNetworksAdapter.SocialNetwork();
		socialnetwork.iconresource = R.drawable.twittericon;
		socialnetwork.name = "Twitter";
		socialnetwork.provider = SocialNetworksAdapter.SocialNetwork.Provider.twitter;
		
		// A new dialog is made on each call and kept in twdialog so onStop can dismiss it.
		twdialog = new SocialLoginDialog(this, socialnetwork);
		
		DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		};
		twdialog.setOnCancelListener(cancellistener);
		twdialog.setOnSocialNetworkCredentialsListener(credlistener);
		twdialog.show();
	}

	SocialLoginDialog.SocialNetworkCredentials credlistener = new SocialLoginDialog.SocialNetworkCredentials() {
		@Override
		public void onSocialNetworkCrendentials(String username,
				String password) {
			// Cleared before authenticating so onStop does not dismiss a dialog that is already
			// closed.
			twdialog.dismiss();
			twdialog = null;
			
			DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					canceltwitteroperation();
					finish();
				}
			};
			ShowBusyDialog("A autenticar...", "A autenticar...", cancellistener);
			// The result of authenticating with the layout's WebView comes back through
			// operationlistener or errorlistener.
			authenticate(webview , username, password);
		}
	};

	void showpostdialog(){
		socialmessagedialog = new SocialMessageDialog(context);
		// The suffix is added once to the shared post before the dialog is first shown, so it is
		// part of the text the user edits.
		if(!suffixadded){
			socialpost.message += " 8w.ks.sl.pt";
			suffixadded = true;
		}
		SocialNetworksAdapter.SocialNetwork socialnetwork = new SocialNetworksAdapter.SocialNetwork();
		socialnetwork.iconresource = R.drawable.twittericon;
		socialnetwork.name = "Twitter";
		socialmessagedialog.init(socialnetwork, socialpost);
		
		SocialMessageDialog.SocialMessage listener = new SocialMessageDialog.SocialMessage() {
			@Override
			public void onFacebookMessage(String message) {
					// The edited text replaces the post's message, so a retry after a duplicate
					// error starts from this text.
					socialpost.message = message;
					start_posting();
			}
		};
		
		socialmessagedialog.setOnSocialMessage(listener);
		
		DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			finish();
			}
		};
		
		socialmessagedialog.setOnCancelListener(cancellistener);
		socialmessagedialog.show();
	}
	
	void start_posting(){
		// Cancelling the busy dialog stops the Twitter operation before closing, so no result
		// arrives for a closed screen.
		DialogInterface.OnCancelListener cancellistener = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				canceltwitteroperation();
				finish();
			}
		};
		ShowBusyDialogCreateOrUpdate("A processar...", "A processar...", cancellistener);
		postStatus(socialpost.message);
	}	

	TwitterOperationListener operationlistener = new TwitterOperationListener() {

		@Override
		public void onTwitterOperationComplete(
				TwitterOperationStatus twitterstatus) {
			 // The intent is checked before the login flag, so a login-only run ends here even
			 // though login is still true.
			 if(getIntent().hasExtra(EXTRA_LOGIN)){
				ShowToast("Conta adicionada com sucesso.", Toast.LENGTH_LONG);
				finish();
			}else
			if(login){
				// Cleared before the post dialog opens, so the next completion, coming from
				// postStatus, shows the sent confirmation.
				login = false;
				showpostdialog();
			}
			else
			{
				DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				};
				ShowAlertDialogOK("Mensagem enviada", "Mensagem enviada.", clicklistener);
			}
		}
	};
	
	TwitterErrorListener errorlistener = new TwitterErrorListener() {
		
		@Override
		public void onTwitterError(TwitterWrapper.TwitterErrorReason twittererror) {
			DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			};
			
			// An undefined reason gets the generic error screen; the other reasons get their own
			// message and next step.
			if(twittererror == TwitterWrapper.TwitterErrorReason.undefined)
				TemplateUtil.ShowAutomaticError(context, TwitterActivity3.this, clicklistener);
			else {
				String msg;
				if(twittererror == TwitterWrapper.TwitterErrorReason.duplicate){
					msg = "Não é permitida o envio de mensagens repetidas.";
					
					// For a duplicate the closing listener is replaced, so OK reopens the post
					// dialog with the message kept for editing.
					clicklistener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showpostdialog();
						}
					};
					ShowAlertDialogOK("Erro", msg, clicklistener);
				}
				else if(twittererror == TwitterWrapper.TwitterErrorReason.login){
					reset();
					msg = "Credenciais inválidas.";
					
					// OK reopens the login dialog; login is still true, so a successful retry
					// leads on to the post dialog.
					clicklistener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showlogindialog();
						}
					};
					ShowAlertDialogOK("Erro", msg, clicklistener);
				}
				else if(twittererror == TwitterWrapper.TwitterErrorReason.rate){
					msg = "Atingiu o máximo de utilização permitida.";
					// Rate limiting keeps the original listener, so OK closes the activity; a
					// reason other than these four shows nothing.
					ShowAlertDialogOK("Aviso", msg, clicklistener);
				}
			}
		}
	};
}
