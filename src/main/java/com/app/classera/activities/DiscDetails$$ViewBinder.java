/*
 * Looks up each view the DiscDetails screen uses by its resource id and stores it in the matching
 * field of the target, and unbind sets those same fields back to null. bind has to run after the
 * layout is set, because every lookup here is required and fails when an id is absent.
 */
package com.app.classera.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

/**
 * The type parameter lets this binder fill DiscDetails or any subclass of it. The bound fields
 * have to stay reachable from this package so the binder can assign them directly.
 */
public class DiscDetails$$ViewBinder<T extends com.app.classera.activities.DiscDetails> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the field name given, when the id is not in the layout.
    // castView then casts the view to the field's declared type, so a layout view of another type
    // also fails here.
    view = finder.findRequiredView(source, R.id.titletxt, "field 'title'");
    target.title = finder.castView(view, R.id.titletxt, "field 'title'");
    view = finder.findRequiredView(source, R.id.postedby, "field 'posted'");
    target.posted = finder.castView(view, R.id.postedby, "field 'posted'");
    view = finder.findRequiredView(source, R.id.bodytxtdisc, "field 'body'");
    target.body = finder.castView(view, R.id.bodytxtdisc, "field 'body'");
    view = finder.findRequiredView(source, R.id.ccount, "field 'countcomments'");
    target.countcomments = finder.castView(view, R.id.ccount, "field 'countcomments'");
    view = finder.findRequiredView(source, R.id.userimgdiscdetail, "field 'userImage'");
    target.userImage = finder.castView(view, R.id.userimgdiscdetail, "field 'userImage'");
    view = finder.findRequiredView(source, R.id.list_disc_comments, "field 'list'");
    target.list = finder.castView(view, R.id.list_disc_comments, "field 'list'");
    view = finder.findRequiredView(source, R.id.rootv, "field 'rooView'");
    target.rooView = finder.castView(view, R.id.rootv, "field 'rooView'");
    view = finder.findRequiredView(source, R.id.date_disc, "field 'date'");
    target.date = finder.castView(view, R.id.date_disc, "field 'date'");
    view = finder.findRequiredView(source, R.id.user_name_txt, "field 'userNameCommentSection'");
    target.userNameCommentSection = finder.castView(view, R.id.user_name_txt, "field 'userNameCommentSection'");
    view = finder.findRequiredView(source, R.id.user_img, "field 'userImageCommentSection'");
    target.userImageCommentSection = finder.castView(view, R.id.user_img, "field 'userImageCommentSection'");
    view = finder.findRequiredView(source, R.id.user_comment, "field 'commentBox'");
    target.commentBox = finder.castView(view, R.id.user_comment, "field 'commentBox'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitButtonCommentSection'");
    target.submitButtonCommentSection = finder.castView(view, R.id.submit_btn, "field 'submitButtonCommentSection'");
    // The two divider fields are declared as plain View, so they are assigned without a cast.
    view = finder.findRequiredView(source, R.id.div_top, "field 'div_top'");
    target.div_top = view;
    view = finder.findRequiredView(source, R.id.div_buttom, "field 'div_buttom'");
    target.div_buttom = view;
    view = finder.findRequiredView(source, R.id.discussion_approve, "field 'discussion_approve'");
    target.discussion_approve = finder.castView(view, R.id.discussion_approve, "field 'discussion_approve'");
  }

  /**
   * Clears all fifteen fields that bind set, so the activity keeps no view references after
   * unbind. The views themselves are not changed.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.posted = null;
    target.body = null;
    target.countcomments = null;
    target.userImage = null;
    target.list = null;
    target.rooView = null;
    target.date = null;
    target.userNameCommentSection = null;
    target.userImageCommentSection = null;
    target.commentBox = null;
    target.submitButtonCommentSection = null;
    target.div_top = null;
    target.div_buttom = null;
    target.discussion_approve = null;
  }
}
