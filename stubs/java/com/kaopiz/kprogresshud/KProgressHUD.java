// Stand-in for the KProgressHUD library (not served): a modal Dialog holding a spinner or a
// determinate bar with a label, or a caller's custom view, on a rounded window of the set colour.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows a plain Dialog that is built on the first show() from the settings held at that time.
 * Later calls to setStyle, setDimAmount, setWindowColor or setCustomView do not change it.
 */
public class KProgressHUD {

    /**
     * Only two of the library's styles exist here. ANNULAR_DETERMINATE is drawn as a horizontal
     * bar rather than the library's ring.
     */
    public enum Style { SPIN_INDETERMINATE, ANNULAR_DETERMINATE }

    private final Context context;
    private Style style = Style.SPIN_INDETERMINATE;
    private String label;
    private boolean cancellable = true;
    private int maxProgress = 100;
    private int progress;
    private float dimAmount = 0f;
    private int windowColor = Color.parseColor("#b0000000");
    private View customView;
    private Dialog dialog;
    private ProgressBar bar;
    private TextView labelView;

    private KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        this.style = style;
        return this;
    }

    public KProgressHUD setLabel(String label) {
        this.label = label;
        if (labelView != null) {
            labelView.setText(label);
            labelView.setVisibility(label == null ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        if (dialog != null) dialog.setCancelable(cancellable);
        return this;
    }

    /** The spinner runs at the platform speed; the factor is accepted and ignored. */
    public KProgressHUD setAnimationSpeed(int scale) {
        return this;
    }

    public KProgressHUD setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        if (bar != null) bar.setMax(maxProgress);
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public KProgressHUD setWindowColor(int color) {
        this.windowColor = color;
        return this;
    }

    public KProgressHUD setCustomView(View view) {
        this.customView = view;
        return this;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (bar != null) bar.setProgress(progress);
    }

    public KProgressHUD show() {
        if (dialog == null) dialog = build();
        if (!dialog.isShowing()) dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    private Dialog build() {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(windowColor);
        bg.setCornerRadius(10 * dp);
        box.setBackground(bg);
        if (customView != null) {
            if (customView.getParent() instanceof ViewGroup) ((ViewGroup) customView.getParent()).removeView(customView);
            box.addView(customView);
        } else {
            int pad = (int) (20 * dp);
            box.setPadding(pad, pad, pad, pad);
            if (style == Style.SPIN_INDETERMINATE) {
                bar = new ProgressBar(context);
                bar.setIndeterminate(true);
            } else {
                bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
                bar.setMax(maxProgress);
                bar.setProgress(progress);
            }
            box.addView(bar, new LinearLayout.LayoutParams(style == Style.SPIN_INDETERMINATE
                    ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (120 * dp), ViewGroup.LayoutParams.WRAP_CONTENT));
            labelView = new TextView(context);
            labelView.setTextColor(Color.WHITE);
            labelView.setPadding(0, (int) (8 * dp), 0, 0);
            box.addView(labelView);
            setLabel(label);
        }
        d.setContentView(box);
        d.setCancelable(cancellable);
        Window w = d.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            w.setDimAmount(dimAmount);
            w.setGravity(Gravity.CENTER);
        }
        return d;
    }
}
