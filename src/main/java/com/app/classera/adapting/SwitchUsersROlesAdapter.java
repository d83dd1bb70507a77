package com.app.classera.adapting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.app.classera.MainActivity;
import com.app.classera.util.SessionManager;

import java.util.ArrayList;

/**
 * One row per role title; choosing a row makes its role id the current role (OTHERUSERS/users)
 * and restarts MainActivity with it.
 */
public class SwitchUsersROlesAdapter extends ArrayAdapter<String> {

    private ArrayList<String> roleIds;

    public SwitchUsersROlesAdapter(Context context, ArrayList<String> roleIds, ArrayList<String> titles) {
        super(context, android.R.layout.simple_list_item_1, titles);
        this.roleIds = roleIds;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        view = super.getView(position, view, parent);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SessionManager(getContext(), "OTHERUSERS").createSession("users", roleIds.get(position));
                getContext().startActivity(new Intent(getContext(), MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        });
        return view;
    }
}
