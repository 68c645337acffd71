/*
 * Supplies channel logo ImageViews to an AdapterView, backed by either an ArrayList or a Vector of
 * RMSDataChannel depending on which constructor was used. getCount, getItem and getView all read
 * from the list when it is set and from the vector otherwise. Each view looks up the channel's
 * icon by name through IconManager and falls back to a bundled drawable when none is found.
 */
package pt.belmeria.iad.meoremote.epg;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Vector;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.icons.IconManager;
import pt.belmeria.iad.meoremote.rms.RMSDataChannel;
import pt.belmeria.iad.meoremote.stbinterface.RemoteKeyManager;
import pt.belmeria.iad.meoremote.util.HandledException;

public class IconAdapter extends BaseAdapter {

	/**
	 * Exactly one of channellist and channellistvector is set, by the matching constructor; the
	 * other stays null.
	 */
	ArrayList<RMSDataChannel> channellist;
	
	Vector<RMSDataChannel> channellistvector;
	
	boolean DEBUG=CurrentConfiguration.DEBUG_CONTROLLER;
	
	public static class GalleryItem{
		public String acronym;
		public boolean ischannel=true;
		public boolean rosebutton=false;
		public RemoteKeyManager.RemoteCommand command=null;
		public int imageresource=0;		
	}
	
    /** The parent context */
    private Context mContext;
    
    public IconAdapter(Context c, ArrayList<RMSDataChannel> channellist) {
        mContext = c;
        this.channellist=channellist;
	}
    
    public IconAdapter(Context c, Vector<RMSDataChannel> channellist) {
    	mContext = c;
    	this.channellistvector=channellist;
	}

    // Returns count of channels, and individual IDs
	public int getCount() { 
    	return channellist!=null?channellist.size():channellistvector.size(); 
	}
    
    public Object getItem(int position) { 
    	return channellist!=null?channellist.get(position):channellistvector.elementAt(position);
    }

    public long getItemId(int position) { return position; }

    /**
     * Returns the icon view to be displayed,
     * depending on the position passed.
     */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		RMSDataChannel channel = channellist!=null?channellist.get(position):channellistvector.get(position);
		
		// convertView is reused as it is and cast to ImageView, so recycled views must be ones
		// this method returned.
		ImageView i = (ImageView)convertView;

		if (i == null) {
			i = new ImageView(mContext);
		}

		Bitmap iconbmp=null;
		try {
			// The lookup is by channel name, not acronym. A HandledException leaves iconbmp null,
			// so the fallback image is shown.
			iconbmp = IconManager.RetrieveChannelIconFromChannelName(mContext, channel.name);
		} catch (HandledException e) {
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
		}
		
		if (iconbmp != null) {
			i.setImageBitmap(iconbmp);
			// The 95×51 minimum size is set only for loaded logos. A recycled view keeps whatever
			// minimum size it got from an earlier use.
			i.setMinimumWidth(95);
			i.setMinimumHeight(51);
		} 
		else {
			i.setImageResource(R.drawable.meoremoteicon);	
		}

		return i;
	}

}
