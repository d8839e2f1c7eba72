// Replacement for AndroidPicker's DateWheelLayout, written for this project: linked year, month
// and day wheels kept within a date range.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;

import java.util.Calendar;

public class DateWheelLayout extends LinearLayout {
    public static final int YEAR_MONTH_DAY = 0;
    public static final int YEAR_MONTH = 1;
    public static final int MONTH_DAY = 2;
    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private DateEntity start = DateEntity.yearOnFuture(-30);
    private DateEntity end = DateEntity.yearOnFuture(30);
    private boolean resetWhenLinkage = true;

    public DateWheelLayout(Context context) {
        this(context, null);
    }

    public DateWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        yearWheel = wheel(context);
        monthWheel = wheel(context);
        dayWheel = wheel(context);
        yearWheel.setOnValueChangedListener((p, o, n) -> linkage(true));
        monthWheel.setOnValueChangedListener((p, o, n) -> linkage(false));
        setRange(start, end);
    }

    private NumberPicker wheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void setDateMode(int dateMode) {
        yearWheel.setVisibility(dateMode == MONTH_DAY ? GONE : VISIBLE);
        dayWheel.setVisibility(dateMode == YEAR_MONTH ? GONE : VISIBLE);
    }

    public void setDateFormatter(DateFormatter formatter) {
        yearWheel.setFormatter(formatter::formatYear);
        monthWheel.setFormatter(formatter::formatMonth);
        dayWheel.setFormatter(formatter::formatDay);
    }

    public void setRange(DateEntity startValue, DateEntity endValue) {
        start = startValue;
        end = endValue;
        yearWheel.setMinValue(start.getYear());
        yearWheel.setMaxValue(end.getYear());
        linkage(true);
    }

    public void setDefaultValue(DateEntity value) {
        yearWheel.setValue(value.getYear());
        linkage(true);
        monthWheel.setValue(value.getMonth());
        linkage(false);
        dayWheel.setValue(value.getDay());
    }

    /**
     * Below Android 10 this does nothing. From Android 10 on, NumberPicker.setTextColor colors
     * every number on the wheel, not only the selected one as AndroidPicker's wheels do.
     */
    public void setSelectedTextColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            yearWheel.setTextColor(color);
            monthWheel.setTextColor(color);
            dayWheel.setTextColor(color);
        }
    }

    public void setResetWhenLinkage(boolean reset) {
        resetWhenLinkage = reset;
    }

    public int getSelectedYear() {
        return yearWheel.getValue();
    }

    public int getSelectedMonth() {
        return monthWheel.getValue();
    }

    public int getSelectedDay() {
        return dayWheel.getValue();
    }

    private void linkage(boolean yearChanged) {
        int year = yearWheel.getValue();
        int day = dayWheel.getValue();
        if (yearChanged) {
            int minMonth = year == start.getYear() ? start.getMonth() : 1;
            int maxMonth = year == end.getYear() ? end.getMonth() : 12;
            setBounds(monthWheel, minMonth, maxMonth, monthWheel.getValue());
        }
        int month = monthWheel.getValue();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int minDay = year == start.getYear() && month == start.getMonth() ? start.getDay() : 1;
        int maxDay = year == end.getYear() && month == end.getMonth() ? end.getDay() : calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        setBounds(dayWheel, minDay, maxDay, day);
    }

    private void setBounds(NumberPicker wheel, int min, int max, int current) {
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(resetWhenLinkage ? min : Math.max(min, Math.min(max, current)));
    }
}
