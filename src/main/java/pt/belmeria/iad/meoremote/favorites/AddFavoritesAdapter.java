/*
 * Supplies one row per channel for a list where favorites are picked. Each row shows the channel
 * name, a checkbox holding the channel's favorite flag, and either the channel icon or, when no
 * icon is available, the acronym centered in a box. getView binds a row and registers its checkbox
 * in checkboxmap under the channel acronym. setchecked later looks that checkbox up to flip it
 * without rebuilding the list. Icons come from the shared BitmapCache first and from IconManager
 * second, and any icon found is stored back so later rows skip the retrieval.
 */
package pt.belmeria.iad.meoremote.favorites;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.icons.IconManager;
import pt.belmeria.iad.meoremote.util.BitmapCache;
import pt.belmeria.iad.meoremote.util.HandledException;

/**
 * 
 * Adapter
 *
 */
public class AddFavoritesAdapter extends BaseAdapter {
	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;	
	
	BitmapCache bitmapchache;	
	Context context;
	ArrayList<Channel> channels;
	
	/**
	 * Filled only by getView and keyed by acronym; a later bind of the same acronym replaces the
	 * entry, so the map holds the checkbox last bound for each channel.
	 */
	HashMap<String,CheckBox> checkboxmap = new HashMap<String,CheckBox>();

	/**
	 * The list is kept as given, not copied, so changes the caller makes to it show up through
	 * getCount and getView.
	 */
	public AddFavoritesAdapter(Context context, ArrayList<Channel> channels) {
		this.context = context;
		this.channels = channels;
		this.bitmapchache = BitmapCache.getInstance(context);
	}

	/**
	 *
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		return channels.size();
	}

	/**
	 *
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
		return channels.get(position);
	}

	/**
	 *
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
		// Every row reports id 0, so callers must identify rows by position or through getItem.
		return 0;
	}

	/**
	 *
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		Channel channel = channels.get(position);

		LinearLayout listView;
		// A fresh row is a LinearLayout with the item layout inflated into it (attachToRoot true),
		// so recycled rows are always this LinearLayout and the cast below holds.
		if (convertView == null) {
			listView = new LinearLayout(context);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) context.getSystemService(inflater);
			vi.inflate(R.layout.addfavoritesitem, listView, true);
		} else {
			listView = (LinearLayout) convertView;
		}
		
		CheckBox checkbox = (CheckBox)listView.findViewById(R.id.favoritecheckbox2);
		checkboxmap.put(channel.acronym,checkbox);
		
		checkbox.setChecked(channel.isfavorite);
		// Not clickable, so taps reach the list row instead of toggling the box; the checked state
		// changes only through getView or setchecked.
		checkbox.setClickable(false);
		
		
		TextView tv = (TextView)listView.findViewById(R.id.tv_channelname);
		tv.setText(channel.name);
		
		
		RelativeLayout layout = (RelativeLayout)listView.findViewById(R.id.searchchannelitemimage);
		View returnview=null;
		
		// After a bind the image slot holds one child, left by an earlier bind of a recycled row;
		// the code below decides whether that child can be reused.
		if (layout.getChildCount() > 0){
			returnview = layout.getChildAt(0);
		}
		
		Bitmap bm = null;
		// Tries the cache first, then IconManager; a HandledException from either leaves bm null,
		// so the row falls back to the acronym text.
		try{
			bm = bitmapchache.get(channel.acronym);
			if(bm == null){
				bm = IconManager.RetrieveChannelIcon(context, channel.acronym);
				if (bm!=null)
					bitmapchache.put(channel.acronym, bm);
			}			
		}catch(HandledException e){
		}
		
		if (bm != null){			
			ImageView imageView;
			// Example: a recycled row that showed an acronym box now gets an icon. The box is not
			// an ImageView, so a full-size ImageView is made and the slot emptied, and the final
			// check adds the new view.
			if (returnview!=null){
				if(returnview instanceof ImageView){
                    imageView = (ImageView) returnview;
				}else{
					imageView = new ImageView(context);
                    RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT);
                    imageView.setLayoutParams(layoutparams);
                    
					layout.removeAllViews();					
					
				}				
			}else{
				imageView = new ImageView(context);
			}			
			imageView.setImageBitmap(bm);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);			
			returnview = imageView;
		}else{
			RelativeLayout relativelayout;
			// Reverse case: an old icon is replaced by a new box and the slot is cleared. An old
			// box is emptied and refilled in place, and since it is still the slot's child it is
			// not added again.
			if (returnview!=null){
				if(returnview instanceof ImageView){
					relativelayout= new RelativeLayout(context);
                    RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT);
                    relativelayout.setLayoutParams(layoutparams);
					layout.removeAllViews();					
				}else{
					relativelayout= (RelativeLayout)returnview;
					relativelayout.removeAllViews();
				}
			}else{
				relativelayout = new RelativeLayout(context);
                RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT);
                relativelayout.setLayoutParams(layoutparams);
			}
			
			TextView textview = new TextView(context);
			textview.setText(channel.acronym);
            RelativeLayout.LayoutParams txtlayoutparams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            txtlayoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
            txtlayoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            txtlayoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
            textview.setLayoutParams(txtlayoutparams);
            relativelayout.addView(textview);
			
			returnview = relativelayout;
		}
		
		// Adds only when the slot is empty, that is when a new view was made; a reused child
		// already has this parent, and adding it a second time would throw.
		if (layout.getChildCount() == 0){
			layout.addView(returnview);			
		}		
		
		return listView;
	}

	/**
	 * Precondition: the acronym must have been bound by getView at least once, otherwise the map
	 * lookup returns null.
	 */
	public void setchecked(String acronym,boolean checked) {
		CheckBox cb = checkboxmap.get(acronym);
		cb.setChecked(checked);		
	}
}
