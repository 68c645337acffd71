/*
 * Builds list rows for scheduled recordings, one DataTvEvent per row, each showing a channel logo,
 * channel name, program name and a date line. A logo is found by mapping the channel name to an
 * acronym, remembered in namecache, then checking the shared BitmapCache before loading through
 * IconManager and storing the result back. The date line is cut from the program's startTime
 * digits, with a Portuguese month abbreviation and an end time computed by adding the duration in
 * seconds. Any failure while loading a logo leaves the default application icon in place.
 */
package pt.belmeria.iad.meoremote.epg;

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
import java.util.Calendar;
import java.util.HashMap;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.channels.ChannelsManager;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.icons.IconManager;
import pt.belmeria.iad.meoremote.rms.DataTvEvent;
import pt.belmeria.iad.meoremote.util.BitmapCache;
import pt.belmeria.iad.meoremote.util.HandledException;

public class RecordingsAdapter extends BaseAdapter {

	boolean DEBUG=CurrentConfiguration.DEBUG_CONTROLLER;
	
	/**
	 * Maps channel name to acronym for this adapter's lifetime, so ChannelsManager is asked once
	 * per name that resolves.
	 */
	HashMap<String, String> namecache=new HashMap<String, String>();
	
	/** The parent context */
	private Context mContext;
	ArrayList<DataTvEvent> events;
	/**
	 * Shared bitmap store from BitmapCache.getInstance, keyed by acronym.
	 */
	BitmapCache cache;

	/** Simple Constructor saving the 'parent' context. */
	public RecordingsAdapter(Context c,  ArrayList<DataTvEvent> events) { 
		mContext = c; 
		this.events=events;
		cache=BitmapCache.getInstance(c);
	}

	public int getCount() {
		return events.size();
	}

	public Object getItem(int position) {
		return events.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		DataTvEvent item = events.get(position);
			
		RelativeLayout rllayout = null;
				
		// New rows inflate the item layout into a fresh RelativeLayout, and recycled rows are
		// reused. Every field below is therefore set on each call, so no data from a row's earlier
		// use remains.
		if (convertView == null) {
			rllayout = new RelativeLayout(mContext);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi;
			vi = (LayoutInflater)mContext.getSystemService(inflater);	
			vi.inflate(R.layout.records_scheduled_item, rllayout, true);
			
		} else {
			rllayout = (RelativeLayout) convertView;
		}
		
		ImageView img_channel = (ImageView) rllayout.findViewById(R.id.img_channel);
		// The default icon is set first, so a recycled row does not keep the previous channel's
		// logo if the lookup below fails.
		img_channel.setImageResource(R.drawable.applicationicon);
		
		// Logo failures, including a HandledException that is dropped without logging, do not stop
		// the text fields below from being filled.
		try {
			
			if(DEBUG)
				Log.e("a","channelid="+item.channelName+" "+item.program.details.duration);
			
			String acronym=namecache.get(item.channelName);
			if(acronym==null){
				// A null acronym is not stored, so such names are looked up again each time a row
				// is bound.
				acronym = ChannelsManager.RetrieveChannelFromName(mContext, item.channelName).acronym;
				if(acronym!=null)
					namecache.put(item.channelName, acronym);
			}

			Bitmap buffer = cache.get(acronym);

			if(buffer==null){
				if(acronym!=null)
					buffer = IconManager.RetrieveChannelIcon(mContext, acronym);
			}

			if (buffer != null) {

				img_channel.setImageBitmap(buffer);
				img_channel.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// Stores the bitmap under the acronym whether it came from the cache or from
				// IconManager.
				cache.put(acronym, buffer);

			} else {
				img_channel.setImageResource(R.drawable.applicationicon);
				img_channel.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}

		}
		catch(HandledException e1){	
		}
		catch(Exception e){
			if(CurrentConfiguration.DEBUG_SHOW_EXCEPTIONS)
				e.printStackTrace();
		}
		
		TextView channel  = (TextView) rllayout.findViewById(R.id.channel);
		channel.setText(item.channelName);
		
		TextView prog_name = (TextView) rllayout.findViewById(R.id.prog_name);
		prog_name.setText(item.program.details.name);
		
		TextView prog_date = (TextView) rllayout.findViewById(R.id.prog_date);
		// startTime is read as fixed-width digits: positions 0-3 year, 4-5 month, 6-7 day, 8-9
		// hour, 10-11 minute, so it needs at least 12 characters.
		String year=item.program.details.startTime.substring(0, 4);
		String month=item.program.details.startTime.substring(4, 6);
		String day=item.program.details.startTime.substring(6, 8);
		String hour=item.program.details.startTime.substring(8, 10);
		String min=item.program.details.startTime.substring(10, 12);
		String monthverbose=null;
		// Months 1 to 12 map to Portuguese three-letter abbreviations.
		if(Integer.parseInt(month)==1){
			monthverbose="Jan";
		}
		else if(Integer.parseInt(month)==2){
			monthverbose="Fev";
		}
		else if(Integer.parseInt(month)==3){
			monthverbose="Mar";
		}
		else if(Integer.parseInt(month)==4){
			monthverbose="Abr";
		}
		else if(Integer.parseInt(month)==5){
			monthverbose="Mai";
		}
		else if(Integer.parseInt(month)==6){
			monthverbose="Jun";
		}
		else if(Integer.parseInt(month)==7){
			monthverbose="Jul";
		}
		else if(Integer.parseInt(month)==8){
			monthverbose="Ago";
		}
		else if(Integer.parseInt(month)==9){
			monthverbose="Set";
		}
		else if(Integer.parseInt(month)==10){
			monthverbose="Out";
		}
		else if(Integer.parseInt(month)==11){
			monthverbose="Nov";
		}
		else if(Integer.parseInt(month)==12){
			monthverbose="Dez";
		}
		
		Calendar calendar = Calendar.getInstance();
		// After safeCalendar every date and time field is set explicitly; Calendar months are
		// 0-based, hence month-1.
		EPGUtil.safeCalendar(calendar);
		calendar.set(Calendar.YEAR,Integer.parseInt(year));
		calendar.set(Calendar.MONTH,Integer.parseInt(month)-1);
		calendar.set(Calendar.DAY_OF_MONTH,Integer.parseInt(day));
		calendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(hour));
		calendar.set(Calendar.MINUTE,Integer.parseInt(min));
		calendar.set(Calendar.SECOND, 0);
		// Duration is a string of seconds. For example, a 21:30 start plus "5400" gives an end of
		// 23:00, rolling into the next day when needed, though only hour and minute are shown.
		int duration=Integer.parseInt(item.program.details.duration);
		calendar.add(Calendar.SECOND, duration);
		
		if(DEBUG)
			Log.e("a","year="+year+" month="+month+" day="+day+" hour="+hour+" min"+min);
		
		String endhours;
		int endhour=calendar.get(Calendar.HOUR_OF_DAY);
		// Single digits get a leading zero, so an end hour of 7 becomes "07"; minutes below are
		// padded the same way.
		if(endhour>9){
			endhours=new StringBuilder().append(endhour).toString();
		}
		else{
			endhours=new StringBuilder().append("0").append(endhour).toString();
		}
		
		String endmins;
		int endmin=calendar.get(Calendar.MINUTE);
		if(endmin>9){
			endmins=new StringBuilder().append(endmin).toString();
		}
		else{
			endmins=new StringBuilder().append("0").append(endmin).toString();
		}
		
		// The finished text reads day, month abbreviation and year, then start hour:minute, then
		// end hour:minute, in the form "dd Mmm yyyy - 21:30 | 23:00".
		String info = new StringBuilder().append(day).append(" ").append(monthverbose).append(" ").append(year).toString();
		info = new StringBuilder().append(info).append(" - ").append(hour).append(":").append(min).toString();
		info = new StringBuilder().append(info).append(" | ").append(endhours).append(":").append(endmins).toString();

		prog_date.setText(info);

		return rllayout; 
	}
 
	

}
