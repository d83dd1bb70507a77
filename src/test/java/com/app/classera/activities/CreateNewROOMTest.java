/*
 * Exercises the create-room screen: it lists the teacher's lectures, sections and students, and
 * each created room's student ids are read back from the StandIn discussions table. rows() and
 * tick() act on freshly built adapter rows, as a user's tap would. create() names the room, ticks
 * the first lecture, submits, and returns the ids the server stored for that new row. browse()
 * from DiscDetailsTest sets a system property, so tearDown clears it to keep it from leaking into
 * later tests.
 */
package com.app.classera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class CreateNewROOMTest {
    @Before
    public void setUp() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        // The property is set by DiscDetailsTest.browse(); it is cleared whether or not this test
        // used it.
        System.clearProperty(DiscDetailsTest.REAL_SPINNER);
    }

    private static CreateNewROOM screen(Intent intent) {
        CreateNewROOM c = Robolectric.buildActivity(CreateNewROOM.class, intent).setup().get();
        // The screen loads its lists from the server, so every request must be answered before the
        // rows are read.
        TestSupport.idleUntilAnswered();
        return c;
    }

    /** The titles of a list's rows, each row as the list's adapter makes it. */
    private static List<String> rows(CreateNewROOM c, int list) {
        ListView l = c.findViewById(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // Each row is built with no recycled view, so the titles reflect only the adapter's
            // data.
            titles.add(((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.lectre_title)).getText().toString());
        }
        return titles;
    }

    /** Ticks or unticks a row and returns the row's view. */
    private static View tick(CreateNewROOM c, int list, String title, boolean on) {
        ListView l = c.findViewById(list);
        // The title must be in the list; indexOf would return -1 otherwise. The box is ticked on a
        // fresh row, so the adapter has to carry the tick back into its own state through the
        // checkbox listener.
        View row = l.getAdapter().getView(rows(c, list).indexOf(title), null, l);
        ((CheckBox) row.findViewById(R.id.check_lecture)).setChecked(on);
        return row;
    }

    /** The students the last created room was sent to. */
    private static Object create(CreateNewROOM c, String title) {
        ((TextView) c.findViewById(R.id.title_create_room)).setText(title);
        // The lecture list needs at least one tick before the server will take the room, so every
        // room is created for this lecture.
        tick(c, R.id.list_of_section_add_disc, "Biology - Grade 5 - A", true);
        c.findViewById(R.id.create_btn_to_add_disc).performClick();
        TestSupport.idleUntilAnswered();
        // The screen closes itself once the server has stored the room.
        assertTrue(c.isFinishing());
        List<Map<String, Object>> rooms = StandIn.table("discussions");
        assertEquals(title, rooms.get(rooms.size() - 1).get("title"));
        // The newest room is always the last row of the table.
        return rooms.get(rooms.size() - 1).get("student_ids");
    }

    @Test
    public void teacherCreatesRoomForTickedStudentsAndItAppearsInTheCourse() {
        DiscDetailsTest.signIn("teacher-token");
        BrowseContentActivity b = DiscDetailsTest.browse();
        ExpandableListAdapter groups = b.prepContent.getExpandableListAdapter();
        // The add button sits in the discussion group's header, not in one of its child rows.
        groups.getGroupView(DiscDetailsTest.discussions(b), false, null, b.prepContent).findViewById(R.id.add_circle).performClick();
        CreateNewROOM c = screen(TestSupport.nextStarted(b));
        assertEquals(List.of("Biology - Grade 5 - A", "Biology - Grade 5 - B", "English - Grade 3 - B"), rows(c, R.id.list_of_section_add_disc));
        tick(c, R.id.list_of_sections, "Grade 5 - A", true);
        tick(c, R.id.list_of_sections, "Grade 5 - B", true);
        // Ticking two sections narrows the student list to the students of those sections.
        assertEquals(List.of("Sara Ali", "Lina Haddad", "Rami Odeh"), rows(c, R.id.list_of_users_add_disc));
        tick(c, R.id.list_of_users_add_disc, "Sara Ali", true);
        tick(c, R.id.list_of_users_add_disc, "Rami Odeh", true);
        // Only the two ticked students are sent, ids 15 and 18, in list order.
        assertEquals(List.of("15", "18"), create(c, "Cells quiz"));
        b = DiscDetailsTest.browse();
        // A freshly opened content screen shows the new room as the first discussion of the
        // course.
        assertEquals("Cells quiz", b.prepContent.getExpandableListAdapter().getChild(DiscDetailsTest.discussions(b), 0));
    }

    @Test
    public void addAllCoversEveryTickedSectionAndASectionWithoutStudentsLeavesNoTrace() {
        // This new section has a lecture but no students, so ticking it must add nobody to any
        // list.
        StandIn.table("sections").add(new HashMap<>(Map.of("id", "304", "title", "Grade 6 - A")));
        StandIn.table("lectures").add(new HashMap<>(Map.of("id", "505", "course_id", "103", "section_id", "304", "teacher_user_id", "20")));
        DiscDetailsTest.signIn("teacher-token");
        CreateNewROOM c = screen(new Intent().putExtra("cID", "101"));
        tick(c, R.id.list_of_sections, "Grade 5 - A", true);
        tick(c, R.id.list_of_sections, "Grade 5 - B", true);
        ((CheckBox) c.findViewById(R.id.add_all_satds)).setChecked(true);
        // With add-all ticked, the room goes to every student of both ticked sections, three ids,
        // rather than to ticked rows.
        assertEquals(List.of("15", "17", "18"), create(c, "Everyone"));
        c = screen(new Intent().putExtra("cID", "101"));
        tick(c, R.id.list_of_sections, "Grade 6 - A", true);
        View ticked = tick(c, R.id.list_of_sections, "Grade 5 - A", true);
        // the ticked row's view drawn again for an unticked section shows it unticked and keeps the ticks
        ListView sections = c.findViewById(R.id.list_of_sections);
        // Passing the ticked row as the recycled view checks that the adapter resets the checkbox
        // per position.
        View other = sections.getAdapter().getView(rows(c, R.id.list_of_sections).indexOf("Grade 5 - B"), ticked, sections);
        assertFalse(((CheckBox) other.findViewById(R.id.check_lecture)).isChecked());
        tick(c, R.id.list_of_users_add_disc, "Lina Haddad", true);
        // When one student is ticked, only that student's id 17 is sent, even though two sections
        // are ticked.
        assertEquals(List.of("17"), create(c, "Lina only"));
        // With no section ticked and no student ticked, the room goes to all four students of the
        // course.
        assertEquals(List.of("15", "16", "17", "18"), create(screen(new Intent().putExtra("cID", "101")), "No section ticked"));
    }

    @Test
    public void teacherWithoutLecturesStillGetsTheCreateButton() {
        // Removing every lecture of teacher 21 leaves that account with an empty lecture list.
        StandIn.table("lectures").removeIf(l -> "21".equals(l.get("teacher_user_id")));
        DiscDetailsTest.signIn("multi-token");
        assertTrue(screen(new Intent()).findViewById(R.id.create_btn_to_add_disc).hasOnClickListeners());
    }
}
