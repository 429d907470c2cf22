package app.day.preview.menu

import android.view.View
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.preview.DayPreviewAy
import com.torvinor.repository.entity.vo.DayVO
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class LunarToggleClickListener constructor(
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
                // Flips the entity in place, shows a message for the new mode, then redraws
                // through the day's event, which rebinds the count and the dates.
                dayVo.entity.islunar = !dayVo.entity.islunar
                val isLunar = dayVo.entity.islunar
                preview.viewModel.errorMessage.postValue(
                    preview.getString(
                        if (isLunar) R.string.module_day_preview_lunar else R.string.module_day_preview_calendar
                    )
                )
                preview.viewModel.dayEventLiveData.postValue(dayVo)
                // A click during the 150 ms window is dropped, not queued.
                busy.element = true
                delay(150)
                busy.element = false
            }
        }
    }


}
