package com.app.classera.adapting;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.util.CheckableLinearLayout;
import com.app.classera.util.imageutil.ImageLoad;

import java.util.ArrayList;

/**
 * Titles as unchecked, striped rows, with the image at the same position of im on each row (an empty im
 * hides the images). Each row keeps its checkable container under the tag R.id.layout_c.
 */
public class SectionsOrStudentsAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    ArrayList<String> ti, im;

    public SectionsOrStudentsAdapter(Context context, ArrayList<String> ti, ArrayList<String> im, String flag) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.ti = ti;
        this.im = im;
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
        ImageView u_imag = (ImageView) convertView.findViewById(R.id.u_imag);
        if (im.isEmpty()) {
            u_imag.setVisibility(View.GONE);
        } else {
            new ImageLoad(context, im.get(position), u_imag).loadImageByUrlFull();
        }
        CheckableLinearLayout container = (CheckableLinearLayout) convertView.findViewById(R.id.layout_c);
        container.setChecked(false);
        container.setBackgroundColor(Color.parseColor(position % 2 == 0 ? "#f6f6f6" : "#ffffff"));
        convertView.setTag(R.id.layout_c, container);
        return convertView;
    }
}
