/*
 * Builds the same set-top box rows as BoxAdapter on a plain BaseAdapter: name, type icon and an
 * in-use check box, read from a list of DataBoxInfo. Each new row is a RelativeLayout wrapper into
 * which row_box is inflated, and reused rows have their child views searched again on every call.
 * The list is held by reference, so changes the caller makes to it appear once the list view
 * refreshes.
 */
package pt.belmeria.iad.meoremote.discovery2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.R;

public class BoxAdapter2 extends BaseAdapter {

    /**
     * The empty list is replaced by the constructor argument.
     */
    ArrayList<DataBoxInfo> stbs = new ArrayList<DataBoxInfo>();
    Context context;
    /**
     * Constructor
     * @param context - Current context
     * @param stbs - List of stb's
     */
    public BoxAdapter2(Context context, ArrayList<DataBoxInfo>stbs) {
        this.context = context;
        this.stbs = stbs;
    }
    @Override
    public int getCount() {
        return stbs.size();
    }
 
    @Override
    public DataBoxInfo getItem(int position) {
        return stbs.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout rowView;
       // With attachToRoot true, row_box becomes a child of the wrapper and the wrapper is the
       // returned view; that is why a recycled convertView can be cast back to RelativeLayout.
       if(convertView == null){
           rowView = new RelativeLayout(context);
           ( (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ).inflate(R.layout.row_box, rowView, true);
       }else{
           rowView = (RelativeLayout) convertView;
       }
       TextView item = (TextView)rowView.findViewById(R.id.box_name);
       ImageView icon = (ImageView)rowView.findViewById(R.id.box_icon);
       CheckBox checkbox = (CheckBox) rowView.findViewById(R.id.box_inuse);
       
       
       DataBoxInfo rowData = getItem(position);
       item.setText(rowData.getboxName());
       

	   if(rowData.getBoxType() == DataBoxInfo.BoxType.dvr){
		   icon.setImageDrawable(context.getResources().getDrawable(R.drawable.box_dvr));
	   }else if(rowData.getBoxType() == DataBoxInfo.BoxType.display){
		   icon.setImageDrawable(context.getResources().getDrawable(R.drawable.box_display));
	   }else if(rowData.getBoxType() == DataBoxInfo.BoxType.unknown){
		   icon.setImageDrawable(context.getResources().getDrawable(R.drawable.box_unknown));
	   }
		checkbox.setChecked(rowData.getInUse()==1);
		// Neither clickable nor focusable, so the check box only shows state and does not take
		// clicks or focus away from the row.
		checkbox.setClickable(false);
		checkbox.setFocusable(false);
       return rowView;    
       }
}
