/*
 * Attaches ten views of the behaviour form to the target's fields: the group, behaviour and action
 * choosers, the date and details views, the parent and student visibility views, the attachment
 * upload view with its name view, and the submit view. unbind releases the same ten.
 */
package com.app.classera.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class BehaviorActivity$$ViewBinder<T extends BehaviorActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Any id absent from source makes findRequiredView fail with the quoted field name, and a type
   * mismatch makes castView fail, so the layout must provide all ten.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.choose_behavior_groups, "field 'chooseBehaviorGroups'");
    target.chooseBehaviorGroups = finder.castView(view, R.id.choose_behavior_groups, "field 'chooseBehaviorGroups'");
    view = finder.findRequiredView(source, R.id.choose_behavior_from_groups, "field 'chooseBehaviorFromGroups'");
    target.chooseBehaviorFromGroups = finder.castView(view, R.id.choose_behavior_from_groups, "field 'chooseBehaviorFromGroups'");
    view = finder.findRequiredView(source, R.id.choose_actions, "field 'chooseActions'");
    target.chooseActions = finder.castView(view, R.id.choose_actions, "field 'chooseActions'");
    view = finder.findRequiredView(source, R.id.behav_date, "field 'behavDate'");
    target.behavDate = finder.castView(view, R.id.behav_date, "field 'behavDate'");
    view = finder.findRequiredView(source, R.id.behav_details, "field 'behavDetails'");
    target.behavDetails = finder.castView(view, R.id.behav_details, "field 'behavDetails'");
    view = finder.findRequiredView(source, R.id.show_to_parent, "field 'showToParent'");
    target.showToParent = finder.castView(view, R.id.show_to_parent, "field 'showToParent'");
    view = finder.findRequiredView(source, R.id.show_to_std, "field 'showToStd'");
    target.showToStd = finder.castView(view, R.id.show_to_std, "field 'showToStd'");
    view = finder.findRequiredView(source, R.id.uplod_attach, "field 'uplodAttach'");
    target.uplodAttach = finder.castView(view, R.id.uplod_attach, "field 'uplodAttach'");
    view = finder.findRequiredView(source, R.id.submit_behav, "field 'submitBehav'");
    target.submitBehav = finder.castView(view, R.id.submit_behav, "field 'submitBehav'");
    // The field att_name keeps its underscore form, and the quoted name in the message matches it
    // exactly.
    view = finder.findRequiredView(source, R.id.att_name, "field 'att_name'");
    target.att_name = finder.castView(view, R.id.att_name, "field 'att_name'");
  }

  /**
   * After unbind every field is null, so target code that touches them before the next bind meets
   * null views.
   */
  @Override public void unbind(T target) {
    target.chooseBehaviorGroups = null;
    target.chooseBehaviorFromGroups = null;
    target.chooseActions = null;
    target.behavDate = null;
    target.behavDetails = null;
    target.showToParent = null;
    target.showToStd = null;
    target.uplodAttach = null;
    target.submitBehav = null;
    target.att_name = null;
  }
}
