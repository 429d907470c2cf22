/*
 * Draws each day cell of a month grid for the haibin CalendarView library. Cells get a filled
 * circle for today and for the selected day, a small dot and a top-right badge with the scheme
 * text for days that have a scheme, and the day number with its lunar line below it. The init
 * block converts the fixed dp sizes to pixels once. onPreviewHook then sizes the circles from the
 * cell size. onDrawText recolors the inherited text paints from theme attributes on every call.
 */
package com.torvinor.remember.ui.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.MonthView
import com.torvinor.metro.R
import kotlin.math.min
import common.ktx.view.getAttrColor

class CustomMonthView(context: Context) : MonthView(context) {
    /**
     * Radius in px of the today and selected circles; it stays zero until onPreviewHook sets it.
     */
    private var mRadius = 0
    private val mSchemeLabelPaint = Paint()
    private val mSolarTermTextPaint = Paint()
    private val mSchemePaint = Paint()
    private val mTodayCirclePaint = Paint()
    private val mSchemeBgPaint = Paint()
    /**
     * A 7 dp radius for the scheme badge circle in the cell's top-right corner.
     */
    private val mSchemeRadius: Float
    /**
     * A 3 dp inset used to place the badge and to lift the scheme dot off the bottom of the cell.
     */
    private val mPadding: Int
    private val mSchemeDotRadius: Float
    /**
     * Offset from y + mPadding to the baseline of the badge text.
     */
    private val mSchemeBaseLine: Float

    // preview hook: sizes the day circle from the item size
    override fun onPreviewHook() {
        mSolarTermTextPaint.textSize = mCurMonthLunarTextPaint.textSize
        // Integer division runs before the multiply: with a 100 x 120 px cell, 100 / 11 = 9 and 9
        // * 5 = 45, which is a little under half the shorter side.
        mRadius = min(mItemWidth, mItemHeight) / 11 * 5
    }

    override fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int, y: Int) {
        // If mItems is null, the safe call yields null, which never equals mCurrentItem, so the
        // dot takes the scheme color.
        if (mItems?.indexOf(calendar) == mCurrentItem) {
            mSchemePaint.color = Color.WHITE
        } else {
            mSchemePaint.color = calendar.schemeColor
        }
        // The dot's center sits three paddings above the bottom edge of the cell.
        val cy = (y + mItemHeight - mPadding * 3).toFloat()
        canvas.drawCircle((x + mItemWidth / 2).toFloat(), cy, mSchemeDotRadius, mSchemePaint)
    }

    override fun onDrawSelected(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean): Boolean {
        // It uses the same mRadius as today's circle, so the two circles are the same size.
        canvas.drawCircle((x + mItemWidth / 2).toFloat(), (y + mItemHeight / 2).toFloat(), mRadius.toFloat(), mSelectedPaint)
        return true
    }

    override fun onDrawText(
        canvas: Canvas,
        calendar: Calendar,
        x: Int,
        y: Int,
        hasScheme: Boolean,
        isSelected: Boolean
    ) {
        val cx = x + mItemWidth / 2
        val cy = y + mItemHeight / 2
        // The day number is drawn at mTextBaseLine + top and the lunar line at mTextBaseLine + y +
        // mItemHeight / 10. In a 120 px cell the two lines are therefore 20 + 12 = 32 px apart.
        val top = y - mItemHeight / 6
        // A selected day already has its circle from onDrawSelected, so today's circle is skipped
        // when today is selected.
        if (calendar.isCurrentDay && !isSelected) {
            canvas.drawCircle(cx.toFloat(), cy.toFloat(), mRadius.toFloat(), mTodayCirclePaint)
        }
        if (hasScheme) {
            // The badge circle is centered half a radius in from the padded right edge and one
            // radius below the padded top. Its text starts one full radius in from that edge.
            canvas.drawCircle(x + mItemWidth - mPadding - mSchemeRadius / 2, y + mPadding + mSchemeRadius, mSchemeRadius, mSchemeBgPaint)
            mSchemeLabelPaint.color = calendar.schemeColor
            canvas.drawText(calendar.scheme,x + mItemWidth - mPadding - mSchemeRadius,y + mPadding + mSchemeBaseLine,mSchemeLabelPaint)
        }
        // The text paints are shared by all cells, so their colors are reset for every cell. The
        // unqualified R is com.torvinor.metro.R, so colorPrimary resolves from that package.
        if (calendar.isWeekend && calendar.isCurrentMonth) {
            mCurMonthTextPaint.color = context.getAttrColor(com.torvinor.countdownday.R.attr.colorPrimaryText)
            mCurMonthLunarTextPaint.color = context.getAttrColor(com.torvinor.countdownday.R.attr.colorPrimaryText)
            mSchemeTextPaint.color = context.getAttrColor(com.torvinor.countdownday.R.attr.colorPrimaryText)
            mSchemeLunarTextPaint.color = context.getAttrColor(com.torvinor.countdownday.R.attr.colorPrimaryText)
            // Both branches give the current-month paints the same colorPrimaryText. They differ
            // only in the other-month paints, which get colorPrimary here and colorLightText
            // otherwise.
            mOtherMonthLunarTextPaint.color = context.getAttrColor(R.attr.colorPrimary)
            mOtherMonthTextPaint.color = context.getAttrColor(R.attr.colorPrimary)
        } else {
            mCurMonthTextPaint.color = context.getAttrColor(com.torvinor.countdownday.R.attr.colorPrimaryText)
            mCurMonthLunarTextPaint.color = context.getAttrColor(com.torvinor.countdownday.R.attr.colorPrimaryText)
            mSchemeTextPaint.color = context.getAttrColor(com.torvinor.countdownday.R.attr.colorPrimaryText)
            mSchemeLunarTextPaint.color = context.getAttrColor(com.torvinor.countdownday.R.attr.colorPrimaryText)
            mOtherMonthTextPaint.color = context.getAttrColor(com.torvinor.countdownday.R.attr.colorLightText)
            mOtherMonthLunarTextPaint.color = context.getAttrColor(com.torvinor.countdownday.R.attr.colorLightText)
        }
        // A selected cell always uses the select paints. A cell with a scheme outside the current
        // month uses the other-month paint, and a solar term switches its lunar line to
        // mSolarTermTextPaint.
        if (isSelected) {
            canvas.drawText(
                calendar.day.toString(),
                cx.toFloat(),
                mTextBaseLine + top,
                mSelectTextPaint
            )
            canvas.drawText(
                calendar.lunar,
                cx.toFloat(),
                mTextBaseLine + y + mItemHeight / 10,
                mSelectedLunarTextPaint
            )
        } else if (hasScheme) {
            canvas.drawText(
                calendar.day.toString(),
                cx.toFloat(),
                mTextBaseLine + top,
                if (calendar.isCurrentMonth) mSchemeTextPaint else mOtherMonthTextPaint
            )
            canvas.drawText(
                calendar.lunar,
                cx.toFloat(),
                mTextBaseLine + y + mItemHeight / 10,
                if (!TextUtils.isEmpty(calendar.solarTerm)) mSolarTermTextPaint else mSchemeLunarTextPaint
            )
        } else {
            canvas.drawText(
                calendar.day.toString(),
                cx.toFloat(),
                mTextBaseLine + top,
                if (calendar.isCurrentDay()) mCurDayTextPaint else if (calendar.isCurrentMonth) mCurMonthTextPaint else mOtherMonthTextPaint
            )
            // Today's paint wins first. The solar-term highlight applies only to days in the
            // current month.
            canvas.drawText(
                calendar.lunar,
                cx.toFloat(),
                mTextBaseLine + y + mItemHeight / 10,
                if (calendar.isCurrentDay) mCurDayLunarTextPaint else if (calendar.isCurrentMonth) if (!TextUtils.isEmpty(
                        calendar.solarTerm
                    )
                ) mSolarTermTextPaint else mCurMonthLunarTextPaint else mOtherMonthLunarTextPaint
            )
        }
    }

    init {
        mSchemeLabelPaint.textSize = dipToPx(context, 8f).toFloat()
        mSchemeLabelPaint.color = Color.WHITE
        mSchemeLabelPaint.isAntiAlias = true
        mSchemeLabelPaint.isFakeBoldText = true
        mSolarTermTextPaint.color = context.getAttrColor(R.attr.colorPrimary)
        mSolarTermTextPaint.isAntiAlias = true
        mSolarTermTextPaint.textAlign = Paint.Align.CENTER
        mSchemeBgPaint.isAntiAlias = true
        mSchemeBgPaint.style = Paint.Style.FILL
        mSchemeBgPaint.textAlign = Paint.Align.CENTER
        mSchemeBgPaint.isFakeBoldText = true
        mSchemeBgPaint.color = context.getAttrColor(com.torvinor.countdownday.R.attr.colorBg)
        mTodayCirclePaint.isAntiAlias = true
        mTodayCirclePaint.style = Paint.Style.FILL
        mTodayCirclePaint.color = context.getAttrColor(com.torvinor.countdownday.R.attr.colorPrimaryLightBg)
        mSchemePaint.isAntiAlias = true
        mSchemePaint.style = Paint.Style.FILL
        mSchemePaint.textAlign = Paint.Align.CENTER
        mSchemeRadius = dipToPx(
            context,
            7f
        ).toFloat()
        mPadding =
            dipToPx(
                context,
                3f
            )
        mSchemeDotRadius = dipToPx(context, 2f).toFloat()
        // The baseline is the badge radius, minus the descent, plus half the font box height, plus
        // 1 dp. It is measured with mSchemeBgPaint's metrics at its default text size.
        mSchemeBaseLine = mSchemeRadius - mSchemeBgPaint.fontMetrics.descent  +
                (mSchemeBgPaint.fontMetrics.bottom - mSchemeBgPaint.fontMetrics.top) / 2 +
                dipToPx(context,1f)
    }

    companion object {
        private fun dipToPx(context: Context, dpValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            // The value is rounded to the nearest pixel: at density 2.75, 7 dp gives 19.25 + 0.5,
            // which truncates to 19 px, and 3 dp gives 8 px.
            return (dpValue * scale + 0.5f).toInt()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }
}
