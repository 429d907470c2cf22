// Stand-in for com.haibin:calendarview's Calendar (the calendar view is not served): one day of the month grid.
package com.haibin.calendarview;

public final class Calendar {
    public int year;
    /** 1 to 12. */
    public int month;
    public int day;
    /** Day of the week, 0 = Sunday to 6 = Saturday. */
    public int week;
    /** The lunar text shown under the day: a solar term, the lunar month on its first day, or the lunar day. */
    public String lunar;
    public String solarTerm;
    public String scheme;
    public int schemeColor;
    boolean currentDay;
    boolean currentMonth;

    public boolean isCurrentDay() {
        return currentDay;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public boolean isWeekend() {
        return week == 0 || week == 6;
    }

    /** The date as yyyyMMdd, e.g. 20240305. */
    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "%04d%02d%02d", year, month, day);
    }
}
