/*
 * Fills the six view fields of a ListAssignmentsAdapting row holder by looking each view up by id
 * in the row and casting it to the field's type, and nulls the fields again on unbind.
 */
package com.app.classera.adapting;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

/**
 * Binds each ViewHolder field to its row view by id.
 */
public class ListAssignmentsAdapting$ViewHolder$$ViewBinder<T extends ListAssignmentsAdapting.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws an exception naming the field when its id is missing from the row layout,
   * so the layout must contain all six ids.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.type_value, "field 'typeValue'");
    target.typeValue = finder.castView(view, R.id.type_value, "field 'typeValue'");
    view = finder.findRequiredView(source, R.id.course_title_teacher, "field 'courseTitleTeacher'");
    target.courseTitleTeacher = finder.castView(view, R.id.course_title_teacher, "field 'courseTitleTeacher'");
    view = finder.findRequiredView(source, R.id.publish_date_value, "field 'publishDateValue'");
    target.publishDateValue = finder.castView(view, R.id.publish_date_value, "field 'publishDateValue'");
    view = finder.findRequiredView(source, R.id.due_date_value, "field 'dueDateValue'");
    target.dueDateValue = finder.castView(view, R.id.due_date_value, "field 'dueDateValue'");
    view = finder.findRequiredView(source, R.id.img_with_flow_menu, "field 'imgWithFlowMenu'");
    target.imgWithFlowMenu = finder.castView(view, R.id.img_with_flow_menu, "field 'imgWithFlowMenu'");
    view = finder.findRequiredView(source, R.id.dive_img, "field 'diveImg'");
    target.diveImg = finder.castView(view, R.id.dive_img, "field 'diveImg'");
  }

  /**
   * Clearing the fields drops the holder's references to the row views.
   */
  @Override
  public void unbind(T target) {
    target.typeValue = null;
    target.courseTitleTeacher = null;
    target.publishDateValue = null;
    target.dueDateValue = null;
    target.imgWithFlowMenu = null;
    target.diveImg = null;
  }
}
