/*
 * Drives the add-visit screen as a signed-in supervisor against the server started by TestSupport.
 * It chooses teacher, date, assessment and time slot through the screen's spinners before pressing
 * save. setUp waits for the teacher spinner's adapter, so every test starts with the teacher list
 * loaded. Both tests pick the teacher before the date, and pickDate waits for the time-slot
 * spinner to get its adapter. One test checks that a complete form is stored and then listed on
 * ClassroomVisits. The other walks the refusal messages in the order save raises them, ending with
 * no request sent.
 */
package com.app.classera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import standin.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AddVisitActivityTest {
    /**
     * Built anew in setUp for each test.
     */
    private AddVisitActivity screen;

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.signIn("supervisor-token");
        screen = Robolectric.buildActivity(AddVisitActivity.class).setup().get();
        // Picking before the teacher list arrives would match no label, so pick would leave the
        // selection unchanged.
        TestSupport.idleUntil(() -> spinner(R.id.spinner_teachers).getAdapter() != null);
    }

    private Spinner spinner(int id) {
        return screen.findViewById(id);
    }

    /**
     * Selects the row whose item equals label exactly; if none matches, the selection stays as it
     * was. The loop does not stop at a match, so with duplicate labels the last one is selected.
     * The 100 ms idle lets the selection listener run and start any load it triggers.
     */
    private void pick(int id, String label) {
        Spinner s = spinner(id);
        for (int i = 0; i < s.getCount(); i++) {
            if (label.equals(s.getItemAtPosition(i))) {
                s.setSelection(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    // 2024-3-5 is a Tuesday, a day of Adam's "Biology" slot.
    private void pickDate() {
        screen.findViewById(R.id.date_sp).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 2 here is the third month.
        dialog.updateDate(2024, 2, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the slot adapter lets a later pick of a slot label find its row.
        TestSupport.idleUntil(() -> spinner(R.id.spinner_tmslot).getAdapter() != null);
    }

    /**
     * Toasts are cleared first, so the returned text can only come from this save press.
     */
    private String refusal() {
        ShadowToast.reset();
        screen.findViewById(R.id.save_visit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void addsAVisitThatThenShowsInTheList() {
        pick(R.id.spinner_teachers, "Adam Hassan");
        pickDate();
        pick(R.id.spinner_assessmnts, "Lesson delivery");
        // The spinner item still carries the bold tags; the list row checked below shows the same
        // text without them.
        pick(R.id.spinner_tmslot, "Biology, Grade 5 - A <b>08:00-08:45</b>");
        screen.findViewById(R.id.show_to_parent).performClick();
        screen.findViewById(R.id.save_visit).performClick();
        TestSupport.idleUntil(screen::isFinishing);
        assertEquals(screen.getString(R.string.save), ShadowToast.getTextOfLatestToast());
        // Index 1 is the new row, because the table already holds one visit; the same existing
        // visit is why the list counts 2.
        Map<String, Object> added = StandIn.table("class_visits").get(1);
        assertEquals("2", added.get("assessment_id"));
        assertEquals("1", added.get("lectures_timeslot_id"));
        assertEquals("false", added.get("private_visit")); // shown to parents

        ClassroomVisits visits = Robolectric.buildActivity(ClassroomVisits.class).setup().get();
        ListView list = visits.findViewById(R.id.list_of_survey);
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("2024-3-5", ((TextView) row.findViewById(R.id.date)).getText().toString());
        assertEquals("Biology, Grade 5 - A 08:00-08:45", ((TextView) row.findViewById(R.id.time_slot_value)).getText().toString());
    }

    @Test
    public void eachCheckInTurnRefusesTheVisit() {
        assertEquals(screen.getString(R.string.select_teacher), refusal());
        pick(R.id.spinner_teachers, "Adam Hassan");
        assertEquals(screen.getString(R.string.slct_date), refusal());
        pickDate();
        assertEquals(screen.getString(R.string.please_select_ass), refusal());
        pick(R.id.spinner_assessmnts, "Lesson delivery");
        assertEquals(screen.getString(R.string.please_select_time_solt), refusal());
        spinner(R.id.spinner_tmslot).setSelection(1);
        // With every field now filled, only the missing network is left to refuse the save.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(screen.getString(R.string.con), refusal());
        // Each refusal comes before any request, so the server saw no add call and still holds its
        // single visit.
        assertTrue(TestSupport.asked("supervisors/add_class_visit").isEmpty());
        assertEquals(1, StandIn.table("class_visits").size());
    }
}
