/*
 * Checks the teacher's assignment list for course 101. Each row shows its type in a colour, and
 * only the unpublished first row offers edit, manage and delete in its popup menu. Viewing an
 * assignment opens AssignmentDetails with the assigned students. Deleting an assignment, once the
 * dialog is confirmed, starts the list again without it. The helpers build the activity from an
 * intent, wait for the adapter and check its row count. They also open a row's popup by clicking
 * its menu image and fire a menu item through the popup's listener.
 */
package com.app.classera.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.TestSupport;
import com.app.classera.activities.AssignmentDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class TeacherAssignmentListsTest {

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.signIn("teacher-token");
    }

    /**
     * Builds and starts the activity, then waits for the adapter, because rows arrive after a
     * request. The row count is checked before the screen is returned, so every caller gets a list
     * known to hold that many rows.
     */
    private static TeacherAssignmentLists open(Intent intent, int rows) {
        TeacherAssignmentLists screen = Robolectric.buildActivity(TeacherAssignmentLists.class, intent).setup().get();
        TestSupport.idleUntil(() -> screen.list.getAdapter() != null);
        assertEquals(rows, screen.list.getAdapter().getCount());
        return screen;
    }

    /**
     * The course id travels in the "cId" extra, which the list screen reads to pick the course.
     */
    private static TeacherAssignmentLists open(String course, int rows) {
        return open(new Intent(RuntimeEnvironment.getApplication(), TeacherAssignmentLists.class).putExtra("cId", course), rows);
    }

    /** Opens the row's menu and returns it. */
    private static PopupMenu menu(ListView list, int position) {
        // A fresh row view is inflated for the position, with no view to reuse, so its menu image
        // carries that row's own listener.
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(R.id.img_with_flow_menu).performClick();
        // The click shows a PopupMenu, and Robolectric keeps the last one shown, so this returns
        // the menu of the row just clicked.
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static void choose(PopupMenu popup, int item) {
        // Calls the popup's listener directly with the real menu item, as a user's choice of that
        // item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    private static String shown(ListView list, int position) {
        // Reads the "tit" text of a freshly drawn row in any list built from this row layout, here
        // the student list on the details screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tit)).getText().toString();
    }

    @Test
    public void eachRowShowsItsTypeColourAndOnlyUnpublishedOnesCanBeChanged() {
        ListView list = open("101", 3).list;
        String[] titles = {"Cells quiz", "Plants homework", "Lab report"};
        String[] colours = {"#00BCD4", "#A19010", "#db167c"};
        // Only the first row, the unpublished one, gets view, edit, manage and delete. The other
        // two get only the second view item.
        List<List<Integer>> menus = List.of(List.of(R.id.view_flow, R.id.edt_flow, R.id.manage_flow, R.id.delete_flow),
                List.of(R.id.view_flow_2), List.of(R.id.view_flow_2));
        for (int i = 0; i < titles.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.course_title_teacher)).getText().toString());
            assertEquals(Color.parseColor(colours[i]), ((TextView) row.findViewById(R.id.type_value)).getCurrentTextColor());
            Menu items = menu(list, i).getMenu();
            List<Integer> ids = new ArrayList<>();
            for (int k = 0; k < items.size(); k++) {
                ids.add(items.getItem(k).getItemId());
            }
            // The title is the assertion message, so a failure names the row whose menu differs.
            assertEquals(titles[i], menus.get(i), ids);
        }

        // an untyped unpublished row drawn in the offline row's view keeps the full menu, and its view shows the next row's type
        StandIn.row("assignments", "71").put("type", "");
        list = open("101", 3).list;
        // Row 2's view is passed as the view to reuse for row 0, so the adapter must fill a
        // recycled view and still pick row 0's menu.
        View untyped = list.getAdapter().getView(0, list.getAdapter().getView(2, null, list), list);
        untyped.findViewById(R.id.img_with_flow_menu).performClick();
        assertEquals(4, ShadowPopupMenu.getLatestPopupMenu().getMenu().size());
        // Drawing row 1 into that same recycled view must make the type label visible again, since
        // row 1 has a type.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, untyped, list).findViewById(R.id.type_value).getVisibility());
    }

    @Test
    public void viewShowsTheAssignedStudentsAndDeleteShowsTheListAgain() {
        TeacherAssignmentLists screen = open("101", 3);
        // The second row is published, so its menu holds only the second view item.
        choose(menu(screen.list, 1), R.id.view_flow_2);
        Intent view = shadowOf(screen).getNextStartedActivity();
        // This extra is spelled "cID", unlike the "cId" extra used to open the list.
        assertEquals("101", view.getStringExtra("cID"));
        // The details screen is built from the exact intent the list started, so it sees the same
        // extras.
        AssignmentDetails details = Robolectric.buildActivity(AssignmentDetails.class, view).setup().get();
        ListView students = details.findViewById(R.id.list_s_or_stfd);
        TestSupport.idleUntil(() -> students.getAdapter() != null);
        assertEquals("Plants homework", ((TextView) details.findViewById(R.id.assignment_title_txt)).getText().toString());
        // The label must read the student-list string, since this assignment lists students.
        assertEquals(details.getString(R.string.sts_list), ((TextView) details.findViewById(R.id.s_or_std_or_label)).getText().toString());
        assertEquals(List.of("Sara Ali", "Lina Haddad"), List.of(shown(students, 0), shown(students, 1)));

        // Row 0 is the unpublished one, the only row whose menu offers delete.
        choose(menu(screen.list, 0), R.id.delete_flow);
        // Delete waits for confirmation in an AlertDialog; pressing the positive button sends the
        // deletion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the deletion the screen starts itself again. Reopening from that intent must show
        // 2 rows, one fewer than before.
        TeacherAssignmentLists again = open(TestSupport.nextStarted(screen), 2);
        // StandIn no longer has row 71, so the deletion reached the server's data.
        assertNull(StandIn.row("assignments", "71"));
        assertEquals("Plants homework", again.list.getAdapter().getView(0, null, again.list)
                .<TextView>findViewById(R.id.course_title_teacher).getText().toString());
    }
}
