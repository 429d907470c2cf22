// Stand-in for com.haibin:calendarview's MonthView (the calendar view is not served): one month as a grid of six
// weeks, drawn cell by cell through the subclass (the app's CustomMonthView) with the paints and sizes set here.
// A tap selects a day; a sideways swipe turns to the next or previous month. CalendarView owns the month shown.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.nlf.calendar.Lunar;

import java.util.ArrayList;
import java.util.List;

public abstract class MonthView extends View {
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    protected List<Calendar> mItems;
    /** The index of the selected day in mItems, or -1. */
    protected int mCurrentItem = -1;

    /**
     * Text colours and sizes are fixed here; the library takes them from the CalendarView's layout
     * attributes.
     */
    protected Paint mCurMonthTextPaint = textPaint(15, 0xFF333333);
    protected Paint mOtherMonthTextPaint = textPaint(15, 0xFFBBBBBB);
    protected Paint mCurMonthLunarTextPaint = textPaint(10, 0xFF888888);
    protected Paint mOtherMonthLunarTextPaint = textPaint(10, 0xFFBBBBBB);
    protected Paint mSchemeTextPaint = textPaint(15, 0xFF333333);
    protected Paint mSchemeLunarTextPaint = textPaint(10, 0xFF888888);
    protected Paint mSelectTextPaint = textPaint(15, Color.WHITE);
    protected Paint mSelectedLunarTextPaint = textPaint(10, Color.WHITE);
    protected Paint mCurDayTextPaint;
    protected Paint mCurDayLunarTextPaint;
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    CalendarView calendarView;
    private float downX;

    public MonthView(Context context) {
        super(context);
        TypedValue accent = new TypedValue();
        int accentColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true) ? accent.data : 0xFF2196F3;
        mCurDayTextPaint = textPaint(15, accentColor);
        mCurDayLunarTextPaint = textPaint(10, accentColor);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(accentColor);
        // The cell height is fixed at 56 dp here; the library reads it from the CalendarView's
        // calendar_height attribute.
        mItemHeight = (int) dp(56);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private Paint textPaint(float sizeDp, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, getContext().getResources().getDisplayMetrics()));
        paint.setColor(color);
        return paint;
    }

    /** Fills the grid for month (1 to 12) of year, weeks starting on weekStart (1 Sunday, 2 Monday, 7 Saturday). */
    void setup(int year, int month, int weekStart, int selectedDay) {
        java.util.Calendar today = java.util.Calendar.getInstance();
        java.util.Calendar cell = java.util.Calendar.getInstance();
        cell.clear();
        cell.set(year, month - 1, 1);
        cell.add(java.util.Calendar.DAY_OF_MONTH, -((cell.get(java.util.Calendar.DAY_OF_WEEK) - weekStart + 7) % 7));
        mItems = new ArrayList<>();
        mCurrentItem = -1;
        for (int i = 0; i < 42; i++) {
            Calendar day = new Calendar();
            day.year = cell.get(java.util.Calendar.YEAR);
            day.month = cell.get(java.util.Calendar.MONTH) + 1;
            day.day = cell.get(java.util.Calendar.DAY_OF_MONTH);
            day.week = cell.get(java.util.Calendar.DAY_OF_WEEK) - 1;
            day.currentMonth = day.month == month;
            day.currentDay = day.year == today.get(java.util.Calendar.YEAR)
                    && cell.get(java.util.Calendar.DAY_OF_YEAR) == today.get(java.util.Calendar.DAY_OF_YEAR);
            Lunar lunar = Lunar.fromDate(cell.getTime());
            day.solarTerm = lunar.getJieQi();
            if (!day.solarTerm.isEmpty()) day.lunar = day.solarTerm;
            else if (lunar.getDay() == 1) day.lunar = lunar.getMonthInChinese() + "月";
            else day.lunar = lunar.getDayInChinese();
            if (day.currentMonth && day.day == selectedDay) mCurrentItem = i;
            mItems.add(day);
            cell.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mItemHeight * 6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItems == null) return;
        mItemWidth = getWidth() / 7;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar day = mItems.get(i);
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            boolean hasScheme = day.scheme != null && !day.scheme.isEmpty();
            boolean isSelected = i == mCurrentItem;
            // onDrawSelected answers whether the scheme is still drawn over the selection
            boolean drawScheme = hasScheme;
            if (isSelected) drawScheme = onDrawSelected(canvas, day, x, y, hasScheme) && hasScheme;
            if (drawScheme) onDrawScheme(canvas, day, x, y);
            onDrawText(canvas, day, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && mItems != null && mItemWidth > 0) {
            // Here a month turns when the up event lands more than one cell width from the down
            // event; the library turns months by paging between month views.
            float dx = event.getX() - downX;
            if (Math.abs(dx) > mItemWidth) {
                calendarView.turnMonth(dx < 0 ? 1 : -1);
            } else {
                int column = Math.min(6, (int) (event.getX() / mItemWidth));
                int row = Math.min(5, (int) (event.getY() / mItemHeight));
                Calendar day = mItems.get(row * 7 + column);
                calendarView.select(day.year, day.month, day.day, true);
                performClick();
            }
        }
        return true;
    }

    protected void onPreviewHook() {
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
