/*
 * Shows one row per course with its title and an icon loaded from its image url. The data comes
 * from three lists the caller keeps parallel, and the item at a position is the course id.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.util.imageutil.ImageLoad;

import java.util.ArrayList;

/**
 * One row per course: its icon and title. The lists are parallel and indexed by row position, as
 * the caller's tap handler reads them.
 */
public class TeacherCoursesAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * These lists are package-visible so callers can read them by position. getCount follows
     * courseIds, so courseTitles and courseImages must be at least as long.
     */
    ArrayList<String> courseIds, courseTitles, courseImages;

    public TeacherCoursesAdapter(Context context, ArrayList<String> courseIds, ArrayList<String> courseTitles, ArrayList<String> courseImages, ArrayList<String> teacherIds) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.courseIds = courseIds;
        this.courseTitles = courseTitles;
        this.courseImages = courseImages;
    }

    @Override
    public int getCount() {
        return courseIds.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the course id string for the position.
        return courseIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_t_courses, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.course_title)).setText(courseTitles.get(position));
        // The image load runs on each bind, so a recycled row's icon is reloaded for its new
        // course.
        new ImageLoad(context, courseImages.get(position), convertView.findViewById(R.id.course_icon)).loadImageByUrlFull();
        return convertView;
    }
}
