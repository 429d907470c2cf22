/*
 * Lets the user pick a date in a dialog and hands the confirmed Calendar to dateSelectedCallback.
 * onViewCreated reads selectedCalendar once to seed both the picker and the tvTime label, so
 * callers must set it before the view is created; the callback is read only when confirm is
 * pressed. Each picker change replaces selectedCalendar and rewrites tvTime with getSunDateStr.
 * Confirm invokes the callback and then dismisses.
 */
package com.torvinor.remember.views.datepicker

import android.os.Bundle
import android.view.View
import app.calendar.events.getSunDateStr
import app.repository.Repositories
import app.repository.dao.SettingsDao
import app.ui.effect.ImageParams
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

class DatePickerMD2DialogV2 : BaseDialog() {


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

        // 1. 初始化当前日期
        tvTime?.text = selectedCalendar.getSunDateStr()


        // 2. 初始化日期选择器
        datePicker.apply {
            val fromCalendar = selectedCalendar
            setColor(solarColor, highlightColor)

            setDate(fromCalendar, true, false)
            setOnDateChangedListener(object : GregorianLunarCalendarView.OnDateChangedListener {
                override fun onDateChanged(e: GregorianLunarCalendarView.DateChangedEvent) {
                    val time = e.calendar

                    // The event's Calendar object replaces the selection, so confirm later passes
                    // that same object to the callback.
                    selectedCalendar = time

                    tvTime?.text = selectedCalendar.getSunDateStr()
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
