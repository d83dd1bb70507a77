/*
 * Adapts a list of students into selectable rows of the user-by-role layout. Each row shows the
 * student's name, section title and initials next to a checkbox. The checkbox is stored as the
 * row's tag, so the caller can read the selection from the row.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.database.discoop.DiscSections;
import com.app.classera.database.discoop.Students;

import java.util.ArrayList;

public class DiscStdList extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	ArrayList<Students> allStds;
	ArrayList<DiscSections> allSections;
	private CheckBox checkBox;


	public DiscStdList(Context context, ArrayList<Students> allStds) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.allStds = allStds;
	}

	@Override
	public int getCount() {
		return allStds.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = layoutInflater.inflate(R.layout.users_roles_layout, parent, false);
		}
		Log.e("NAME ", allStds.get(position).getName());

		TextView first_last_view = view.findViewById(R.id.first_last_user_role);
		TextView studentName = view.findViewById(R.id.user_by_role_name);
		TextView sec_name = view.findViewById(R.id.user_by_role_role);
		// Overwritten on each bind, so the field holds the checkbox of the last row drawn.
		checkBox = view.findViewById(R.id.user_by_role_select);

		sec_name.setText(allStds.get(position).getSection_title());
		studentName.setText(allStds.get(position).getName());

		try {
			// Initials take the first letter of each of the first two words: "Sara Ali" gives "S
			// A". A one-word name fails on names[1], and an empty name fails on charAt(0). In both
			// cases the catch shows the whole name instead.
			String names[] = allStds.get(position).getName().split(" ");
			first_last_view.setText(names[0].charAt(0) + " " + names[1].charAt(0));

		} catch (Exception e) {
			first_last_view.setText(allStds.get(position).getName());
		}

		view.setTag(R.id.user_by_role_select, checkBox);

		return view;
	}
}
