/*
 * Exercises DBHelper directly on the Robolectric application, with no server involved. One test
 * shows that inserting several users still leaves a single logged-in row, whose fields read back
 * as written. The other test fills each table the helper writes, calls deleteAllData once, and
 * checks that every matching getter returns an empty list.
 */
package com.app.classera.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.classera.database.oop.AssessmentDetail;
import com.app.classera.database.oop.Assessments;
import com.app.classera.database.oop.AttachmentData;
import com.app.classera.database.oop.Childs;
import com.app.classera.database.oop.DisDetails;
import com.app.classera.database.oop.Father;
import com.app.classera.database.oop.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    /**
     * One helper per test instance, built on the Robolectric application.
     */
    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    @Test
    public void storedUserIsTheLoggedInUser() {
        User user = new User();
        user.setUserid("15");
        user.setUsername("Sara Ali");
        user.setSemId("7");
        db.insertUser(user);
        User other = new User();
        other.setUserid("16");
        // A second user and then the first one again are inserted, yet only one row may remain,
        // and it holds the first user's fields.
        db.insertUser(other);
        db.insertUser(user);
        assertEquals(1, db.getUserLogined().size());
        User back = db.getUserLogined().get(0);
        assertEquals("15", back.getUserid());
        assertEquals("Sara Ali", back.getUsername());
        assertEquals("7", back.getSemId());
    }

    @Test
    public void deleteAllDataEmptiesEveryTable() {
        db.insertUser(new User());
        db.insertFather(new Father());
        db.insertChild(new Childs());
        db.insertDiscDetail("1", new DisDetails());
        // The string arguments only need to make a row exist; their values are not checked.
        db.insertDiscCommentsDetails("1", "1", "n", "", "Pendingdisc", "t");
        db.insertAssessments(new Assessments());
        db.insertAssessmentDetail(new AssessmentDetail());
        db.insertAttachmentData("1", new AttachmentData());
        db.insertAttachmentComments("1", "n", "", "15", "t", "Pending");
        // This single call must clear every table filled above.
        db.deleteAllData();
        assertTrue(db.getUserLogined().isEmpty());
        assertTrue(db.getFatherLogin().isEmpty());
        assertTrue(db.getChilds().isEmpty());
        assertTrue(db.getDiscDetail("1").isEmpty());
        assertTrue(db.getDiscCommentsDetail("1").isEmpty());
        assertTrue(db.getAssessmentsData("all", "").isEmpty());
        assertTrue(db.getAssessmentDetail().isEmpty());
        assertTrue(db.getAttachmentData("1").isEmpty());
        assertTrue(db.getAttachmentComments().isEmpty());
    }
}
