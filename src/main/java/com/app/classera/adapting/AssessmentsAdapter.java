/*
 * Feeds a list view from the assessment detail rows that DBHelper returns. Each item gets one
 * inflated row showing the title, full mark, student mark and percentage, and the percentage is
 * hidden when the constructor flag asks for it.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.AssessmentDetail;

import java.util.ArrayList;

/*
rows of one assessment's detail, read from the local table
 */
public class AssessmentsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<AssessmentDetail> data;
    private boolean hidePercentage;

    public AssessmentsAdapter(Context context, boolean hidePercentage) {
        this.context = context;
        this.hidePercentage = hidePercentage;
        layoutInflater = LayoutInflater.from(context);
        // Rows are read once here; later database changes show only after a new adapter is built.
        data = new DBHelper(context).getAssessmentDetail();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        // Reuses a recycled row when one is passed in and inflates custom_assessments_adpt only
        // when a new row is needed.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.custom_assessments_adpt, viewGroup, false);
        }
        AssessmentDetail a = data.get(pos);
        ((TextView) view.findViewById(R.id.assessment_title)).setText(a.getTitle());
        ((TextView) view.findViewById(R.id.fullmark)).setText(context.getString(R.string.fmark) + a.getFullmark());
        ((TextView) view.findViewById(R.id.studentmark)).setText(context.getString(R.string.smark) + a.getStudentMark());
        TextView percentage = view.findViewById(R.id.percentage);
        // Each value is appended after its string resource label; a percentage of 85 shows as the
        // perce label followed by 85%.
        percentage.setText(context.getString(R.string.perce) + a.getPercentage() + "%");
        // The flag is fixed per adapter, so every row of this list shows or hides the percentage
        // alike.
        percentage.setVisibility(hidePercentage ? View.GONE : View.VISIBLE);
        return view;
    }
}
