/*
 * Adapts a list of SocialNetwork rows, each with an icon, a name and a login flag, to a list view.
 * getView inflates the row layout into a new RelativeLayout only when no view is passed in for
 * reuse. It then fills the icon, the name and a checkbox that mirrors isloggedin.
 */
package pt.belmeria.iad.meoremote.social;

import android.content.Context;
import android.util.Log;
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

public class SocialNetworksAdapter extends BaseAdapter {

	Context context;
	ArrayList<SocialNetwork> users;
	
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.e("a","clicked");
		}
		
	};
	
	/**
	 * A plain holder that its creator fills in; isloggedin starts as false.
	 */
	public static class SocialNetwork {
		public static enum Provider{
			facebook, twitter
		}
		public Provider provider;
		public int iconresource;
		public String name;
		public boolean isloggedin = false;
	}
	
	public SocialNetworksAdapter(Context context, ArrayList<SocialNetwork> users) {
		this.context = context;
		// The list is kept by reference, so the rows reflect the caller's list rather than a copy.
		this.users = users;
	}
	
	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public SocialNetwork getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		SocialNetwork user = users.get(position);
		
		if(convertView==null){
			RelativeLayout listView = new RelativeLayout(context);
			LayoutInflater userInfo = (LayoutInflater) context.getSystemService("layout_inflater");
			userInfo.inflate(R.layout.definitions_social_item, listView, true);
			convertView = listView;
		}
		
		// A reused view is cast back to RelativeLayout; this holds because every view this method
		// returns is one it built that way.
		RelativeLayout listView = (RelativeLayout)convertView;
		
		ImageView accounticon = (ImageView) listView.findViewById(R.id.definitions_social_item_iv);
		accounticon.setImageResource(user.iconresource);
		
		TextView tv = (TextView) listView.findViewById(R.id.definitions_social_item_tv);
		tv.setText(user.name);
		
		CheckBox tb = (CheckBox)listView.findViewById(R.id.definitions_social_item_tb);
		tb.setChecked(user.isloggedin);
		// The checkbox only shows the login state: it is not clickable, so tapping it never
		// changes isloggedin.
		tb.setClickable(false);
		
		return listView;
	}

	
	
}
