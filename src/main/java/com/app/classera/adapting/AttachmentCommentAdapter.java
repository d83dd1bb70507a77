/*
 * Builds one row per comment from the database list loaded at construction and reuses recycled
 * rows. Each row gets the name, the text and a date-or-status line, then starts loadImageByUrlOval
 * for the commenter's picture.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.AttachmentComments;
import com.app.classera.util.imageutil.ImageLoad;

import java.util.ArrayList;

/**
 * Lists the attachment comments cached in the database; a local unsent row shows its "Pending" status.
 */
public class AttachmentCommentAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<AttachmentComments> comments;

    public AttachmentCommentAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        comments = new DBHelper(context).getAttachmentComments();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.attachment_comment_item, parent, false);
        }
        AttachmentComments comment = comments.get(position);
        ((TextView) convertView.findViewById(R.id.comment_user_name)).setText(comment.getUserName());
        ((TextView) convertView.findViewById(R.id.comment_text)).setText(comment.getText());
        ((TextView) convertView.findViewById(R.id.comment_date)).setText("Pending".equals(comment.getStatus()) ? comment.getStatus() : comment.getCreated());
        ImageView img = convertView.findViewById(R.id.comment_user_img);
        // Clearing the image first stops a recycled row from showing the previous comment's
        // picture while the new one loads.
        img.setImageDrawable(null);
        // loadImageByUrlOval is called with no arguments, so the ImageLoad built here is the only
        // place this row passes its url and view; keep both calls together and in this order.
        new ImageLoad(context, comment.getUserImage(), img);
        ImageLoad.loadImageByUrlOval();
        return convertView;
    }
}
