/*
 * Shows student names as checkbox rows and keeps the student ids of the checked rows in
 * lecturesSelected, which callers read directly. Giving each position its own view type makes the
 * list hand a row back only to its own position, so the checkbox keeps that student's state
 * between binds.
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
import com.app.classera.database.discoop.Students;

import java.util.ArrayList;

public class StdsAdapter  extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    CheckBox check_lecture ;
    TextView title , date ;
    /**
     * The names and the student ids both come from this list, read by position.
     */
    ArrayList<Students> titles ;
    boolean flag ;

    public StdsAdapter(Context context, ArrayList<Students> titles) {
        this.context=context;
        this.titles=titles;
        layoutInflater=LayoutInflater.from(context);
        // The selection starts empty. Only taps on the boxes change it.
        lecturesSelected = new ArrayList<>();
    }


    /**
     * One view type per row, matching getItemViewType, so views are recycled only for the same
     * position. At least one, as ListView refuses zero even for an empty list.
     */
    @Override
    public int getViewTypeCount() {
        return Math.max(1, getCount());
    }


    /**
     * Holds getStudent_id values, not names or positions.
     */
    public ArrayList<String> lecturesSelected;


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
        // Each row's type is its position, which keeps recycled rows tied to one student.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_lecture_view, parent, false);
        }

        declare(convertView);
        // The row text is the student's name. The id is read only when the box changes.
        title.setText(titles.get(position).getName());


        // The listener is replaced on every bind. The checked state is left as it is, since only
        // this student's row comes back here.
        check_lecture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // Each check adds the id once. After unchecking and checking again, the id is
                    // still in the list only once.
                    lecturesSelected.add(titles.get(position).getStudent_id());
                }else {
                    // remove(Object) deletes the first equal id, for example [7,9] becomes [9].
                    lecturesSelected.remove(titles.get(position).getStudent_id());
                }
            }
        });


        // Exposes the checkbox through the row's tag under the check_lecture key.
        convertView.setTag(R.id.check_lecture, check_lecture);
        return convertView;
    }

    private void declare(View convertView) {
        check_lecture = convertView.findViewById(R.id.check_lecture);
        title = convertView.findViewById(R.id.lectre_title);
    }

}
