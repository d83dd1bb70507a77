/*
 * ButterKnife binder for PublishSurvey: bind looks up the required views public_profile_url_web
 * and txtcon, casts them into web and conn, and fails if either is missing; unbind sets both
 * fields back to null.
 */
package com.app.classera.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.app.classera.R;

public class PublishSurvey$$ViewBinder<T extends PublishSurvey> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.public_profile_url_web, "field 'web'");
    target.web = finder.castView(view, R.id.public_profile_url_web, "field 'web'");
    view = finder.findRequiredView(source, R.id.txtcon, "field 'conn'");
    target.conn = finder.castView(view, R.id.txtcon, "field 'conn'");
  }

  @Override
  public void unbind(T target) {
    target.web = null;
    target.conn = null;
  }
}
