/*
 * A RelativeLayout that inflates its own child layout and turns a central image into a toggle that
 * shows or hides four corner images together. Each constructor calls initializeViews, which
 * attaches the layout to this view. onFinishInflate then looks up the five images and wires their
 * listeners. The boolean myval is the only state kept between clicks, and it records whether the
 * corners are shown.
 */
package com.dorvilia.pacifyrproviderapp.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorvilia.pacifyrproviderapp.R;
import com.melvavia.DeviceFitImageView;

public class CompoundView extends RelativeLayout {

    /**
     * Corner images are looked up in onFinishInflate and stay null until that callback runs, so
     * nothing should touch them earlier.
     */
    private DeviceFitImageView lef_top,right_bottom,right_top,left_bottom;
    DeviceFitImageView img;
    /**
     * Starts false, so the first tap on img shows the corners, and every tap after that flips it.
     */
    boolean myval = false;

    public CompoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeViews(context);
    }

    public CompoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    public CompoundView(Context context) {
        super(context);
        initializeViews(context);
    }

    /**
     * Inflates the views in the layout.
     *
     * @param context the current context for the view.
     */
    private void initializeViews(Context context) {
        LayoutInflater inflater;
        inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly to this layout, which
        // is why findViewById on this view finds them later.
        inflater.inflate(R.layout.compund_item, this);
    }

    @Override
    protected void onFinishInflate() {
        // Runs after this view is inflated from XML. A view built only in code never gets here, so
        // its image fields stay null.
        super.onFinishInflate();
        lef_top = (DeviceFitImageView) findViewById(R.id.top_left);
        right_bottom = (DeviceFitImageView) findViewById(R.id.bottom_right);
        right_top = (DeviceFitImageView) findViewById(R.id.top_right);
        left_bottom = (DeviceFitImageView) findViewById(R.id.bottom_left);
        img = (DeviceFitImageView) findViewById(R.id.image);

        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hidden corners use GONE, not INVISIBLE, so they take no layout space while
                // hidden.
                if (!myval)
                {
                    lef_top.setVisibility(VISIBLE);
                    left_bottom.setVisibility(VISIBLE);
                    right_bottom.setVisibility(VISIBLE);
                    right_top.setVisibility(VISIBLE);
                    myval = true;
                }
                else
                {
                    lef_top.setVisibility(GONE);
                    left_bottom.setVisibility(GONE);
                    right_bottom.setVisibility(GONE);
                    right_top.setVisibility(GONE);
                    myval = false;
                }


            }
        });

        lef_top.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        right_bottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        right_top.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        left_bottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
