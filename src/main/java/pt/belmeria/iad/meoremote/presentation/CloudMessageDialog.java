/*
 * Shows a received cloud message as a dialog with its title, an optional link and a description.
 * Tapping the link opens it with a VIEW intent, but only when some activity can resolve it.
 * Pressing OK or cancelling the dialog clears the stored message through CurrentConfiguration,
 * while a plain dismiss leaves it stored.
 */
package pt.belmeria.iad.meoremote.presentation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.datamodel.CloudMessage;
import pt.belmeria.iad.meoremote.presentation.templates.DialogTemplate;

public class CloudMessageDialog extends DialogTemplate
{
	public CloudMessageDialog (Context context, final CloudMessage msg)
	{
		super(context);
        
        setContentView(R.layout.cloudmessage_dialog);
        
        setTitle("Notifica\u00e7\u00e3o");
        
        {
	        TextView tv = (TextView)findViewById(R.id.cloudmessagedialog_title);
	        tv.setText(msg.title);
	        
	        // Without a uri, the link view keeps its layout defaults and gets no click handler.
	        if (msg.uri != null)
	        {
		        TextView tv1 = (TextView)findViewById(R.id.cloudmessagedialog_uri);
		        tv1.setText(msg.uri);
		        tv1.setTextColor(Color.BLUE);
		        tv1.setOnClickListener(new View.OnClickListener()
		        {
					@Override
					public void onClick (View v)
					{
		                Intent intent = new Intent(Intent.ACTION_VIEW);
		                intent.setData(Uri.parse(msg.uri));  
		                
		                // only open the uri if some activity can handle it
		                List<ResolveInfo> pkgAppsList = context.getPackageManager().queryIntentActivities(intent, 0);
		                
		            	// An empty result means no activity matches, so startActivity is skipped
		            	// rather than failing with ActivityNotFoundException.
		            	if (pkgAppsList.size() > 0)
		            		context.startActivity(intent);
					}
		        });
	        }
	        
	        TextView tv1 = (TextView)findViewById(R.id.cloudmessagedialog_text);
	        tv1.setText(msg.description);
	        
	        Button b = (Button)findViewById(R.id.cloudmessagedialog_ok);
	        b.setOnClickListener(new View.OnClickListener()
			{
				public void onClick (View v)
				{
					// The message is cleared before dismiss, because the dismiss override does not
					// clear it.
					CurrentConfiguration.clearCloudMessage(context);
					
					dismiss();
				}
			});
        }
	}
	
	@Override
	public void cancel ()
	{
		// A back press reaches the dialog through cancel, so the message is cleared on that path
		// too.
		CurrentConfiguration.clearCloudMessage(context);
		
		super.cancel();
	}
	
	@Override
	public void dismiss ()
	{
		// Only delegates; a dismiss that comes neither from OK nor from cancel leaves the message
		// stored.
		super.dismiss();
	}
}
