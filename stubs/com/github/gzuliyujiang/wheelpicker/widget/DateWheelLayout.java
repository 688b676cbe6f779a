package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for AndroidPicker (not served): year, month and day wheels kept within a range; a
 * changed year or month refills the wheels after it.
 */
public class DateWheelLayout extends LinearLayout {
    private final WheelView yearWheelView;
    private final WheelView monthWheelView;
    private final WheelView dayWheelView;
    private DateEntity startValue = DateEntity.today();
    private DateEntity endValue = DateEntity.today();
    private DateFormatter dateFormatter;

    public DateWheelLayout(Context context) {
        this(context, null);
    }

    public DateWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Only the three wheels are added here; the library's layout also puts a label view after
        // each wheel.
        yearWheelView = addWheel(context);
        monthWheelView = addWheel(context);
        dayWheelView = addWheel(context);
        yearWheelView.setFormatter(item -> dateFormatter == null ? String.valueOf(item) : dateFormatter.formatYear((Integer) item));
        monthWheelView.setFormatter(item -> dateFormatter == null ? String.valueOf(item) : dateFormatter.formatMonth((Integer) item));
        dayWheelView.setFormatter(item -> dateFormatter == null ? String.valueOf(item) : dateFormatter.formatDay((Integer) item));
        // Here the wheels are only refilled when the year or month changes, and no date is
        // reported; the library's layout also has setOnDateSelectedListener.
        WheelView.OnSelectedListener refill = (wheelView, position) -> select(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        yearWheelView.setOnSelectedListener(refill);
        monthWheelView.setOnSelectedListener(refill);
        select(startValue.getYear(), startValue.getMonth(), startValue.getDay());
    }

    private WheelView addWheel(Context context) {
        WheelView wheelView = new WheelView(context);
        addView(wheelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheelView;
    }

    public WheelView getYearWheelView() {
        return yearWheelView;
    }

    public WheelView getMonthWheelView() {
        return monthWheelView;
    }

    public WheelView getDayWheelView() {
        return dayWheelView;
    }

    public void setRange(DateEntity startValue, DateEntity endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
        select(getSelectedYear(), getSelectedMonth(), getSelectedDay());
    }

    public void setDateFormatter(DateFormatter dateFormatter) {
        this.dateFormatter = dateFormatter;
        yearWheelView.invalidate();
        monthWheelView.invalidate();
        dayWheelView.invalidate();
    }

    /** Selects the date, moved into the range when it lies outside. */
    public void setDefaultValue(DateEntity value) {
        select(value.getYear(), value.getMonth(), value.getDay());
    }

    public int getSelectedYear() {
        return yearWheelView.<Integer>getCurrentItem();
    }

    public int getSelectedMonth() {
        return monthWheelView.<Integer>getCurrentItem();
    }

    public int getSelectedDay() {
        return dayWheelView.<Integer>getCurrentItem();
    }

    private void select(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        DateEntity date = DateEntity.target(year, month, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (date.toTimeInMillis() < startValue.toTimeInMillis()) date = startValue;
        if (date.toTimeInMillis() > endValue.toTimeInMillis()) date = endValue;
        int y = date.getYear();
        int m = date.getMonth();
        fill(yearWheelView, startValue.getYear(), endValue.getYear(), y);
        fill(monthWheelView, y == startValue.getYear() ? startValue.getMonth() : 1,
                y == endValue.getYear() ? endValue.getMonth() : 12, m);
        calendar.set(y, m - 1, 1);
        fill(dayWheelView, y == startValue.getYear() && m == startValue.getMonth() ? startValue.getDay() : 1,
                y == endValue.getYear() && m == endValue.getMonth() ? endValue.getDay() : calendar.getActualMaximum(Calendar.DAY_OF_MONTH),
                date.getDay());
    }

    private static void fill(WheelView wheelView, int from, int to, int value) {
        List<Integer> items = new ArrayList<>();
        for (int i = from; i <= to; i++) items.add(i);
        wheelView.setData(items);
        wheelView.setDefaultValue(value);
    }
}
