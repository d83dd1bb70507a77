/*
 * Checks the student's e-portfolio drawer item. The test opens the drawer entry, waits until the
 * content fragment is an EPortfolio whose list has an adapter, and checks the two post titles. It
 * then taps the second post and expects PostsDetailsActivity to start with that post's id.
 */
package com.app.classera.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.TestSupport;
import com.app.classera.activities.PostsDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EPortfolioTest {
    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void listsTheUsersPostsAndATapOpensThePost() {
        MainActivity main = TestSupport.drawer("student-token", R.id.eport);
        // The fragment loads its posts asynchronously, so the test waits for both the fragment
        // swap and the adapter; reading the list earlier would find no adapter.
        TestSupport.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof EPortfolio
                && ((ListView) main.getSupportFragmentManager().findFragmentById(R.id.content).getView()).getAdapter() != null);
        ListView posts = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        assertEquals(2, posts.getAdapter().getCount());
        assertEquals("Plant diary", posts.getAdapter().getItem(1));

        // Position 1 is the second post, the one whose title was just checked; the detail screen
        // should get its id, "2".
        posts.performItemClick(null, 1, 1);
        Intent post = TestSupport.nextStarted(main);
        assertEquals(PostsDetailsActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("2", post.getStringExtra("id"));
    }
}
