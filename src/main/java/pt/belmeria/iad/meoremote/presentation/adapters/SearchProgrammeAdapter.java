/*
 * Renders search results as rows inflated from searchprogrammeitem, showing duration, title, one
 * or more start times and a channel icon. getView recycles the row it is given, so each part is
 * reset before refilling: the date views added earlier are removed, the icon slot is made visible
 * and emptied, and the text fallback is hidden. Start times are formatted by dateformatter, each
 * into its own inflated searchprogrammeitem_date view. The icon is looked up by callleter in the
 * shared BitmapCache, then in IconManager, and when none is found the callleter is shown as tagged
 * centred text. Exceptions during icon lookup are swallowed after the text parts are filled in.
 */
package pt.belmeria.iad.meoremote.presentation.adapters;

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
import java.util.Calendar;
import java.util.Date;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.icons.IconManager;
import pt.belmeria.iad.meoremote.sapo.Program;
import pt.belmeria.iad.meoremote.util.BitmapCache;
import pt.belmeria.iad.meoremote.util.HandledException;

public class SearchProgrammeAdapter extends BaseAdapter{
	
	Context context;
	ArrayList<Program> programs;
	BitmapCache bitmapchache;
	
	public SearchProgrammeAdapter(Context c,ArrayList<Program> programs){
		context=c;
		this.programs=programs;
		bitmapchache=BitmapCache.getInstance(c);
	}
	
	@Override
	public int getCount() {
		return programs.size();
	}

	@Override
	public Program getItem(int position) {
		return programs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Program program = programs.get(position);
        RelativeLayout listView;
        if(convertView == null){
        	listView = new RelativeLayout(context);        	
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater vi = (LayoutInflater)context.getSystemService(inflater);
            vi.inflate(R.layout.searchprogrammeitem, listView, true);
        }else{
            listView = (RelativeLayout)convertView;
        }

        TextView tv = (TextView) listView.findViewById(R.id.tv_duration);
        // Integer division drops the remainder, for example a duration of 150 gives "2min".
        tv.setText("Duração: " + program.duration/60L + "min");
        tv.getLayoutParams();
        tv.getTextSize();
        tv.getTextColors();
        TextView tv1 = (TextView) listView.findViewById(R.id.tv_name);
        tv1.setText(program.title);
        
        Calendar calendar=Calendar.getInstance();
        ArrayList<String> dates=new ArrayList<String>();
        
        // A single starttime takes precedence; the starttimes list is only used when starttime is
        // null, and with neither the row shows no dates.
        if (program.starttime!=null){
        	calendar.setTime(program.starttime);
        	
        	String date=dateformatter(calendar);
        	
       		dates.add(date);
        }
        else if (program.starttimes!=null && program.starttimes.size()>0){
        	for (Date d:program.starttimes){
        		calendar.setTime(d);
        		
        		String date=dateformatter(calendar);
	        	
	       		dates.add(date);
        	}
        }
        
        // Keep the first two children of the layout, drop previously added dates
        LinearLayout ll=(LinearLayout)listView.findViewById(R.id.dateslayout);
        // Requires at least two children: with exactly two, zero views are removed; with five, the
        // three dates added on the row's last use are removed.
        ll.removeViews(2, ll.getChildCount()-2);
        for (String date:dates){
        	// Each date gets its own freshly inflated wrapper, added after the two kept children
        	// in list order.
        	LinearLayout layout = new LinearLayout(context);
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater vi = (LayoutInflater)context.getSystemService(inflater);
            vi.inflate(R.layout.searchprogrammeitem_date, layout, true);
	        TextView tv2 = (TextView)layout.findViewById(R.id.tv_date);
	        tv2.setText(date);
	        ll.addView(layout);
        }
        
        // Reset before the lookup because a recycled row may still be in the fallback state of a
        // previous programme.
        ImageView imageView=(ImageView)listView.findViewById(R.id.searchchannelitemimage);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(null);
        RelativeLayout relativelayout = (RelativeLayout)listView.findViewById(R.id.searchchannelitemimage_alternative);
        relativelayout.setVisibility(View.GONE);
        
        try{
	        Bitmap b=bitmapchache.get(program.callleter);
	        if (b==null){
	        	b = IconManager.RetrieveChannelIcon(context,program.callleter);
	        	// The put happens before the null check, so whatever IconManager returned is
	        	// handed to the cache.
	        	bitmapchache.put(program.callleter, b);
	        }
	        if (b!=null){
				imageView.setImageBitmap(b);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	        }
	        else{
	        	imageView.setVisibility(View.GONE);
	        	relativelayout.setVisibility(View.VISIBLE);
	        	// The tag finds only the text view added on an earlier fallback, so other children
	        	// of the alternative layout are kept while duplicates are avoided.
	        	View oldtext=relativelayout.findViewWithTag("callleter_text");
	        	if (oldtext!=null)
	        		relativelayout.removeView(oldtext);
	        	TextView textview=new TextView(context);
	        	textview.setTag("callleter_text");
				textview.setText(program.callleter);
				RelativeLayout.LayoutParams txtlayoutparams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				txtlayoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
				txtlayoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				txtlayoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
				textview.setLayoutParams(txtlayoutparams);
				relativelayout.addView(textview);
	        }
        } catch (HandledException h){
			
		} catch (Exception e1) {
			if (CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e1.printStackTrace();
		}
        
		return listView;

	}
	
	// Formats as "yyyy-MM-dd HH:mm"
	String dateformatter(Calendar calendar){
		// Calendar.MONTH is zero-based, hence the plus one; month index 2 becomes "03" after
		// padding.
		int months_received=1+calendar.get(Calendar.MONTH);
    	int days_received=calendar.get(Calendar.DAY_OF_MONTH);
    	String months=months_received<10?"0"+months_received:months_received+"";
    	String days=days_received<10?"0" + days_received : days_received+"";
    	int hours_received=calendar.get(Calendar.HOUR_OF_DAY);
    	int mins_received=calendar.get(Calendar.MINUTE);
    	// Single digits are padded with a leading zero, so hour 9 and minute 7 give "09:07";
    	// HOUR_OF_DAY makes it a 24-hour clock.
    	String hours=hours_received<10?"0"+hours_received:hours_received+"";
    	String mins=mins_received<10?"0" + mins_received : mins_received+"";
    	
    	String date=calendar.get(Calendar.YEAR)+"-"+months+"-"+days;
       	
    	return date + " " + hours + ":" + mins;
	}
}
