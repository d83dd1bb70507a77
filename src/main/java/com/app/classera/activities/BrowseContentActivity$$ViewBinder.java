/*
 * Binds four views of a content browsing screen, the course title, a prep spinner, the prep
 * content and the prep description, to the target's fields, and sets them back to null on unbind.
 */
package com.app.classera.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class BrowseContentActivity$$ViewBinder<T extends com.app.classera.activities.BrowseContentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * All four ids are required; a missing one or a wrong view type fails bind with the quoted field
   * name.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.course_title_b_content, "field 'courseTitleBContent'");
    target.courseTitleBContent = finder.castView(view, R.id.course_title_b_content, "field 'courseTitleBContent'");
    view = finder.findRequiredView(source, R.id.prep_spinner, "field 'prepSpinner'");
    target.prepSpinner = finder.castView(view, R.id.prep_spinner, "field 'prepSpinner'");
    view = finder.findRequiredView(source, R.id.prep_content, "field 'prepContent'");
    target.prepContent = finder.castView(view, R.id.prep_content, "field 'prepContent'");
    view = finder.findRequiredView(source, R.id.prep_desc, "field 'prepDescription'");
    target.prepDescription = finder.castView(view, R.id.prep_desc, "field 'prepDescription'");
  }

  /**
   * Clearing the fields stops the target from holding on to its old views.
   */
  @Override public void unbind(T target) {
    target.courseTitleBContent = null;
    target.prepSpinner = null;
    target.prepContent = null;
    target.prepDescription = null;
  }
}
