/*
 * Shows a fixed label screen by inflating plain_screen and setting its text to the announcements
 * string resource.
 */
package com.app.classera.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.classera.R;

public class Announcements extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs plain_screen's root to be a TextView, otherwise it throws
        // ClassCastException. Passing false leaves attaching the view to the fragment manager.
        TextView view = (TextView) inflater.inflate(R.layout.plain_screen, container, false);
        view.setText(R.string.nav_annouce_nav);
        return view;
    }
}
