/*
 * Shows a titled dialog listing the given set-top boxes and hands the one tapped to a registered
 * listener. The constructor sets the layout, then init must be called to find the list and attach
 * a BoxAdapter over the boxes. A tap passes the chosen DataBoxInfo to the listener, if one is set,
 * and closes the dialog.
 */
package pt.belmeria.iad.meoremote.playto;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.discovery2.BoxAdapter;
import pt.belmeria.iad.meoremote.discovery2.DataBoxInfo;
import pt.belmeria.iad.meoremote.presentation.templates.DialogTemplate;

public class DialogChooseSTB extends DialogTemplate
{
	ListView lv;
	STBChosen listener;
	
	public DialogChooseSTB(Context context) 
	{
		super(context);
		setTitle("Selecione MEOBox");
		setContentView(R.layout.dialogchoosestb);
	}
	
	/**
	 * Must run after the constructor, since findViewById searches the layout set there; until then
	 * lv is null and the click handler cannot work.
	 */
	public void init(ArrayList<DataBoxInfo> stbs)
	{
		lv = (ListView)findViewById(R.id.choosestblv);
		lv.setCacheColorHint(Color.TRANSPARENT);
		
		BoxAdapter boxadapter = new BoxAdapter(context, stbs);
		lv.setAdapter(boxadapter);
		lv.setOnItemClickListener(itemlistener);
	}
	
	AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// The item is read back from the adapter by position, so it is the matching entry
				// of the list passed to init.
				DataBoxInfo dbi = (DataBoxInfo)lv.getAdapter().getItem(position);
				if (listener != null)
					listener.onSTBChosen(dbi);
				
				// The dialog closes on every tap, even when no listener has been set.
				dismiss();
			}
		};
	
	public void setOnSTBChosenListener(STBChosen listener)
	{
		this.listener = listener;
	}
	
	public interface STBChosen
	{
		public void onSTBChosen(DataBoxInfo stb);
	}
}
