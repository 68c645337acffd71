/*
 * Classifies the default display's density by comparing its densityDpi against the platform's low,
 * medium and high constants.
 */
package pt.belmeria.iad.meoremote.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import pt.belmeria.iad.meoremote.util.DensityManager.Density;
import pt.belmeria.iad.meoremote.util.DensityManager.DensityDiscovery;

public class DefaultDensity implements DensityDiscovery {

	Context context;
	
	public DefaultDensity(Context context){
		this.context = context;
	}
	
	
	
	public Density getDensity() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics ();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        
        // Only exact matches count, so any other dpi value, such as an extra-high density, maps to
        // unknown.
        return outMetrics.densityDpi==DisplayMetrics.DENSITY_MEDIUM?Density.mdpi:
        	outMetrics.densityDpi==DisplayMetrics.DENSITY_HIGH?Density.hdpi:
        		outMetrics.densityDpi==DisplayMetrics.DENSITY_LOW?Density.ldpi:
        			Density.unknown;
        
        
		
	}

}
