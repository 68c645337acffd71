/*
 * Classifies display density from the scale factor in DisplayMetrics.density, for platforms whose
 * metrics are read as a scale rather than a dpi value.
 */
package pt.belmeria.iad.meoremote.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import pt.belmeria.iad.meoremote.util.DensityManager.Density;
import pt.belmeria.iad.meoremote.util.DensityManager.DensityDiscovery;

public class DensityCupcake implements DensityDiscovery {

	Context context;
	
	boolean DEBUG = false;
	
	public DensityCupcake(Context context){
		this.context = context;
	}
	
	
	private float lowdensity = 0.75f;
	private float mediumdensity = 1.0f;
	private float highdensity = 1.5f;
	
	
	
	public Density getDensity() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics ();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        
        if (DEBUG)
        	Log.e("a", "density="+outMetrics.density);
        
        
        
        // Exact float equality against 1.0, 1.5 and 0.75; a scale of 1.5 gives hdpi, while any
        // other value, such as 2.0, gives unknown.
        return outMetrics.density==mediumdensity?Density.mdpi:
        	outMetrics.density==highdensity?Density.hdpi:
        		outMetrics.density==lowdensity?Density.ldpi:
        			Density.unknown;
        
        
		
	}

}
