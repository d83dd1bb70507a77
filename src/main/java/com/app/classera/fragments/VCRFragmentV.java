/*
 * Hosts one child fragment at a time in vcr_content: the upcoming list at start, then whichever of
 * the two buttons is tapped, each tap creating a new instance.
 */
package com.app.classera.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.classera.R;
import com.app.classera.fragments.vcr.OldVcr;
import com.app.classera.fragments.vcr.UpComingVCR;

/** Upcoming and recorded virtual classrooms, one at a time, switched by two buttons. */
public class VCRFragmentV extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vcr_tabs, container, false);
        view.findViewById(R.id.vcr_upcoming).setOnClickListener(v -> show(new UpComingVCR()));
        view.findViewById(R.id.vcr_old).setOnClickListener(v -> show(new OldVcr()));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs each time the view is created, so a recreated view also starts on the upcoming
        // list.
        show(new UpComingVCR());
    }

    private void show(Fragment fragment) {
        // replace removes whatever child sits in vcr_content; commit applies the change
        // asynchronously.
        getChildFragmentManager().beginTransaction().replace(R.id.vcr_content, fragment).commit();
    }
}
