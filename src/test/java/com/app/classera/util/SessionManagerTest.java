package com.app.classera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void missingKeyIsEmptyAndDeleteClearsOnlyItsStore() {
        SessionManager sid = new SessionManager(context, "SID");
        assertEquals("", sid.getSessionByKey("schoolId"));
        sid.createSession("schoolId", "tok");
        sid.createSession("schoolName", "North");
        new SessionManager(context, "Auth").createSession("auth", "a");
        assertEquals("tok", new SessionManager(context, "SID").getSessionByKey("schoolId"));
        sid.deleteSession();
        assertEquals("", sid.getSessionByKey("schoolId"));
        assertEquals("", sid.getSessionByKey("schoolName"));
        assertEquals("a", new SessionManager(context, "Auth").getSessionByKey("auth"));
    }

    @Test
    public void parentViewIsParentIdThree() {
        SessionManager parentView = new SessionManager(context, "ParentView");
        assertFalse(parentView.isParentView());
        parentView.createSession("ParentId", "3");
        assertTrue(parentView.isParentView());
        parentView.createSession("ParentId", "");
        assertFalse(parentView.isParentView());
    }
}
