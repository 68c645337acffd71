/*
 * A dialog that asks for a username and password for one social network, with that network's name
 * in the title and its icon beside it. The button hands both strings to the listener set through
 * setOnSocialNetworkCredentialsListener. The dialog neither dismisses itself nor checks the
 * credentials.
 */
package pt.belmeria.iad.meoremote.social;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.presentation.templates.DialogTemplate;

public class SocialLoginDialog extends DialogTemplate {
	
	String username="", password="";
	SocialNetworkCredentials socialnetworkcrendentialslistener;
	SocialNetworksAdapter.SocialNetwork socialnetwork;
	EditText usernameet,passwordet;
	
	public SocialLoginDialog(Context context, SocialNetworksAdapter.SocialNetwork socialnetwork) {
		super(context, android.R.style.Theme_Dialog);
		
		// requestWindowFeature must come before setContentView, or Android throws when the feature
		// is requested; the icon itself is applied later in show.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.twitter_login3);
		
		setTitle("Autenticação "+socialnetwork.name);

		this.socialnetwork = socialnetwork;
		
		
		Button button = (Button)findViewById(R.id.twitterbutton1);
		button.setOnClickListener(listener);
		
		usernameet = (EditText)findViewById(R.id.twittereditText1);
		passwordet = (EditText)findViewById(R.id.twittereditText2);
	}

	@Override
	public void show(){
		super.show();
		setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, socialnetwork.iconresource);
	}

	View.OnClickListener listener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// apply new credentials

			String username = usernameet.getText().toString();
			String password = passwordet.getText().toString();

			// Both fields must be non-empty; otherwise the tap does nothing and gives no feedback.
			if(username!=null && !username.equals("")){
				if(password!=null && !password.equals("")){
					// The keyboard is hidden only when the credentials are about to be passed on,
					// and they are dropped if no listener is set.
					HideKeyboard(passwordet);
					if(socialnetworkcrendentialslistener != null){
						socialnetworkcrendentialslistener.onSocialNetworkCrendentials(username, password);
					}
				}
			}
		}
	};
	
	public void setOnSocialNetworkCredentialsListener(SocialNetworkCredentials listener){
		this.socialnetworkcrendentialslistener = listener;
	}
	
	public interface SocialNetworkCredentials{
		public void onSocialNetworkCrendentials(String username, String password);
	}

}
