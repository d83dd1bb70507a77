/*
 * Robolectric tests of the main screen. Each test reloads the StandIn server data and signs in
 * with a role token through NoorLoginActivity's link handling. It then opens MainActivity and
 * waits until every queued Volley request has been answered. After that it checks the drawer
 * header texts, which menu items are visible and which fragment fills the content area. Some tests
 * change server rows, the network state or CustomParam.school before opening, to steer what the
 * screen loads and shows.
 */
package com.app.classera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.app.classera.activities.CalendarActivity;
import com.app.classera.activities.ClassroomVisits;
import com.app.classera.activities.SurveySuper;
import com.app.classera.bus_tracking.MapsActivity;
import com.app.classera.classera_chat.ChatUsersList;
import com.app.classera.classera_chat.UserSettings;
import com.app.classera.database.DBHelper;
import com.app.classera.fragments.*;
import com.app.classera.fragments.vcr.UpComingVCR;
import com.app.classera.utilclass.CustomParam;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import standin.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        // Reloads the server data, so a row changed by one test does not carry over into the next.
        TestSupport.server();
    }

    /** Signs in through the return link and opens the screen it names, with every first answer handled. */
    static MainActivity open(String token) {
        // Sign-in gives back the Intent that NoorLoginActivity starts next, and that Intent is
        // what opens MainActivity.
        return open(TestSupport.signIn(token));
    }

    static MainActivity open(Intent next) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Waits until every queued request has been answered and handled, so the header and the
        // menu already hold server data.
        TestSupport.idleUntilAnswered();
        // Drops the activities started during setup, so later checks see only those a tap starts.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    static Menu menu(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    static String header(MainActivity main, int id) {
        // Reads a TextView from the drawer's first header view.
        return ((TextView) ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(id)).getText().toString();
    }

    static Object shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Taps a drawer item; the app acts on it 200 ms later. */
    static void tap(MainActivity main, int id) {
        main.onNavigationItemSelected(menu(main).findItem(id));
        // Runs the main looper for exactly that delay, so the chosen screen is shown or started
        // before the caller checks it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void studentMainScreen() {
        Intent next = TestSupport.signIn("student-token");
        // Changed after sign-in and before opening, so the score the main screen loads is 130.4.
        // The header shows it with two leading spaces and no decimals.
        StandIn.row("users", "15").put("score", "130.4");
        MainActivity main = open(next);
        assertEquals("Sara Ali", header(main, R.id.userfirstname_header));
        assertEquals("Grade 5\nNorth School", header(main, R.id.userlastname_header));
        assertEquals("  130", header(main, R.id.user_score_nav_bar));
        assertEquals("1", header(main, R.id.noti_count_head));
        assertTrue(menu(main).findItem(R.id.grades).isVisible());
        assertTrue(shown(main) instanceof NewHomeFragment);
        // The device registration request must carry the signed-in user's id.
        assertTrue(TestSupport.asked("devices/add").stream().anyMatch(p -> p.get("user_id").equals("15")));
    }

    @Test
    public void offlineHeaderComesFromTheStoredUser() {
        Intent next = TestSupport.signIn("student-token");
        // The network is dropped after the online sign-in. The header then has to come from the
        // locally stored user, whose score shows as 121 instead of a live value.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        MainActivity main = open(next);
        assertEquals("Grade 5\nNorth School", header(main, R.id.userlastname_header));
        assertEquals("  121", header(main, R.id.user_score_nav_bar));
    }

    @Test
    public void teacherMainScreenOpensTheSchoolList() {
        MainActivity main = open("teacher-token");
        assertEquals("Adam Hassan", header(main, R.id.userfirstname_header));
        assertEquals("North School", header(main, R.id.userlastname_header));
        assertTrue(menu(main).findItem(R.id.c_e_a).isVisible());
        assertTrue(shown(main) instanceof TeacherCourses);
        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.userlastname_header).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof SchoolList);
    }

    @Test
    public void supervisorMainScreenFollowsTheSchoolSettings() {
        // Moves user 30 to school 4 before opening. The checks below expect that school's settings
        // to hide the teacher list and the e-portfolio and to remove chat.
        StandIn.row("users", "30").put("school_id", "4");
        MainActivity main = open("supervisor-token");
        assertEquals("Mona Said", header(main, R.id.userfirstname_header));
        assertEquals("South School", header(main, R.id.userlastname_header));
        assertFalse(menu(main).findItem(R.id.teacher_list).isVisible());
        assertNull(menu(main).findItem(R.id.chat_nav));
        assertFalse(menu(main).findItem(R.id.eport).isVisible());
        assertTrue(shown(main) instanceof UsersCard);
    }

    @Test
    public void switchUserShownOnlyForSeveralRoles() {
        // A token whose account has one role hides the switch item, and the multi-role account
        // shows it.
        assertFalse(menu(open("teacher-token")).findItem(R.id.switch_user).isVisible());
        assertTrue(menu(open("multi-token")).findItem(R.id.switch_user).isVisible());
    }

    @Test
    public void deniedPrivilegeHiddenAlsoAfterTheSchoolMenu() {
        // User 16 is moved to school 4 as well. After the school menu is applied, the items this
        // user's privileges deny must stay hidden and the allowed ones must stay visible.
        StandIn.row("users", "16").put("school_id", "4");
        MainActivity main = open("omar-token");
        assertNull(menu(main).findItem(R.id.chat_nav));
        assertFalse(menu(main).findItem(R.id.grades).isVisible());
        assertTrue(menu(main).findItem(R.id.assignments).isVisible());
        // a school build that hides success partners keeps it hidden in the new menu
        CustomParam.school = CustomParam.SCHOOL.NEFER;
        try {
            assertFalse(menu(open("omar-token")).findItem(R.id.sp).isVisible());
        } finally {
            CustomParam.school = CustomParam.SCHOOL.CLASSERA;
        }
    }

    @Test
    public void drawerItemsOpenTheirScreensAndBackLeaves() {
        Map<Integer, Class<?>> screens = new HashMap<>();
        // Alternates a drawer item id with the class it should lead to, either a fragment shown in
        // content or an activity that gets started.
        Object[] pairs = {R.id.home, NewHomeFragment.class, R.id.mcard, UsersCard.class, R.id.brwose_content, TeacherCourses.class,
                R.id.schedule, StudentSchedule.class, R.id.wekly, WeeklyStudyPlan.class, R.id.assignments, Homeworks.class,
                R.id.exames, Exam.class, R.id.assessments, Assessments.class, R.id.coursematerials, CourseMaterial.class,
                R.id.videolectures, Videos.class, R.id.discboards, DiscussionFragment.class,
                R.id.eport, EPortfolio.class, R.id.grades, GradeFragment.class, R.id.absences, Absences.class,
                R.id.behavior_na, BehaviorFragment.class, R.id.reportcards, ReportCard.class, R.id.calendar_nav, CalendarActivity.class,
                R.id.annouce_nav, Announcements.class, R.id.mailboxes, MailBox.class, R.id.chat_nav, ChatUsersList.class,
                R.id.map_nav, MapsActivity.class, R.id.support_nav, TicketingSystem.class, R.id.user_sting, UserSettings.class,
                R.id.classroomvisitor, ClassroomVisits.class,
                R.id.survey_modle, SurveySuper.class};
        for (int i = 0; i < pairs.length; i += 2) {
            screens.put((Integer) pairs[i], (Class<?>) pairs[i + 1]);
        }
        for (String token : new String[]{"student-token", "supervisor-token"}) {
            MainActivity main = open(token);
            Menu menu = menu(main);
            for (int i = 0; i < menu.size(); i++) {
                Class<?> screen = screens.get(menu.getItem(i).getItemId());
                // Items this role does not see, and items with no entry in the map, are skipped.
                if (screen == null || !menu.getItem(i).isVisible()) {
                    continue;
                }
                tap(main, menu.getItem(i).getItemId());
                // A started activity is checked first; otherwise the fragment now in content is
                // compared. The item title is the failure message.
                Intent started = shadowOf(main).getNextStartedActivity();
                assertEquals(menu.getItem(i).getTitle().toString(), screen.getName(),
                        started != null ? started.getComponent().getClassName() : shown(main).getClass().getName());
                // Lets the opened screen's requests finish, so they don't blur the next tap's
                // wait.
                TestSupport.idleUntilAnswered();
            }
            tap(main, R.id.vcr_modle);
            // The same VCR item leads to a different fragment for a student and for a supervisor.
            assertEquals(token.equals("student-token") ? VCRFragmentV.class : UpComingVCR.class, shown(main).getClass());
            TestSupport.idleUntilAnswered();
            if (token.equals("supervisor-token")) {
                DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
                // With the drawer open, back only closes it. With the drawer closed, back finishes
                // the activity and starts the home-category Intent.
                drawer.openDrawer(GravityCompat.START, false);
                main.onBackPressed();
                assertFalse(main.isFinishing());
                drawer.closeDrawer(GravityCompat.START, false);
                main.onBackPressed();
                assertTrue(main.isFinishing());
                assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
            }
        }
    }

    @Test
    public void logoutWipesTheDataAndStartsAgain() throws Exception {
        MainActivity main = open("student-token");
        tap(main, R.id.logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(SplashScreen.class.getName(), TestSupport.nextStarted(main).getComponent().getClassName());
        // Locks the data map while reading the request log, as TestSupport.asked does.
        synchronized (StandIn.data()) {
            assertTrue(StandIn.requests().stream().anyMatch(r -> r.get("method").equals("POST") && r.get("path").equals("users/logout")
                    && "student-token".equals(r.get("token"))));
        }
        // After logout no signed-in user is left in the local database.
        assertTrue(new DBHelper(RuntimeEnvironment.getApplication()).getUserLogined().isEmpty());
        // Omar signs in after it, and the next start (a new shared helper) still finds him
        open("omar-token");
        // Clears DBHelper's static helper by reflection, so the next DBHelper is built fresh, as
        // on a new start, and must read user 16 back from storage.
        java.lang.reflect.Field helper = DBHelper.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(null, null);
        assertEquals("16", new DBHelper(RuntimeEnvironment.getApplication()).getUserLogined().get(0).getUserid());
    }
}
