package com.dorvilia.pacifyrproviderapp.quickblox.util;

import androidx.core.widget.NestedScrollView;

/**
 * Calls onScroll() when a NestedScrollView is scrolled down to the end of its content.
 */
public abstract class NestedScroll implements NestedScrollView.OnScrollChangeListener {

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (v.getChildCount() > 0 && scrollY > oldScrollY
                && scrollY >= v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
            onScroll();
        }
    }

    public abstract void onScroll();
}
