/*
 * Handles a click on the day-type control. Plain days (type 0) have the view model launch the
 * left-day format update, and other types post an unsupported message. A boolean flag shared
 * through a Ref is set for 150 ms after each handled click, and clicks that arrive in that window
 * do nothing.
 */
package app.day.preview.menu

import android.view.View
import app.day.preview.vm.UpdateLeftDayFormatCoroutine
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.preview.DayPreviewAy
import com.torvinor.repository.entity.vo.DayVO
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class DayTypeClickListener constructor(
    private val view: View,
    private val busy: Ref.BooleanRef,
    timestamp: Long,
    private val preview: DayPreviewAy,
    private val dayVo: DayVO
) :
    View.OnClickListener {
    override fun onClick(p0: View?) {
        // ignore further clicks for 150 ms after one is handled
        MainScope().launch {
            if (!busy.element) {
                // Only type 0 is handled. Any other value, such as 1, posts the base_not_support
                // text formatted with the holiday-setting string as its argument.
                if (dayVo.type != 0) {
                    preview.viewModel.errorMessage.postValue(
                        preview.getString(
                            R.string.base_not_support,
                            preview.getString(R.string.module_setting_holiday_setting)

                        )
                    )
                } else {
                    val viewModel = preview.viewModel
                    viewModel.launch(action = { viewModel.UpdateLeftDayFormatCoroutine() })
                }
                busy.element = true
                delay(150)
                busy.element = false

            }


        }

    }


}
