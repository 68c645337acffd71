/*
 * Supplies one image cell per application in a category to an AdapterView. The constructor loads
 * that category's applications from the AppInfoInterface database once, and getCount, getItem and
 * getItemId read that fixed list. getView looks up each application's icon by its canonical name
 * through IconManager and falls back to R.drawable.icon. It then sizes the cell from the screen
 * density read at construction.
 */
package pt.belmeria.iad.meoremote.meofront;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.applications.AppInfoInterface;
import pt.belmeria.iad.meoremote.applications.ApplicationCategory;
import pt.belmeria.iad.meoremote.applications.Categorys;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.meofront.icons.IconManager;
import pt.belmeria.iad.meoremote.util.DensityManager;
import pt.belmeria.iad.meoremote.util.HandledException;

public class DefaultAdaptar extends BaseAdapter
{
	boolean DEBUG = CurrentConfiguration.DEBUG_CONTROLLER;
	
	private Context mContext;
	/**
	 * The database name and version are handed to AppInfoInterface, which opens the store the
	 * application list is read from.
	 */
	private static final int DATABASE_VERSION = CurrentConfiguration.DATABASE_VERSION_APPLICATIONS;
	private final String MY_DATABASE_NAME = "MeoCmdBD.db";
	private Categorys cat = null;
	private AppInfoInterface AppInfo = null;
	private ArrayList<ApplicationCategory> AppForThisCategory = null;
	DensityManager.Density density;
	
	public DefaultAdaptar(Context c ,Categorys cat)
	{
		mContext = c;
		this.cat = cat;
		AppInfo = new AppInfoInterface(MY_DATABASE_NAME,DATABASE_VERSION,mContext);
		// The list is read only here, so database changes made after construction do not show in
		// the grid until a new adapter is built.
		AppForThisCategory = AppInfo.getAllApplicationFromCategory(cat.getID());
		density=DensityManager.getDensity(c);
	}
	public int getCount()
	{
		return AppForThisCategory.size();
	}

	public Object getItem(int position)
	{
		
		return AppForThisCategory.get(position) ;
	}

	public long getItemId(int position)
	{
		// The stored ID is a string parsed as int, so a non-numeric ID throws
		// NumberFormatException.
		return Integer.parseInt(AppForThisCategory.get(position).getID());
	}

	/**
	 * convertView is never reused; every call allocates a new ImageView.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView mImageView = new ImageView(mContext);
		try
		{
		   	// The icon is looked up by the application's canonical name. A null result falls back
		   	// to the default drawable, and so does a lookup that throws.
		   	Bitmap bm=null;
		   	try
		   	{
		   		bm=IconManager.RetrieveChannelIcon(mContext, AppForThisCategory.get(position).getCanonicalName());
		   	}
		   	catch(HandledException e)
		   	{
		   		Log.e("DefaultAdaptar", "No icon for grid cell at position " + position, e);
		   	}
			
            if (bm!=null) mImageView.setImageBitmap(bm);
            else  mImageView.setImageResource(R.drawable.icon);
            
            // Sizes are raw pixels: hdpi gets 120x80 and mdpi, ldpi and unknown get 90x60. A
            // density value outside these four leaves the view without layout params.
            if(density==DensityManager.Density.hdpi)
            {
            	if(DEBUG)Log.e("a","hdpi");
            	mImageView.setLayoutParams(new AbsListView.LayoutParams(120, 80));
            }
            else if(density==DensityManager.Density.mdpi)
            {
            	if(DEBUG)Log.e("a","mdpi");
            	mImageView.setLayoutParams(new AbsListView.LayoutParams(90, 60));
            }
            else if(density==DensityManager.Density.ldpi)
            {
            	if(DEBUG)Log.e("a","ldpi");
            	mImageView.setLayoutParams(new AbsListView.LayoutParams(90, 60));
            }            
            else if(density==DensityManager.Density.unknown)
            {
            	if(DEBUG)Log.e("a","unknown");
            	mImageView.setLayoutParams(new AbsListView.LayoutParams(90, 60));
            }
            
            // FIT_XY stretches the icon to exactly those dimensions, ignoring its own aspect
            // ratio.
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	    catch(Exception e)
		{
			Log.e("DefaultAdaptar", "Failed to build grid cell at position " + position, e);
			
		}
		
		// If the list access throws, the view comes back without image or layout params.
		return mImageView;
	}
	
	/**
	 * Maps the external storage state to a code: 2 when mounted read-write, 1 when mounted
	 * read-only, 0 for any other state.
	 */
	private int checkingMediaAvailability()
	{
		// Check if external storage is available
		int Check = 0;
		
		String status = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals (status))
		{
			Check = 2;
		}
		else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals (status))
		{
			// We can read but we can't write
			Check = 1;
		}
		else
		{
			// We can neither read nor write - Media busy
			Check = 0;
		}
		return Check;
	}
}
