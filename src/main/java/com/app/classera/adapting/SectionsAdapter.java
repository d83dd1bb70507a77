package com.app.classera.adapting;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.util.CheckableLinearLayout;

import java.util.ArrayList;

/**
 * Lists section titles as unchecked, striped rows. Each row keeps its checkable container under the
 * tag R.id.layout_c, so the caller can toggle it on a tap.
 */
public class SectionsAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    ArrayList<String> ti;

    public SectionsAdapter(Context context, ArrayList<String> ti, String flag) {
        layoutInflater = LayoutInflater.from(context);
        this.ti = ti;
    }

    @Override
    public int getCount() {
        return ti.size();
    }

    @Override
    public Object getItem(int position) {
        return ti.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_s_o_s, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tit)).setText(ti.get(position));
        convertView.findViewById(R.id.u_imag).setVisibility(View.GONE);
        CheckableLinearLayout layout_c = (CheckableLinearLayout) convertView.findViewById(R.id.layout_c);
        layout_c.setChecked(false);
        layout_c.setBackgroundColor(Color.parseColor(position % 2 == 0 ? "#f6f6f6" : "#ffffff"));
        convertView.setTag(R.id.layout_c, layout_c);
        return convertView;
    }
}
