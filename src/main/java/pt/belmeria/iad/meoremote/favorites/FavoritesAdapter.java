/*
 * Builds the rows of the favorites list, one per channel in the list given at construction.
 * getView reuses recycled rows and sets the channel name. It then fills the row's image slot with
 * the channel icon, taken from the shared BitmapCache or fetched through IconManager and then
 * cached. When no icon is available, the slot shows the acronym centered in a box instead. The
 * adapter reads its list but never changes it.
 */
package pt.belmeria.iad.meoremote.favorites;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.icons.IconManager;
import pt.belmeria.iad.meoremote.util.BitmapCache;
import pt.belmeria.iad.meoremote.util.HandledException;

public class FavoritesAdapter extends BaseAdapter{

	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	
	
	BitmapCache bitmapchache;
	Context context;
	ArrayList<Channel> channels;

	
	/**
	 * The list is kept as given, not copied, so later changes by the caller show up in the rows.
	 */
	public FavoritesAdapter(Context context, ArrayList<Channel> channels) {
		this.context = context;
		this.channels = channels;
		this.bitmapchache = BitmapCache.getInstance(context);
	}


	public int getCount() {
		return channels.size();
	}


	public Object getItem(int position) {
		return channels.get(position);
	}


	/**
	 * Every row reports id 0; rows are identified by position or through getItem.
	 */
	public long getItemId(int position) {
		return 0;
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		Channel channel = channels.get(position);
		
		LinearLayout listView;
		// A fresh row is a LinearLayout with the item layout inflated into it, which keeps the
		// cast on recycled rows valid.
		if (convertView == null) {
			listView = new LinearLayout(context);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) context.getSystemService(inflater);
			vi.inflate(R.layout.favoritesviewitem, listView, true);
		} else {
			listView = (LinearLayout) convertView;
		}

		TextView tv = (TextView)listView.findViewById(R.id.tv_channelname);
		tv.setText(channel.name);				
		
		RelativeLayout layout = (RelativeLayout)listView.findViewById(R.id.searchchannelitemimage);
		View returnview=null;
		
		// A recycled row keeps the image-slot child from its earlier bind; that child is reused
		// below when its type fits.
		if (layout.getChildCount() > 0){
			returnview = layout.getChildAt(0);
		}
		
		
		Bitmap bm = null;
		// Tries the cache first, then IconManager; a HandledException from either leaves bm null,
		// so the acronym text is shown instead.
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
			// Example: a recycled row that showed an icon gets the new bitmap in the same
			// ImageView. A row that showed an acronym box has the box removed and a new full-size
			// ImageView made.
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
			// An old icon gives way to a new box after the slot is cleared. An old box is emptied
			// and refilled in place, and stays attached.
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
		
		// Adds only when the slot is empty, which happens only when a new view was created;
		// re-adding an attached child would throw.
		if (layout.getChildCount() == 0){
			layout.addView(returnview);			
		}		
		
		return listView;
	}
	
	
	/**
	 * Posts the bitmap assignment with View.post, so callers may run on another thread while the
	 * change is applied on the thread that owns the view.
	 */
	void loadimage(final ImageView iv, final Bitmap b){		
		iv.post(new Runnable() {
            public void run() {            
            	iv.setImageBitmap(b);            	
            	iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        });		
	}	

}
