/*
 * Opens a preview of the day's background image on click, only when the DTO has a background. A
 * caller-supplied BooleanRef debounces clicks: it is set after handling and cleared 600 ms later,
 * so clicks in between are ignored.
 */
package app.day.modify.listener

import android.view.View
import com.torvinor.imagepicker.ui.preview2.ImagePreviewActivity
import com.torvinor.remember.ui.day.modify.DayModifyAy
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.haveBackground
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref.BooleanRef

/**
 * 点击背景处理 - 有背景时预览图片
 */
class BackgroundClickListener2(val view: View, val busyFlag: BooleanRef, time: Long, val activity: DayModifyAy, val dayDto: DayDTO):View.OnClickListener {
    override fun onClick(view: View?) {
        MainScope().launch {
            //防抖
            if(!busyFlag.element){
                //每个条目功能
                if (dayDto.haveBackground()) {
                    // A null URL is passed as an empty string, so the list always holds one entry.
                    ImagePreviewActivity.start(activity, arrayListOf(dayDto.background_url?:""))
                }
                //防抖
                busyFlag.element = true
                delay(600)
                busyFlag.element = false
            }
        }
    }
}
