/*
 * Opens assessments from the student's drawer list and checks the details screen: the header
 * marks, the colour of the percentage, per-row percentage visibility, and reading details with no
 * network. setUp keeps the Assessments fragment's ListView in assessments. open clicks a row and
 * builds AssessmentsDetails from the intent MainActivity started. The second test pauses the app's
 * Volley queue so the flag that hides percentages arrives only after the rows are drawn, checking
 * that a late answer still hides them.
 */
package com.app.classera.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.TestSupport;
import com.app.classera.fragments.Assessments;
import com.app.classera.util.AppController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AssessmentsDetailsTest {
    private MainActivity main;
    private ListView assessments;

    @Before
    public void setUp() {
        TestSupport.server();
        main = TestSupport.drawer("student-token", R.id.assessments);
        TestSupport.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof Assessments);
        // The fragment's root view is the list itself, hence the cast.
        assessments = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        TestSupport.idleUntil(() -> assessments.getAdapter() != null);
    }

    private AssessmentsDetails open(int position) {
        // No view is passed; only the position and the id, both set to the row index, reach the
        // click handling.
        assessments.performItemClick(null, position, position);
        return Robolectric.buildActivity(AssessmentsDetails.class, TestSupport.nextStarted(main)).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theTappedAssessmentShowsItsMarksAndRowsAndStaysReadableOffline() {
        assertEquals("Term 1", assessments.getAdapter().getItem(0));
        AssessmentsDetails detail = open(0);
        ListView rows = detail.findViewById(R.id.list_detail_assessment);
        TestSupport.idleUntil(() -> rows.getAdapter() != null);
        View root = detail.getWindow().getDecorView();
        assertEquals("Full mark: 100", text(root, R.id.fullmark));
        assertEquals("Percentage: 80%", text(root, R.id.percentage));
        // An 80% result is drawn in the good colour; the other test shows a below-half result in
        // the bad colour.
        assertEquals(detail.getColor(R.color.good), ((TextView) root.findViewById(R.id.percentage)).getCurrentTextColor());
        // Row 2 is the midterm, whose percentage stays visible while no hide flag has been
        // applied.
        View midterm = rows.getAdapter().getView(2, null, rows);
        assertEquals("Midterm", text(midterm, R.id.assessment_title));
        assertEquals(View.VISIBLE, midterm.findViewById(R.id.percentage).getVisibility());

        shadowOf((ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The intent carries only the type extra, yet the student mark appears with no network.
        // The details therefore come from what the online visit left behind, and the offline
        // notice shows as a toast.
        AssessmentsDetails offline = Robolectric.buildActivity(AssessmentsDetails.class,
                new Intent(detail, AssessmentsDetails.class).putExtra("type", "all")).setup().get();
        assertEquals("Student mark: 80", text(offline.getWindow().getDecorView(), R.id.studentmark));
        assertEquals(offline.getString(R.string.urwoff) + " " + offline.getString(R.string.con), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void percentagesAreHiddenWhenAskedAndABelowHalfMarkIsRed() throws Exception {
        // the hide flag (a Volley request) answers only after the rows are shown
        Field field = AppController.class.getDeclaredField("requestQueue");
        // setAccessible lets the test read the field whatever its declared access.
        field.setAccessible(true);
        RequestQueue queue = (RequestQueue) field.get(AppController.getInstance());
        // Stopped before open, so the hide-flag request waits in the queue while the rows load.
        queue.stop();
        AssessmentsDetails detail = open(1);
        ListView rows = detail.findViewById(R.id.list_detail_assessment);
        View group = detail.findViewById(R.id.group_of_assessments);
        TestSupport.idleUntil(() -> rows.getAdapter() != null);
        // Restarting releases the held request; the group view turning GONE shows its answer was
        // handled.
        queue.start();
        TestSupport.idleUntil(() -> group.getVisibility() == View.GONE);
        // Row 1's percentage is hidden as well, even though that row is drawn after the flag
        // arrived.
        assertEquals(View.GONE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.percentage).getVisibility());
        // This assessment's header percentage is below half, so it takes the bad colour.
        assertEquals(detail.getColor(R.color.bad), ((TextView) detail.findViewById(R.id.percentage)).getCurrentTextColor());
    }
}
