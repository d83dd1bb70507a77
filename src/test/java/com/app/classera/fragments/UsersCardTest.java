/*
 * Checks the user card screen. A parent who chose a child gets the parent's own card image, asked
 * for user_id 10, and the back key returns home. A manager signs in straight to the card, sees the
 * no-card text, and is signed out when the card is asked again with a token the server refuses.
 * Both tests wait on the main looper through TestSupport.idleUntil until the fragment or its views
 * reach the expected state.
 */
package com.app.classera.fragments;

import static com.app.classera.TestSupport.asked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.TestSupport;
import com.app.classera.activities.ParentActivity;
import com.app.classera.database.DBHelper;
import com.app.classera.util.SessionManager;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UsersCardTest {
    @Before
    public void setUp() {
        TestSupport.server();
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }


    @Test
    public void parentViewShowsTheParentsCardAndBackGoesHome() {
        // The parent signs in first, and the child list is built from the parent's answer.
        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class, TestSupport.signIn("parent-token")).setup().get();
        ListView children = parent.findViewById(R.id.parent_child_list);
        TestSupport.idleUntil(() -> children.getAdapter() != null && children.getAdapter().getCount() == 2);
        // Choosing the first child starts MainActivity, and the drawer then opens the card item.
        children.getAdapter().getView(0, null, children).performClick();
        MainActivity main = TestSupport.drawer(TestSupport.nextStarted(parent), R.id.mcard);
        Fragment card = shown(main);
        ImageView image = card.getView().findViewById(R.id.student_card_img);
        // The image drawable is set only after the card answer is loaded.
        TestSupport.idleUntil(() -> image.getDrawable() != null);
        // The card request carries the parent's user id, "10", not the chosen child's.
        assertEquals("10", asked("users/get_user_classera_card").get(0).get("user_id"));
        // The back key is sent to the fragment's view, whose key handling loads the home fragment.
        card.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSupport.idleUntil(() -> shown(main) instanceof NewHomeFragment);
    }

    @Test
    public void noCardShowsItsTextAndARefusedTokenSignsOut() {
        // For a manager, MainActivity opens on the card screen without any drawer action.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.signIn("manager-token")).setup().get();
        TestSupport.idleUntil(() -> shown(main) instanceof UsersCard);
        TextView none = shown(main).getView().findViewById(R.id.no_card);
        // Waits until the no-card text shows the state string, meaning the card answer has
        // arrived.
        TestSupport.idleUntil(() -> main.getString(R.string.cstate).equals(none.getText().toString()));
        // The stored auth token is replaced so the next card request is refused.
        new SessionManager(main, "Auth").createSession("auth", "revoked-token");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.mcard, 0);
        // The main looper is run for 250 ms of virtual time so the refusal is handled and the
        // sign-out starts the splash screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(SplashScreen.class.getName(), TestSupport.nextStarted(main).getComponent().getClassName());
        // Signing out clears the stored user, so DBHelper finds no signed-in user.
        assertTrue(new DBHelper(RuntimeEnvironment.getApplication()).getUserLogined().isEmpty());
    }
}
