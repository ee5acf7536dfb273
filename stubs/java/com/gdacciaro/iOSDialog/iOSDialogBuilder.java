// Stand-in for the iOSDialog library (not served): collects title, subtitle, button labels and
// listeners, and builds the iOSDialog.
package com.gdacciaro.iOSDialog;

import android.content.Context;

public class iOSDialogBuilder {
    private final Context context;
    private String title, subtitle, positiveLabel, negativeLabel;
    private boolean boldPositive, cancelable = true;
    private iOSDialogClickListener positiveListener, negativeListener;

    public iOSDialogBuilder(Context context) {
        this.context = context;
    }

    public iOSDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public iOSDialogBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public iOSDialogBuilder setBoldPositiveLabel(boolean bold) {
        this.boldPositive = bold;
        return this;
    }

    public iOSDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public iOSDialogBuilder setPositiveListener(String label, iOSDialogClickListener listener) {
        this.positiveLabel = label;
        this.positiveListener = listener;
        return this;
    }

    public iOSDialogBuilder setNegativeListener(String label, iOSDialogClickListener listener) {
        this.negativeLabel = label;
        this.negativeListener = listener;
        return this;
    }

    public iOSDialog build() {
        return new iOSDialog(context, title, subtitle, boldPositive, cancelable,
                positiveLabel, positiveListener, negativeLabel, negativeListener);
    }
}
