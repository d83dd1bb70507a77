/*
 * Follows a supervisor from the drawer's survey entry into SurveySuper, opens the second survey's
 * popup menu, and checks the Intent it starts for PublishSurvey. It then builds PublishSurvey from
 * that Intent and opens a real connection to the URL its WebView loaded, to confirm that the
 * served page carries the survey's heading.
 */
package com.app.classera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SurveySuperTest {
    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void aSurveysMenuOpensItsPublishPage() throws Exception {
        MainActivity main = TestSupport.drawer("supervisor-token", R.id.survey_modle);
        SurveySuper surveys = Robolectric.buildActivity(SurveySuper.class, TestSupport.nextStarted(main)).setup().get();
        ListView list = surveys.findViewById(R.id.list_of_survey);
        // getChildCount counts laid-out rows, so the wait ends only once both rows are on screen
        // and getChildAt(1) below is valid.
        TestSupport.idleUntil(() -> list.getChildCount() == 2);
        list.getChildAt(1).findViewById(R.id.img_with_flow_menu).performClick();
        // The popup shadow fires the menu item directly, as a tap on it would.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.view_flow_2, 0);
        Intent open = TestSupport.nextStarted(surveys);
        assertEquals("2", open.getStringExtra("aid"));
        assertEquals("survey", open.getStringExtra("type"));

        PublishSurvey publish = Robolectric.buildActivity(PublishSurvey.class, open).setup().get();
        String url = shadowOf((WebView) publish.findViewById(R.id.public_profile_url_web)).getLastLoadedUrl();
        // try-with-resources closes the stream even if the assertion fails; the whole page is read
        // at once and decoded as UTF-8.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Teachers wellbeing</h1>"));
        }
    }
}
