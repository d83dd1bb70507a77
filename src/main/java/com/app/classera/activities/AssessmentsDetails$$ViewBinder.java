/*
 * Looks up six views of the assessment details screen by resource id and stores them in the
 * target's fields, then clears those fields again on unbind.
 */
package com.app.classera.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class AssessmentsDetails$$ViewBinder<T extends AssessmentsDetails> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout lacking one of these ids fails at bind
   * time with the quoted field name instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_detail_assessment, "field 'list'");
    target.list = finder.castView(view, R.id.list_detail_assessment, "field 'list'");
    view = finder.findRequiredView(source, R.id.fullmark, "field 'fullMark'");
    target.fullMark = finder.castView(view, R.id.fullmark, "field 'fullMark'");
    view = finder.findRequiredView(source, R.id.studentmark, "field 'studentMark'");
    target.studentMark = finder.castView(view, R.id.studentmark, "field 'studentMark'");
    view = finder.findRequiredView(source, R.id.percentage, "field 'percentage'");
    target.percentage = finder.castView(view, R.id.percentage, "field 'percentage'");
    view = finder.findRequiredView(source, R.id.nodatasd, "field 'noData'");
    target.noData = finder.castView(view, R.id.nodatasd, "field 'noData'");
    view = finder.findRequiredView(source, R.id.group_of_assessments, "field 'groupOfAssessments'");
    target.groupOfAssessments = finder.castView(view, R.id.group_of_assessments, "field 'groupOfAssessments'");
  }

  /**
   * Setting every bound field to null drops the target's references to its views; bind must run
   * again before they are used.
   */
  @Override public void unbind(T target) {
    target.list = null;
    target.fullMark = null;
    target.studentMark = null;
    target.percentage = null;
    target.noData = null;
    target.groupOfAssessments = null;
  }
}
