/*
 * Looks up sixteen views of a post details screen by id and stores each one in a target field,
 * from parentLayout down to userImg, then resets all sixteen to null on unbind. Every id is
 * required, so the layout and these field declarations must change together.
 */
package com.app.classera.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class PostsDetailsActivity$$ViewBinder<T extends com.app.classera.activities.PostsDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run from top to bottom, and the first missing id or wrong view type throws, which
   * leaves the fields after it unset.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parent_layout, "field 'parentLayout'");
    target.parentLayout = finder.castView(view, R.id.parent_layout, "field 'parentLayout'");
    // Several fields keep the id's own lowercase name, such as titleup, briefattachment and
    // postedbyattachment, while others differ from their ids; the quoted string always names the
    // field.
    view = finder.findRequiredView(source, R.id.titleup, "field 'titleup'");
    target.titleup = finder.castView(view, R.id.titleup, "field 'titleup'");
    view = finder.findRequiredView(source, R.id.photo, "field 'photo'");
    target.photo = finder.castView(view, R.id.photo, "field 'photo'");
    view = finder.findRequiredView(source, R.id.briefattachment, "field 'briefattachment'");
    target.briefattachment = finder.castView(view, R.id.briefattachment, "field 'briefattachment'");
    view = finder.findRequiredView(source, R.id.bodyattachment, "field 'bodyattachment'");
    target.bodyattachment = finder.castView(view, R.id.bodyattachment, "field 'bodyattachment'");
    view = finder.findRequiredView(source, R.id.postedbyattachment, "field 'postedbyattachment'");
    target.postedbyattachment = finder.castView(view, R.id.postedbyattachment, "field 'postedbyattachment'");
    view = finder.findRequiredView(source, R.id.commentattachmentcount, "field 'commentattachmentcount'");
    target.commentattachmentcount = finder.castView(view, R.id.commentattachmentcount, "field 'commentattachmentcount'");
    // imageView2 is bound like any other view, and its id and field share the same name.
    view = finder.findRequiredView(source, R.id.imageView2, "field 'imageView2'");
    target.imageView2 = finder.castView(view, R.id.imageView2, "field 'imageView2'");
    view = finder.findRequiredView(source, R.id.middlebuttonattachment, "field 'middlebuttonattachment'");
    target.middlebuttonattachment = finder.castView(view, R.id.middlebuttonattachment, "field 'middlebuttonattachment'");
    view = finder.findRequiredView(source, R.id.list_attachment_comments, "field 'listAttachmentComments'");
    target.listAttachmentComments = finder.castView(view, R.id.list_attachment_comments, "field 'listAttachmentComments'");
    // shareBtn comes from share_btn_post and submitBtn from submit_btn; both are only attached
    // here, and bind sets no listener on either.
    view = finder.findRequiredView(source, R.id.share_btn_post, "field 'shareBtn'");
    target.shareBtn = finder.castView(view, R.id.share_btn_post, "field 'shareBtn'");
    view = finder.findRequiredView(source, R.id.user_name_txt, "field 'userNameTxt'");
    target.userNameTxt = finder.castView(view, R.id.user_name_txt, "field 'userNameTxt'");
    view = finder.findRequiredView(source, R.id.user_comment, "field 'userComment'");
    target.userComment = finder.castView(view, R.id.user_comment, "field 'userComment'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'");
    // Two user image views are bound, userimgattachment and userImg from user_img, each to its own
    // field.
    view = finder.findRequiredView(source, R.id.userimgattachment, "field 'userimgattachment'");
    target.userimgattachment = finder.castView(view, R.id.userimgattachment, "field 'userimgattachment'");
    view = finder.findRequiredView(source, R.id.user_img, "field 'userImg'");
    target.userImg = finder.castView(view, R.id.user_img, "field 'userImg'");
  }

  /**
   * Clears the sixteen fields in the order bind set them, so the target holds no views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.parentLayout = null;
    target.titleup = null;
    target.photo = null;
    target.briefattachment = null;
    target.bodyattachment = null;
    target.postedbyattachment = null;
    target.commentattachmentcount = null;
    target.imageView2 = null;
    target.middlebuttonattachment = null;
    target.listAttachmentComments = null;
    target.shareBtn = null;
    target.userNameTxt = null;
    target.userComment = null;
    target.submitBtn = null;
    target.userimgattachment = null;
    target.userImg = null;
  }
}
