// Stand-in for com.haibin:calendarview's CalendarLayout (the calendar view is not served): the container of the
// calendar and the content below it. The library can fold the month to one week; nothing here folds it, so it stays
// expanded.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    private boolean expanded = true;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        return expanded;
    }

    public void expand() {
        expanded = true;
    }
}
