/*
 * Connects every view field of a CreateExamAndAssignment to the view with its id, and breaks those
 * links again. bind runs once the target's layout exists: for each field it asks the Finder for
 * the id inside source, casts the view to the field's type and stores it, and unbind sets the same
 * fields back to null. The fields cover the three step containers with their labels and dividers,
 * the prev, next and create buttons, publish and submission time and date, marks, passing
 * percentage, time in minutes, the option fields and the sections or students list with its
 * search. Binding must happen before the target reads any of these fields.
 */
package com.app.classera.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

/**
 * Binds the wizard's views by id. findRequiredView throws if the layout lacks one of them.
 */
public class CreateExamAndAssignment$$ViewBinder<T extends CreateExamAndAssignment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever the Finder searches, such as an activity or a view; each lookup is
   * required, so one missing id stops binding at that field and leaves the later fields unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each looked-up view between the find and the cast; it carries nothing from
    // one pair to the next.
    View view;
    // The quoted text names the field in the error message if the id is absent or the view has the
    // wrong type; castView infers the target type from the field being assigned.
    view = finder.findRequiredView(source, R.id.title_step1, "field 'title'");
    target.title = finder.castView(view, R.id.title_step1, "field 'title'");
    view = finder.findRequiredView(source, R.id.publish_time, "field 'publishTime'");
    target.publishTime = finder.castView(view, R.id.publish_time, "field 'publishTime'");
    view = finder.findRequiredView(source, R.id.publish_date, "field 'publishDate'");
    target.publishDate = finder.castView(view, R.id.publish_date, "field 'publishDate'");
    view = finder.findRequiredView(source, R.id.submission_time, "field 'submissionTime'");
    target.submissionTime = finder.castView(view, R.id.submission_time, "field 'submissionTime'");
    view = finder.findRequiredView(source, R.id.submission_date, "field 'submissionDate'");
    target.submissionDate = finder.castView(view, R.id.submission_date, "field 'submissionDate'");
    view = finder.findRequiredView(source, R.id.set_total_mark, "field 'setTotalMark'");
    target.setTotalMark = finder.castView(view, R.id.set_total_mark, "field 'setTotalMark'");
    // Field and id names differ in places, as markEdit and mark here or passingPercentage and
    // pp_edit below; the id in the layout decides which view is bound.
    view = finder.findRequiredView(source, R.id.mark, "field 'markEdit'");
    target.markEdit = finder.castView(view, R.id.mark, "field 'markEdit'");
    view = finder.findRequiredView(source, R.id.pp_edit, "field 'passingPercentage'");
    target.passingPercentage = finder.castView(view, R.id.pp_edit, "field 'passingPercentage'");
    view = finder.findRequiredView(source, R.id.randomize_question, "field 'randomizeQuestion'");
    target.randomizeQuestion = finder.castView(view, R.id.randomize_question, "field 'randomizeQuestion'");
    view = finder.findRequiredView(source, R.id.show_custom_hint, "field 'showCustomHint'");
    target.showCustomHint = finder.castView(view, R.id.show_custom_hint, "field 'showCustomHint'");
    view = finder.findRequiredView(source, R.id.show_custom_res, "field 'showCustomRes'");
    target.showCustomRes = finder.castView(view, R.id.show_custom_res, "field 'showCustomRes'");
    view = finder.findRequiredView(source, R.id.show_correct_answer, "field 'showCorrectAnswer'");
    target.showCorrectAnswer = finder.castView(view, R.id.show_correct_answer, "field 'showCorrectAnswer'");
    view = finder.findRequiredView(source, R.id.btn_prev, "field 'prev'");
    target.prev = finder.castView(view, R.id.btn_prev, "field 'prev'");
    view = finder.findRequiredView(source, R.id.btn_nxt, "field 'next'");
    target.next = finder.castView(view, R.id.btn_nxt, "field 'next'");
    // The three step containers step1View to step3View come from ids step1 to step3; the step
    // header below has three labels but only two dividers.
    view = finder.findRequiredView(source, R.id.step1, "field 'step1View'");
    target.step1View = finder.castView(view, R.id.step1, "field 'step1View'");
    view = finder.findRequiredView(source, R.id.step2, "field 'step2View'");
    target.step2View = finder.castView(view, R.id.step2, "field 'step2View'");
    view = finder.findRequiredView(source, R.id.step3, "field 'step3View'");
    target.step3View = finder.castView(view, R.id.step3, "field 'step3View'");
    view = finder.findRequiredView(source, R.id.btn_create, "field 'createButton'");
    target.createButton = finder.castView(view, R.id.btn_create, "field 'createButton'");
    // typeSpinner takes the view with id spinner_to_choose_exam_or_assignment; the cast needs that
    // view to match the field's declared type.
    view = finder.findRequiredView(source, R.id.spinner_to_choose_exam_or_assignment, "field 'typeSpinner'");
    target.typeSpinner = finder.castView(view, R.id.spinner_to_choose_exam_or_assignment, "field 'typeSpinner'");
    view = finder.findRequiredView(source, R.id.sections_or_students, "field 'sectionsOrStudents'");
    target.sectionsOrStudents = finder.castView(view, R.id.sections_or_students, "field 'sectionsOrStudents'");
    view = finder.findRequiredView(source, R.id.list_of_sections_or_students, "field 'listOfSectionsOrStudents'");
    target.listOfSectionsOrStudents = finder.castView(view, R.id.list_of_sections_or_students, "field 'listOfSectionsOrStudents'");
    view = finder.findRequiredView(source, R.id.flag_select_all_std, "field 'flagSelectAllStd'");
    target.flagSelectAllStd = finder.castView(view, R.id.flag_select_all_std, "field 'flagSelectAllStd'");
    view = finder.findRequiredView(source, R.id.layout_of_sections_list, "field 'layoutOfSectionsList'");
    target.layoutOfSectionsList = finder.castView(view, R.id.layout_of_sections_list, "field 'layoutOfSectionsList'");
    view = finder.findRequiredView(source, R.id.step_one_txt, "field 'stepOneTxt'");
    target.stepOneTxt = finder.castView(view, R.id.step_one_txt, "field 'stepOneTxt'");
    view = finder.findRequiredView(source, R.id.step_one_div, "field 'stepOneDiv'");
    target.stepOneDiv = finder.castView(view, R.id.step_one_div, "field 'stepOneDiv'");
    view = finder.findRequiredView(source, R.id.step_two_txt, "field 'stepTwoTxt'");
    target.stepTwoTxt = finder.castView(view, R.id.step_two_txt, "field 'stepTwoTxt'");
    view = finder.findRequiredView(source, R.id.step_two_div, "field 'stepTwoDiv'");
    target.stepTwoDiv = finder.castView(view, R.id.step_two_div, "field 'stepTwoDiv'");
    view = finder.findRequiredView(source, R.id.step_three_txt, "field 'stepThreeTxt'");
    target.stepThreeTxt = finder.castView(view, R.id.step_three_txt, "field 'stepThreeTxt'");
    view = finder.findRequiredView(source, R.id.comment_edit, "field 'commentBox'");
    target.commentBox = finder.castView(view, R.id.comment_edit, "field 'commentBox'");
    view = finder.findRequiredView(source, R.id.attachment_mark, "field 'attachmentMark'");
    target.attachmentMark = finder.castView(view, R.id.attachment_mark, "field 'attachmentMark'");
    view = finder.findRequiredView(source, R.id.comments_create_exam, "field 'commentsCreateExam'");
    target.commentsCreateExam = finder.castView(view, R.id.comments_create_exam, "field 'commentsCreateExam'");
    view = finder.findRequiredView(source, R.id.time_in_min, "field 'timeInMin'");
    target.timeInMin = finder.castView(view, R.id.time_in_min, "field 'timeInMin'");
    // Last lookup: if this id is absent, every earlier field is already set when the error is
    // thrown, and none of them is cleared.
    view = finder.findRequiredView(source, R.id.sections_or_students_search, "field 'sectionsOrStudentsSearch'");
    target.sectionsOrStudentsSearch = finder.castView(view, R.id.sections_or_students_search, "field 'sectionsOrStudentsSearch'");
  }

  /**
   * Clears exactly the fields bind set, so the target no longer holds the views; a field added to
   * bind must be nulled here too, or its view stays referenced after unbind.
   */
  @Override
  public void unbind(T target) {
    // The order matches bind but does not matter, since each line only drops one reference.
    target.title = null;
    target.publishTime = null;
    target.publishDate = null;
    target.submissionTime = null;
    target.submissionDate = null;
    target.setTotalMark = null;
    target.markEdit = null;
    target.passingPercentage = null;
    target.randomizeQuestion = null;
    target.showCustomHint = null;
    target.showCustomRes = null;
    target.showCorrectAnswer = null;
    target.prev = null;
    target.next = null;
    target.step1View = null;
    target.step2View = null;
    target.step3View = null;
    target.createButton = null;
    target.typeSpinner = null;
    target.sectionsOrStudents = null;
    target.listOfSectionsOrStudents = null;
    target.flagSelectAllStd = null;
    target.layoutOfSectionsList = null;
    target.stepOneTxt = null;
    target.stepOneDiv = null;
    target.stepTwoTxt = null;
    target.stepTwoDiv = null;
    target.stepThreeTxt = null;
    target.commentBox = null;
    target.attachmentMark = null;
    target.commentsCreateExam = null;
    target.timeInMin = null;
    target.sectionsOrStudentsSearch = null;
  }
}
