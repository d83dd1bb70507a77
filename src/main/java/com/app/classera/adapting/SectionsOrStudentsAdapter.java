package com.app.classera.adapting;

import android.content.Context;

import java.util.ArrayList;

/**
 * SectionsOrStudentsAdapter22 with every row unchecked: titles as striped rows, with the image at the same
 * position of images on each row (an empty images list hides them). Each row keeps its checkable container under
 * the tag R.id.layout_c.
 */
public class SectionsOrStudentsAdapter extends SectionsOrStudentsAdapter22 {
    public SectionsOrStudentsAdapter(Context context, ArrayList<String> titles, ArrayList<String> images, String flag) {
        super(context, titles, images, flag, new ArrayList<String>(), positions(titles.size()));
    }

    // One distinct key a row, so that no two rows, even of the same name, fold into one.
    private static ArrayList<String> positions(int count) {
        ArrayList<String> positions = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            positions.add(String.valueOf(i));
        }
        return positions;
    }
}
