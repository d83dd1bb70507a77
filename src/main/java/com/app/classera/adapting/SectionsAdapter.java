package com.app.classera.adapting;

import android.content.Context;

import java.util.ArrayList;

/**
 * Lists section titles as unchecked, striped rows without images. Each row keeps its checkable container
 * under the tag R.id.layout_c, so the caller can toggle it on a tap.
 */
public class SectionsAdapter extends SectionsOrStudentsAdapter {
    public SectionsAdapter(Context context, ArrayList<String> titles, String flag) {
        super(context, titles, new ArrayList<String>(), flag);
    }
}
