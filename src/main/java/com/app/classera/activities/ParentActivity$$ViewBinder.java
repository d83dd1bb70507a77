/*
 * Binds the child list, the swipe_refresh_layout view and the no-child view of the parent screen
 * to target fields, and releases all three on unbind.
 */
package com.app.classera.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class ParentActivity$$ViewBinder<T extends ParentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parent_child_list, "field 'parentChildList'");
    target.parentChildList = finder.castView(view, R.id.parent_child_list, "field 'parentChildList'");
    // The field is named refresh while its id is swipe_refresh_layout; the quoted string in any
    // failure names the field.
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.swipe_refresh_layout, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.nochild, "field 'noChild'");
    target.noChild = finder.castView(view, R.id.nochild, "field 'noChild'");
  }

  @Override public void unbind(T target) {
    target.parentChildList = null;
    target.refresh = null;
    target.noChild = null;
  }
}
