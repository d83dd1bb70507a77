/*
 * Feeds an expandable list from a header list and a map from header title to that header's child
 * strings. Group positions index the header list, and each child is looked up through its header's
 * title. Group and child rows are each a single inflated TextView holding the string. Nothing is
 * selectable, and ids are just positions.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.app.classera.R;

import java.util.HashMap;
import java.util.List;

/**
 * Shows the preparation description: each header (the preparation title) expands to its texts,
 * taken from the map under the header title. Display only.
 */
public class ExpandableListAdapterTwo extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private List<String> _listDataHeader;
    private HashMap<String, List<String>> _listDataChild;

    /**
     * The list and map are kept by reference, so changes the caller makes later show after
     * notifyDataSetChanged.
     */
    public ExpandableListAdapterTwo(Context context, String flag, List<String> listDataHeader, HashMap<String, List<String>> listChildData) {
        inflater = LayoutInflater.from(context);
        _listDataHeader = listDataHeader;
        _listDataChild = listChildData;
    }

    @Override
    public int getGroupCount() {
        return _listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every header title must be a key of the map: for a missing key get returns null and this
        // line throws.
        return _listDataChild.get(_listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return _listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions and change when the data moves, so false tells the list not to rely on
        // them.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of prep_desc_group must itself be a TextView, as the cast below assumes;
            // the same holds for prep_desc_child.
            convertView = inflater.inflate(R.layout.prep_desc_group, parent, false);
        }
        ((TextView) convertView).setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.prep_desc_child, parent, false);
        }
        ((TextView) convertView).setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows ignore taps.
        return false;
    }
}
