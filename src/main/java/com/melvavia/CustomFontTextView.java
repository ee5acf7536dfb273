/*
 * Each constructor ends in init, which replaces the typeface with the file under fonts/ in assets
 * named by the main_font_medium string.
 */
package com.melvavia;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorvilia.pacifyrproviderapp.R;

/**
 * A text view in the app's medium font from assets, like customviews.MainTextView.
 */
public class CustomFontTextView extends AppCompatTextView {

    public CustomFontTextView(Context context) {
        super(context);
        init();
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Edit-mode layout previews keep the default typeface and skip the asset load.
        if (!isInEditMode()) {
            // A new Typeface is created for every view instance.
            setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/" + getResources().getString(R.string.main_font_medium)));
        }
    }
}
