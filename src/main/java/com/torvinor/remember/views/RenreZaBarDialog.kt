/*
 * Shows how much of the current day, week, month and year has passed, and how much of a lifetime
 * since the birthday, as two-decimal percentages with matching progress bars, plus a motto.
 * onViewCreated styles the container and, 200 ms later, runs refreshProgress and registers on the
 * default EventBus; each COUNT_DOWN_SECOND event then recomputes everything. Each period is
 * measured as (now − start) / (end − start), where end is the start of the next period. onDismiss
 * cancels the pending delayed start and unregisters.
 */
package com.torvinor.remember.views

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import app.main.UserSession
import app.bus.BusEvent
import app.repository.Repositories
import app.ui.effect.ImageParams
import com.torvinor.countdownday.R
import com.torvinor.ui.core.dialog.BaseDialog
import kotlinx.android.synthetic.main.dialog_life_processbar.*
import common.util.ktx.setShapeBackground
import common.ktx.view.dp2px
import common.ktx.view.getAttrColor
import app.ktx.gone
import common.util.ext.logD
import core.utils.ext.clearTime
import base.util.ext.formatDecimal
import app.ktx.visible
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import app.util.AppUtils

/**
 * 时间进度条
 *
 */
class RenreZaBarDialog : BaseDialog() {
    override fun getLayoutId(): Int = R.layout.dialog_life_processbar

    override fun getDialogName(): String = "TimeProcessBarDialog"

    companion object {
        const val DEFAULT_VALUE = 0
    }

    fun refreshProgress() {
        //天
        val today = Calendar.getInstance()
        val nowTime = today.time.time

        today.clearTime()
        val beginingTime = today.time.time

        today.add(Calendar.DATE, 1)
        val endTime = today.time.time

        // At 18:00 on a 24-hour day, this is 18 / 24 × 100 = 75, shown as "75.00%".
        var percent = ((nowTime - beginingTime).toDouble() / (endTime - beginingTime) * 100)
        tvTodayValue.text = "${percent.formatDecimal(2)}%"
        // The bar never drops below 5, while the text keeps the real value: at 00:30 the text
        // reads 2.08% and the bar sits at 5.
        val progressValue = if (percent < 5) {
            5
        } else {
            percent.toInt()
        }
        // The animated two-argument setProgress exists only from API 24 (N); older devices set the
        // value directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            pbToday.setProgress(progressValue, true)
        else
            pbToday.progress = progressValue
        //周
        val today1 = Calendar.getInstance()
        val nowTime1 = today1.time.time
        today1.clearTime()
        //按设置的一周起始日计算偏移
        val weekBeginning = repositoryLazy.value.loadAppShare().weekBeginningDay
        // Maps the stored weekBeginningDay to a backward offset: 1 → 0, 2 → 1, 0 → 6, and any
        // other value → 0.
        val firstOffset = when (weekBeginning) {
            1 -> {
                0
            }
            2 -> {
                1
            }
            0 -> {
                6
            }
            else -> {
                0
            }
        }
        // The actual minimum DAY_OF_WEEK is Calendar.SUNDAY, so offset 0 starts the week on
        // Sunday; setting DAY_OF_WEEK then moves today1 back to that week's start.
        today1.firstDayOfWeek = today1.getActualMinimum(Calendar.DAY_OF_WEEK) - firstOffset
        today1.set(Calendar.DAY_OF_WEEK, today1.firstDayOfWeek)
        val weekBeginningTime = today1.time.time
        //加一周
        today1.add(Calendar.DATE, 7)
        val weekEndTime = today1.time.time
        percent = (((nowTime1 - weekBeginningTime).toDouble()) / (weekEndTime - weekBeginningTime) * 100)
        tvWeekValue.text = "${percent.formatDecimal(2)}%"
        val progressValue51 = if (percent < 5) {
            5
        } else {
            percent.toInt()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            pbWeek.setProgress(progressValue51, true)
        else
            pbWeek.progress = progressValue51
        //月
        val today2 = Calendar.getInstance()
        val nowTime2 = today2.time.time
        today2.clearTime()
        // The span runs from day 1 to the first of the next month, so the 16th at 00:00 in a
        // 30-day month gives 15 / 30 = 50%.
        today2.set(Calendar.DATE, today2.getActualMinimum(Calendar.DAY_OF_MONTH))
        val beginingTime2 = today2.time.time
        today2.set(Calendar.DATE, today2.getActualMaximum(Calendar.DAY_OF_MONTH))
        today2.add(Calendar.DAY_OF_MONTH, 1)
        val endTime2 = today2.time.time
        percent = (((nowTime2 - beginingTime2).toDouble()) / (endTime2 - beginingTime2) * 100)
        tvMonthValue.text = "${percent.formatDecimal(2)}%"
        val progressValue2 = if (percent < 5) {
            5
        } else {
            percent.toInt()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            pbMonth.setProgress(progressValue2, true)
        else
            pbMonth.progress = progressValue2
        //年
        val today3 = Calendar.getInstance()
        val nowTime3 = today3.time.time
        today3.clearTime()
        today3.set(Calendar.DAY_OF_YEAR, today3.getActualMinimum(Calendar.DAY_OF_YEAR))
        val beginingTime3 = today3.time.time
        today3.set(Calendar.DAY_OF_YEAR, today3.getActualMaximum(Calendar.DAY_OF_YEAR))
        today3.add(Calendar.DATE, 1)
        val endTime3 = today3.time.time
        percent = (((nowTime3 - beginingTime3).toDouble()) / (endTime3 - beginingTime3) * 100)
        // Capped so the year text never exceeds 100%.
        if (percent > 100) {
            percent = 100.0
        }
        tvYearValue.text = "${percent.formatDecimal(2)}%"
        val progressValue3 = if (percent < 5) {
            5
        } else {
            percent.toInt()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            pbYear.setProgress(progressValue3, true)
        else
            pbYear.progress = progressValue3
        //人生时长
        val motto = repositoryLazy.value.loadRenreZaBar()
        //检查用户的生日
        UserSession.currentUser()?.let {
            // A non-blank birthday on the logged-in user overrides the loaded birthday and lunar
            // flag, and a null islunar counts as false.
            if (!it.birthday.isNullOrBlank()) {
                motto.isLunar = it.islunar ?: false
                motto.birthday = it.birthday ?: ""
            }
        }

        // A null motto shows the default string, a blank one hides the motto block, and any other
        // text is shown as is.
        motto.motto?.let {
            if (it.isBlank()) {
                clMotto.gone()
            } else {
                clMotto.visible()
                tvMotto.text = it
            }
        } ?: let {
            clMotto.visible()
            tvMotto.text = getString(R.string.module_time_processbar_motto_default)
        }
        logD("birthday：${motto.birthday}")
        logD("lifetime：${motto.lifetime}")
        if (motto.birthday.isNotBlank()) {
            linLife.visible()
            val today5 = Calendar.getInstance()
            val nowTime5 = today5.time.time
            today5.clearTime()
            // If the birthday can't be parsed, refreshProgress returns here, after linLife was
            // made visible and before its values are set.
            today5.setTime(AppUtils.parseDate(motto.birthday) ?: return)
            val birthday = today5.time.time
            // The end point is the birthday plus lifetime years, so lifetime 80 at age 20 gives
            // about 25%, capped at 100 below.
            today5.add(Calendar.YEAR, (motto.lifetime))
            val endTimeLife = today5.time.time
            var percent5 = (((nowTime5 - birthday).toDouble()) / (endTimeLife - birthday) * 100)
            if (percent5 > 100) {
                percent5 = 100.0
            }
            tvLifeValue.text = "${percent5.formatDecimal(2)}%"
            val progressValuePercent5 = if (percent5 < 5) {
                5
            } else {
                percent5.toInt()
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                pbLife.setProgress(progressValuePercent5, true)
            else
                pbLife.progress = progressValuePercent5

        } else {
            linLife.gone()
        }

    }

    private val repositoryLazy = lazy { Repositories.instance.getSettingsDao() }

    /**
     * The no-argument Handler posts to the looper of the thread that creates this dialog object.
     */
    private val delayHandler = Handler()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Dropping all pending posts means a dismiss within the first 200 ms also cancels the
        // first refresh and the EventBus registration.
        delayHandler.removeCallbacksAndMessages(null)
        // Registration happens only inside the delayed post, so it may never have occurred.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        mContainer.setShapeBackground(
            ImageParams().apply {
                // width carries the colorBg theme color and aspectRatio carries 16dp in pixels,
                // both handed to setShapeBackground.
                width = requireContext().getAttrColor(R.attr.colorBg)
                aspectRatio = requireContext().dp2px(16.0f)
            })
        delayHandler.postDelayed({
            //初始化
            refreshProgress()
            // EventBus throws when the same subscriber registers twice, so registration is checked
            // first.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }

        }, 200)
    }

    /**
     * MAIN mode delivers events on the main thread, where refreshProgress can write to views;
     * events with any other code are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvent(event: BusEvent<Any>) {
        if (event.code == BusEvent.EventCode.COUNT_DOWN_SECOND.code) {
            //刷新
            refreshProgress()
        }
    }
}
