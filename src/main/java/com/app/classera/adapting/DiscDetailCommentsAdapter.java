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
import com.app.classera.database.oop.DiscCommentsDetail;
import com.app.classera.util.imageutil.ImageLoad;

import java.util.ArrayList;

/*
comments of one discussion post, read from the local table; a count of 0 takes the label from the stored rows
 */
public class DiscDetailCommentsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<DiscCommentsDetail> data;

    public DiscDetailCommentsAdapter(Context context, String postId, TextView countView, int count) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        data = new DBHelper(context).getDiscCommentsDetail(postId);
        // Label forms "<n> Comments" / "No Comments", which DiscDetails.showSentComment parses back.
        countView.setText((count > 0 ? String.valueOf(count) : data.isEmpty() ? "No" : data.get(0).getCommentsCount())
                + " " + context.getString(R.string.comm));
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.custom_disc_comment, viewGroup, false);
        }
        DiscCommentsDetail c = data.get(pos);
        ((TextView) view.findViewById(R.id.disc_comment_name)).setText(c.getName());
        ((TextView) view.findViewById(R.id.disc_comment_text)).setText(c.getText());
        ((TextView) view.findViewById(R.id.disc_comment_date)).setText(c.getCreated());
        new ImageLoad(context, c.getImageUrl(), view.findViewById(R.id.disc_comment_img)).loadImageByUrlOval();
        // A comment sent from here and not yet reloaded from the server is shown faded.
        view.setAlpha("Pendingdisc".equals(c.getStatus()) ? 0.5f : 1f);
        return view;
    }
}
