/*
 * Fills the five annotated view fields of a VistisAdapter.ViewHolder from a row view and clears
 * them again. bind looks up each view by id through the finder, casts it to the field's type and
 * assigns it; the text argument names the field in the error raised when the view is absent.
 * unbind sets the same five fields to null.
 */
package com.app.classera.adapting;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class VistisAdapter$ViewHolder$$ViewBinder<T extends VistisAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null, so every listed id must exist in the row
    // layout.
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.school_name_value, "field 'schoolNameValue'");
    target.schoolNameValue = finder.castView(view, R.id.school_name_value, "field 'schoolNameValue'");
    view = finder.findRequiredView(source, R.id.teacher_name_value, "field 'teacherNameValue'");
    target.teacherNameValue = finder.castView(view, R.id.teacher_name_value, "field 'teacherNameValue'");
    view = finder.findRequiredView(source, R.id.time_slot_value, "field 'timeSlotValue'");
    target.timeSlotValue = finder.castView(view, R.id.time_slot_value, "field 'timeSlotValue'");
    view = finder.findRequiredView(source, R.id.private_x_value, "field 'privateXValue'");
    target.privateXValue = finder.castView(view, R.id.private_x_value, "field 'privateXValue'");
  }

  @Override
  public void unbind(T target) {
    target.date = null;
    target.schoolNameValue = null;
    target.teacherNameValue = null;
    target.timeSlotValue = null;
    target.privateXValue = null;
  }
}
