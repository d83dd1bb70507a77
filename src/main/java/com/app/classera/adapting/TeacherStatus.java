/*
 * Binds a list of TEACHSTATUS items to checkbox rows, one row per item, showing each title and a
 * checked state read from the item's value string. When the user toggles a box, the listener
 * writes "true" or "false" back into that item and appends a "key,1" or "key,0" entry to
 * lecturesSelected, which callers can read as the record of changes.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.database.oop.TEACHSTATUS;

import java.util.ArrayList;

/**
 * Adapter for lecture rows with a checkbox. Toggles are recorded in lecturesSelected and written
 * back into titles, so a row bound again shows the user's choice.
 */
public class TeacherStatus extends BaseAdapter {
    private Context context;
    public ArrayList<TEACHSTATUS> titles;
    boolean flag;
    CheckBox check_lecture;
    TextView title;
    TextView date;
    /**
     * Grows by one entry per toggle, in toggle order, so a row switched on and then off leaves
     * both "key,1" and "key,0"; nothing here removes entries.
     */
    public ArrayList<String> lecturesSelected;
    private LayoutInflater layoutInflater;
    public TeacherStatus(Context context, ArrayList<TEACHSTATUS> titles) {
        this.context = context;
        this.titles = titles;
        layoutInflater = LayoutInflater.from(context);
        lecturesSelected = new ArrayList<>();

    }
    @Override
    public int getViewTypeCount() {
     // every row has its own view type; a list view needs at least one
     return Math.max(1, getCount());
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    /**
     * Returns the position itself, not the TEACHSTATUS at it.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = layoutInflater.inflate(R.layout.custom_lecture_view, viewGroup, false);
        }
        declare(view);

        title.setText(titles.get(position).getTitle());

        // Only a value equal to "true", ignoring case, checks the box; any other string unchecks
        // it, and a null value would throw.
        if (titles.get(position).getValue().equalsIgnoreCase("true")) {
            check_lecture.setChecked(true);
        } else {
            check_lecture.setChecked(false);
        }
        check_lecture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // String.valueOf gives "true" or "false", the form the check above reads back when
                // the row is bound again.
                titles.get(position).setValue(String.valueOf(isChecked));
                if (isChecked) {
                    lecturesSelected.add(titles.get(position).getKey() + ",1");
                } else {
                    lecturesSelected.add(titles.get(position).getKey() + ",0");
                }
            }
        });


        view.setTag(R.id.check_lecture, check_lecture);
        return view;
    }

    private void declare(View v) {
        check_lecture = v.findViewById(R.id.check_lecture);
        title = v.findViewById(R.id.lectre_title);

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The type equals the position, inside the range getViewTypeCount gives, so a recycled view
     * only comes back to the row it was built for.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }
}
