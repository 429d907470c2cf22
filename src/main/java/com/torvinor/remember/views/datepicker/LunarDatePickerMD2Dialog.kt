/*
 * Shows the date picker in lunar mode, with a title that renders selectedCalendar as a lunar date,
 * and returns the confirmed date through dateSelectedCallback as an ordinary Calendar.
 * onViewCreated reads selectedCalendar once, both to build the first title with the Lunar class
 * and to seed the picker, so it must be set before the view is created. Later picker changes
 * replace selectedCalendar and rewrite the title with getLunarDateStr instead of that inline
 * build. Confirm passes the current selection to the callback before dismissing.
 */
package com.torvinor.remember.views.datepicker

import android.os.Bundle
import android.view.View
import app.festival.LunarCalendar
import app.calendar.events.getLunarDateStr
import app.repository.Repositories
import app.repository.dao.SettingsDao
import app.ui.effect.ImageParams
import com.nlf.calendar.Lunar
import com.torvinor.countdownday.R
import com.torvinor.ui.core.dialog.BaseDialog
import kotlinx.android.synthetic.main.dialog_lunar_date_picker.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import common.ktx.view.dp2px
import common.ktx.view.getAttrColor
import util.ext.android.isTablet
import common.util.ktx.setShapeBackground
import java.util.Calendar
import app.util.AppUtils

/**
 * 农历日期选择对话框
 */
class LunarDatePickerMD2Dialog : BaseDialog() {


    /**
     * 日期选择回调函数，当用户选择日期后会调用此回调
     * @param Calendar 选中的日期对象
     */
    var dateSelectedCallback: ((Calendar) -> Unit)? = null

    private val lunarService: SettingsDao by lazy { Repositories.instance.getSettingsDao() }

    /**
     * 当前选中的日期
     * 初始化为当前日期
     */
    var selectedCalendar: Calendar = Calendar.getInstance()

    /**
     * 获取对话框布局ID
     */
    override fun getLayoutId(): Int {
        return R.layout.dialog_lunar_date_picker
    }

    /**
     * 获取对话框名称
     */
    override fun getDialogName(): String {
        return "DatePickerDialog"
    }

    /**
     * 获取对话框宽度
     */
    override fun getWidth(): Int {
        // Phones get 320dp and tablets 400dp, each converted to pixels through dp2px.
        return if (!requireContext().isTablet()) {
            requireContext().dp2px(320f)
        } else {
            requireContext().dp2px(400f)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 初始化视图
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mContainer.apply {
            setShapeBackground(ImageParams().apply {
                width = requireContext().getAttrColor(R.attr.colorBg)
                aspectRatio = requireContext().dp2px(16f)
            })
        }

        // 1. 初始化当前日期（农历年月日 + 星期，出错时显示空字符串）
        tvTime?.text = run {
            val ca = selectedCalendar
            var dateStr = ""
            try {
                // Lunar is built from the Calendar's Date, and the year text is two pieces joined
                // in order: yearInChinese, then yearGan followed by yearZhi.
                val lunar = Lunar(ca.time)
                val yearPart1 = lunar.yearInChinese
                val yearPart2 = lunar.yearGan + lunar.yearZhi
                val monthStr = lunar.monthInChinese
                val weekStr = AppUtils.formatDate(ca.time.time, "E")
                // The title is built as year parts, 年, month, 月, day text, a space, then
                // the weekday from pattern "E".
                dateStr = yearPart1 + yearPart2 + "年" + monthStr + "月" + lunar.dayInChinese + " " + weekStr
            } catch (e: Exception) {
            }
            dateStr
        }

        // 2. 初始化日期选择器
        datePicker.apply {

            // The picker starts at the selected instant, shown in lunar terms; change events hand
            // back plain solar Calendar objects.
            val lunarCalendar = selectedCalendar

            // 设置颜色
            val primaryColor = lunarColor
            val solidColor = highlightColor
            setColor(primaryColor, solidColor)

            // 设置当前日期
            setDate(lunarCalendar, false, false)

            setOnDateChangedListener(object : GregorianLunarCalendarView.OnDateChangedListener {
                override fun onDateChanged(event: GregorianLunarCalendarView.DateChangedEvent) {
                    // 从事件中获取选中的日期
                    val time = event.calendar

                    // The event's Calendar object replaces the selection, so confirm later passes
                    // that same object to the callback.
                    selectedCalendar = time
                    // After any change the title comes from getLunarDateStr rather than from the
                    // inline build in step 1.
                    tvTime?.text = selectedCalendar.getLunarDateStr()
                }
            })
        }


        // 3. 初始化确认按钮（600 毫秒内忽略重复点击）
        tvConfirm.apply {
            // isClick lives in this lambda's closure, so every coroutine the button launches
            // shares it; all of them run on the main thread with no suspension between the check
            // and the set, so two clicks never both pass.
            var isClick = false
            setOnClickListener {
                // Each click starts a coroutine in a new MainScope that nothing here cancels, so
                // the 600 ms reset still runs after the dialog is dismissed.
                MainScope().launch {
                    if (isClick) {
                        return@launch
                    }
                    // A null callback makes confirm a plain close.
                    dateSelectedCallback?.invoke(selectedCalendar)
                    dismiss()
                    isClick = true
                    delay(600)
                    isClick = false
                }
            }
        }
    }

}
