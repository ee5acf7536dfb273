// Stand-in for the SimpleRatingBar library (not served): a row of star glyphs; a touch sets the
// rating to the touched star (touching the current star again clears it when enabled) unless the
// bar is an indicator. Every change is reported to the OnRatingChangeListener.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a horizontal row of star glyphs and colours the first round(rating) of them whenever
 * change() takes a new value, clamped to 0..numStars; a touch maps its x position to a whole star,
 * lifting on the star that was rated at touch-down clears to zero when clearing is enabled, and
 * each accepted change is reported to the listener.
 */
public class BaseRatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    private static final int FILLED = Color.parseColor("#FFC107"), EMPTY = Color.parseColor("#BDBDBD");
    private int numStars = 5, starPadding;
    private float rating, downRating;
    private boolean clearRatingEnabled = true, indicator;
    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        build();
    }

    public void setNumStars(int numStars) {
        this.numStars = Math.max(1, numStars);
        build();
    }

    public void setStarPadding(int px) {
        this.starPadding = px;
        build();
    }

    public void setClearRatingEnabled(boolean enabled) {
        this.clearRatingEnabled = enabled;
    }

    public void setIsIndicator(boolean indicator) {
        this.indicator = indicator;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        change(rating, false);
    }

    private void change(float value, boolean fromUser) {
        value = Math.max(0, Math.min(numStars, value));
        if (value == rating && getChildCount() == numStars) return;
        rating = value;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < Math.round(rating) ? FILLED : EMPTY);
        }
        if (listener != null) listener.onRatingChange(this, rating, fromUser);
    }

    private void build() {
        removeAllViews();
        for (int i = 0; i < numStars; i++) {
            TextView star = new TextView(getContext());
            star.setText("\u2605");
            star.setTextSize(30);
            star.setGravity(Gravity.CENTER);
            star.setPadding(starPadding / 2, 0, starPadding / 2, 0);
            star.setTextColor(i < Math.round(rating) ? FILLED : EMPTY);
            addView(star, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !indicator;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indicator || !isEnabled()) return super.onTouchEvent(event);
        float touched = getWidth() <= 0 ? 0 : (float) Math.ceil(event.getX() * numStars / getWidth());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRating = rating;
                change(touched, true);
                break;
            case MotionEvent.ACTION_MOVE:
                change(touched, true);
                break;
            case MotionEvent.ACTION_UP:
                change(clearRatingEnabled && touched == downRating ? 0 : touched, true);
                performClick();
                break;
        }
        return true;
    }
}
