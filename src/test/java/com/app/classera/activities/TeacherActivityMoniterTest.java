/*
 * Drives TeacherActivityMoniter for a manager. setUp opens it from the drawer and keeps the
 * starting Intent, so openMonitor can build the screen again later. Helpers choose spinner
 * positions, press search and return the result list, reach each row's checkbox, and read the
 * params of the newest StandIn request. The tests check that a changed checkbox survives a row
 * rebind and a save, and that search and save send the chosen period and week.
 */
package com.app.classera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import standin.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class TeacherActivityMoniterTest {
    /**
     * Kept from setUp so a test can open a fresh screen after the previous one finishes.
     */
    private Intent open;
    private TeacherActivityMoniter screen;

    @Before
    public void setUp() {
        TestSupport.server();
        MainActivity main = TestSupport.drawer("manager-token", R.id.t_moniter);
        open = TestSupport.nextStarted(main);
        openMonitor();
    }

    private void openMonitor() {
        screen = Robolectric.buildActivity(TeacherActivityMoniter.class, open).setup().get();
        // Both spinners need adapters before any test selects from them.
        TestSupport.idleUntil(() -> spinner(R.id.select_teacher).getAdapter() != null && spinner(R.id.select_week).getAdapter() != null);
    }

    private Spinner spinner(int id) {
        return screen.findViewById(id);
    }

    private void select(int id, int position) {
        spinner(id).setSelection(position);
        // The selection listener runs through the main looper, so the looper is advanced 100 ms to
        // let it fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private ListView search() {
        screen.findViewById(R.id.search_btnn).performClick();
        // The server answer comes first; a further idle then lets the list lay out its rows so
        // getChildAt works.
        TestSupport.idleUntilAnswered();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen.findViewById(R.id.options_moniter);
    }

    private CheckBox box(ListView list, int row) {
        // getChildAt counts from the first visible row, so row is a screen position; with all
        // three rows shown, it equals the adapter position.
        return list.getChildAt(row).findViewById(R.id.check_lecture);
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> lastParams() {
        List<Map<String, Object>> all = StandIn.requests();
        // The last log entry is the newest request; its params value is cast unchecked, which is
        // why the warning is suppressed.
        return (Map<String, String>) all.get(all.size() - 1).get("params");
    }

    @Test
    public void savedStatusShowsOnTheNextLook() {
        ListView list = search();
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(box(list, 0).isChecked());
        assertFalse(box(list, 1).isChecked());
        box(list, 1).performClick();
        // Passing the row's own view back as convertView rebinds it the way scrolling away and
        // back would; the tick must survive this.
        list.getAdapter().getView(1, list.getChildAt(1), list); // scrolled off and back
        assertTrue(box(list, 1).isChecked());
        screen.findViewById(R.id.save_changes).performClick();
        // Saving finishes the activity, so isFinishing marks that the save has been handled.
        TestSupport.idleUntil(screen::isFinishing);

        // A new screen from the same Intent loads again from the server, so a ticked second row
        // shows that the save was stored.
        openMonitor();
        assertTrue(box(search(), 1).isChecked());
    }

    @Test
    public void searchAndSaveSendAWeekOfTheChosenPeriodAndSearchShowsOnlyItsRows() {
        select(R.id.select_period, 1);
        // Choosing the second period leaves two entries in the week spinner.
        assertEquals(2, spinner(R.id.select_week).getCount());
        select(R.id.select_week, 1);
        search();
        // The week goes out as its week number within the period, not as the spinner position:
        // position 1 sends 4 here and position 0 sends 3.
        assertEquals("2", lastParams().get("period_id"));
        assertEquals("4", lastParams().get("week_number"));
        select(R.id.select_week, 0);
        ListView list = search();
        assertEquals("3", lastParams().get("week_number"));
        assertEquals(3, list.getAdapter().getCount());
        box(list, 1).performClick();
        screen.findViewById(R.id.save_changes).performClick();
        TestSupport.idleUntil(screen::isFinishing);
        // The save request, last in the log, must carry the same week as the search that came
        // before it.
        assertEquals("3", lastParams().get("week_number"));
    }
}
