/*
 * Binds the childImage, name, callIcon and bcLayout fields of a CallChildAdapter to the views with
 * the matching ids, and nulls them again on unbind.
 */
package com.app.classera.adapting;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class CallChildAdapter$$ViewBinder<T extends CallChildAdapter> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws, naming the quoted field, when its id is missing from the source. castView
   * converts the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.child_img, "field 'childImage'");
    target.childImage = finder.castView(view, R.id.child_img, "field 'childImage'");
    view = finder.findRequiredView(source, R.id.child_name, "field 'name'");
    target.name = finder.castView(view, R.id.child_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.call_icon, "field 'callIcon'");
    target.callIcon = finder.castView(view, R.id.call_icon, "field 'callIcon'");
    view = finder.findRequiredView(source, R.id.bc, "field 'bcLayout'");
    target.bcLayout = finder.castView(view, R.id.bc, "field 'bcLayout'");
  }

  /**
   * Clearing the fields drops the adapter's references to the row views.
   */
  @Override public void unbind(T target) {
    target.childImage = null;
    target.name = null;
    target.callIcon = null;
    target.bcLayout = null;
  }
}
