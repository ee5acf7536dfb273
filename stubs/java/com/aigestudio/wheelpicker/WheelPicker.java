// Stand-in for the WheelPicker library (not served): a scrolling list of items built on the
// platform NumberPicker; a change of the selected item is reported to the OnItemSelectedListener
// with the item and its position.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends NumberPicker {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private List<?> data = new ArrayList<>();
    private OnItemSelectedListener listener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (listener != null && newVal < data.size()) listener.onItemSelected(this, data.get(newVal), newVal);
        });
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedItemTextColor(int color) {
        if (Build.VERSION.SDK_INT >= 29) setTextColor(color);
    }

    /** The platform picker already draws its items on a wheel, so there is nothing to change. */
    public void setCurved(boolean curved) {
    }

    protected void setData(List<?> data) {
        this.data = data;
        String[] labels = new String[data.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(data.get(i));
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, labels.length - 1));
        setDisplayedValues(labels.length == 0 ? null : labels);
        setWrapSelectorWheel(false);
    }

    protected List<?> getData() {
        return data;
    }

    protected void setSelectedItemPosition(int position) {
        setValue(Math.max(0, Math.min(data.size() - 1, position)));
    }

    protected int getCurrentItemPosition() {
        return getValue();
    }
}
