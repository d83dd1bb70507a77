package com.app.classera.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView that, when expanded, grows to the height of all its rows instead of scrolling. */
public class ExpandableHeightListView extends ListView {

    private boolean expanded;

    public ExpandableHeightListView(Context context) {
        super(context);
    }

    public ExpandableHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Storing the flag alone would not remeasure the view; requestLayout makes the next onMeasure
     * apply it.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // AT_MOST with a size larger than any real list makes ListView measure every row and
            // report their total height instead of its scrolling height; the size still fits
            // within a MeasureSpec's size bits.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
