package com.app.classera.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class ListInsideScroll {

    /** Lets a ListView inside a ScrollView scroll itself: the parent keeps out while a touch lasts. */
    public static void allowScrolling(ListView listView) {
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                v.getParent().requestDisallowInterceptTouchEvent(
                        action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
                return false;
            }
        });
    }
}
