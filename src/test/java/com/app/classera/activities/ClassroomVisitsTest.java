/*
 * Opens the supervisor's classroom-visit list the way the drawer does and checks the one visit row
 * the server returns. It then confirms that the add button starts the add-visit screen.
 */
package com.app.classera.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassroomVisitsTest {
    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void listsTheSupervisorsVisitsAndOpensAddVisit() {
        // Taps the drawer item while signed in as a supervisor; the screen it starts is taken from
        // the intent the main activity fired.
        MainActivity main = TestSupport.drawer("supervisor-token", R.id.classroomvisitor);
        ClassroomVisits visits = Robolectric.buildActivity(ClassroomVisits.class, TestSupport.nextStarted(main)).setup().get();
        ListView list = visits.findViewById(R.id.list_of_survey);
        // The adapter is set only after the server answers, so the test waits for that first.
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2024-03-03", ((TextView) row.findViewById(R.id.date)).getText().toString());
        assertEquals("Adam Hassan", ((TextView) row.findViewById(R.id.teacher_name_value)).getText().toString());
        assertEquals("North School", ((TextView) row.findViewById(R.id.school_name_value)).getText().toString());
        // The private-visit column shows the done icon rather than text, so the drawable's
        // resource id is compared.
        assertEquals(R.drawable.ic_done_black_24dp,
                shadowOf(((ImageView) row.findViewById(R.id.private_x_value)).getDrawable()).getCreatedFromResId());

        visits.findViewById(R.id.add_visit).performClick();
        // nextStarted yields the intent fired by the click; only its target class is checked.
        assertEquals(AddVisitActivity.class.getName(), TestSupport.nextStarted(visits).getComponent().getClassName());
    }
}
