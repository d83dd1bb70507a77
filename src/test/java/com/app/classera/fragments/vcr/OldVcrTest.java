/*
 * Checks the recorded classrooms tab of the student's virtual classroom screen. The tests open the
 * drawer item, wait for its two upcoming rows, switch to the recorded tab and wait for an OldVcr
 * child fragment. Opening a recording asks vcrs/view_recording and starts a browser intent. A
 * recording without a URL shows the session-end toast instead. Paging reuses the helpers of
 * UpComingVCRTest, with "1" as the value of the "old" parameter.
 */
package com.app.classera.fragments.vcr;

import static com.app.classera.TestSupport.asked;
import static com.app.classera.fragments.vcr.UpComingVCRTest.shown;
import static com.app.classera.fragments.vcr.UpComingVCRTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class OldVcrTest {
    @Before
    public void setUp() {
        TestSupport.server();
    }

    /** The student's drawer item, then the switch to the recorded classrooms. */
    private MainActivity recorded() {
        MainActivity main = TestSupport.drawer("student-token", R.id.vcr_modle);
        // The screen first shows the upcoming list, with 2 rows, so the switch is made only after
        // that first answer.
        shown(main, 2);
        main.findViewById(R.id.vcr_old).performClick();
        // The recorded list is a child fragment in vcr_content inside the loaded fragment, not in
        // the activity's content.
        TestSupport.idleUntil(() -> UpComingVCRTest.loaded(main).getChildFragmentManager().findFragmentById(R.id.vcr_content) instanceof OldVcr);
        return main;
    }

    @Test
    public void studentOpensARecording() {
        MainActivity main = recorded();
        ListView list = shown(main, 1);
        assertEquals(Arrays.asList("Cells introduction"), titles(list));
        // The request at index 1 is the recorded list's, the one after the upcoming list's, and it
        // carries old = 1.
        assertEquals("1", asked(UpComingVCRTest.LIST).get(1).get("old"));
        UpComingVCRTest.tap(main, list, 0);
        Intent browser = TestSupport.nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://api.school-app.example/files/recording-204.mp4", browser.getDataString());
        assertEquals("204", asked("vcrs/view_recording").get(0).get("id"));
        // Scrolling to the end asks the next page; leaving the screen then checks that the late
        // answer does no harm once the list is gone.
        UpComingVCRTest.leaveWhileThePageAfterIsAsked(main, list);
    }

    @Test
    public void aRecordingNotAvailableShowsSessionEnd() {
        // With no recording URL on row 204, tapping the row cannot open a browser.
        StandIn.row("vcrs", "204").remove("recording_url");
        MainActivity main = recorded();
        UpComingVCRTest.tap(main, shown(main, 1), 0);
        TestSupport.idleUntil(() -> main.getString(R.string.sesion_end).equals(ShadowToast.getTextOfLatestToast()));
        // Nothing may be started when the recording is missing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void recordedPagesAppendAndStopAtTheLastPage() {
        // Eleven classrooms with past start times are added, in descending order, so with the
        // existing recording there are 12 rows.
        List<String> all = UpComingVCRTest.addClassrooms("2023-01-11 09:00:00", "2023-01-10 09:00:00", "2023-01-09 09:00:00",
                "2023-01-08 09:00:00", "2023-01-07 09:00:00", "2023-01-06 09:00:00", "2023-01-05 09:00:00",
                "2023-01-04 09:00:00", "2023-01-03 09:00:00", "2023-01-02 09:00:00", "2023-01-01 09:00:00");
        // The existing recording comes first in the expected order, ahead of the added rooms.
        all.add(0, "Cells introduction");
        MainActivity main = recorded();
        UpComingVCRTest.pagesAppendAndStop(main, all, "1");
    }
}
