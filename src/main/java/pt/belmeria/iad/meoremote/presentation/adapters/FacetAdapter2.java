/*
 * Adapts a list of Facet records into list rows inflated from facet_item, each showing a name, a
 * result count and a channel icon. getView reuses the row it is given when present and first
 * resets the icon slot, because a recycled row may still show the previous facet's state. The icon
 * is looked up by acronym in the shared BitmapCache, then fetched from IconManager on a miss, and
 * any bitmap found is stored back in the cache. With no bitmap, the image is hidden and the
 * acronym is drawn centred as text instead. Exceptions during icon lookup are swallowed, so the
 * row is still returned with its name and count filled in.
 */
package pt.belmeria.iad.meoremote.presentation.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.datamodel.Facet;
import pt.belmeria.iad.meoremote.icons.IconManager;
import pt.belmeria.iad.meoremote.util.BitmapCache;
import pt.belmeria.iad.meoremote.util.HandledException;

public class FacetAdapter2 extends BaseAdapter{
	
	/**
	 * Read once per adapter instance, when the field is initialised, and used only to gate the log
	 * lines in getView.
	 */
	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	
	Context context;
	ArrayList<Facet> channels;
	
	BitmapCache cache;
	
	public FacetAdapter2(Context c,ArrayList<Facet> channels){
		context=c;
		this.channels=channels;
		// Obtained through getInstance, so icons loaded here go into the same cache that the other
		// adapters using BitmapCache.getInstance read.
		cache=BitmapCache.getInstance(c);
	}
	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Facet getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell items apart; callers must use the position or
		// getItem instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Facet facet = channels.get(position);
        RelativeLayout listView;
        // A recycled convertView is cast straight to RelativeLayout, so it must be a row this
        // method built earlier.
        if(convertView == null){
        	listView = new RelativeLayout(context);        	
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater vi = (LayoutInflater)context.getSystemService(inflater);
            vi.inflate(R.layout.facet_item, listView, true);
        }else{
        	listView = (RelativeLayout)convertView;
        }

        ImageView imageView=(ImageView)listView.findViewById(R.id.facetitemimage);
        // Reset visibility and image on every call: a recycled row may have the icon hidden or a
        // stale bitmap from the fallback path of a previous facet.
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(null);
        RelativeLayout relativelayout = (RelativeLayout)listView.findViewById(R.id.facetitemimage_alternative);
        relativelayout.setVisibility(View.GONE);
        
        TextView tv = (TextView) listView.findViewById(R.id.facet_name);
        // Falls back to the acronym when there is no channel name.
        if (facet.channelname!=null)
        	tv.setText(facet.channelname);
        else
        	tv.setText(facet.acronym);
        
        TextView tv1 = (TextView) listView.findViewById(R.id.facet_count);
        // The count is appended to a fixed suffix, for example a count of 12 becomes "12
        // resultados".
        tv1.setText(facet.count + " resultados");
        
        try{
        
        if (DEBUG){
        	Log.e("a", "facet adapter getting " + facet.acronym);
        }
	        Bitmap b=cache.get(facet.acronym);
	        if (b==null)
	        	b = IconManager.RetrieveChannelIcon(context,facet.acronym);
	        	
	        if (b!=null){
	        	if (DEBUG){
		        	Log.e("a", "facet adapter got " + facet.acronym);
		        }
				imageView.setImageBitmap(b);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// Put runs on cache hits too, storing the same bitmap again under the same key.
				cache.put(facet.acronym, b);
	        }
	        else{
	        	
	        	if (DEBUG){
		        	Log.e("a", "facet adapter didn't get " + facet.acronym);
		        }
	        	// No icon available: show the acronym as centered text instead
	        	imageView.setVisibility(View.GONE);
	        	relativelayout.setVisibility(View.VISIBLE);
	        	// Clears the text view added on an earlier fallback for this recycled row, so
	        	// acronyms do not pile up.
	        	relativelayout.removeAllViews();
	        	TextView textview=new TextView(context);
				textview.setText(facet.acronym);
				RelativeLayout.LayoutParams txtlayoutparams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				txtlayoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
				txtlayoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				txtlayoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
				textview.setLayoutParams(txtlayoutparams);
				relativelayout.addView(textview);
	        }
        } catch (HandledException h){
			
		} catch (Exception e1) {
			// Any other failure is printed only when the flag is set; the row is still returned,
			// possibly without icon or fallback text.
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e1.printStackTrace();
		}
        
		return listView;
	}

	

}
