package com.app.classera.adapting;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Preparation titles for the searchable spinner, which needs an ArrayAdapter to filter them.
 */
public class SpinnerSearchableAdapting extends ArrayAdapter<String> {

    public SpinnerSearchableAdapting(Context context, int resource, ArrayList<String> items) {
        super(context, resource, items);
    }
}
