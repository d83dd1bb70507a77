/*
 * Binds the three view fields of UsersCard, studentCard, noCardText and shadowLayout, to the ids
 * student_card_img, no_card and sahdow_layout; each is required, so a missing id throws during
 * bind.
 */
package com.app.classera.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class UsersCard$$ViewBinder<T extends UsersCard> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.student_card_img, "field 'studentCard'");
    target.studentCard = finder.castView(view, R.id.student_card_img, "field 'studentCard'");
    view = finder.findRequiredView(source, R.id.no_card, "field 'noCardText'");
    target.noCardText = finder.castView(view, R.id.no_card, "field 'noCardText'");
    view = finder.findRequiredView(source, R.id.sahdow_layout, "field 'shadowLayout'");
    target.shadowLayout = finder.castView(view, R.id.sahdow_layout, "field 'shadowLayout'");
  }

  /**
   * Drops the three references bind set, so the target keeps no view after unbinding.
   */
  @Override public void unbind(T target) {
    target.studentCard = null;
    target.noCardText = null;
    target.shadowLayout = null;
  }
}
