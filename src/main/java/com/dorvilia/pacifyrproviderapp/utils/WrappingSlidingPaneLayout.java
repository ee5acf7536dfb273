package com.dorvilia.pacifyrproviderapp.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

/**
 * A SlidingPaneLayout that takes the height of its content when its parent sets no height
 * (inside a scroll view), where the plain one refuses to measure.
 */
public class WrappingSlidingPaneLayout extends SlidingPaneLayout {

    public WrappingSlidingPaneLayout(Context context) {
        super(context);
    }

    public WrappingSlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrappingSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // AT_MOST makes the superclass size itself to its tallest child.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((1 << 30) - 1, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
