/*
 * Fills comment rows from a caller-supplied list of EPortComments. The name and comment text are
 * rendered as HTML, the date as plain text, and each avatar is loaded into an oval image.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.database.proftoflio.EPortComments;
import com.app.classera.util.imageutil.ImageLoad;

import java.util.ArrayList;

/**
 * Lists the comments of a post: avatar, name, text and date.
 */
public class PostsCommentAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<EPortComments> comments;

    /**
     * The list is held by reference, so a caller that changes it must call notifyDataSetChanged.
     */
    public PostsCommentAdapter(Context context, ArrayList<EPortComments> comments) {
        this.context = context;
        this.comments = comments;
        layoutInflater = LayoutInflater.from(context);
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
        // Name and comment go through Html.fromHtml, so markup and entities in them are rendered
        // instead of shown raw.
        EPortComments comment = comments.get(position);
        ((TextView) convertView.findViewById(R.id.comment_user_name)).setText(Html.fromHtml(comment.getName()));
        ((TextView) convertView.findViewById(R.id.comment_text)).setText(Html.fromHtml(comment.getComment()));
        ((TextView) convertView.findViewById(R.id.comment_date)).setText(comment.getDate());
        ImageView img = convertView.findViewById(R.id.comment_user_img);
        // Clearing the drawable first keeps a recycled row from showing another commenter's avatar
        // while the new one loads.
        img.setImageDrawable(null);
        new ImageLoad(context, comment.getAvatar(), img);
        ImageLoad.loadImageByUrlOval();
        return convertView;
    }
}
