/*
 * Lists the children stored in the childs table, each row showing a name and a picture. A tap
 * turns that child into the current user. openChild writes the child as the user row, marks the
 * parent view and the selected child in two sessions, and restarts MainActivity in a fresh task.
 * The list is read once, in the constructor.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.Childs;
import com.app.classera.database.oop.User;
import com.app.classera.util.SessionManager;
import com.app.classera.util.imageutil.ImageLoad;

import java.util.ArrayList;

/**
 * The parent's children from DBHelper.getChilds(). Opening a child makes it the logged-in user of
 * the parent view (the parent stays in the father table) and starts MainActivity for it.
 */
public class ParentAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<Childs> childData;
    private DBHelper DB;

    public ParentAdapter(Context context, String key) {
        this.context = context;
        DB = new DBHelper(context);
        // Read once, so rows added to the table later appear only in a new adapter.
        childData = DB.getChilds();
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return childData.size();
    }

    @Override
    public Object getItem(int i) {
        return childData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.child_items_layout, viewGroup, false);
        }
        final Childs child = childData.get(position);
        ImageView childImage = view.findViewById(R.id.child_img);
        ((TextView) view.findViewById(R.id.child_name)).setText(child.getName());
        // Resetting to the placeholder first keeps a recycled row from showing the previous
        // child's picture until the new one loads.
        childImage.setImageResource(R.drawable.profile_2ic);
        new ImageLoad(context, child.getChildImage(), childImage);
        ImageLoad.loadImageByUrlFull();
        // The listener is set on each bind and replaces the one a recycled row carried from
        // another position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChild(child);
            }
        });
        return view;
    }

    private void openChild(Childs child) {
        User user = new User();
        user.setUserid(child.getId());
        user.setUsername(child.getName());
        user.setUser_img_url(child.getChildImage());
        user.setSchool_name(child.getSchoolName());
        user.setGrade(child.getLevel());
        user.setScore(child.getScore());
        // Children have no score colour, so it is stored empty.
        user.setScore_img_color("");
        user.setSemId(child.getSemId());
        user.setYearId(child.getYearId());
        // insertUser deletes the existing user row first, so the child replaces whoever was
        // stored.
        DB.insertUser(user);
        new SessionManager(context, "ParentView").createSession("ParentId", "3");
        SessionManager childState = new SessionManager(context, "ChildState");
        childState.createSession("childId", child.getId());
        childState.createSession("childSEMID", child.getSemId());
        // Clearing the task makes MainActivity start fresh with the new user, and back does not
        // return to this list.
        context.startActivity(new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
