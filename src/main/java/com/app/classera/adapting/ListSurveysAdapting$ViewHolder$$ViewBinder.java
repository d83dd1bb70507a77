/*
 * Fills a ListSurveysAdapting.ViewHolder's four view fields from a row view through ButterKnife's
 * Finder, and clears them again on unbind. Each bind step finds a required view by id and then
 * casts it to the field's type.
 */
package com.app.classera.adapting;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class ListSurveysAdapting$ViewHolder$$ViewBinder<T extends ListSurveysAdapting.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once when the id is missing from the row layout, and the quoted
    // text names the field in that error.
    view = finder.findRequiredView(source, R.id.title_survey, "field 'titleSurvey'");
    target.titleSurvey = finder.castView(view, R.id.title_survey, "field 'titleSurvey'");
    view = finder.findRequiredView(source, R.id.dive_img, "field 'diveImg'");
    target.diveImg = finder.castView(view, R.id.dive_img, "field 'diveImg'");
    view = finder.findRequiredView(source, R.id.img_with_flow_menu, "field 'imgWithFlowMenu'");
    target.imgWithFlowMenu = finder.castView(view, R.id.img_with_flow_menu, "field 'imgWithFlowMenu'");
    view = finder.findRequiredView(source, R.id.cardView, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.cardView, "field 'cardView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the holder's references to the row's views.
    target.titleSurvey = null;
    target.diveImg = null;
    target.imgWithFlowMenu = null;
    target.cardView = null;
  }
}
