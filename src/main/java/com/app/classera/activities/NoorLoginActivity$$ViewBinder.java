/*
 * Binds the single view at public_profile_url_web to the target's web field, fails bind if that
 * view is absent, and clears the field on unbind.
 */
package com.app.classera.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class NoorLoginActivity$$ViewBinder<T extends NoorLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.public_profile_url_web, "field 'web'");
    target.web = finder.castView(view, R.id.public_profile_url_web, "field 'web'");
  }

  @Override public void unbind(T target) {
    target.web = null;
  }
}
