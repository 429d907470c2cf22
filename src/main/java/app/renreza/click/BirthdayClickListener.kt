/*
 * On click, opens a list dialog for picking a solar or lunar birthday, with a third reset entry
 * only when a birthday is already stored. Picking a date kind seeds a Calendar from the stored
 * birthday and opens a date picker whose style comes from calendarPickerStyle; the chosen date
 * goes to a LifeDateSelectHandler through a forwarder object. Reset clears the birthday in
 * settings and the view model, then refreshes info and progress. A busy flag, shared by reference,
 * gates taps for delayTime ms.
 */
package app.renreza.click

import android.view.View
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.life.RenreZaBarAy
import com.torvinor.remember.views.datepicker.DatePickerMD2Dialog
import com.torvinor.remember.views.datepicker.DatePickerMD2DialogV2
import com.torvinor.remember.views.datepicker.LunarDatePickerMD2Dialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date
import app.util.AppUtils

/**
 * 生日点击监听器
 */
class BirthdayClickListener(
    private val rootView: View,
    private val busy: Ref.BooleanRef,
    private val delayTime: Long,
    private val processBar: RenreZaBarAy
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // 防重复点击：处理后 delayTime 内忽略后续点击
        MainScope().launch {
            if (busy.element) return@launch
            // dto is read once per click, so the reset branch later uses the isLunar value from
            // when the dialog opened.
            val dto = processBar.viewModel.config
            val items = arrayListOf(
                processBar.getString(R.string.module_day_preview_calendar),
                processBar.getString(R.string.module_day_preview_lunar)
            )
            // The reset item is appended last, so index 2 exists only when a birthday is set:
            // items are [solar, lunar] or [solar, lunar, reset].
            if (dto.birthday.isNotBlank()) {
                items.add(processBar.getString(R.string.reset))
            }

            AppUtils.showListDialog(
                processBar,
                processBar.getString(com.torvinor.imagepicker.R.string.choose),
                items,
                { _, which, _ ->
                    when (which) {
                        0, 1 -> {
                            // Lunar is the second list entry, so which == 1 selects it.
                            val isLunar = which == 1
                            val handler = LifeDateSelectHandler(processBar, isLunar)
                            // 初始化为当前生日，无法解析时使用当前时间
                            val calendar = Calendar.getInstance().apply {
                                // A blank or unparsable birthday, whether parseDate returns null
                                // or throws, falls back to the current time.
                                timeInMillis = try {
                                    AppUtils.parseDate(processBar.viewModel.config.birthday) ?: Date()
                                }catch (e:Exception){ Date() }.time
                            }
                            // 展示对应的时间选择
                            if (isLunar) {
                                // Only styles 1 and 0 match a branch; any other stored value opens
                                // no picker.
                                when (processBar.settings.loadAppShare().calendarPickerStyle) {
                                    1 -> {
                                        val builder = LunarDatePickerMD2Dialog()
                                        // The same calendar instance is both the initial selection
                                        // and the target given to the forwarder.
                                        builder.selectedCalendar = calendar
                                        builder.dateSelectedCallback = TargetCalendarDateForwarder(
                                            calendar, handler
                                        )
                                        builder.showInActivity(processBar)
                                    }
                                    0 -> {
                                        // Style 0 uses the same dialog class for lunar and solar;
                                        // only the forwarder differs (CalendarDateForwarder here,
                                        // CalendarSelectForwarder below).
                                        DatePickerMD2Dialog(processBar, calendar).apply {
                                            onDateSelected = CalendarDateForwarder(handler)
                                        }.show()
                                    }
                                }
                            } else {
                                when (processBar.settings.loadAppShare().calendarPickerStyle) {
                                    1 -> {
                                        val builder = DatePickerMD2DialogV2()
                                        builder.selectedCalendar = calendar
                                        builder.dateSelectedCallback =
                                            TargetCalendarSelectForwarder(
                                                calendar, handler
                                            )
                                        builder.showInActivity(processBar)
                                    }
                                    0 -> {
                                        DatePickerMD2Dialog(processBar, calendar).apply {
                                            onDateSelected = CalendarSelectForwarder(handler)
                                        }.show()
                                    }
                                }
                            }
                        }
                        2 -> {
                            // The steps run in order: the empty birthday is persisted, then the
                            // view model is updated keeping the old isLunar, then the info and
                            // progress views are redrawn from the new state.
                            processBar.settings.editRenreZaBar { birthday = "" }
                            processBar.viewModel.updateUserInfo("", dto.isLunar)
                            processBar.updateInfo()
                            processBar.updateProgress()
                        }
                    }
                })
            // As in the other listeners, busy blocks further taps for delayTime ms after the list
            // dialog is shown.
            busy.element = true
            delay(delayTime)
            busy.element = false
        }
    }
}
