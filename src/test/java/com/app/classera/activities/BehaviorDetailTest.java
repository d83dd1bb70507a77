/*
 * Opens the student's only behaviour from the drawer and checks each field BehaviorDetail shows
 * for it. The detail screen is built from the intent MainActivity started on the row click. The
 * list holds one row here, while BehaviorActivityTest adds a second.
 */
package com.app.classera.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.TestSupport;
import com.app.classera.fragments.BehaviorFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BehaviorDetailTest {
    @Before
    public void setUp() {
        TestSupport.server();
    }

    private static String text(BehaviorDetail detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void theStudentsBehaviourOpensFromTheDrawerWithItsAttachment() {
        MainActivity main = TestSupport.drawer("student-token", R.id.behavior_na);
        TestSupport.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof BehaviorFragment);
        ListView list = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        // One row here, against the two listed after BehaviorActivityTest saves another behaviour.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);

        // Built from the intent the row click started, as the system would build it.
        BehaviorDetail detail = Robolectric.buildActivity(BehaviorDetail.class, TestSupport.nextStarted(main)).setup().get();
        assertEquals("Participation", detail.getTitle().toString());
        assertEquals("Biology", text(detail, R.id.course_value));
        assertEquals("Helps classmates", text(detail, R.id.behavior_value));
        assertEquals("5", text(detail, R.id.points_value));
        assertEquals("Adam Hassan", text(detail, R.id.register_value));
        assertEquals("2024-03-03", text(detail, R.id.date_value));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.download_btn).getVisibility()); // opened in BehaviorActivityTest
    }
}
