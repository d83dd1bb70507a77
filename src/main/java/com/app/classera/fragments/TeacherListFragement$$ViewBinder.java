/*
 * Butter Knife binder for TeacherListFragement: bind finds the RecyclerView and main layout by id
 * in the source view, throwing if either is absent, casts them and stores them in the fragment's
 * fields.
 */
package com.app.classera.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class TeacherListFragement$$ViewBinder<T extends com.app.classera.fragments.TeacherListFragement> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Teacher_List_RecyclerView, "field 'Teacher_List_RecyclerView'");
    target.Teacher_List_RecyclerView = finder.castView(view, R.id.Teacher_List_RecyclerView, "field 'Teacher_List_RecyclerView'");
    view = finder.findRequiredView(source, R.id.main_layout, "field 'main_layout'");
    target.main_layout = finder.castView(view, R.id.main_layout, "field 'main_layout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing both fields leaves the fragment holding no views once its view is torn down.
    target.Teacher_List_RecyclerView = null;
    target.main_layout = null;
  }
}
