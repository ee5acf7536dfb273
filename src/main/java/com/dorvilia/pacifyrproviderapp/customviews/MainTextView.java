/*
 * Gives a text view the app's medium font: every constructor calls init, which loads the typeface
 * from assets at fonts/ plus the name in the main_font_medium string resource.
 */
package com.dorvilia.pacifyrproviderapp.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorvilia.pacifyrproviderapp.R;

public class MainTextView extends AppCompatTextView {
    public MainTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MainTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainTextView(Context context) {
        super(context);
        init();
    }


    /**
     * Returns the parent's connection unchanged, including null.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if (connection == null) {
            return null;
        }

        return connection;
    }

    private void init() {
        // Skipped when isInEditMode is true, as in layout editor previews, which then show the
        // default font.
        if (!isInEditMode()) {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/"+ getResources().getString(R.string.main_font_medium));
            setTypeface(tf);
        }


    }
}
