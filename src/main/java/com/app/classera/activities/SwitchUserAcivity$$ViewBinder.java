/*
 * Binds the list at list_of_roles_switch to the field users_roles_switch, fails bind with that
 * field name if the id is missing, and sets the field to null on unbind.
 */
package com.app.classera.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class SwitchUserAcivity$$ViewBinder<T extends SwitchUserAcivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_of_roles_switch, "field 'users_roles_switch'");
    target.users_roles_switch = finder.castView(view, R.id.list_of_roles_switch, "field 'users_roles_switch'");
  }

  @Override public void unbind(T target) {
    target.users_roles_switch = null;
  }
}
