/*
 * Fills eight fields of a behaviour detail screen from source by id: the course, behaviour,
 * points, action, details, register and date value views plus a download view, and clears them on
 * unbind.
 */
package com.app.classera.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class BehaviorDetail$$ViewBinder<T extends BehaviorDetail> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in the written order; the first missing id or mismatched view type stops bind, so
   * the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.course_value, "field 'courseValue'");
    target.courseValue = finder.castView(view, R.id.course_value, "field 'courseValue'");
    view = finder.findRequiredView(source, R.id.behavior_value, "field 'behaviorValue'");
    target.behaviorValue = finder.castView(view, R.id.behavior_value, "field 'behaviorValue'");
    view = finder.findRequiredView(source, R.id.points_value, "field 'pointsValue'");
    target.pointsValue = finder.castView(view, R.id.points_value, "field 'pointsValue'");
    view = finder.findRequiredView(source, R.id.action_value, "field 'actionValue'");
    target.actionValue = finder.castView(view, R.id.action_value, "field 'actionValue'");
    view = finder.findRequiredView(source, R.id.details_value, "field 'detailsValue'");
    target.detailsValue = finder.castView(view, R.id.details_value, "field 'detailsValue'");
    view = finder.findRequiredView(source, R.id.register_value, "field 'registerValue'");
    target.registerValue = finder.castView(view, R.id.register_value, "field 'registerValue'");
    view = finder.findRequiredView(source, R.id.date_value, "field 'dateValue'");
    target.dateValue = finder.castView(view, R.id.date_value, "field 'dateValue'");
    // downloadBtn is the only field here not named as a value view, and it is bound the same way
    // as the others.
    view = finder.findRequiredView(source, R.id.download_btn, "field 'downloadBtn'");
    target.downloadBtn = finder.castView(view, R.id.download_btn, "field 'downloadBtn'");
  }

  /**
   * Resets all eight fields to null so the target keeps no views once its layout is gone.
   */
  @Override public void unbind(T target) {
    target.courseValue = null;
    target.behaviorValue = null;
    target.pointsValue = null;
    target.actionValue = null;
    target.detailsValue = null;
    target.registerValue = null;
    target.dateValue = null;
    target.downloadBtn = null;
  }
}
