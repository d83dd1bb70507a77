/*
 * Opens PostsDetailsActivity for post 1 as a signed-in student and walks the whole screen in one
 * test. It checks the loaded title, body, author and comment list, then posts a comment, shares
 * the post and opens the attachment. Results are read from the activity's own view fields and from
 * StandIn's portfolio_comments table, and each started Intent comes from TestSupport.nextStarted.
 */
package com.app.classera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.app.classera.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PostsDetailsActivityTest {
    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void showsThePostAddsACommentSharesAndOpensTheFile() {
        TestSupport.signIn("student-token");
        PostsDetailsActivity post = Robolectric.buildActivity(PostsDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostsDetailsActivity.class).putExtra("id", "1")).setup().get();
        // The text fields are read only after the comments adapter exists, so the load has
        // answered by then.
        TestSupport.idleUntil(() -> post.listAttachmentComments.getAdapter() != null);
        assertEquals("My cell model", post.titleup.getText().toString());
        assertEquals("I used five colours of clay to show the parts of a cell.", post.bodyattachment.getText().toString());
        assertEquals("Sara Ali", post.postedbyattachment.getText().toString());
        assertEquals(1, post.listAttachmentComments.getAdapter().getCount());

        post.userComment.setText("Thank you!");
        post.submitBtn.performClick();
        // The wait is on a second row rather than a fixed delay; the new comment is at index 1 of
        // the table, after the one already there.
        TestSupport.idleUntil(() -> post.listAttachmentComments.getAdapter().getCount() == 2);
        assertEquals("Thank you!", StandIn.table("portfolio_comments").get(1).get("comment"));

        post.shareBtn.performClick();
        // The started Intent wraps the share Intent under EXTRA_INTENT, as a chooser does, so the
        // inner one is unpacked to read its text.
        Intent share = TestSupport.nextStarted(post).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/PublicProfiles/eportfolio_details/1"));
        assertEquals(View.VISIBLE, post.middlebuttonattachment.getVisibility());
        post.middlebuttonattachment.performClick();
        // The middle button opens the attachment with its full address as the Intent data.
        assertEquals("https://api.school-app.example/files/cell-model.pdf", TestSupport.nextStarted(post).getDataString());
    }
}
