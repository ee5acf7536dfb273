/*
 * Shows a short text in a popup near an anchor view and hides it after ten seconds. The
 * constructor inflates the layout once, and each showToolTip call reuses that popup and view,
 * setting new text and position. A Handler message carries the delayed dismiss, and each show
 * resets that timer.
 */
package com.dorvilia.pacifyrproviderapp.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvilia.pacifyrproviderapp.R;

public class TooltipWindow {

    /**
     * What code of the one message the handler acts on.
     */
    private static final int MSG_DISMISS_TOOLTIP = 100;
    private TextView tooltip_text;
    private PopupWindow tipWindow;
    private View contentView;
    private LayoutInflater inflater;
    private Context ctx;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // The popup may already be closed by a touch outside it, so it is dismissed only while
            // showing.
            if (msg.what == MSG_DISMISS_TOOLTIP) {
                if (tipWindow != null && tipWindow.isShowing())
                    tipWindow.dismiss();
            }
        }
    };

    public TooltipWindow(Context context) {
        ctx = context;
        tipWindow = new PopupWindow(ctx);
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.tooltip_layout, null);
        tooltip_text = (TextView) contentView.findViewById(R.id.tooltip_text);
    }

    public void showToolTip(View view, String text) {

        tipWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        tipWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        tooltip_text.setText(text);

        tipWindow.setOutsideTouchable(true);
        tipWindow.setTouchable(true);
        tipWindow.setFocusable(true);
        // The popup gets a background drawable along with outside touch so a touch outside can
        // close it.
        tipWindow.setBackgroundDrawable(new BitmapDrawable());
        tipWindow.setContentView(contentView);

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1]
                + view.getHeight());

        // Measuring first gives the content width needed to center the popup before it has been
        // laid out.
        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        contentView.getMeasuredHeight();
        int contentViewWidth = contentView.getMeasuredWidth();
        // Center horizontally on the anchor, starting at its vertical middle
        int position_x = anchorRect.centerX() - (contentViewWidth / 2);
        // For an anchor at x=100, y=300 with width 200 and height 80, a content width of 120 gives
        // x = 200 - 60 = 140 and y = 380 - 40 = 340.
        int position_y = anchorRect.bottom - (anchorRect.height() / 2);

        tipWindow.showAtLocation(view, Gravity.NO_GRAVITY, position_x, position_y);
        // Clearing a pending dismiss restarts the full 10,000 ms wait, so a repeat show is not cut
        // short by the earlier timer.
        handler.removeMessages(MSG_DISMISS_TOOLTIP);
        handler.sendEmptyMessageDelayed(MSG_DISMISS_TOOLTIP, 1000 * 10);

    }

    public boolean isTooltipShown() {
        return tipWindow != null && tipWindow.isShowing();
    }

    /**
     * Package-private, so only classes in this package can close the popup before the timer does.
     */
    void dismissTooltip() {
        if (tipWindow != null && tipWindow.isShowing())
            tipWindow.dismiss();
    }
}
