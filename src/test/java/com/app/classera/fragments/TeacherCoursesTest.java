/*
 * Checks how the course list behaves for each role. Students get their own courses, parents those
 * of the chosen child and supervisors those of the chosen teacher. Teachers get a dialog of four
 * options for each course. Each test reaches the list, then the courses helper waits for the
 * adapter, checks the row count and confirms which path was requested. The sent and param helpers
 * read the requests StandIn recorded, under the lock on StandIn.data(). A tapped row must start
 * the expected screen with the expected string extras and store the course id in the "CID"
 * session.
 */
package com.app.classera.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.TestSupport;
import com.app.classera.activities.AddBehavior;
import com.app.classera.activities.BrowseContentActivity;
import com.app.classera.activities.ParentActivity;
import com.app.classera.attendance.AttendanceActivity;
import com.app.classera.util.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import standin.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class TeacherCoursesTest {
    /**
     * The application context is used to read the "CID" session that a course tap writes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.server();
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** The course list once shown, with its row count and the path it asked. */
    private static TeacherCourses courses(MainActivity main, int rows, String path) {
        // Waits until the content is a TeacherCourses with an adapter; before the answer arrives
        // the fragment exists but its list is empty.
        TestSupport.idleUntil(() -> shown(main) instanceof TeacherCourses && ((TeacherCourses) shown(main)).listOfTCourses.getAdapter() != null);
        TeacherCourses courses = (TeacherCourses) shown(main);
        assertEquals(rows, courses.listOfTCourses.getAdapter().getCount());
        // sent returns an empty map when no request used the path, so this fails if the list asked
        // some other path.
        assertEquals(path, sent(path).get("path"));
        return courses;
    }

    private static Map<String, Object> sent(String path) {
        // Reading the recorded requests under the same lock tests use to hold back answers keeps
        // the list from changing while it is streamed.
        synchronized (StandIn.data()) {
            // Only the first request with the path is returned, so a later repeat of the same
            // request is not inspected.
            return StandIn.requests().stream().filter(r -> r.get("path").equals(path)).findFirst().orElse(Map.of());
        }
    }

    private static String param(String path, String name) {
        // String.valueOf turns a missing parameter into "null", which makes the comparison fail
        // instead of throwing.
        return String.valueOf(((Map<?, ?>) sent(path).get("params")).get(name));
    }

    private static View row(TeacherCourses courses, int row) {
        ListView list = courses.listOfTCourses;
        View view = list.getAdapter().getView(row, null, list);
        // performItemClick gets the drawn view as well as the position, because the click handler
        // reads from the view.
        list.performItemClick(view, row, row);
        return view;
    }

    private static Intent tap(MainActivity main, TeacherCourses courses, int row, String title) {
        // Earlier starts are dropped, so nextStarted returns the start caused by this tap only.
        shadowOf(main).clearNextStartedActivities();
        assertEquals(title, ((TextView) row(courses, row).findViewById(R.id.course_title)).getText().toString());
        return TestSupport.nextStarted(main);
    }

    private static void opened(Intent intent, Class<?> screen, String... extras) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The extras come in key, value pairs; for example "cId", "102" checks that
        // getStringExtra("cId") is "102".
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], intent.getStringExtra(extras[i]));
        }
    }

    @Test
    public void studentOpensACourseAndTheTabsLoadTheirScreens() {
        MainActivity main = TestSupport.drawer("student-token", R.id.brwose_content);
        TeacherCourses courses = courses(main, 2, "courses/get_student_courses");
        opened(tap(main, courses, 1, "Mathematics"), BrowseContentActivity.class, "cId", "102", "cName", "Mathematics", "tId", "21");
        // Tapping a course also stores its id under "cid" in the "CID" session.
        assertEquals("102", new SessionManager(app, "CID").getSessionByKey("cid"));

        // The home tab of the course screen swaps the content back to NewHomeFragment.
        courses.home_check.performClick();
        TestSupport.idleUntil(() -> shown(main) instanceof NewHomeFragment);
    }

    @Test
    public void parentSeesTheChosenChildsCourses() {
        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class, TestSupport.signIn("parent-token")).setup().get();
        ListView children = parent.findViewById(R.id.parent_child_list);
        TestSupport.idleUntil(() -> children.getAdapter() != null && children.getAdapter().getCount() == 2);
        // The second child is chosen, and its courses are requested with user_id 16.
        children.getAdapter().getView(1, null, children).performClick();
        MainActivity main = TestSupport.drawer(TestSupport.nextStarted(parent), R.id.brwose_content);

        TeacherCourses courses = courses(main, 1, "courses/get_student_courses");
        assertEquals("16", param("courses/get_student_courses", "user_id"));
        opened(tap(main, courses, 0, "English"), BrowseContentActivity.class, "cId", "103", "tId", "20");
    }

    @Test
    public void supervisorSeesTheChosenTeachersCourses() {
        Intent start = TestSupport.signIn("supervisor-token");
        MainActivity main;
        // Holding the lock keeps the first load unanswered while the list fragment is loaded a
        // second time.
        synchronized (StandIn.data()) { // the list is opened again before the first one's answer
            main = TestSupport.drawer(start, R.id.teacher_list);
            main.loadFragments(new TeacherListFragement());
        }
        // Once the lock is released, every held request is answered before the counts are read.
        TestSupport.idleUntilAnswered();
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.Teacher_List_RecyclerView)).getAdapter().getItemCount());
        // The adapter's count is set before the RecyclerView lays out its rows, so the test also
        // waits for two child views before clicking.
        TestSupport.idleUntil(() -> ((RecyclerView) main.findViewById(R.id.Teacher_List_RecyclerView)).getChildCount() == 2);
        RecyclerView teachers = main.findViewById(R.id.Teacher_List_RecyclerView);
        assertEquals("Adam Hassan", ((TextView) teachers.getChildAt(0).findViewById(R.id.teacher_name)).getText().toString());
        // The second teacher is chosen; their courses must be asked with teacher_user_id 21.
        teachers.getChildAt(1).performClick();

        TeacherCourses courses = courses(main, 1, "teachers/get_teacher_courses");
        assertEquals("21", param("teachers/get_teacher_courses", "teacher_user_id"));
        // The student section is hidden when a supervisor views a teacher's courses.
        assertEquals(View.GONE, courses.stdLayout.getVisibility());
        // A supervisor's tap also passes the teacher's user id and the teacher id, with the "t_id"
        // key.
        opened(tap(main, courses, 0, "Mathematics"), BrowseContentActivity.class, "cId", "102", "teacher_user_id", "21", "t_id", "T21");

        synchronized (StandIn.data()) { // the list is left before its refusal arrives
            main.loadFragments(new TeacherListFragement());
            shadowOf(Looper.getMainLooper()).idle();
            // The user's role is changed while the request is held, so the answer that comes after
            // the switch to home is a refusal.
            StandIn.row("users", "30").put("role_id", "4");
            main.loadFragments(new NewHomeFragment());
            shadowOf(Looper.getMainLooper()).idle();
        }
        TestSupport.idleUntilAnswered();
    }

    @Test
    public void teacherOptionsOpenTheirScreensAndADeniedTabIsHidden() {
        MainActivity main = TestSupport.drawer("teacher-token", R.id.c_e_a);
        TeacherCourses courses = courses(main, 3, "teachers/get_teacher_courses");
        // A teacher's own course request carries no teacher_user_id, unlike the supervisor's.
        assertFalse(((Map<?, ?>) sent("teachers/get_teacher_courses").get("params")).containsKey("teacher_user_id"));
        // The tab visibility depends on a later answer, so it is checked only once all requests
        // are answered.
        TestSupport.idleUntilAnswered();
        assertEquals(View.GONE, courses.dl_check.getVisibility());
        assertEquals(View.VISIBLE, courses.profile_check.getVisibility());

        // The array order matches the dialog's item order, so option i must start screens[i].
        Class<?>[] screens = {TeacherAssignmentLists.class, AttendanceActivity.class, BrowseContentActivity.class, AddBehavior.class};
        for (int option = 0; option < screens.length; option++) {
            shadowOf(main).clearNextStartedActivities();
            // For a teacher, tapping a course opens a dialog of options instead of starting a
            // screen.
            row(courses, 2);
            AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(4, options.getListView().getAdapter().getCount());
            shadowOf(options).clickOnItem(option);
            Intent intent = TestSupport.nextStarted(main);
            opened(intent, screens[option], "cId", "103");
            assertEquals("103", new SessionManager(app, "CID").getSessionByKey("cid"));
            // Only the third option, content browsing, passes the course name.
            assertEquals(option == 2 ? "English" : null, intent.getStringExtra("cName"));
            // Only the fourth option, adding a behaviour, passes a lecture id, here "504".
            assertEquals(option == 3 ? "504" : null, intent.getStringExtra("lectureId"));
        }
    }
}
