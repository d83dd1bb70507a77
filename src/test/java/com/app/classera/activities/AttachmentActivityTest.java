/*
 * Exercises the attachment screen for several attachment kinds, as well as likes, ratings, paged
 * comments and the supervisor's approval toggle. open builds the screen for an id and waits until
 * the title field shows the expected title, which marks the details as arrived. Each test signs in
 * first, since the token decides the user. sent filters the logged requests by path. opened clicks
 * a view and reports either the vId extra of an in-app intent or the data URI of an outside one.
 * Assertions read both the screen's fields and the server's tables.
 */
package com.app.classera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AbsListView;

import com.app.classera.TestSupport;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.AttachmentComments;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AttachmentActivityTest {
    @Before
    public void setUp() {
        TestSupport.server();
    }

    /** Opens the attachment as a BrowseContent row does and waits for its details. */
    private static AttachmentActivity open(String id, String title) {
        AttachmentActivity screen = Robolectric.buildActivity(AttachmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AttachmentActivity.class).putExtra("id", id)).setup().get();
        // The uncached offline case below is built without open because its title stays empty.
        TestSupport.idleUntil(() -> title.equals(screen.titleUp.getText().toString()));
        return screen;
    }

    private static List<Map<String, Object>> sent(String path) {
        // Holds the lock on StandIn.data() while the request log is streamed and filtered.
        synchronized (StandIn.data()) {
            return StandIn.requests().stream().filter(r -> r.get("path").equals(path)).collect(Collectors.toList());
        }
    }

    private static String opened(AttachmentActivity screen, View view) {
        view.performClick();
        Intent intent = TestSupport.nextStarted(screen);
        // An intent with a component targets a screen in the app and carries vId; without one, the
        // data URI is what gets opened.
        return intent.getComponent() != null ? intent.getStringExtra("vId") : intent.getDataString();
    }

    @Test
    public void detailsAreStoredAndShownOfflineAndEachTypeGetsItsButton() {
        TestSupport.signIn("student-token");
        AttachmentActivity video = open("41", "Inside a cell");
        assertEquals("Biology", video.courseName.getText().toString());
        // Reading through DBHelper shows the details were stored locally, which the offline open
        // below relies on.
        assertEquals("Inside a cell", new DBHelper(video).getAttachmentData("41").get(0).getTitle());
        assertEquals("URUJD5NEXC8", opened(video, video.biglogo));

        ConnectivityManager network = (ConnectivityManager) video.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // Offline, id 41 still shows its like count from the stored row, while id 42, never opened
        // before, gets an empty title.
        assertEquals("2", open("41", "Inside a cell").likeCount.getText().toString());
        AttachmentActivity notCached = Robolectric.buildActivity(AttachmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AttachmentActivity.class).putExtra("id", "42")).setup().get();
        assertEquals("", notCached.titleUp.getText().toString());
        // Putting the saved NetworkInfo back brings the screen online for the remaining opens.
        shadowOf(network).setActiveNetworkInfo(online);

        AttachmentActivity file = open("42", "Cells notes");
        assertEquals("Download", file.middleButton.getText().toString());
        assertEquals("https://api.school-app.example/files/cells-notes.pdf", opened(file, file.middleButton));
        assertEquals("Visit Website", open("45", "Cell atlas website").middleButton.getText().toString());
        AttachmentActivity photo = open("43", "Plant cell diagram");
        assertEquals(View.VISIBLE, photo.photoCase.getVisibility());
        // For a photo, the photo area replaces the middle button, which becomes INVISIBLE rather
        // than GONE.
        assertEquals(View.INVISIBLE, photo.middleButton.getVisibility());
        assertEquals(View.VISIBLE, open("44", "Photosynthesis podcast").playPauseButton.getVisibility());
    }

    @Test
    public void likeTogglesOnTheServerAndBack() {
        TestSupport.signIn("student-token");
        AttachmentActivity screen = open("41", "Inside a cell");
        // The reaction row a like should add; Map equality means every one of the three values
        // must match.
        Map<String, Object> like = Map.of("attachment_id", "41", "user_id", "15", "type", "1");
        screen.likeicon.performClick();
        TestSupport.idleUntilAnswered();
        // The count goes from 2 to 3 on the first click and back to 2 on the second, which removes
        // the same row.
        assertEquals("3", screen.likeCount.getText().toString());
        assertTrue(StandIn.table("reactions").contains(like));
        screen.likeicon.performClick();
        TestSupport.idleUntilAnswered();
        assertEquals("2", screen.likeCount.getText().toString());
        assertFalse(StandIn.table("reactions").contains(like));
    }

    @Test
    public void ratingSendsOnlyTheUsersVote() {
        TestSupport.signIn("student-token");
        AttachmentActivity screen = open("41", "Inside a cell");
        // Waiting for isIndicator to turn false means the screen has opened the bar for voting.
        TestSupport.idleUntil(() -> !screen.rating.isIndicator());
        // The listener is called directly with fromUser true, as a touch would report it.
        screen.rating.getOnRatingBarChangeListener().onRatingChanged(screen.rating, 2f, true);
        // A second has_rated request follows the vote. Only then is the add_rating answer awaited,
        // and exactly one add request must have gone out.
        TestSupport.idleUntil(() -> sent("ratings/has_rated").size() == 2);
        TestSupport.idleUntilAnswered();
        assertEquals(1, sent("ratings/add_rating").size());
        // findFirst takes the signed-in user's row and checks that the stored value is the vote of
        // 2.
        assertEquals("2", StandIn.table("ratings").stream().filter(r -> "15".equals(r.get("user_id"))).findFirst().get().get("value"));
        assertTrue(screen.rating.isIndicator());
    }

    @Test
    public void commentsArePagedAndANewOneShowsPendingThenIsSent() {
        // Removing the row at index 1 leaves one comment on this attachment, so the count starts
        // at 1.
        StandIn.table("attachment_comments").remove(1);
        TestSupport.signIn("student-token");
        AttachmentActivity screen = open("41", "Inside a cell");
        TestSupport.idleUntil(() -> "1 Comments".equals(screen.commentsCount.getText().toString()));
        // Paging is driven through the list's scroll listener, each idle state standing for the
        // user stopping at the end.
        AbsListView.OnScrollListener paging = shadowOf(screen.listOfAttachmentComments).getOnScrollListener();
        paging.onScrollStateChanged(screen.listOfAttachmentComments, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestSupport.idleUntilAnswered();
        paging.onScrollStateChanged(screen.listOfAttachmentComments, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestSupport.idleUntilAnswered();
        // The second recorded comment request asks for page 2, and there are exactly two such
        // requests.
        assertEquals("2", ((Map<?, ?>) sent("attachments/get_attachment_comments").get(1).get("params")).get("p"));
        assertEquals(2, sent("attachments/get_attachment_comments").size());

        screen.commentBox.setText("Nice model");
        screen.submitButtonCommentSection.performClick();
        // The new comment is counted and listed at once, before the server answers.
        assertEquals("2 Comments", screen.commentsCount.getText().toString());
        assertEquals(2, screen.listOfAttachmentComments.getAdapter().getCount());
        // Index 1 is the new comment, stored as Pending with the updated count until the send
        // completes.
        AttachmentComments pending = new DBHelper(screen).getAttachmentComments().get(1);
        assertEquals("Pending", pending.getStatus());
        assertEquals("2", pending.getCommentsCount());
        TestSupport.idleUntilAnswered();
        assertEquals("Nice model", StandIn.table("attachment_comments").get(1).get("comment"));

        AttachmentActivity none = open("42", "Cells notes");
        // An attachment with no comments reads NoComments, and a first comment turns it into 1
        // Comments.
        TestSupport.idleUntil(() -> "NoComments".equals(none.commentsCount.getText().toString()));
        none.commentBox.setText("First");
        none.submitButtonCommentSection.performClick();
        assertEquals("1 Comments", none.commentsCount.getText().toString());
    }

    @Test
    public void supervisorTogglesTheCheckedMark() {
        TestSupport.signIn("supervisor-token");
        AttachmentActivity screen = open("43", "Plant cell diagram");
        // Decline is the label while the item is checked; pressing it clears checked_by, shows the
        // saved toast and closes the screen.
        TestSupport.idleUntil(() -> "Decline".equals(screen.attachment_approve.getText().toString()));
        screen.attachment_approve.performClick();
        TestSupport.idleUntil(screen::isFinishing);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), StandIn.row("attachments", "43").get("checked_by"));
    }
}
