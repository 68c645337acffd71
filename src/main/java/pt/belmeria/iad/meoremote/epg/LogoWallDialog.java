/*
 * Shows a dialog titled "Lista de canais" with a grid of channel logos and reports which channel
 * the user taps. The constructor builds the grid immediately from the given list. A listener set
 * later through setChannelChosenListener is called on a tap, and the dialog then closes.
 */
package pt.belmeria.iad.meoremote.epg;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.presentation.adapters.FavoriteChannelGridViewAdapter;
import pt.belmeria.iad.meoremote.presentation.templates.DialogTemplate;

public class LogoWallDialog extends DialogTemplate {

	ChannelChosen channelchosenlistener;

	public LogoWallDialog(Context context, ArrayList<Channel> channels) {
		super(context);
		// The layout must be set before loadlogowallgridview runs, because that method finds its
		// views with findViewById.
		setContentView(R.layout.logowall);
		setTitle("Lista de canais");
		loadlogowallgridview(channels);
	}

	void loadlogowallgridview(ArrayList<Channel> chans){
		final GridView favoritechannelsgridview =  (GridView) findViewById(R.id.allchannelsgridview);
		// context is not declared in this class; it comes from the superclass.
		FavoriteChannelGridViewAdapter favoritechannelgvadapter = new FavoriteChannelGridViewAdapter(context, chans);
		favoritechannelsgridview.setAdapter(favoritechannelgvadapter);
		favoritechannelsgridview.setOnItemClickListener(gridviewlistener);
		TextView logowallemptyview=(TextView) findViewById(R.id.logowallemptyview);
		Button logowallemptyviewbutton=(Button) findViewById(R.id.logowallemptyviewbutton);
		// With an empty list the grid shows nothing and the empty-state text and button appear
		// instead; otherwise both are hidden.
		if(chans.size()>0){
			logowallemptyview.setVisibility(View.GONE);
			logowallemptyviewbutton.setVisibility(View.GONE);
		}
		else{
			logowallemptyview.setVisibility(View.VISIBLE);
			logowallemptyviewbutton.setVisibility(View.VISIBLE);
		}
		
	}

	public interface ChannelChosen{
		public abstract void onChannelChosen(Channel channel);
	}

	AdapterView.OnItemClickListener gridviewlistener=new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item is read back from the grid's adapter and cast to Channel, so that adapter's
			// getItem must return Channel objects.
			Channel selectedchannel = (Channel) (((Adapter) parent.getAdapter()).getItem(position));
			// A missing listener is allowed; the dialog is dismissed either way.
			if(channelchosenlistener!=null)
				channelchosenlistener.onChannelChosen(selectedchannel);
			dismiss();
		}
	};

	public void setChannelChosenListener(ChannelChosen listener) {
		this.channelchosenlistener=listener;
	}

}
