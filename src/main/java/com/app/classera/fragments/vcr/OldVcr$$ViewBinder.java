/*
 * Binds OldVcr's listOfItem field to the required view list_all_item, cast to the field's type,
 * and nulls it on unbind; a missing id throws during bind.
 */
package com.app.classera.fragments.vcr;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class OldVcr$$ViewBinder<T extends OldVcr> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_all_item, "field 'listOfItem'");
    target.listOfItem = finder.castView(view, R.id.list_all_item, "field 'listOfItem'");
  }

  @Override public void unbind(T target) {
    target.listOfItem = null;
  }
}
