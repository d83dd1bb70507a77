package com.app.classera.fragments;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeacherListFragementTest {
    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void listsTeachersAndATapOpensThatTeachersCourses() {
        MainActivity main = TestSupport.drawer("supervisor-token", R.id.teacher_list);
        TestSupport.idleUntil(() -> {
            RecyclerView list = main.findViewById(R.id.Teacher_List_RecyclerView);
            return list != null && list.getChildCount() == 2
                    && ((ImageView) list.getChildAt(0).findViewById(R.id.teacher_image)).getDrawable() != null;
        });
        RecyclerView list = main.findViewById(R.id.Teacher_List_RecyclerView);
        assertEquals("Adam Hassan", ((TextView) list.getChildAt(0).findViewById(R.id.teacher_name)).getText().toString());

        list.getChildAt(0).performClick();
        TestSupport.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof TeacherCourses);
        Bundle args = main.getSupportFragmentManager().findFragmentById(R.id.content).getArguments();
        assertEquals("20", args.getString("teacher_user_id"));
        assertEquals("T20", args.getString("t_id"));
    }
}
