/*
 * Picks a density discovery strategy by platform version and returns its classification of the
 * screen.
 */
package pt.belmeria.iad.meoremote.util;

import android.content.Context;
import android.os.Build;

public class DensityManager {
	
	public enum Density{
		ldpi,
		mdpi,
		hdpi,
		unknown
	}
	
	public static Density getDensity(Context context){
		
		DensityDiscovery dd;
		
		// The SDK string is parsed as an integer; level 3 or lower uses the scale-based check, and
		// newer levels use densityDpi.
		if (Integer.parseInt(Build.VERSION.SDK)<=3)
			dd= new DensityCupcake(context);
		else 
			dd= new DefaultDensity(context);
		
		return dd.getDensity();
		
			
		
	}
	
	public interface DensityDiscovery{
		
		Density getDensity();
	}

}
