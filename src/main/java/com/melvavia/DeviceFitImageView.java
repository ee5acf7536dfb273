/*
 * Adds no sizing or scaling of its own to AppCompatImageView; each constructor only forwards to
 * the superclass.
 */
package com.melvavia;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The app's image view, used from layouts.
 */
public class DeviceFitImageView extends AppCompatImageView {

    public DeviceFitImageView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this form.
     */
    public DeviceFitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceFitImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
