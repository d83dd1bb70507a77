/*
 * Copies the ListView with id list_of_survey from the inflated layout into SurveySuper's
 * listOfSurvey field on bind, and sets that field back to null on unbind.
 */
package com.app.classera.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class SurveySuper$$ViewBinder<T extends com.app.classera.activities.SurveySuper> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_of_survey, "field 'listOfSurvey'");
    target.listOfSurvey = finder.castView(view, R.id.list_of_survey, "field 'listOfSurvey'");
  }

  @Override public void unbind(T target) {
    target.listOfSurvey = null;
  }
}
