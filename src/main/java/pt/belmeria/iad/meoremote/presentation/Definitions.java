/*
 * Shows a four-row settings list and opens the screen or dialog that matches the tapped row.
 * onCreate inflates the layout, binds an EntriesAdapter to the list and attaches itemlistener. The
 * adapter draws row i from names[i] and icons[i], and the listener matches the same position
 * against the ACCOUNTS to ABOUT constants. The constants, both arrays and the listener's branches
 * must therefore stay in the same order.
 */
package pt.belmeria.iad.meoremote.presentation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.presentation.templates.ActivityTemplate;
import pt.belmeria.iad.meoremote.social.ManageSocialNetworks;

/**
 * The settings screen the menus open ("Definições"): one row each for the accounts (the account
 * dialog), the social networks, the tutorial and the about screen.
 */
public class Definitions extends ActivityTemplate
{
	/**
	 * Each constant is the index of its row in names and icons, and itemlistener compares the
	 * tapped position against these values.
	 */
	static final int ACCOUNTS = 0;
	static final int SOCIALNETWORKS = 1;
	static final int TUTORIAL = 2;
	static final int ABOUT = 3;

	/**
	 * Its length sets the row count, so icons needs at least as many entries, or getView throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static final String[] names = { "Contas TeleBox", "Redes sociais", "Tutorial", "Sobre" };
	static final int[] icons = { R.drawable.ic_conta, R.drawable.twittericon,
			android.R.drawable.ic_menu_help, android.R.drawable.ic_menu_info_details };

	ListView lv;

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		setTitle("Defini\u00e7\u00f5es");
		setContentView(R.layout.definitions);

		lv = (ListView) findViewById(R.id.definitions_lv);
		// A cache colour hint of 0 is transparent, so the list does not paint a solid colour
		// behind the rows while scrolling.
		lv.setCacheColorHint(0);
		lv.setAdapter(new EntriesAdapter());
		// itemlistener is a field initialiser, which has already run by the time onCreate is
		// called.
		lv.setOnItemClickListener(itemlistener);
	}

	AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// A position past ABOUT matches no branch, so the tap does nothing.
			if (position == ACCOUNTS)
			{
				LoginUserSelecter dialog = new LoginUserSelecter(context, Definitions.this, false);
				dialog.show();
			}
			else if (position == SOCIALNETWORKS)
				startActivity(new Intent(Definitions.this, ManageSocialNetworks.class));
			else if (position == TUTORIAL)
				startActivity(new Intent(Definitions.this, Tutorial.class));
			else if (position == ABOUT)
				startActivity(new Intent(Definitions.this, About.class));
		}
	};

	/**
	 * Rows are definitions_item layouts, inflated into a RelativeLayout as UsersAdapter does.
	 */
	class EntriesAdapter extends BaseAdapter
	{
		public int getCount()
		{
			return names.length;
		}

		public Object getItem(int position)
		{
			return names[position];
		}

		public long getItemId(int position)
		{
			// The position doubles as the row id.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			RelativeLayout row;
			// A recycled row still shows its old entry, so the icon and text below are set on
			// every call. A new row is built only when the list has none to reuse.
			if (convertView == null)
			{
				row = new RelativeLayout(context);
				LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// With attachToRoot true, the inflated layout becomes a child of row, so row is
				// the view that is searched and returned.
				vi.inflate(R.layout.definitions_item, row, true);
			}
			else
				row = (RelativeLayout) convertView;

			((ImageView) row.findViewById(R.id.iv_img)).setImageResource(icons[position]);
			((TextView) row.findViewById(R.id.tv_ajuda)).setText(names[position]);
			return row;
		}
	}
}
