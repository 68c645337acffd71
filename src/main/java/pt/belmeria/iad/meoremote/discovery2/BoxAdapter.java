/*
 * Feeds a list view with one row per set-top box from a list of DataBoxInfo, showing the box name,
 * an icon picked by box type and a check box marking the box in use. Rows are inflated from
 * row_box once and then reused; a ViewHolder kept as the view's tag caches the name and icon views
 * so recycled rows skip repeated lookups.
 */
package pt.belmeria.iad.meoremote.discovery2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.R;

/**
* Custom Adapter for each record of STB's list.
*
*/
public class BoxAdapter extends ArrayAdapter<DataBoxInfo> { 
	
	/**
	 * Looks each child view up on first request and keeps it, so a recycled row searches its
	 * hierarchy at most once per cached child.
	 */
	private class ViewHolder {
	    
	    private View mRow;
	    private ImageView BoxIcon = null;
	    private TextView BoxName = null;    

	    public ViewHolder(View row) {
	      mRow = row;
	    }	    
	    public ImageView getBoxType() {
	      if(BoxIcon == null) {
	        BoxIcon = (ImageView)mRow.findViewById(R.id.box_icon);
	      }
	      return BoxIcon; 
	    }		   
	    public TextView getBoxName() {
		      if(BoxName == null){
		    	  BoxName = (TextView)mRow.findViewById(R.id.box_name);
		      }
		      return BoxName;
	    }   
	}

 
    public BoxAdapter(Context context, ArrayList<DataBoxInfo> items){
    	// The list passed in becomes the adapter's backing data, which getItem reads in getView.
    	super(context, R.layout.row_box, R.layout.list_boxs, items);    	
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	    DataBoxInfo rowData = getItem(position);
        // A new row and its holder are made only when the list has no recycled view to hand back;
        // otherwise the tag set here is reused below.
        if(convertView == null) {
		    LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    convertView = inflater.inflate(R.layout.row_box, null);
		    ViewHolder viewHolder = new ViewHolder(convertView);
		    convertView.setTag(viewHolder);
        }
        // The check box is not cached in the holder, so it is looked up on every call.
        CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.box_inuse);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        TextView item = holder.getBoxName(); 
        item.setText(rowData.getboxName());
        ImageView icon = holder.getBoxType();
        if(rowData.getBoxType() == DataBoxInfo.BoxType.dvr){
        	icon.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.box_dvr));
        }else if(rowData.getBoxType() == DataBoxInfo.BoxType.display){
        	icon.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.box_display));
        }else if(rowData.getBoxType() == DataBoxInfo.BoxType.unknown){
        	icon.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.box_unknown));
        }
		// Checked only when getInUse returns exactly 1; values such as 0 or 2 leave it unchecked.
		checkbox.setChecked(rowData.getInUse()==1);
        return convertView;
    }
 
}
