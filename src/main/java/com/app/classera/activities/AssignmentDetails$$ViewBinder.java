/*
 * Pairs twenty resource ids with twenty fields of an assignment details screen: the title, four
 * datetime views, the mark and submission-limit views, a run of option views, the password and
 * passing-percentage views, and the list with its label. bind fills them from source and unbind
 * sets the same twenty fields back to null, so the two methods must keep the same field set.
 */
package com.app.classera.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

/**
 * Binds the detail texts and the sections or students list by id.
 */
public class AssignmentDetails$$ViewBinder<T extends AssignmentDetails> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in the written order and stops at the first required id not found in source,
   * which leaves the later fields unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused for every lookup; it only carries each found view into the
    // castView call that follows.
    View view;
    view = finder.findRequiredView(source, R.id.assignment_title_txt, "field 'assignmentTitleTxt'");
    target.assignmentTitleTxt = finder.castView(view, R.id.assignment_title_txt, "field 'assignmentTitleTxt'");
    // The publishing, due and cutoff datetime views are bound in sequence here; the fourth,
    // multiPublishDatetimeTxt, is bound last of all.
    view = finder.findRequiredView(source, R.id.publishing_datetime_txt, "field 'publishingDatetimeTxt'");
    target.publishingDatetimeTxt = finder.castView(view, R.id.publishing_datetime_txt, "field 'publishingDatetimeTxt'");
    view = finder.findRequiredView(source, R.id.due_datetime_txt, "field 'dueDatetimeTxt'");
    target.dueDatetimeTxt = finder.castView(view, R.id.due_datetime_txt, "field 'dueDatetimeTxt'");
    view = finder.findRequiredView(source, R.id.cutoff_datetime_txt, "field 'cutoffDatetimeTxt'");
    target.cutoffDatetimeTxt = finder.castView(view, R.id.cutoff_datetime_txt, "field 'cutoffDatetimeTxt'");
    // castView checks the found view against the field's declared type, so changing a view's class
    // in the layout without changing the field makes bind fail here.
    view = finder.findRequiredView(source, R.id.mark_txt, "field 'markTxt'");
    target.markTxt = finder.castView(view, R.id.mark_txt, "field 'markTxt'");
    view = finder.findRequiredView(source, R.id.max_submissions_allowed_txt, "field 'maxSubmissionsAllowedTxt'");
    target.maxSubmissionsAllowedTxt = finder.castView(view, R.id.max_submissions_allowed_txt, "field 'maxSubmissionsAllowedTxt'");
    // The option views, from question-by-question through allow-multiple-submissions, each get one
    // lookup and one cast, and the quoted field name goes into the message if either fails.
    view = finder.findRequiredView(source, R.id.question_by_question_txt, "field 'questionByQuestionTxt'");
    target.questionByQuestionTxt = finder.castView(view, R.id.question_by_question_txt, "field 'questionByQuestionTxt'");
    view = finder.findRequiredView(source, R.id.random_answers_txt, "field 'randomAnswersTxt'");
    target.randomAnswersTxt = finder.castView(view, R.id.random_answers_txt, "field 'randomAnswersTxt'");
    view = finder.findRequiredView(source, R.id.random_questions_txt, "field 'randomQuestionsTxt'");
    target.randomQuestionsTxt = finder.castView(view, R.id.random_questions_txt, "field 'randomQuestionsTxt'");
    view = finder.findRequiredView(source, R.id.distribute_mark_on_questions_txt, "field 'distributeMarkOnQuestionsTxt'");
    target.distributeMarkOnQuestionsTxt = finder.castView(view, R.id.distribute_mark_on_questions_txt, "field 'distributeMarkOnQuestionsTxt'");
    view = finder.findRequiredView(source, R.id.show_hints_txt, "field 'showHintsTxt'");
    target.showHintsTxt = finder.castView(view, R.id.show_hints_txt, "field 'showHintsTxt'");
    view = finder.findRequiredView(source, R.id.view_answers_txt, "field 'viewAnswersTxt'");
    target.viewAnswersTxt = finder.castView(view, R.id.view_answers_txt, "field 'viewAnswersTxt'");
    view = finder.findRequiredView(source, R.id.comments_txt, "field 'commentsTxt'");
    target.commentsTxt = finder.castView(view, R.id.comments_txt, "field 'commentsTxt'");
    view = finder.findRequiredView(source, R.id.accept_submission_attachment_txt, "field 'acceptSubmissionAttachmentTxt'");
    target.acceptSubmissionAttachmentTxt = finder.castView(view, R.id.accept_submission_attachment_txt, "field 'acceptSubmissionAttachmentTxt'");
    view = finder.findRequiredView(source, R.id.allow_multiple_submissions_txt, "field 'allowMultipleSubmissionsTxt'");
    target.allowMultipleSubmissionsTxt = finder.castView(view, R.id.allow_multiple_submissions_txt, "field 'allowMultipleSubmissionsTxt'");
    // bind only attaches this view; the text it shows is set elsewhere, not here.
    view = finder.findRequiredView(source, R.id.assignment_password_txt, "field 'assignmentPasswordTxt'");
    target.assignmentPasswordTxt = finder.castView(view, R.id.assignment_password_txt, "field 'assignmentPasswordTxt'");
    view = finder.findRequiredView(source, R.id.training_course_passing_percentage_txt, "field 'trainingCoursePassingPercentageTxt'");
    target.trainingCoursePassingPercentageTxt = finder.castView(view, R.id.training_course_passing_percentage_txt, "field 'trainingCoursePassingPercentageTxt'");
    // The list and its label use the ids list_s_or_stfd and s_or_std_or_label, which differ from
    // their field names listView and labelOfSOrStd; the quoted string names the field, not the id.
    view = finder.findRequiredView(source, R.id.list_s_or_stfd, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_s_or_stfd, "field 'listView'");
    view = finder.findRequiredView(source, R.id.s_or_std_or_label, "field 'labelOfSOrStd'");
    target.labelOfSOrStd = finder.castView(view, R.id.s_or_std_or_label, "field 'labelOfSOrStd'");
    view = finder.findRequiredView(source, R.id.multi_publish_datetime_txt, "field 'multiPublishDatetimeTxt'");
    target.multiPublishDatetimeTxt = finder.castView(view, R.id.multi_publish_datetime_txt, "field 'multiPublishDatetimeTxt'");
  }

  /**
   * Sets each of the twenty fields to null in the same order bind assigned them, so the target
   * keeps no view references after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.assignmentTitleTxt = null;
    target.publishingDatetimeTxt = null;
    target.dueDatetimeTxt = null;
    target.cutoffDatetimeTxt = null;
    target.markTxt = null;
    target.maxSubmissionsAllowedTxt = null;
    target.questionByQuestionTxt = null;
    target.randomAnswersTxt = null;
    target.randomQuestionsTxt = null;
    target.distributeMarkOnQuestionsTxt = null;
    target.showHintsTxt = null;
    target.viewAnswersTxt = null;
    target.commentsTxt = null;
    target.acceptSubmissionAttachmentTxt = null;
    target.allowMultipleSubmissionsTxt = null;
    target.assignmentPasswordTxt = null;
    target.trainingCoursePassingPercentageTxt = null;
    target.listView = null;
    target.labelOfSOrStd = null;
    target.multiPublishDatetimeTxt = null;
  }
}
