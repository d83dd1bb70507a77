/*
 * Connects AddVisitActivity's six widget fields to the views in its layout, and clears them again.
 * bind looks up each view by id in the given source, fails if one is absent, and casts it to the
 * field's type. unbind sets every one of those fields back to null.
 */
package com.app.classera.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class AddVisitActivity$$ViewBinder<T extends AddVisitActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids fails here. The quoted field
   * text only names the field in that failure's message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinner_teachers, "field 'spinnerTeachers'");
    target.spinnerTeachers = finder.castView(view, R.id.spinner_teachers, "field 'spinnerTeachers'");
    view = finder.findRequiredView(source, R.id.date_sp, "field 'dateSp'");
    target.dateSp = finder.castView(view, R.id.date_sp, "field 'dateSp'");
    view = finder.findRequiredView(source, R.id.spinner_tmslot, "field 'spinnerTmslot'");
    target.spinnerTmslot = finder.castView(view, R.id.spinner_tmslot, "field 'spinnerTmslot'");
    view = finder.findRequiredView(source, R.id.spinner_assessmnts, "field 'spinnerAssessmnts'");
    target.spinnerAssessmnts = finder.castView(view, R.id.spinner_assessmnts, "field 'spinnerAssessmnts'");
    view = finder.findRequiredView(source, R.id.show_to_parent, "field 'showToParent'");
    target.showToParent = finder.castView(view, R.id.show_to_parent, "field 'showToParent'");
    view = finder.findRequiredView(source, R.id.save_visit, "field 'saveVisit'");
    target.saveVisit = finder.castView(view, R.id.save_visit, "field 'saveVisit'");
  }

  /**
   * Nulling the fields drops the activity's references to the views once they are unbound.
   */
  @Override public void unbind(T target) {
    target.spinnerTeachers = null;
    target.dateSp = null;
    target.spinnerTmslot = null;
    target.spinnerAssessmnts = null;
    target.showToParent = null;
    target.saveVisit = null;
  }
}
