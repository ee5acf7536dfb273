/*
 * Lets horizontally scrollable children keep drags while the pane is closed. A down event records
 * where the touch began; on a move, if that start lay past the edge slop, the pane is closed and a
 * child can scroll by the drag distance, a cancelled copy goes to the superclass in place of the
 * move. All other events reach the superclass unchanged.
 */
package com.dorvilia.pacifyrproviderapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;

import com.dorvilia.pacifyrproviderapp.utils.WrappingSlidingPaneLayout;

public class PagerEnabledSlidingPaneLayout extends WrappingSlidingPaneLayout {

    /**
     * Touches starting at or left of this many pixels keep normal pane-opening behaviour.
     */
    private float mEdgeSlop;
    private int orientation;
    private float mInitialMotionX;
    private float mInitialMotionY;

    public PagerEnabledSlidingPaneLayout(Context context) {
        this(context, null);
    }

    public PagerEnabledSlidingPaneLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerEnabledSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mEdgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch(MotionEventCompat.getActionMasked(event)) {
            // Action 0 is ACTION_DOWN; 2 is ACTION_MOVE.
            case 0:
                this.mInitialMotionX = event.getX();
                this.mInitialMotionY = event.getY();
                break;
            case 2:
                float x = event.getX();
                float y = event.getY();
                // A closed pane hands horizontal drags to a scrollable child by cancelling its own interception
                if (this.mInitialMotionX > this.mEdgeSlop && !this.isOpen() && this.canScroll(this, false, Math.round(x - this.mInitialMotionX), Math.round(x), Math.round(y))) {
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    // Action 3 is ACTION_CANCEL.
                    cancelEvent.setAction(3);
                    boolean intercepted = super.onInterceptTouchEvent(cancelEvent);
                    // The copy from obtain must be recycled once the superclass has read it.
                    cancelEvent.recycle();
                    return intercepted;
                }
        }

        return super.onInterceptTouchEvent(event);
    }
}
