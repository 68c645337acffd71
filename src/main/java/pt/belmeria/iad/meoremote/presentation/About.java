/*
 * Shows the about screen and fills its version title with the installed version name; when the
 * package info is unavailable, the title and its version label are both hidden, so no partial text
 * is left on screen.
 */
package pt.belmeria.iad.meoremote.presentation;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.presentation.templates.ActivityTemplate;

public class About extends ActivityTemplate
{
	@Override
	public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        
        setContentView(R.layout.sobre);
        
        PackageInfo currentversion = CurrentConfiguration.getApplicationPackage(context);
        
        // UI
        TextView tv = (TextView)findViewById(R.id.title_mv);
        if(currentversion != null)
        	tv.setText("MEORemote V" + currentversion.versionName);
        else
        {
        	tv.setVisibility(View.GONE);
            TextView tv1 = (TextView)findViewById(R.id.titleversao);
            tv1.setVisibility(View.GONE);
        }
    }
}
