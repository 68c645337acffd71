/*
 * Builds grid cells for favourite channels, each either an ImageView with the channel icon or a
 * RelativeLayout with the acronym centred as text when no icon is found. Icons come from the
 * shared BitmapCache by acronym, with IconManager used on a miss and non-null results cached. A
 * recycled convertView is reused only when it is the kind of view the cell needs; otherwise a new
 * one is built. Every returned view gets fixed pixel dimensions chosen from the screen density
 * read at construction.
 */
package pt.belmeria.iad.meoremote.presentation.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.datamodel.Channel;
import pt.belmeria.iad.meoremote.icons.IconManager;
import pt.belmeria.iad.meoremote.util.BitmapCache;
import pt.belmeria.iad.meoremote.util.DensityManager;
import pt.belmeria.iad.meoremote.util.HandledException;

public class FavoriteChannelGridViewAdapter extends BaseAdapter{
	
	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	
	BitmapCache cache;
	
	/**
	 * Computed once in the constructor; a density change later is not picked up by this adapter.
	 */
	DensityManager.Density dens;
	ArrayList<Channel> channels;
	
	Context context;
	
	public FavoriteChannelGridViewAdapter(Context c,ArrayList<Channel> channels){
		context=c;
		this.channels=channels;
		dens = DensityManager.getDensity(c);
		cache = BitmapCache.getInstance(c);
	}
	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Channel channelname = channels.get(position);
		Bitmap bm=null;
		
		// Cell size depends on screen density
		AbsListView.LayoutParams returnlayoutparams;
		// Sizes are raw pixel values passed to LayoutParams, for example mdpi gives a 75 by 50
		// cell; any density not listed gets the hdpi size.
		if(dens == DensityManager.Density.hdpi){
			returnlayoutparams = new AbsListView.LayoutParams(120, 65);
		} else if(dens == DensityManager.Density.mdpi){
			returnlayoutparams = new AbsListView.LayoutParams(75, 50);
		} else if(dens == DensityManager.Density.ldpi){
			returnlayoutparams = new AbsListView.LayoutParams(65, 35);
		}
		else{
			returnlayoutparams = new AbsListView.LayoutParams(120, 65);
		}
		
		try {
			// A HandledException from either call leaves bm null, which sends the cell down the
			// text path below.
			bm=cache.get(channelname.acronym);
			if (bm==null){
				bm = IconManager.RetrieveChannelIcon(context, channelname.acronym);
				if (bm!=null)
					cache.put(channelname.acronym, bm);
			}
		} catch (HandledException e) {	}
		
		View returnview;
		if (bm!=null){
			ImageView imageView=null;

			if (convertView != null) {
				// A recycled text cell cannot hold a bitmap, so only an ImageView is reused here.
				if (convertView instanceof ImageView)
					imageView = (ImageView) convertView;
				else{
					imageView= new ImageView(context);
				}
			} else {
				imageView = new ImageView(context);
			}
			imageView.setImageBitmap(bm);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			
			returnview=imageView;
		}
		else{
			RelativeLayout relativelayout;
			
			if (convertView!=null){
				// Any non-ImageView convertView is cast to RelativeLayout and cleared of its old
				// acronym text before the new one is added.
				if (convertView instanceof ImageView)
					relativelayout=new RelativeLayout(context);
				else{
					relativelayout=(RelativeLayout)convertView;
					relativelayout.removeAllViews();
				}
			}
			else
				relativelayout=new RelativeLayout(context);
			
			TextView textview=new TextView(context);
			textview.setText(channelname.acronym);
			RelativeLayout.LayoutParams txtlayoutparams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			txtlayoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
			txtlayoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			txtlayoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
			textview.setLayoutParams(txtlayoutparams);
			relativelayout.addView(textview);
			returnview=relativelayout;
		}
		
		// Applied on every call so recycled views also get the density-based size.
		returnview.setLayoutParams(returnlayoutparams);
		
		return returnview;
	}

	

}
