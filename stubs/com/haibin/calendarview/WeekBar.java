// Stand-in for com.haibin:calendarview's WeekBar (the calendar view is not served): the row of weekday labels above
// the month, which the app's CustomWeekBar fills; CalendarView tells it the week start and the selected day.
package com.haibin.calendarview;

import android.content.Context;
import android.widget.LinearLayout;

public class WeekBar extends LinearLayout {
    public WeekBar(Context context) {
        super(context);
    }

    /** weekStart is 1 for Sunday, 2 for Monday, 7 for Saturday. */
    protected void onWeekStartChange(int weekStart) {
    }

    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    }
}
