// Stand-in for the WheelPicker library (not served): a WheelPicker listing the years from
// yearStart to yearEnd (1000 to 3000 by default) with this year selected at first;
// getCurrentYear() is the year now under the selection.
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WheelYearPicker extends WheelPicker {
    private int yearStart = 1000, yearEnd = 3000;

    public WheelYearPicker(Context context) {
        this(context, null);
    }

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        update(Calendar.getInstance().get(Calendar.YEAR));
    }

    public int getYearStart() {
        return yearStart;
    }

    public void setYearStart(int start) {
        yearStart = start;
        update(getCurrentYear());
    }

    public int getYearEnd() {
        return yearEnd;
    }

    public void setYearEnd(int end) {
        yearEnd = end;
        update(getCurrentYear());
    }

    public void setSelectedYear(int year) {
        setSelectedItemPosition(Math.max(yearStart, Math.min(yearEnd, year)) - yearStart);
    }

    public int getCurrentYear() {
        return getData().isEmpty() ? yearStart : (Integer) getData().get(getCurrentItemPosition());
    }

    private void update(int selected) {
        List<Integer> years = new ArrayList<>();
        for (int y = yearStart; y <= yearEnd; y++) years.add(y);
        setData(years);
        setSelectedYear(selected);
    }
}
