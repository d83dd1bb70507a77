/*
 * Connects the views of the call-children screen to the fields of CallChildrenActivity: bind looks
 * up each required view by resource id and casts it to the field's type, and unbind sets the same
 * nine fields back to null.
 */
package com.app.classera.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class CallChildrenActivity$$ViewBinder<T extends CallChildrenActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView, which fails with the quoted field description
   * when the id is absent from the layout. It is then cast to the field's declared type, so a
   * layout change that drops or retypes a view shows up here at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parent_child_list, "field 'parentChildList'");
    target.parentChildList = finder.castView(view, R.id.parent_child_list, "field 'parentChildList'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.swipe_refresh_layout, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.nochild, "field 'noChild'");
    target.noChild = finder.castView(view, R.id.nochild, "field 'noChild'");
    // The resource ids are used exactly as spelled in the layout, such as main_laout and
    // sec_laout, and must match it.
    view = finder.findRequiredView(source, R.id.main_laout, "field 'mainLayout'");
    target.mainLayout = finder.castView(view, R.id.main_laout, "field 'mainLayout'");
    view = finder.findRequiredView(source, R.id.sec_laout, "field 'secLayout'");
    target.secLayout = finder.castView(view, R.id.sec_laout, "field 'secLayout'");
    view = finder.findRequiredView(source, R.id.cancl_call_label, "field 'cancl_call_label'");
    target.cancl_call_label = finder.castView(view, R.id.cancl_call_label, "field 'cancl_call_label'");
    view = finder.findRequiredView(source, R.id.cancl_call_btn, "field 'cancl_call_btn'");
    target.cancl_call_btn = finder.castView(view, R.id.cancl_call_btn, "field 'cancl_call_btn'");
    view = finder.findRequiredView(source, R.id.call_u_img, "field 'call_u_img'");
    target.call_u_img = finder.castView(view, R.id.call_u_img, "field 'call_u_img'");
    view = finder.findRequiredView(source, R.id.min_call, "field 'min_call'");
    target.min_call = finder.castView(view, R.id.min_call, "field 'min_call'");
  }

  /**
   * Clears every field bound above, so the activity keeps no reference to its views after
   * unbinding; a field added to bind must be cleared here too.
   */
  @Override public void unbind(T target) {
    target.parentChildList = null;
    target.refresh = null;
    target.noChild = null;
    target.mainLayout = null;
    target.secLayout = null;
    target.cancl_call_label = null;
    target.cancl_call_btn = null;
    target.call_u_img = null;
    target.min_call = null;
  }
}
