/*
 * Turns a list of EPG program items into rows of the epg_row layout for a list view. getView fills
 * each row with the start time, the duration in minutes, the name, a record indicator and a
 * progress bar, and reuses convertView when one is passed in. The progress bar is shown only when
 * EPGUtil reports the item as currently playing, and it displays the item's progress on a 0 to 100
 * scale.
 */
package pt.belmeria.iad.meoremote.epg;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.rms.RMSEPGItem;

public class AdapterForEpgContents2 extends BaseAdapter{

	
	/**
	 * May be null, and getCount then reports 0. getItem and getView index it directly, so they
	 * rely on the list view asking only for positions below getCount.
	 */
	private ArrayList<RMSEPGItem> programs;
	private Context context;
	private Typeface fontFace;
	Calendar calendar;
	
	Calendar targetdaycalendar;
	public AdapterForEpgContents2(Context context, Calendar targetdaycalendar, ArrayList<RMSEPGItem> programs )
	{
		this.programs = programs;
		this.context = context ;
		// Loaded once per adapter from the app assets and applied to every text field of every
		// row.
		this.fontFace = Typeface.createFromAsset(context.getAssets() ,      
				"fonts/NeoTechPro-Medium.ttf");
		calendar = Calendar.getInstance();
		
		this.targetdaycalendar = targetdaycalendar;
	}
	
	@Override
	public int getCount() {
		return programs == null ? 0 :programs.size();
	}

	@Override
	public Object getItem(int position) {
		return programs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every field is written on every call because a recycled convertView still holds the
		// previous item's values. Duration is integer-divided by 60, so 5430 becomes "90min".
		RMSEPGItem epgitem = programs.get(position);
		
		if(convertView == null)
		{
			LayoutInflater  inflate = LayoutInflater.from(context);
			convertView = inflate.inflate(R.layout.epg_row, parent,false);
		}
		
		((TextView)convertView.findViewById(R.id.tv_starttime)).setText(epgitem.starttime);
		((TextView)convertView.findViewById(R.id.tv_starttime)).setTypeface(this.fontFace);
		
		((TextView)convertView.findViewById(R.id.tv_duration)).setText(new StringBuilder().append(epgitem.duration/60).append("min").toString());
		((TextView)convertView.findViewById(R.id.tv_duration)).setTypeface(this.fontFace);
		
		ImageView btn_recinfo = ((ImageView)convertView.findViewById(R.id.btn_recinfo));
		// INVISIBLE rather than GONE keeps the icon's space, so rows with and without a recording
		// stay aligned.
		if (epgitem.hasrecordscheduled)
			btn_recinfo.setVisibility(View.VISIBLE);
		else btn_recinfo.setVisibility(View.INVISIBLE);
		
		((TextView)convertView.findViewById(R.id.tv_name)).setText(epgitem.name);
		((TextView)convertView.findViewById(R.id.tv_name)).setTypeface(this.fontFace);
		
		ProgressBar pbar = (ProgressBar)convertView.findViewById(R.id.epg_item_progressbar);
		
		// The GONE branch matters for recycled rows that showed a bar for an earlier item.
		if (isplaying(epgitem))
			show(pbar , epgitem);
		else pbar.setVisibility(View.GONE);
		
		return convertView;
	}

	
	/**
	 * Delegates to EPGUtil so this list and the other EPG screens use the same on-air test.
	 */
	boolean isplaying(RMSEPGItem epgitem)
	{
		return EPGUtil.isplaying(epgitem);
	}

	void show(ProgressBar pbar , RMSEPGItem epgitem)
	{
		// The max is set to 100 before the progress so that getProgress is read as a percentage.
		pbar.setMax(100);
		pbar.setVisibility(View.VISIBLE);
		pbar.setProgress(epgitem.getProgress());
	}
}
