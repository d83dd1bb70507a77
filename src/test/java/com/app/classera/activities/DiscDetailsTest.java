/*
 * Opens discussion posts through the course content screen, as a signed-in user would, and checks
 * comments, paging, sending replies, refusals and the supervisor's check mark. Every test goes
 * through signIn(), which runs the splash screen first, and most then go through browse() and
 * open() to reach post 61. The server's answers come from the StandIn tables, which tests change
 * beforehand to provoke each server reply. tearDown resets the shared school setting and the
 * spinner property that browse() sets.
 */
package com.app.classera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.TestSupport;
import com.app.classera.database.DBHelper;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class DiscDetailsTest {
    @Before
    public void setUp() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        // The school setting is a static field, so a test that changes it would otherwise leak the
        // change into later tests.
        CustomParam.school = CustomParam.SCHOOL.CLASSERA;
        System.clearProperty(REAL_SPINNER);
    }

    // The content screen's spinner listener re-selects its own position, which Robolectric's spinner
    // would answer with another selection event, endlessly; a real spinner does not.
    static final String REAL_SPINNER = "robolectric.useRealSpinnerSelection";

    /** Signs in after the splash screen stored the server's address, as the app starts. */
    static void signIn(String token) {
        // The splash screen has to run first, so that its stored server address is in place before
        // the session is created.
        TestSupport.nextStarted(Robolectric.buildActivity(SplashScreen.class).setup().get());
        TestSupport.signIn(token);
    }

    /** A course's content, opened as the course list opens it. */
    static BrowseContentActivity browse() {
        // This must be set before the activity is built, because the spinner is wired up during
        // setup.
        System.setProperty(REAL_SPINNER, "true");
        BrowseContentActivity b = Robolectric.buildActivity(BrowseContentActivity.class,
                new Intent().putExtra("cId", "101").putExtra("cName", "Biology")).setup().get();
        // The content list's adapter exists only once the server has answered.
        TestSupport.idleUntil(() -> b.prepContent.getExpandableListAdapter() != null);
        return b;
    }

    /** The index of the discussion group in the content list. */
    static int discussions(BrowseContentActivity b) {
        ExpandableListAdapter groups = b.prepContent.getExpandableListAdapter();
        int g = 0;
        // The loop has no upper bound: the discussion group must be present, or getGroup is asked
        // for an index past the end.
        while (!b.getString(R.string.dbs).equals(groups.getGroup(g))) {
            g++;
        }
        return g;
    }

    /** Taps the course's first discussion, as a user does (the post is moved to the group the screen opens on). */
    private static DiscDetails open(String token) {
        signIn(token);
        return open();
    }

    private static DiscDetails open() {
        StandIn.row("discussions", "61").put("prep_id", "0");
        BrowseContentActivity b = browse();
        // The child view's click starts the post screen; that started intent is the only way to
        // learn the extras the list sends.
        b.prepContent.getExpandableListAdapter().getChildView(discussions(b), 0, false, null, b.prepContent).performClick();
        DiscDetails d = Robolectric.buildActivity(DiscDetails.class, TestSupport.nextStarted(b)).setup().get();
        TestSupport.idleUntilAnswered();
        return d;
    }

    private static String text(DiscDetails d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static long sent(String path) {
        return TestSupport.asked(path).size();
    }

    private static void send(DiscDetails d, String comment) {
        ((TextView) d.findViewById(R.id.user_comment)).setText(comment);
        d.findViewById(R.id.submit_btn).performClick();
        TestSupport.idleUntilAnswered();
    }

    /** Lays the list out tall enough to show its last row and lets it settle there, as a user's scroll does. */
    private static void scrollToEnd(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 100000);
        // Calling the listener directly with an idle state stands in for the end of a user's
        // fling, which is when the screen checks whether the last row is visible.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestSupport.idleUntilAnswered();
    }

    @Test
    public void showsOpenedPostAndPagesCommentsUntilTheLastPage() {
        // Post 61 already has three comments, so this makes 33 in all, more than one page of 30.
        for (int i = 0; i < 30; i++) {
            StandIn.table("discussion_comments").add(new HashMap<>(Map.of("id", "c" + i, "post_id", "61", "user_id", "17",
                    "comment", "Reply " + i, "created", "2024-02-06 08:00:00")));
        }
        DiscDetails d = open("teacher-token");
        ListView list = d.findViewById(R.id.list_disc_comments);
        assertEquals("What surprised you about cells?", ((Toolbar) d.findViewById(R.id.my_toolbar)).getTitle());
        assertEquals("Share one fact you learned this week.", text(d, R.id.bodytxtdisc));
        assertTrue(text(d, R.id.postedby).endsWith("Adam Hassan"));
        // The count comes from the server total, not from the rows loaded so far.
        assertEquals("33 Comments", text(d, R.id.ccount));
        assertEquals(30, list.getCount());
        scrollToEnd(list);
        // The first scroll loads the last three comments as a second page.
        assertEquals(33, list.getCount());
        scrollToEnd(list);
        scrollToEnd(list);
        assertEquals(33, list.getCount());
        // Three requests in all, counting the first load, across three scrolls, so the screen
        // stops asking once it has reached the last page.
        assertEquals(3, sent("discussions/get_discussion_comment"));
    }

    @Test
    public void invalidTokenWipesDataAndRestartsAtSplash() {
        signIn("teacher-token");
        // Replaces the stored token, so every request the screen sends is refused as invalid.
        new SessionManager(RuntimeEnvironment.getApplication(), "Auth").createSession("auth", "expired-token");
        // The idnoti extra gives the post id directly, with no content list needed.
        DiscDetails d = Robolectric.buildActivity(DiscDetails.class, new Intent().putExtra("idnoti", "61")).setup().get();
        Intent next = TestSupport.nextStarted(d);
        TestSupport.idleUntilAnswered(); // the post and its comments are both refused; neither answer may outlive the test
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
        // Clearing the task means the user cannot go back into the signed-out screen.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The local user row is removed along with the session.
        assertTrue(new DBHelper(d).getUserLogined().isEmpty());
    }

    @Test
    public void addedCommentShowsPendingWithRaisedCount() {
        DiscDetails d = open("student-token");
        send(d, "Cells divide to grow.");
        ListView list = d.findViewById(R.id.list_disc_comments);
        assertEquals("4 Comments", text(d, R.id.ccount));
        assertEquals(4, list.getCount());
        // The new comment is shown at half opacity as pending, at index 3 after the three existing
        // ones.
        assertEquals(0.5f, list.getAdapter().getView(3, null, list).getAlpha(), 0f);
        // Index 3 is the first row added to the comment table, which starts with three rows.
        Map<String, Object> stored = StandIn.table("discussion_comments").get(3);
        assertEquals(List.of("61", "15", "Cells divide to grow."), List.of(stored.get("post_id"), stored.get("user_id"), stored.get("comment")));
    }

    @Test
    public void emptyCommentIsRefusedAndServerRefusalsGetTheirOwnToasts() {
        DiscDetails d = open("student-token");
        // Blank text is refused on the device, so no add request is sent.
        send(d, "  ");
        assertEquals(d.getString(R.string.cbe), ShadowToast.getTextOfLatestToast());
        assertEquals(0, sent("discussions/add_discussion_comment"));
        // A limit of one reply per user is already reached, so the server refuses with its own
        // reason.
        StandIn.row("discussions", "61").put("max_replies", "1");
        send(d, "One more");
        assertEquals(d.getString(R.string.reached), ShadowToast.getTextOfLatestToast());
        // Limiting the post to student 17 leaves out the signed-in student, whose id is 15.
        StandIn.row("discussions", "61").put("student_ids", List.of("17"));
        send(d, "And another");
        assertEquals(d.getString(R.string.notauth), ShadowToast.getTextOfLatestToast());
        // Refused comments add no row, and the input box is emptied after each attempt.
        assertEquals(3, ((ListView) d.findViewById(R.id.list_disc_comments)).getCount());
        assertEquals("", text(d, R.id.user_comment));
    }

    @Test
    public void supervisorMarksPostCheckedThenSeesDecline() {
        signIn("supervisor-token");
        // The approve control appears only for this school setting, which tearDown restores.
        CustomParam.school = CustomParam.SCHOOL.MOE;
        DiscDetails d = open();
        View mark = d.findViewById(R.id.discussion_approve);
        assertEquals(View.VISIBLE, mark.getVisibility());
        mark.performClick();
        TestSupport.idleUntilAnswered();
        assertEquals(d.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isFinishing());
        // Marking stores the supervisor's id 30 on the post, and the screen then closes.
        assertEquals(List.of("30"), StandIn.row("discussions", "61").get("checked_by"));
        DiscDetails again = Robolectric.buildActivity(DiscDetails.class, d.getIntent()).setup().get();
        TestSupport.idleUntilAnswered();
        // Opening the same intent again shows the control as a decline, since the supervisor has
        // already checked this post.
        assertEquals(d.getString(R.string.dis_status_decline), ((TextView) again.findViewById(R.id.discussion_approve)).getText().toString());

        // opened from the cached post list, which passes no notification id
        RuntimeEnvironment.getApplication().openOrCreateDatabase("school.db", Context.MODE_PRIVATE, null).execSQL("INSERT INTO disc_posts (id) VALUES ('61')");
        DiscDetails listed = Robolectric.buildActivity(DiscDetails.class).setup().get();
        TestSupport.idleUntilAnswered();
        assertEquals(d.getString(R.string.dis_status_decline), text(listed, R.id.discussion_approve));
        listed.findViewById(R.id.discussion_approve).performClick();
        TestSupport.idleUntilAnswered();
        assertTrue(listed.isFinishing());
        // Declining removes the supervisor's id, leaving the list empty.
        assertEquals(List.of(), StandIn.row("discussions", "61").get("checked_by"));
    }
}
