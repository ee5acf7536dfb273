// Stand-in for the iOSDialog library (not served): a Dialog with a bold title, a subtitle and one
// or two buttons (negative shown only when set); a button calls its listener, which dismisses.
package com.gdacciaro.iOSDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class iOSDialog extends Dialog {

    iOSDialog(Context context, String title, String subtitle, boolean boldPositive, boolean cancelable,
              String positiveLabel, iOSDialogClickListener positive,
              String negativeLabel, iOSDialogClickListener negative) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#F2F2F2"));
        bg.setCornerRadius(14 * dp);
        root.setBackground(bg);
        int pad = (int) (16 * dp);
        TextView titleView = text(context, title, 17, Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(pad, pad, pad, (int) (4 * dp));
        root.addView(titleView);
        TextView subView = text(context, subtitle, 13, Color.DKGRAY);
        subView.setPadding(pad, 0, pad, pad);
        root.addView(subView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (negative != null) buttons.addView(button(context, negativeLabel, false, negative, dp));
        if (positive != null || negative == null) buttons.addView(button(context, positiveLabel, boldPositive, positive, dp));
        root.addView(buttons);
        setContentView(root, new ViewGroup.LayoutParams((int) (270 * dp), ViewGroup.LayoutParams.WRAP_CONTENT));
        setCancelable(cancelable);
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static TextView text(Context context, String s, int sp, int color) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setTextSize(sp);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    private TextView button(Context context, String label, boolean bold, final iOSDialogClickListener listener, float dp) {
        TextView b = text(context, label, 17, Color.parseColor("#007AFF"));
        if (bold) b.setTypeface(Typeface.DEFAULT_BOLD);
        b.setPadding(0, (int) (12 * dp), 0, (int) (12 * dp));
        b.setOnClickListener(v -> {
            if (listener != null) listener.onClick(this);
            else dismiss();
        });
        b.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return b;
    }
}
