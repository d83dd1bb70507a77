/*
 * Adapts a list of discussion sections into selectable rows that reuse the user-by-role layout.
 * Each row shows only the section's title and a checkbox, hiding the initials and role views. Each
 * row keeps its checkbox as a tag, so the caller can read or toggle the selection from the row
 * view.
 */
package com.app.classera.adapting;

import android.content.Context;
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

public class DiscSecList extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	ArrayList<DiscSections> allSections;
	/**
	 * Overwritten on every getView call, so it holds the checkbox of the row bound last.
	 */
	private CheckBox checkBox;
	ArrayList<Students> allStds;


	public DiscSecList(Context context, ArrayList<DiscSections> allSec) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.allSections = allSec;
	}

	@Override
	public int getCount() {
		return allSections.size();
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


		TextView first_last_view = view.findViewById(R.id.first_last_user_role);
		TextView sectionTitle = view.findViewById(R.id.user_by_role_name);
		TextView roleView = view.findViewById(R.id.user_by_role_role);
		checkBox = view.findViewById(R.id.user_by_role_select);

		sectionTitle.setText(allSections.get(position).getTitle());

		// The shared row layout carries initials and role views that sections have no data for, so
		// both are hidden on each bind.
		first_last_view.setVisibility(View.GONE);
		roleView.setVisibility(View.GONE);

		view.setTag(R.id.user_by_role_select, checkBox);

		return view;
	}
}
