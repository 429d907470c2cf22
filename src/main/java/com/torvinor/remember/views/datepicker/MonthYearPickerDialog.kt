/*
 * Shows a dialog where the user picks a month and a year from two grids that share one spot, with
 * one grid hidden while the other shows. The start values come from the optional "month" (1-based)
 * and "year" arguments, or from today's date, and are turned into each adapter's selectedIndex.
 * Those two indices are the dialog's whole state: refreshLabels, the click handlers and the
 * confirm button all read them. Picking a month jumps to the year grid, and confirming dismisses
 * the dialog and hands (year, month) to onDateSelected.
 */
package com.torvinor.remember.views.datepicker

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import app.calendar.LocaleUtils
import app.ui.effect.ImageParams
import com.torvinor.remember.R
import com.torvinor.ui.core.dialog.BaseDialog
import com.torvinor.ui.core.recyclerview.BaseRecyclerAdapter
import com.torvinor.ui.core.recyclerview.BaseRecyclerViewHolder
import com.torvinor.ui.core.recyclerview.layoutmanager.GridLayoutManagerPro
import app.util.AppUtils
import com.torvinor.ui.ktx.init
import java.text.DateFormatSymbols
import java.util.Calendar
import kotlinx.android.synthetic.main.adapter_picker_month.view.*
import kotlinx.android.synthetic.main.adapter_picker_year.view.*
import kotlinx.android.synthetic.main.dialog_month_year_picker.*
import kotlinx.android.synthetic.main.dialog_month_year_picker.view.recyYear
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ktx.gone
import app.ktx.visible
import common.ktx.view.getAttrColor
import common.ktx.view.dp2px
import common.util.ext.logD
import common.util.ktx.setShapeBackground
import util.ext.android.isTablet

class MonthYearPickerDialog : BaseDialog() {
    /**
     * Built lazily from the app's locale, so the month names shown match that locale's short
     * forms.
     */
    private val shortMonths: Array<String> by lazy {
        DateFormatSymbols(LocaleUtils.getLocale()).shortMonths
    }
    private val baseYear = 2100
    /**
     * Holds 199 years, from 2100 down to 1902, so list index and year convert as year = baseYear -
     * index; for example 2024 sits at index 76.
     */
    private val years = MutableList(199) { baseYear - it }
    private val monthAdapter: MonthAdapter by lazy{
        MonthAdapter(requireContext())
    }
    private val yearAdapter: YearAdapter by lazy {
        YearAdapter(requireContext())
    }
    /**
     * The month passed here is 1-based (1 to 12), not Calendar's 0-based value.
     */
    var onDateSelected: ((Int, Int) -> Unit)? = null // (year, month)

    /**
     * yearMode must be set before refreshLabels, because refreshLabels reads it to pick which
     * label is dimmed.
     */
    private fun switchPicker(isYearMode: Boolean) {
        yearMode = isYearMode
        if(isYearMode){
            gone(recyMonth)
            visible(recyYear)
        }else{
            visible(recyMonth)
            gone(recyYear)
        }
        refreshLabels()
    }

    private var yearMode = false
    override fun getLayoutId(): Int = R.layout.dialog_month_year_picker
    /**
     * Tablets get a 340dp-wide dialog and other devices get 400dp.
     */
    override fun getWidth(): Int = when {
        requireContext().isTablet() -> {
            requireContext().dp2px(340f)
        }
        else -> {
            requireContext().dp2px(400f)
        }
    }

    /**
     * Both indices must already be valid: a year outside 1902..2100 or a month outside 1..12 gives
     * an index out of range here.
     */
    fun refreshLabels() {
        tvMonthInList.text = shortMonths[monthAdapter.selectedIndex]
        tvYear.text = years[yearAdapter.selectedIndex].toString()
        if (yearMode) {
            tvYear.alpha = 1f
            tvMonthInList.alpha = 0.5f
        } else {
            tvYear.alpha = 0.5f
            tvMonthInList.alpha = 1f
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mContainer.setShapeBackground(ImageParams().apply {
            this.width = requireContext().getAttrColor(R.attr.colorBg)
            this.aspectRatio = requireContext().dp2px(16f)
        })

        val c = Calendar.getInstance()
        val cYear = c.get(Calendar.YEAR)
        val cMonth = c.get(Calendar.MONTH) + 1 // Calendar.MONTH is 0-based
        logD("arguments是否为空" + (arguments == null).toString())
        // A missing key falls back to the current month or year, so a bundle with only one key
        // still yields a full date.
        if (arguments != null) {
            val month  = arguments!!.getInt("month", cMonth)
            val year = arguments!!.getInt("year", cYear)
            val monthIndex = month - 1
            // For example, year 2024 gives 2100 - 2024 = 76, and month 3 gives monthIndex 2.
            val yearIndex = baseYear - year
            monthAdapter.selectedIndex = monthIndex
            yearAdapter.selectedIndex = yearIndex
            logD("monthIndex = $monthIndex yearIndex = $yearIndex")
        }else{
            monthAdapter.selectedIndex = cMonth - 1
            yearAdapter.selectedIndex = baseYear - cYear
        }
        // This runs before the adapters get data; it only reads the two indices and the local
        // lists, not adapter contents.
        refreshLabels()

        // each click is ignored while the previous one is still within its 600 ms window
        var monthClicking = false
        // The flag is a local captured by the listener and shared by every coroutine it launches;
        // MainScope runs them on the main thread.
        tvMonthInList.setOnClickListener {
            MainScope().launch {
                if (monthClicking) return@launch
                switchPicker(false)
                monthClicking = true
                delay(600L)
                monthClicking = false
            }
        }
        var yearClicking = false
        tvYear.setOnClickListener {
            MainScope().launch {
                if (yearClicking) return@launch
                switchPicker(true)
                yearClicking = true
                delay(600L)
                yearClicking = false
            }
        }

        recyMonth.init()
        recyMonth.layoutManager = GridLayoutManagerPro(requireContext(), 4, false)
        recyMonth.adapter = monthAdapter
        // Redrawing all items clears the old highlight, and switching to year mode also updates
        // both labels.
        monthAdapter.setOnItemClick { item, position ->
            monthAdapter.selectedIndex = position
            monthAdapter.refreshAllItem()
            switchPicker(true)
        }
        // shortMonths ends with an empty 13th entry, which is left out.
        monthAdapter.setDataToAdapter(shortMonths.take(12))

        recyYear.init()
        recyYear.adapter = yearAdapter
        // Unlike a month click, a year click stays in year mode and only updates the labels.
        yearAdapter.setOnItemClick { item, position ->
            yearAdapter.selectedIndex = position
            yearAdapter.refreshAllItem()
            refreshLabels()
        }
        // Scrolling to the selected index brings the preselected year into view instead of leaving
        // the list at 2100.
        yearAdapter.setDataToAdapter(years)
        recyYear.recyYear.scrollToPosition(yearAdapter.selectedIndex)

        var confirmClicking = false
        tvConfirm.setOnClickListener {
            MainScope().launch {
                if (confirmClicking) return@launch
                dismiss()
                // This reverses the earlier mapping: index 76 gives 2024, and month index 2 gives
                // 3.
                val year = baseYear - yearAdapter.selectedIndex
                val month = monthAdapter.selectedIndex + 1
                onDateSelected?.invoke(year, month)
                confirmClicking = true
                delay(600L)
                confirmClicking = false
            }
        }
    }

    /**
     * month picker
     */
    inner class MonthAdapter(mContext: Context) : BaseRecyclerAdapter<Any, String>(mContext) {
        /**
         * This is a 0-based index into shortMonths. The item at this position is drawn as an
         * accent-colored pill with white text.
         */
        var selectedIndex = 0
        override fun getItemLayoutRes(): Int {
            return R.layout.adapter_picker_month
        }

        override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
            val value = getItem(position)
            val view = holder.itemView
            val tvMonth = view.tvMonthInList
            tvMonth.text = value
            // Each item gets a new GradientDrawable with the same 90dp radius on both axes of all
            // four corners, filled with the given color.
            val setMonthBackground = {
                color:Int ->
                val radius = view.context.dp2px(90f).toFloat()
                tvMonth.background = GradientDrawable().apply {
                    cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
                    setColor(color)
                }
            }
            // Every bind compares its position to selectedIndex, which is why a selection change
            // calls refreshAllItem to restyle the item that lost the selection.
            if (selectedIndex == position) {
                setMonthBackground(
                    view.context.getAttrColor(R.attr.colorAccent),
                )
                tvMonth.setTextColor(Color.WHITE)
            } else {
                setMonthBackground(
                    view.context.getAttrColor(R.attr.colorBg),
                )
                tvMonth.setTextColor(
                    view.context.getAttrColor(R.attr.colorPrimaryText
                    )
                )
            }
        }
    }

    /**
     * year picker
     */
    inner class YearAdapter(mContext: Context) : BaseRecyclerAdapter<Any, Int>(mContext) {
        /**
         * This is a 0-based index into years, where the year is baseYear minus this value.
         */
        var selectedIndex = 0
        override fun getItemLayoutRes(): Int {
            return R.layout.adapter_picker_year
        }

        override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
            val value = getItem(position)
            val view = holder.itemView
            view.tMonthInList.text = value.toString()
            // A selected year is shown only through an accent text color; its background is left
            // alone.
            if (selectedIndex == position) {
                view.tMonthInList.setTextColor(
                    view.context.getAttrColor(R.attr.colorAccent)
                )
            } else {
                view.context.getAttrColor(R.attr.colorBg)
                view.tMonthInList.setTextColor(
                    view.context.getAttrColor(R.attr.colorPrimaryText
                    )
                )
            }
        }
    }

    companion object {
        const val zeroIndex = 0
    }
}
