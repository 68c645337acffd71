/*
 * A dialog for editing a message before it is posted to a social network. init must run before
 * show, because init builds the layout, sets the title and fills network, which show reads for the
 * icon. The send button passes non-empty text to the listener on a new thread and dismisses the
 * dialog at once.
 */
package pt.belmeria.iad.meoremote.social;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.presentation.templates.DialogTemplate;

public class SocialMessageDialog extends DialogTemplate {

	EditText edittext;
	ImageView iv;
	SocialMessage listener;
	SocialNetworksAdapter.SocialNetwork network;

	View.OnClickListener l = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			final String txt = edittext.getText().toString();
			if(txt != null && !txt.equals("")){
				// post the message
				if(listener!=null){
					Runnable r = new Runnable(){

						@Override
						public void run() {
							listener.onFacebookMessage(txt);
						}

					};
					// The callback runs on a plain background thread, so it must not touch views
					// directly; the dialog closes without waiting for it.
					new Thread(r).start();
				}
				dismiss();
			}
		}

	};

	public SocialMessageDialog(Context context, int theme) {
		super(context);
	}

	public SocialMessageDialog(Context context) {
		super(context);
	}

	public void init(SocialNetworksAdapter.SocialNetwork network, SocialPost post) {
		// A post goes through the three-argument init with only its message text and no bitmap.
		Bitmap bitmap = null;
		init(network, post.message, bitmap);
	}
	
	@Override
	public void show(){
		super.show();
		setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, network.iconresource);
	}
	
	public void init(SocialNetworksAdapter.SocialNetwork network, String msg, Bitmap bitmap) {
		
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.dialogsocialmessage);
		
		setTitle("Mensagem no "+network.name);
		
		this.network = network;

		edittext = (EditText)findViewById(R.id.dialogsocialmessageet);
		edittext.setText(msg);
		Button button = (Button)findViewById(R.id.dialogsocialmessageb);
		button.setOnClickListener(l);
		
	}
	
	public void setOnSocialMessage(SocialMessage listener){
		this.listener = listener;
	}
	
	public interface SocialMessage{
		public void onFacebookMessage(String string);
	}
	
}
