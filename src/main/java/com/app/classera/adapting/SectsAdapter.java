/*
 * Shows DiscSections titles as checkbox rows and collects the ids of the checked ones in the
 * public lecturesSelected list. Callers read that list directly, with no callback. Each position
 * has its own view type, so a recycled row only returns to its own position and keeps its checkbox
 * state.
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
import com.app.classera.database.discoop.DiscSections;

import java.util.ArrayList;

public class SectsAdapter  extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    CheckBox check_lecture ;
    TextView title , date ;
    /**
     * Row order and count come from this list. lecturesSelected holds ids drawn from it.
     */
    ArrayList<DiscSections> titles ;
    boolean flag ;

    public SectsAdapter(Context context, ArrayList<DiscSections> titles) {
        this.context=context;
        this.titles=titles;
        layoutInflater=LayoutInflater.from(context);
        lecturesSelected = new ArrayList<>();
    }

    /**
     * Starts empty and follows user taps only. Nothing here fills it from earlier data.
     */
    public ArrayList<String> lecturesSelected;


    /**
     * One view type per row, matching getItemViewType, so views are recycled only for the same
     * position. At least one, as ListView refuses zero even for an empty list.
     */
    @Override
    public int getViewTypeCount() {
        return Math.max(1, getCount());
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return position ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        // Each position gets its own type, which is what ties a recycled row to one position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_lecture_view, parent, false);
        }

        // declare refreshes the shared view fields for this row before they are used.
        declare(convertView);
        title.setText(titles.get(position).getTitle());


        // A new listener replaces the row's old one on each bind. The box is not set from
        // lecturesSelected; it keeps the state its own row left.
        check_lecture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checking, unchecking and checking again leaves the id in the list once: add,
                    // remove, add.
                    lecturesSelected.add(titles.get(position).getId());
                }else {
                    // remove(Object) takes out the first equal id only.
                    lecturesSelected.remove(titles.get(position).getId());
                }
            }
        });


        // Keeps the checkbox on the row view under the check_lecture key.
        convertView.setTag(R.id.check_lecture, check_lecture);
        return convertView;
    }

    private void declare(View convertView) {
        check_lecture = convertView.findViewById(R.id.check_lecture);
        title = convertView.findViewById(R.id.lectre_title);
    }

}
