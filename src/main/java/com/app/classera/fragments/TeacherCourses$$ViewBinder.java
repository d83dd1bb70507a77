/*
 * Sets eight view fields of a TeacherCourses from a layout and clears them again. bind looks up
 * each id through the Finder and casts the view to the field's type, stopping with an error at the
 * first id the layout lacks; unbind nulls the same eight fields. bind has to run before the target
 * reads any of them.
 */
package com.app.classera.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

/**
 * Binds the course list, the empty label and the tab bar by id.
 */
public class TeacherCourses$$ViewBinder<T extends TeacherCourses> implements ButterKnife.ViewBinder<T> {
  /**
   * Field names follow the ids except stdLayout, bound to tabstd; the cast fails if a view does
   * not match its field's type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_of_t_courses, "field 'listOfTCourses'");
    target.listOfTCourses = finder.castView(view, R.id.list_of_t_courses, "field 'listOfTCourses'");
    view = finder.findRequiredView(source, R.id.dl_check, "field 'dl_check'");
    target.dl_check = finder.castView(view, R.id.dl_check, "field 'dl_check'");
    view = finder.findRequiredView(source, R.id.no_cs, "field 'no_cs'");
    target.no_cs = finder.castView(view, R.id.no_cs, "field 'no_cs'");
    view = finder.findRequiredView(source, R.id.home_check, "field 'home_check'");
    target.home_check = finder.castView(view, R.id.home_check, "field 'home_check'");
    view = finder.findRequiredView(source, R.id.tabstd, "field 'stdLayout'");
    target.stdLayout = finder.castView(view, R.id.tabstd, "field 'stdLayout'");
    view = finder.findRequiredView(source, R.id.profile_check, "field 'profile_check'");
    target.profile_check = finder.castView(view, R.id.profile_check, "field 'profile_check'");
    view = finder.findRequiredView(source, R.id.courses_nw_check, "field 'courses_nw_check'");
    target.courses_nw_check = finder.castView(view, R.id.courses_nw_check, "field 'courses_nw_check'");
    view = finder.findRequiredView(source, R.id.setting_check, "field 'setting_check'");
    target.setting_check = finder.castView(view, R.id.setting_check, "field 'setting_check'");
  }

  /**
   * Every field set in bind is cleared here; one added to bind but not here keeps its view
   * referenced after unbind.
   */
  @Override
  public void unbind(T target) {
    target.listOfTCourses = null;
    target.dl_check = null;
    target.no_cs = null;
    target.home_check = null;
    target.stdLayout = null;
    target.profile_check = null;
    target.courses_nw_check = null;
    target.setting_check = null;
  }
}
