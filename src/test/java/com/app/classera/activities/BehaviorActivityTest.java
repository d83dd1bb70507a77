/*
 * Covers the teacher's behaviour form: reaching it from AddBehavior, filling group, behaviour,
 * date, visibility and details, uploading an attachment, and the order in which submit refuses an
 * incomplete form. Every test runs signed in as the teacher, and open builds BehaviorActivity for
 * student 15 with a behaviour type. choose waits for a spinner to be loaded and visible, picks its
 * second entry and then calls settle. settle idles until a round brings no new request, because
 * one selection can send several requests. The first test ends on the student's side, opening the
 * saved behaviour from the drawer.
 */
package com.app.classera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.TestSupport;
import com.app.classera.fragments.BehaviorFragment;
import com.app.classera.util.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import standin.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class BehaviorActivityTest {
    /**
     * Application context used for intents, string lookups and the connectivity service.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.signIn("teacher-token");
    }

    private BehaviorActivity open(String type) {
        return Robolectric.buildActivity(BehaviorActivity.class, new Intent(app, BehaviorActivity.class)
                .putExtra("stdId", "15").putExtra("type", type)).setup().get();
    }

    private static void choose(Activity act, int spinner) {
        Spinner s = act.findViewById(spinner);
        TestSupport.idleUntil(() -> s.getAdapter() != null && s.getVisibility() == View.VISIBLE);
        // Position 1 is the first real entry; the tests show that a spinner left at position 0
        // makes submit refuse.
        s.setSelection(1);
        settle();
    }

    /** Idles until a round brings no new request: a group's selection can fire twice, and each answer resets the behaviours. */
    private static void settle() {
        // Each pass records the request count, idles, and waits for answers; a pass that adds
        // requests runs again, so the loop ends after one quiet pass.
        int sent;
        do {
            sent = StandIn.requests().size();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TestSupport.idleUntilAnswered();
        } while (StandIn.requests().size() != sent);
    }

    private static String submit(Activity act) {
        act.findViewById(R.id.submit_behav).performClick();
        // Returns the latest toast, which may be left over from an earlier step if this press
        // shows none.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void recordsABehaviourWithAnAttachmentForAStudentOfTheCourse() throws Exception {
        // Stores the session whose access token every upload request is later checked to carry.
        new SessionManager(app, "URLANDACCESS").createSession("acc", "access_token=session-acc");
        AddBehavior students = Robolectric.buildActivity(AddBehavior.class, new Intent(app, AddBehavior.class)
                .putExtra("cId", "101").putExtra("lectureId", "501")).setup().get();
        // AddBehavior's content is a bare ListView, found as the first child of
        // android.R.id.content.
        ListView rows = (ListView) ((ViewGroup) students.findViewById(android.R.id.content)).getChildAt(0);
        TestSupport.idleUntil(() -> rows.getAdapter() != null);
        assertEquals("Sara Ali", rows.getAdapter().getItem(0));
        rows.performItemClick(null, 0, 0);
        // The row opens a choice dialog, and its first item starts the behaviour form for that
        // student.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent form = TestSupport.nextStarted(students);
        assertEquals("15", form.getStringExtra("stdId"));

        BehaviorActivity act = Robolectric.buildActivity(BehaviorActivity.class, form).setup().get();
        choose(act, R.id.choose_behavior_groups);
        choose(act, R.id.choose_behavior_from_groups);
        act.findViewById(R.id.behav_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2024, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Button picked = act.findViewById(R.id.behav_date);
        // updateDate's month is zero-based, so 2 shows as 03 in the button's text.
        TestSupport.idleUntil(() -> picked.getText().toString().equals("2024-03-05"));
        ((CheckBox) act.findViewById(R.id.show_to_parent)).setChecked(true);
        ((CheckBox) act.findViewById(R.id.show_to_std)).setChecked(true);
        ((EditText) act.findViewById(R.id.behav_details)).setText("Kind to others");

        File file = new File(app.getCacheDir(), "photo.jpg");
        // Three bytes are enough here, because the upload is judged by its file's jpg extension,
        // which the server records as content_type.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        act.findViewById(R.id.uplod_attach).performClick();
        // The picker intent is answered with the file's URI, as if the user had chosen it.
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        // Read by reflection; a non-empty value means the upload has answered and its id can go
        // into the behaviour.
        Field attachmentIdField = BehaviorActivity.class.getDeclaredField("attachmentId");
        attachmentIdField.setAccessible(true);
        TestSupport.idleUntil(() -> {
            try {
                return !((String) attachmentIdField.get(act)).isEmpty();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });

        submit(act);
        // The screen finishes only after a successful save, so this waits for the server's answer.
        TestSupport.idleUntil(act::isFinishing);
        assertEquals(app.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> uploads = StandIn.table("uploads");
        // The last row of each table is the one this test added.
        Map<String, Object> upload = uploads.get(uploads.size() - 1);
        assertEquals("jpg", upload.get("content_type"));
        List<Map<String, Object>> saved = StandIn.table("student_behaviors");
        Map<String, Object> behavior = saved.get(saved.size() - 1);
        assertEquals("15", behavior.get("student_id"));
        assertEquals("811", behavior.get("behavior_id"));
        assertEquals("2024-03-05", behavior.get("date"));
        // Checked boxes are sent as 1.
        assertEquals("1", behavior.get("show_to_guardian"));
        assertEquals("1", behavior.get("show_to_student"));
        assertEquals(upload.get("id"), behavior.get("attachment_id"));
        assertEquals("Kind to others", behavior.get("details"));
        for (Map<String, String> sent : TestSupport.asked("behaviors/upload_behavior_attachment")) {
            assertEquals("session-acc", sent.get("access_token"));
        }

        // Sara opens it from the drawer, and the photo goes to a viewer, not to a download
        MainActivity main = TestSupport.drawer("student-token", R.id.behavior_na);
        TestSupport.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof BehaviorFragment);
        ListView list = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        // The student now has two behaviours: the one already there and the one just saved at
        // position 1.
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);
        BehaviorDetail detail = Robolectric.buildActivity(BehaviorDetail.class, TestSupport.nextStarted(main)).setup().get();
        detail.findViewById(R.id.download_btn).performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        // String.valueOf turns a null data string into text, so endsWith fails the assertion
        // instead of throwing.
        assertTrue(viewer != null && String.valueOf(viewer.getDataString()).endsWith(".jpg"));
    }

    @Test
    public void theFormChecksConnectionGroupBehaviourDateAndGuardianInThatOrder() {
        BehaviorActivity act = open("positive");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Submit checks the network first, so it refuses before anything else is validated.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(app.getString(R.string.con), submit(act));
        // The saved NetworkInfo is put back before waiting for the group spinner to load.
        shadowOf(cm).setActiveNetworkInfo(network);
        TestSupport.idleUntil(() -> ((Spinner) act.findViewById(R.id.choose_behavior_groups)).getAdapter() != null);
        assertEquals(app.getString(R.string.cbfg), submit(act));
        choose(act, R.id.choose_behavior_groups);
        // With a group but no behaviour, submit still gives the same message.
        assertEquals(app.getString(R.string.cbfg), submit(act));
        choose(act, R.id.choose_behavior_from_groups);
        assertEquals(app.getString(R.string.slct_date), submit(act));
        ((Button) act.findViewById(R.id.behav_date)).setText("2024-03-05");
        // show_to_parent is left unchecked, so the guardian check becomes the last refusal.
        assertEquals(app.getString(R.string.show_to_guardian_is_required), submit(act));
        TestSupport.idleUntilAnswered();
        // None of the refusals sent an add request.
        assertTrue(TestSupport.asked("behaviors/add_student_behavior").isEmpty());
    }

    @Test
    public void noGroupsForTheTypeHidesTheForm() {
        // This type has no groups, so the form hides its fields and shows a toast.
        BehaviorActivity act = open("neutral");
        TestSupport.idleUntil(() -> act.findViewById(R.id.submit_behav).getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.ngf), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, act.findViewById(R.id.choose_behavior_groups).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.behav_date).getVisibility());
    }
}
