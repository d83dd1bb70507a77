/*
 * Drives the three-step CreateExamAndAssignment wizard as a signed-in teacher. open() builds the
 * activity from key and value extras, and pick() sets date and time dialogs. stepOne() fills step
 * one, and targets() switches step two between sections and students and waits for the list;
 * tap(), row() and ticked() act on its rows and read them. The tests cover a new activity for one
 * student, edits whose targets come preselected, and each check that keeps Create disabled or
 * refuses a save. Outcomes are read from the wizard's fields and StandIn's assignments table.
 */
package com.app.classera.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.TestSupport;
import com.app.classera.activities.AssignmentQustionsLists;
import com.app.classera.util.CheckableLinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class CreateExamAndAssignmentTest {
    /**
     * Next calendar year, so the picked dates are in the future whenever the test runs; the
     * expected strings below are built from it.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.signIn("teacher-token");
    }

    private static CreateExamAndAssignment open(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateExamAndAssignment.class);
        // Extras arrive as key and value pairs, so open("id", "73", "cID", "101", "type", "edit")
        // sets three extras; an odd count would run extras[i + 1] past the end.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(CreateExamAndAssignment.class, intent).setup().get();
    }

    /** Taps a picker button and sets its dialog to these values (date: month, day; time: hour, minute). */
    private static void pick(Button button, int a, int b) {
        button.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, hence a - 1, so pick(publishDate, 3, 1) sets March 1
        // of YEAR; otherwise the dialog is a time picker and a and b are hour and minute.
        if (dialog instanceof DatePickerDialog) {
            ((DatePickerDialog) dialog).updateDate(YEAR, a - 1, b);
        } else {
            ((TimePickerDialog) dialog).updateTime(a, b);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's callback, so the button text is updated before anyone reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void stepOne(CreateExamAndAssignment c, String title) {
        c.title.setText(title);
        pick(c.publishDate, 3, 1);
        pick(c.publishTime, 8, 0);
        pick(c.submissionDate, 3, 8);
        pick(c.submissionTime, 8, 0);
        // The buttons show the date as year-month-day and the time with seconds, so 3, 1 and 8, 0
        // read back as YEAR-03-01 08:00:00.
        assertEquals(YEAR + "-03-01 08:00:00", c.publishDate.getText() + " " + c.publishTime.getText());
    }

    /** Shows the step-two target list (1 sections, 2 students) once it holds this many rows. */
    private static ListView targets(CreateExamAndAssignment c, int kind, int rows) {
        c.sectionsOrStudents.setSelection(kind);
        ListView list = c.listOfSectionsOrStudents;
        // The adapter count, the laid-out children and TestSupport.answered() must all hold
        // together, so the rows exist on screen before they are tapped.
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows && list.getChildCount() == rows
                && TestSupport.answered());
        return list;
    }

    private static CheckableLinearLayout row(ListView list, int position) {
        // Each row keeps its checkable layout as a view tag under R.id.layout_c; the first visible
        // position is subtracted to turn a list position into a child index.
        return (CheckableLinearLayout) list.getChildAt(position - list.getFirstVisiblePosition()).getTag(R.id.layout_c);
    }

    private static void tap(ListView list, int position, String title) {
        View view = list.getChildAt(position - list.getFirstVisiblePosition());
        // The row title is checked before the click, so a tap can never land on an unexpected row;
        // the position is also passed as the item id.
        assertEquals(title, ((TextView) view.findViewById(R.id.tit)).getText().toString());
        list.performItemClick(view, position, position);
    }

    private static List<Boolean> ticked(ListView list) {
        List<Boolean> out = new ArrayList<>();
        // One entry per child on screen, in order.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(row(list, i).isChecked());
        }
        return out;
    }

    /** Goes from step one to step three and back, telling whether Create was enabled there. */
    private static boolean accepted(CreateExamAndAssignment c) {
        // Two taps of next reach step three, where the Create state is read, and two taps of prev
        // return to step one, so the caller can change a field and ask again.
        c.next.performClick();
        c.next.performClick();
        boolean enabled = c.createButton.isEnabled();
        c.prev.performClick();
        c.prev.performClick();
        return enabled;
    }

    @Test
    public void teacherCreatesAnActivityForAStudentAndItsQuestionsOpen() {
        CreateExamAndAssignment c = open("cID", "101");
        stepOne(c, "Leaf collection");
        // Type position 2 shows the comment field, and the wait below depends on that.
        c.typeSpinner.setSelection(2);
        TestSupport.idleUntil(() -> c.commentsCreateExam.getVisibility() == View.VISIBLE);
        c.commentsCreateExam.setText("Bring five leaves");
        c.attachmentMark.setText("5");
        c.next.performClick();
        // This section is ticked before the switch to students; the saved row lists only the
        // student chosen afterwards.
        tap(targets(c, 1, 2), 0, "Grade 5 - A");
        ListView students = targets(c, 2, 3);
        c.sectionsOrStudentsSearch.setText("Lina");
        // The search runs on the IME search action, not on every text change.
        c.sectionsOrStudentsSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.idleUntil(() -> students.getChildCount() == 1);
        tap(students, 0, "LinaHaddad"); // the section ticked before the switch is not sent
        c.next.performClick();
        assertTrue(c.createButton.isEnabled());
        c.createButton.performClick();

        Intent questions = TestSupport.nextStarted(c);
        assertEquals(AssignmentQustionsLists.class.getName(), questions.getComponent().getClassName());
        assertEquals("Leaf collection", questions.getStringExtra("title"));
        // The new row's id comes from the questions Intent and is used to find it in StandIn.
        Map<String, Object> saved = StandIn.row("assignments", questions.getStringExtra("id"));
        assertEquals("101", saved.get("course_id"));
        assertEquals(List.of("17"), saved.get("student_ids"));
        assertEquals("Bring five leaves", saved.get("comments"));
        assertEquals("1", saved.get("accept_submission_attachment"));
        // The due time comes from stepOne's submission pickers, 3, 8 and 8, 0.
        assertEquals(YEAR + "-03-08 08:00:00", saved.get("due_datetime"));
    }

    @Test
    public void editingMarksTheAssignedSectionsOrStudentsAndSavesTheChange() {
        // a second lecture of section 301 lists that section twice
        StandIn.table("lectures").add(1, new HashMap<>(Map.of("id", "505", "course_id", "101", "section_id", "301", "teacher_user_id", "20")));
        // Opened with type edit and an id, the wizard loads that assignment; its title showing up
        // marks that loading has finished.
        CreateExamAndAssignment sections = open("id", "73", "cID", "101", "type", "edit");
        TestSupport.idleUntil(() -> sections.title.getText().toString().equals("Lab report"));
        assertEquals("2024-02-27", sections.submissionDate.getText().toString());
        sections.next.performClick();
        ListView list = targets(sections, 1, 2);
        // Even with the section listed twice among the lectures, two rows show, and only the one
        // already assigned is ticked.
        assertEquals(List.of(true, false), ticked(list));
        tap(list, 1, "Grade 5 - B");
        sections.next.performClick();
        sections.createButton.performClick();
        TestSupport.idleUntil(sections::isFinishing);
        // Tapping the second section adds it beside the first, so both ids are saved in order.
        assertEquals(List.of("301", "303"), StandIn.row("assignments", "73").get("section_ids"));

        // Changing only the title and passing through step two untouched must leave the stored
        // students and publish type as they were.
        CreateExamAndAssignment unchanged = open("id", "72", "cID", "101", "type", "edit");
        TestSupport.idleUntil(() -> unchanged.title.getText().toString().equals("Plants homework"));
        unchanged.title.setText("Plants homework, part 1");
        unchanged.next.performClick();
        unchanged.next.performClick();
        unchanged.createButton.performClick();
        TestSupport.idleUntil(unchanged::isFinishing);
        assertEquals(List.of("15", "17"), StandIn.row("assignments", "72").get("student_ids"));
        assertEquals("1", StandIn.row("assignments", "72").get("publish_type"));

        CreateExamAndAssignment students = open("id", "72", "cID", "101", "type", "edit");
        TestSupport.idleUntil(() -> students.title.getText().toString().equals("Plants homework, part 1"));
        // On reopening, the type spinner is restored from the saved row.
        assertEquals(1, students.typeSpinner.getSelectedItemPosition());
        students.next.performClick();
        list = targets(students, 2, 3);
        // Three students are listed, and the first two come ticked from the saved row.
        assertEquals(List.of(true, true, false), ticked(list));
        // Tapping a ticked student unticks it, so only the other one is saved.
        tap(list, 0, "SaraAli");
        students.next.performClick();
        students.createButton.performClick();
        TestSupport.idleUntil(students::isFinishing);
        Map<String, Object> saved = StandIn.row("assignments", "72");
        assertEquals(List.of("17"), saved.get("student_ids"));
        assertEquals("1", saved.get("publish_type"));
    }

    @Test
    public void eachWizardCheckRefusesItsBadInputAndSearchPicksTheSectionShown() {
        CreateExamAndAssignment c = open("cID", "101");
        stepOne(c, "Cells test");
        c.timeInMin.setText("20");
        c.next.performClick();
        ListView list = targets(c, 1, 2);
        // Moving on with no target ticked must leave Create disabled.
        c.next.performClick();
        assertFalse("no target chosen", c.createButton.isEnabled());
        c.prev.performClick();
        // Pending answers are awaited before the select-all flag is ticked.
        TestSupport.idleUntilAnswered();
        c.flagSelectAllStd.setChecked(true);
        c.prev.performClick();
        assertTrue("all sections", accepted(c));
        // February 20 falls before the March 1 publish date, so the wizard must refuse it even
        // with all sections chosen.
        pick(c.submissionDate, 2, 20);
        assertFalse("due before publish, all sections", accepted(c));
        pick(c.submissionDate, 3, 8);
        c.next.performClick();
        c.flagSelectAllStd.setChecked(false); // the selection no longer holds every section
        c.sectionsOrStudentsSearch.setText("Grade 9");
        c.sectionsOrStudentsSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search that matches nothing empties the adapter at once.
        assertEquals(0, list.getAdapter().getCount());
        c.sectionsOrStudentsSearch.setText("5 - B");
        c.sectionsOrStudentsSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.idleUntil(() -> list.getChildCount() == 1
                && ((TextView) list.getChildAt(0).findViewById(R.id.tit)).getText().toString().equals("Grade 5 - B"));
        // Only the searched section ends up ticked, so the save at the end sends only its id.
        tap(list, 0, "Grade 5 - B");
        c.prev.performClick();
        assertTrue(accepted(c));

        c.title.setText("");
        assertFalse("empty title", accepted(c));
        c.title.setText("Cells test");
        c.timeInMin.setText("");
        assertFalse("exam without a time limit", accepted(c));
        c.timeInMin.setText("20");
        Button[] pickers = {c.publishDate, c.publishTime, c.submissionDate, c.submissionTime};
        int[] labels = {R.string.publishdate, R.string.publish_time, R.string.submissiondate, R.string.submission_time};
        // Each picker's text is set back to its label, which the wizard counts as unset, and then
        // restored before the next one is tried.
        for (int i = 0; i < pickers.length; i++) {
            CharSequence value = pickers[i].getText();
            pickers[i].setText(labels[i]);
            assertFalse("unset picker " + i, accepted(c));
            pickers[i].setText(value);
        }
        assertTrue(accepted(c));
        pick(c.submissionDate, 2, 20);
        assertFalse("due before publish", accepted(c));
        // This refusal also shows its reason in a toast.
        assertEquals(c.getString(R.string.due_before_publish), ShadowToast.getTextOfLatestToast());
        pick(c.submissionDate, 3, 8);

        // With a total mark required, Create first refuses an empty mark field.
        c.setTotalMark.setChecked(true);
        c.next.performClick();
        c.next.performClick();
        c.createButton.performClick();
        assertEquals(c.getString(R.string.rf), String.valueOf(c.markEdit.getError()));
        TestSupport.idleUntilAnswered();
        // After waiting for any answers, the table still has its earlier three rows, so the
        // refused tap saved nothing.
        assertEquals(3, StandIn.table("assignments").size());
        c.markEdit.setText("25");
        c.createButton.performClick();
        // With a mark of 25 the save goes through and the questions screen starts; its id extra
        // leads to the saved row.
        Map<String, Object> saved = StandIn.row("assignments", TestSupport.nextStarted(c).getStringExtra("id"));
        assertEquals(List.of("303"), saved.get("section_ids"));
        assertEquals("20", saved.get("time_limit"));
        assertEquals("25", saved.get("mark"));

        c.finish();
        // A fresh wizard checks that, for the activity type, step one will not advance while the
        // comment and the attachment mark are empty.
        CreateExamAndAssignment activity = open("cID", "101");
        activity.typeSpinner.setSelection(2);
        TestSupport.idleUntil(() -> activity.commentsCreateExam.getVisibility() == View.VISIBLE);
        activity.next.performClick();
        assertEquals(activity.getString(R.string.rf), String.valueOf(activity.commentsCreateExam.getError()));
        assertEquals(activity.getString(R.string.rf), String.valueOf(activity.attachmentMark.getError()));
    }
}
