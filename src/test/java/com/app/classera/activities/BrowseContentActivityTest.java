/*
 * Exercises the course content browser. It shows an expandable list grouped by content type under
 * a preparation picked in a spinner, plus a second expandable list for that preparation's
 * description. The tests open items, press add buttons, and move items between preparations by
 * long press. open signs in, builds the screen for course 101 with any extra key/value pairs, and
 * selects preparation 1. select waits until the first entry of listDataHeader2 shows the chosen
 * title. setUp switches on real spinner selection, and tearDown clears it so the property does not
 * carry over to other tests.
 */
package com.app.classera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class BrowseContentActivityTest {
    @Before
    public void setUp() {
        TestSupport.server();
        // Spinners report a new selection on layout, as on a device (the screen's listener selects again).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Signs in and opens course 101 as TeacherCourses does, showing preparation 1. */
    private static BrowseContentActivity open(String token, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowseContentActivity.class).putExtra("cId", "101").putExtra("cName", "Biology");
        TestSupport.signIn(token);
        // Extras come in key/value pairs; an odd count would throw on the missing value.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        BrowseContentActivity screen = Robolectric.buildActivity(BrowseContentActivity.class, intent).setup().get();
        TestSupport.idleUntil(() -> screen.prepSpinner.getAdapter() != null);
        select(screen, 1, "Unit 1: Cells");
        return screen;
    }

    /** Picks a preparation in the spinner and waits until both lists show it. */
    private static void select(BrowseContentActivity screen, int position, String title) {
        screen.prepSpinner.setSelection(position);
        TestSupport.idleUntil(() -> title.equals(screen.listDataHeader2.get(0)));
    }

    private static String opened(BrowseContentActivity screen, View view, String extra) {
        view.performClick();
        Intent intent = TestSupport.nextStarted(screen);
        // Strips everything up to the last dot from the target's short class name and appends one
        // extra, giving results like the class name followed by that extra.
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + intent.getStringExtra(extra);
    }

    private static View row(BrowseContentActivity screen, int group, int child) {
        // Rows are drawn straight from the adapter, not taken from the list on screen.
        return screen.listAdapter.getChildView(group, child, false, null, screen.prepContent);
    }

    private static View plus(BrowseContentActivity screen, int group) {
        return screen.listAdapter.getGroupView(group, false, null, screen.prepContent).findViewById(R.id.add_circle);
    }

    /** Long-presses the first item of this group and picks this preparation in the move dialog. */
    private static void move(BrowseContentActivity screen, int group, int prep) {
        screen.prepContent.expandGroup(group);
        screen.prepContent.getOnItemLongClickListener().onItemLongClick(screen.prepContent, null, group + 1, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The move dialog lists three preparations, and prep is the index clicked.
        assertEquals(3, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(prep);
    }

    @Test
    public void teacherBrowsesByPreparationAndOpensItems() {
        BrowseContentActivity screen = open("teacher-token");
        assertEquals("Biology", screen.courseTitleBContent.getText().toString());
        ExpandableListAdapter groups = screen.prepContent.getExpandableListAdapter();
        // A teacher sees seven groups, with these child counts; group 3 is empty for this
        // preparation.
        assertEquals(7, groups.getGroupCount());
        int[] counts = {1, 1, 1, 0, 1, 1, 2};
        for (int g = 0; g < counts.length; g++) {
            assertEquals(counts[g], groups.getChildrenCount(g));
        }
        // The last group's header totals its two children.
        assertEquals("Total: 2", ((TextView) groups.getGroupView(6, false, null, screen.prepContent).findViewById(R.id.prep_total)).getText().toString());
        assertEquals(View.VISIBLE, screen.prepDescription.getVisibility());
        assertTrue(screen.prepDescription.getExpandableListAdapter().getChild(0, 0).toString().contains("Cells are the unit of life"));

        // Each kind opens its own screen: attachments and assignments pass id, discussions pass
        // idnoti, and group 6's row opens a web address instead.
        assertEquals("AttachmentActivity 41", opened(screen, row(screen, 0, 0), "id"));
        assertEquals("ExamInfo 71", opened(screen, row(screen, 2, 0), "id"));
        assertEquals("DiscDetails 61", opened(screen, row(screen, 5, 0), "idnoti"));
        row(screen, 6, 0).performClick();
        assertEquals("https://api.school-app.example/vcr/201", TestSupport.nextStarted(screen).getDataString());
        // The plus buttons on groups 2 and 5 start creation screens for the course id.
        assertEquals("CreateExamAndAssignment 101", opened(screen, plus(screen, 2), "cID"));
        assertEquals("CreateNewROOM 101", opened(screen, plus(screen, 5), "cID"));
        // header and child were drawn for other positions; passing them back as convertView checks
        // that a reused view is rebound with the right visibility.
        View header = screen.listAdapter.getGroupView(4, false, null, screen.prepContent), child = row(screen, 6, 0);
        assertEquals(View.VISIBLE, screen.listAdapter.getGroupView(2, false, header, null).findViewById(R.id.add_circle).getVisibility());
        assertEquals(View.VISIBLE, screen.listAdapter.getChildView(0, 0, false, child, null).findViewById(R.id.seek_prep).getVisibility());

        // a row drawn for another group before opens its own item, and lists only its own sections
        View material = screen.listAdapter.getChildView(1, 0, false, row(screen, 0, 0), null);
        TextView sections = material.findViewById(R.id.sections_total);
        assertEquals("Grade 5 - A", sections.getText().toString());
        // performClick returns false when no click listener is set, so the material row's sections
        // label is inert.
        assertEquals(false, sections.performClick());
        // Rebinding the same view to group 0 brings back the count and makes the label open a list
        // of both sections.
        screen.listAdapter.getChildView(0, 0, false, material, null);
        assertEquals("Sections: 2", sections.getText().toString());
        sections.performClick();
        android.widget.ListAdapter listed = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        assertEquals("Grade 5 - A Grade 5 - B", listed.getItem(0) + " " + listed.getItem(1));
        select(screen, 2, "Unit 2: Plants");
        // A homework row drawn into a reused view opens nothing when the row itself is clicked;
        // only its title opens ExamInfo.
        View homework = screen.listAdapter.getChildView(3, 0, false, row(screen, 4, 0), null);
        homework.performClick();
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertEquals("ExamInfo 72", opened(screen, homework.findViewById(R.id.title_pre_content), "id"));
        View podcast = screen.listAdapter.getChildView(4, 0, false, homework, null);
        // For the podcast, the title has no listener and the whole row opens the attachment.
        assertEquals(false, podcast.findViewById(R.id.title_pre_content).performClick());
        assertEquals("AttachmentActivity 44", opened(screen, podcast, "id"));

        // Position 0 has no description, so the description list is hidden.
        select(screen, 0, "Uncategorized");
        assertEquals("Cell atlas website", screen.prepContent.getExpandableListAdapter().getChild(4, 0));
        assertEquals(View.GONE, screen.prepDescription.getVisibility());
    }

    @Test
    public void movingAnItemGoesToThePickedPreparationAndReloads() {
        BrowseContentActivity screen = open("teacher-token");
        ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Offline, the move is refused with a toast.
        shadowOf(network).setActiveNetworkInfo(null);
        move(screen, 0, 2);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        select(screen, 2, "Unit 2: Plants");

        shadowOf(network).setActiveNetworkInfo(online);
        // Back online, preparation 1 is selected again before the move is retried.
        select(screen, 1, "Unit 1: Cells");
        move(screen, 0, 2);
        // The server row for attachment 41 must show prep 2, and group 0 must empty once the list
        // reloads.
        TestSupport.idleUntil(() -> "2".equals(StandIn.row("attachments", "41").get("prep_id")));
        TestSupport.idleUntil(() -> screen.listAdapter.getChildrenCount(0) == 0);
        select(screen, 2, "Unit 2: Plants");
        assertEquals("Inside a cell", screen.listAdapter.getChild(0, 0));

        // a move the server refuses leaves the lists as they were
        StandIn.table("attachments").remove(StandIn.row("attachments", "41"));
        // With the row removed, this move back to preparation 1 has nothing on the server to
        // update.
        move(screen, 0, 1);
        TestSupport.idleUntilAnswered();
        // Reselecting both preparations reloads the lists, which still show the item under
        // preparation 2.
        select(screen, 1, "Unit 1: Cells");
        select(screen, 2, "Unit 2: Plants");
        assertEquals("Inside a cell", screen.listAdapter.getChild(0, 0));
    }

    @Test
    public void supervisorsFourGroupsMoveTheirOwnItems() {
        // The extra pairs name the teacher whose content the supervisor browses; t_id is expected
        // to reach the browse request as tid.
        BrowseContentActivity screen = open("supervisor-token", "teacher_user_id", "20", "t_id", "T20");
        // A supervisor gets four groups and no description list.
        assertEquals(4, screen.listAdapter.getGroupCount());
        assertEquals(View.GONE, screen.prepDescription.getVisibility());
        assertEquals("Plant cell diagram", screen.listAdapter.getChild(2, 0));
        // Moving group 2's first item to the dialog's first preparation sets prep_id 0 on
        // attachment 43, while assignment 71 keeps prep 1.
        move(screen, 2, 0);
        TestSupport.idleUntil(() -> "0".equals(StandIn.row("attachments", "43").get("prep_id")));
        TestSupport.idleUntilAnswered();
        assertEquals("1", StandIn.row("assignments", "71").get("prep_id"));
        // The request log is read while holding the lock on StandIn.data().
        synchronized (StandIn.data()) {
            assertTrue(StandIn.requests().stream().anyMatch(r -> r.get("path").equals("courses/browse_content")
                    && "T20".equals(((java.util.Map<?, ?>) r.get("params")).get("tid"))));
        }
    }
}
