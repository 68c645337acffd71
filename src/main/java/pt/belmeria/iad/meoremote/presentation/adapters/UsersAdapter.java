/*
 * Renders user account rows from definitions_item, showing the account name and an icon that marks
 * the default account. getView reuses the row it is given and sets both the icon and the text on
 * every call, so a recycled row always reflects the current user.
 */
package pt.belmeria.iad.meoremote.presentation.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.datamodel.User;

public class UsersAdapter extends BaseAdapter {

	Context context;
	ArrayList<User> users;

	public UsersAdapter(Context c, ArrayList<User> users) {
		context = c;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public User getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows share id 0; positions, not ids, identify users.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		User user = users.get(position);
		RelativeLayout listView;
		if (convertView == null) {
			listView = new RelativeLayout(context);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(inflater);
			vi.inflate(R.layout.definitions_item, listView, true);
		} else {
			// The recycled view must be a RelativeLayout built by this method, since it is cast
			// without checking.
			listView = (RelativeLayout) convertView;
		}

		ImageView accounticon = (ImageView) listView.findViewById(R.id.iv_img);
		// Both branches set an image, so a recycled row never keeps the active-account icon of
		// another user.
		if (user.isdefault)
			accounticon.setImageResource(R.drawable.ic_conta_activa);
		else
			accounticon.setImageResource(R.drawable.ic_conta);

		TextView tv = (TextView) listView.findViewById(R.id.tv_ajuda);

		tv.setText(user.accountname);

		return listView;
	}

	/**
	 * Handling a click only writes a log line.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.e("a", "clicked");

		}

	};

}
