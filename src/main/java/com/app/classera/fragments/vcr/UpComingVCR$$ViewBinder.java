/*
 * Binder that ButterKnife.bind uses for UpComingVCR: it looks up the list and the add button in
 * the inflated view and assigns them to the target's fields, and unbind clears both.
 */
package com.app.classera.fragments.vcr;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class UpComingVCR$$ViewBinder<T extends UpComingVCR> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent and names the quoted field in its message.
    view = finder.findRequiredView(source, R.id.list_all_item, "field 'listOfItem'");
    target.listOfItem = finder.castView(view, R.id.list_all_item, "field 'listOfItem'");
    view = finder.findRequiredView(source, R.id.fab_add_vc, "field 'addVCR'");
    target.addVCR = finder.castView(view, R.id.fab_add_vc, "field 'addVCR'");
  }

  @Override public void unbind(T target) {
    target.listOfItem = null;
    target.addVCR = null;
  }
}
