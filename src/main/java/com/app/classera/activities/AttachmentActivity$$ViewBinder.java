/*
 * Copies each view of the attachment screen's layout into the matching package-visible field of
 * AttachmentActivity, and clears those fields again. bind looks up every view by id in the given
 * source and casts it to the field's declared type, so it needs the layout to be in place first.
 * AttachmentActivity meets this by calling ButterKnife.bind(this) right after setContentView.
 * unbind sets the same fields back to null so the activity stops holding the views. Both methods
 * walk the same field list, so any @Bind field added to or removed from the activity needs a
 * matching change in both.
 */
package com.app.classera.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.app.classera.R;

public class AttachmentActivity$$ViewBinder<T extends com.app.classera.activities.AttachmentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required. findRequiredView fails with an error built from the quoted description
   * when an id is absent from source. One missing id therefore stops the bind, and the fields
   * after it stay unset while the ones before it are already filled. Apart from that case, the
   * order of the lookups does not change the result.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for each lookup. The quoted text only appears in failure messages,
    // so it should keep naming the field it fills for those messages to point at the right place.
    view = finder.findRequiredView(source, R.id.bigiconattachment, "field 'biglogo'");
    target.biglogo = finder.castView(view, R.id.bigiconattachment, "field 'biglogo'");
    view = finder.findRequiredView(source, R.id.likeattachment, "field 'likeicon'");
    target.likeicon = finder.castView(view, R.id.likeattachment, "field 'likeicon'");
    view = finder.findRequiredView(source, R.id.understandattachment, "field 'understandicon'");
    target.understandicon = finder.castView(view, R.id.understandattachment, "field 'understandicon'");
    view = finder.findRequiredView(source, R.id.userimgattachment, "field 'userCommentIcon'");
    target.userCommentIcon = finder.castView(view, R.id.userimgattachment, "field 'userCommentIcon'");
    view = finder.findRequiredView(source, R.id.photo, "field 'photoCase'");
    target.photoCase = finder.castView(view, R.id.photo, "field 'photoCase'");
    view = finder.findRequiredView(source, R.id.middlebuttonattachment, "field 'middleButton'");
    target.middleButton = finder.castView(view, R.id.middlebuttonattachment, "field 'middleButton'");
    view = finder.findRequiredView(source, R.id.courseattachment, "field 'courseName'");
    target.courseName = finder.castView(view, R.id.courseattachment, "field 'courseName'");
    view = finder.findRequiredView(source, R.id.likecountattachment, "field 'likeCount'");
    target.likeCount = finder.castView(view, R.id.likecountattachment, "field 'likeCount'");
    view = finder.findRequiredView(source, R.id.timeattachment, "field 'time'");
    target.time = finder.castView(view, R.id.timeattachment, "field 'time'");
    view = finder.findRequiredView(source, R.id.postedbyattachment, "field 'postedby'");
    target.postedby = finder.castView(view, R.id.postedbyattachment, "field 'postedby'");
    view = finder.findRequiredView(source, R.id.bodyattachment, "field 'body'");
    target.body = finder.castView(view, R.id.bodyattachment, "field 'body'");
    view = finder.findRequiredView(source, R.id.commentattachmentcount, "field 'commentsCount'");
    target.commentsCount = finder.castView(view, R.id.commentattachmentcount, "field 'commentsCount'");
    view = finder.findRequiredView(source, R.id.list_attachment_comments, "field 'listOfAttachmentComments'");
    target.listOfAttachmentComments = finder.castView(view, R.id.list_attachment_comments, "field 'listOfAttachmentComments'");
    view = finder.findRequiredView(source, R.id.titleup, "field 'titleUp'");
    target.titleUp = finder.castView(view, R.id.titleup, "field 'titleUp'");
    view = finder.findRequiredView(source, R.id.attachmentmainlayout, "field 'mainlayout'");
    target.mainlayout = finder.castView(view, R.id.attachmentmainlayout, "field 'mainlayout'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'seekbar'");
    target.seekbar = finder.castView(view, R.id.progressBar, "field 'seekbar'");
    view = finder.findRequiredView(source, R.id.play, "field 'playPauseButton'");
    target.playPauseButton = finder.castView(view, R.id.play, "field 'playPauseButton'");
    view = finder.findRequiredView(source, R.id.user_name_txt, "field 'userNameCommentSection'");
    target.userNameCommentSection = finder.castView(view, R.id.user_name_txt, "field 'userNameCommentSection'");
    view = finder.findRequiredView(source, R.id.user_img, "field 'userImageCommentSection'");
    target.userImageCommentSection = finder.castView(view, R.id.user_img, "field 'userImageCommentSection'");
    view = finder.findRequiredView(source, R.id.user_comment, "field 'commentBox'");
    target.commentBox = finder.castView(view, R.id.user_comment, "field 'commentBox'");
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitButtonCommentSection'");
    target.submitButtonCommentSection = finder.castView(view, R.id.submit_btn, "field 'submitButtonCommentSection'");
    // rootView, div_top and div_buttom are declared as plain View, so the found view is stored
    // directly without a castView step.
    view = finder.findRequiredView(source, R.id.parent_layout, "field 'rootView'");
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.rating_bar_c, "field 'rating'");
    target.rating = finder.castView(view, R.id.rating_bar_c, "field 'rating'");
    view = finder.findRequiredView(source, R.id.div_top, "field 'div_top'");
    target.div_top = view;
    view = finder.findRequiredView(source, R.id.div_buttom, "field 'div_buttom'");
    target.div_buttom = view;
    view = finder.findRequiredView(source, R.id.attachment_approve, "field 'attachment_approve'");
    // castView checks the found view against the field's declared type, here a Button. A layout
    // change that puts another widget type under this id fails at bind time rather than at first
    // use.
    target.attachment_approve = finder.castView(view, R.id.attachment_approve, "field 'attachment_approve'");
  }

  /**
   * Runs when unbinding is requested for the target. Afterwards each of these fields is null, so
   * any listener or pending callback in the activity that still reads one of them would get null.
   */
  @Override public void unbind(T target) {
    target.biglogo = null;
    target.likeicon = null;
    target.understandicon = null;
    target.userCommentIcon = null;
    target.photoCase = null;
    target.middleButton = null;
    target.courseName = null;
    target.likeCount = null;
    target.time = null;
    target.postedby = null;
    target.body = null;
    target.commentsCount = null;
    target.listOfAttachmentComments = null;
    target.titleUp = null;
    target.mainlayout = null;
    target.seekbar = null;
    target.playPauseButton = null;
    target.userNameCommentSection = null;
    target.userImageCommentSection = null;
    target.commentBox = null;
    target.submitButtonCommentSection = null;
    target.rootView = null;
    target.rating = null;
    target.div_top = null;
    target.div_buttom = null;
    target.attachment_approve = null;
  }
}
