/*
 * Shows SECTONS titles as checkbox rows. Checking or unchecking a box adds or removes that
 * section's id in lecturesSelected, then hands the whole list to the hosting CreateNewROOM
 * activity. Because of that cast, the context must be a CreateNewROOM. getView rebuilds each row's
 * checked state from lecturesSelected, so the list is the one source of selection.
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
import com.app.classera.activities.CreateNewROOM;
import com.app.classera.database.oop.SECTONS;

import java.util.ArrayList;

public class SectonsAdapter  extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    CheckBox check_lecture ;
    TextView title , date ;
    /**
     * Row order and the row count both come from this list.
     */
    ArrayList<SECTONS> titles ;
    boolean flag ;

    public SectonsAdapter(Context context, ArrayList<SECTONS> titles) {
        this.context=context;
        this.titles=titles;
        layoutInflater=LayoutInflater.from(context);
        lecturesSelected = new ArrayList<>();
    }

    /**
     * Ids of the checked sections. The activity gets this same list object, not a copy, in each
     * callback.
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
    /**
     * This only takes effect through the list's view-type count. Recycled rows still get their
     * state reset in getView.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_lecture_view, parent, false);
        }

        declare(convertView);
        title.setText(titles.get(position).getTitle());


        // Replaced on every bind, so a recycled row's checkbox reports for this position only. The
        // CreateNewROOM callback gets the whole updated list. The old listener is dropped before the
        // box takes this row's selection, so that change is not reported for the row bound before.
        check_lecture.setOnCheckedChangeListener(null);
        // contains compares ids with equals, so the box shows checked when this row's id is in the
        // selection.
        check_lecture.setChecked(lecturesSelected.contains(titles.get(position).getId()));
        check_lecture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {
                    // Each new check adds one id. The reset before setChecked keeps restoring a
                    // row from adding its id twice.
                    lecturesSelected.add(titles.get(position).getId());
                    ((CreateNewROOM) context).ShowStdDepndsOnTheSelect(lecturesSelected);
                }else {
                    // remove(Object) drops the first matching id, for example [a,b] becomes [b]
                    // after unchecking a.
                    lecturesSelected.remove(titles.get(position).getId());
                    ((CreateNewROOM) context).RemoveShowStdDepndsOnTheSelect(lecturesSelected);
                }

            }
        });


        // Stores the checkbox on the row under the check_lecture key, for code that reads it from
        // the row view.
        convertView.setTag(R.id.check_lecture, check_lecture);
        return convertView;
    }

    /**
     * The shared fields hold the views of whichever row was bound last, so they are only valid
     * during the getView call that set them.
     */
    private void declare(View convertView) {
        check_lecture = convertView.findViewById(R.id.check_lecture);
        title = convertView.findViewById(R.id.lectre_title);
    }

}
