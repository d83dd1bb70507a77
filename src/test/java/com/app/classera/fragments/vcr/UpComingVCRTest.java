/*
 * Checks the upcoming virtual classroom lists for each role and the paging they share with the
 * recorded list. A supervisor sees the semester's meetings and a create button. A student and a
 * parent see the classrooms of the student's semester. Tapping a row starts a browser intent.
 * Several static helpers are shared with OldVcrTest. They wait for a row count, read titles, tap
 * rows, add classrooms to StandIn and scroll to the end. Others leave the screen while a page is
 * held, or check that pages append and that paging stops after an empty page.
 */
package com.app.classera.fragments.vcr;

import static com.app.classera.TestSupport.asked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.TestSupport;
import com.app.classera.activities.CreateNewVCR;
import com.app.classera.activities.ParentActivity;
import com.app.classera.fragments.NewHomeFragment;
import com.app.classera.fragments.VCRFragmentV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import standin.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class UpComingVCRTest {
    /**
     * Both the upcoming and the recorded student lists use this path, and the "old" parameter
     * tells them apart.
     */
    static final String LIST = "vcrs/student_get_smart_classrooms";

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /** The fragment the drawer item loaded. */
    static Fragment loaded(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** The list once it shows the given number of rows (after the answers arrived). */
    static ListView shown(MainActivity main, int rows) {
        // The list view may not exist yet while the fragment is loading, so null is checked before
        // the adapter and its count.
        TestSupport.idleUntil(() -> {
            ListView list = main.findViewById(R.id.list_all_item);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == rows;
        });
        // The list is looked up again after the wait because the view may not have existed before.
        return main.findViewById(R.id.list_all_item);
    }

    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is drawn fresh, and its title is read from the ex_abs text.
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.ex_abs)).getText().toString());
        }
        return titles;
    }

    /** Taps a row, after setting aside what the activity started before (e.g. the location permission request). */
    static void tap(MainActivity main, ListView list, int row) {
        // Drains every intent started so far, so the start checked next is the tap's own.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        list.getAdapter().getView(row, null, list).performClick();
    }

    /** Adds classrooms for section 301 (Sara's) in semester 7, starting at the given time stamps. */
    static List<String> addClassrooms(String... times) {
        List<String> titles = new ArrayList<>();
        for (String time : times) {
            Map<String, Object> classroom = new HashMap<>();
            // The id joins "9", the count of rooms added so far and the stamp's first four
            // characters. For the third stamp it starts with "92", so the ids of one call differ.
            classroom.put("id", "9" + titles.size() + time.substring(0, 4));
            classroom.put("semester_id", "7");
            // Every room is for section 301 in semester 7, so the signed-in student's list
            // includes it.
            classroom.put("section_ids", Arrays.asList("301"));
            classroom.put("title", "Room " + time);
            classroom.put("starting_time", time);
            StandIn.table("vcrs").add(classroom);
            titles.add("Room " + time);
        }
        return titles;
    }

    /** Scrolls to the last row, as a user does, and lets the list's scroll listener see it stop. */
    static void scrollToEnd(ListView list) {
        // Selecting the last row moves the list to the end, and then 100 ms of looper time lets
        // the layout settle.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The idle scroll state is passed to the list's own listener by hand, since no real fling
        // is made.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Leaves the screen while the page past the end is asked; its refusal then finds the list gone. */
    static void leaveWhileThePageAfterIsAsked(MainActivity main, ListView list) {
        // While this thread holds the lock, the page request made by scrolling stays unanswered,
        // so the fragment switch happens before its answer.
        synchronized (StandIn.data()) {
            scrollToEnd(list);
            main.loadFragments(new NewHomeFragment());
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the lock is released, the held page request is answered with the list already
        // gone.
        TestSupport.idleUntilAnswered();
    }

    /** Page two is appended after page one, and a page past the end stops the paging for good. */
    static void pagesAppendAndStop(MainActivity main, List<String> all, String old) {
        // The first page holds 10 rows, and the rest come only after scrolling.
        ListView list = shown(main, 10);
        scrollToEnd(list);
        // In both callers all has 12 titles, so the second page adds the last 2 rows after the
        // first 10.
        list = shown(main, all.size());
        assertEquals(all, titles(list));
        scrollToEnd(list);
        // The third page is empty, which shows the no-more-data toast.
        TestSupport.idleUntil(() -> main.getString(R.string.nomoredata).equals(ShadowToast.getTextOfLatestToast()));
        scrollToEnd(list);
        // One more scroll to the end with 500 ms of looper time must not ask a fourth page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Only requests with the matching "old" value are kept. With null, Objects.equals keeps
        // those with no "old" value, so the pages asked must be exactly 1, 2 and 3.
        assertEquals(Arrays.asList("1", "2", "3"), asked(LIST).stream().filter(p -> Objects.equals(old, p.get("old"))).map(p -> p.get("p")).collect(Collectors.toList()));
        // The titles are unchanged after the stop, so the empty page added no rows and removed
        // none.
        assertEquals(all, titles(list));
    }

    @Test
    public void supervisorSeesTheSemesterMeetingsAndOpensCreate() {
        MainActivity main = TestSupport.drawer("supervisor-token", R.id.vcr_modle);
        // For a supervisor the drawer item loads UpComingVCR, not the student's VCRFragmentV.
        assertTrue(loaded(main) instanceof UpComingVCR);
        ListView list = shown(main, 2);
        assertEquals(Arrays.asList("Staff meeting", "Supervisors review"), titles(list));
        // The meetings are asked for semester 7, the supervisor's semester.
        assertEquals("7", asked("vcrs/meetings").get(0).get("semester_id"));
        tap(main, list, 0);
        // Tapping a meeting starts an intent whose data is the meeting's address.
        assertEquals("https://api.school-app.example/meeting/301", TestSupport.nextStarted(main).getDataString());
        View add = main.findViewById(R.id.fab_add_vc);
        // Only the supervisor sees the add button, which opens CreateNewVCR.
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        assertEquals(CreateNewVCR.class.getName(), TestSupport.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void studentLaunchesAnUpcomingClassroomInTheBrowser() {
        MainActivity main = TestSupport.drawer("student-token", R.id.vcr_modle);
        // A student's drawer item loads VCRFragmentV, and the classroom list sits in it.
        assertTrue(loaded(main) instanceof VCRFragmentV);
        ListView list = shown(main, 2);
        assertEquals(Arrays.asList("Cells live session", "Fractions live session"), titles(list));
        // The add button is hidden for a student.
        assertEquals(View.GONE, main.findViewById(R.id.fab_add_vc).getVisibility());
        tap(main, list, 0);
        Intent browser = TestSupport.nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://api.school-app.example/vcr/201", browser.getDataString());
        // The launch request sends the classroom's id, "201".
        assertEquals("201", asked("vcrs/student_launch").get(0).get("id"));
        leaveWhileThePageAfterIsAsked(main, list);
    }

    @Test
    public void parentSeesTheClassroomsOfTheChildsSemester() {
        StandIn.row("users", "15").put("semester_id", "8");
        // The child and classroom 202 move to semester 8, so only that classroom matches the
        // child's semester.
        StandIn.row("vcrs", "202").put("semester_id", "8");
        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class, TestSupport.signIn("parent-token")).setup().get();
        ListView children = parent.findViewById(R.id.parent_child_list);
        TestSupport.idleUntil(() -> children.getAdapter() != null && children.getAdapter().getCount() == 2);
        for (int i = 0; i < children.getAdapter().getCount(); i++) {
            View row = children.getAdapter().getView(i, null, children);
            // The child is chosen by the start of its name, so the test does not depend on the row
            // order.
            if (((TextView) row.findViewById(R.id.child_name)).getText().toString().startsWith("Sara")) {
                row.performClick();
            }
        }
        MainActivity main = TestSupport.drawer(TestSupport.nextStarted(parent), R.id.vcr_modle);
        assertTrue(loaded(main) instanceof VCRFragmentV);
        assertEquals(Arrays.asList("Fractions live session"), titles(shown(main, 1)));
        // The first list request uses the child's semester, "8".
        assertEquals("8", asked(LIST).get(0).get("semester_id"));
    }

    @Test
    public void upcomingPagesAppendAndStopAtTheLastPage() {
        List<String> all = new ArrayList<>(Arrays.asList("Cells live session", "Fractions live session"));
        // Ten classrooms with future start times are added after the two existing ones, making 12
        // rows.
        all.addAll(addClassrooms("2031-01-01 09:00:00", "2031-01-02 09:00:00", "2031-01-03 09:00:00", "2031-01-04 09:00:00",
                "2031-01-05 09:00:00", "2031-01-06 09:00:00", "2031-01-07 09:00:00", "2031-01-08 09:00:00",
                "2031-01-09 09:00:00", "2031-01-10 09:00:00"));
        MainActivity main = TestSupport.drawer("student-token", R.id.vcr_modle);
        // Upcoming requests carry no "old" parameter, so null selects them.
        pagesAppendAndStop(main, all, null);
    }
}
