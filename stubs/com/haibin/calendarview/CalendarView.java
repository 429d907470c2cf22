// Stand-in for com.haibin:calendarview's CalendarView (not served): a week bar over one month, both of the classes
// that the layout names in its month_view and week_bar_view attributes (the app's CustomMonthView and CustomWeekBar).
// It selects a day on tap or scrollToCalendar, turns months on a swipe, and reports selections and month changes.
// It marks the dates that setSchemeDate names. Its year layout lists the twelve months of a year to jump to.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;

public class CalendarView extends FrameLayout {
    public interface OnMonthChangeListener {
        /** month is 1 to 12. */
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private final MonthView monthView;
    private final WeekBar weekBar;
    private final LinearLayout content;
    private final GridLayout yearLayout;
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarSelectListener calendarSelectListener;
    private int weekStart = 1;
    private int curYear;
    private int curMonth;
    private int curDay;
    private java.util.Map<String, Calendar> schemeDates = new java.util.HashMap<>();

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String monthViewClass = null, weekBarClass = null;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("month_view".equals(attrs.getAttributeName(i))) monthViewClass = attrs.getAttributeValue(i);
            if ("week_bar_view".equals(attrs.getAttributeName(i))) weekBarClass = attrs.getAttributeValue(i);
        }
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        weekBar = weekBarClass == null ? null : (WeekBar) create(weekBarClass, context);
        if (weekBar != null) content.addView(weekBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (monthViewClass == null) throw new IllegalStateException("CalendarView needs a month_view attribute");
        monthView = (MonthView) create(monthViewClass, context);
        monthView.calendarView = this;
        content.addView(monthView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        yearLayout = new GridLayout(context);
        yearLayout.setColumnCount(3);
        yearLayout.setVisibility(GONE);
        addView(yearLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        java.util.Calendar today = java.util.Calendar.getInstance();
        if (weekBar != null) weekBar.onWeekStartChange(weekStart);
        show(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1, today.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private static Object create(String className, Context context) {
        try {
            return Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("CalendarView cannot create " + className, e);
        }
    }

    private void show(int year, int month, int day) {
        curYear = year;
        curMonth = month;
        curDay = day;
        monthView.setup(year, month, weekStart, day);
        for (Calendar item : monthView.mItems) {
            Calendar mark = schemeDates.get(item.toString());
            if (mark != null) {
                item.scheme = mark.scheme;
                item.schemeColor = mark.schemeColor;
            }
        }
    }

    /** Marks the days whose date (Calendar.toString(), yyyyMMdd) is a key of the map with that entry's scheme and colour. */
    public void setSchemeDate(java.util.Map<String, Calendar> schemes) {
        schemeDates = schemes;
        show(curYear, curMonth, curDay);
    }

    public int getCurYear() {
        return curYear;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        calendarSelectListener = listener;
    }

    public void setWeekStarWithSun() {
        setWeekStart(1);
    }

    public void setWeekStarWithMon() {
        setWeekStart(2);
    }

    public void setWeekStarWithSat() {
        setWeekStart(7);
    }

    private void setWeekStart(int start) {
        weekStart = start;
        if (weekBar != null) weekBar.onWeekStartChange(start);
        show(curYear, curMonth, curDay);
    }

    /** Shows the month of the given day (month 1 to 12) and selects it, as if picked in code. */
    public void scrollToCalendar(int year, int month, int day) {
        select(year, month, day, false);
    }

    /** Selects a day, first turning to its month when another month is shown; a day past the month's end is its last. */
    void select(int year, int month, int day, boolean isClick) {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        day = Math.min(day, first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        boolean monthChanged = year != curYear || month != curMonth;
        show(year, month, day);
        Calendar selected = monthView.mItems.get(monthView.mCurrentItem);
        if (weekBar != null) weekBar.onDateSelected(selected, weekStart, isClick);
        if (monthChanged && monthChangeListener != null) monthChangeListener.onMonthChange(year, month);
        if (calendarSelectListener != null) calendarSelectListener.onCalendarSelect(selected, isClick);
    }

    /** Turns by one month forward or back; the new month's 1st becomes the selection. */
    void turnMonth(int step) {
        int index = curYear * 12 + curMonth - 1 + step;
        select(index / 12, index % 12 + 1, 1, false);
    }

    public boolean isYearSelectLayoutVisible() {
        return yearLayout.getVisibility() == VISIBLE;
    }

    public void showYearSelectLayout(final int year) {
        yearLayout.removeAllViews();
        String[] months = new DateFormatSymbols().getShortMonths();
        for (int i = 0; i < 12; i++) {
            final int month = i + 1;
            TextView label = new TextView(getContext());
            label.setText(year + " " + months[i]);
            label.setGravity(Gravity.CENTER);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeYearSelectLayout();
                    select(year, month, 1, true);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            params.height = 0;
            yearLayout.addView(label, params);
        }
        content.setVisibility(INVISIBLE);
        yearLayout.setVisibility(VISIBLE);
    }

    public void closeYearSelectLayout() {
        yearLayout.setVisibility(GONE);
        content.setVisibility(VISIBLE);
    }
}
