package app.day.preview.vm

import app.util.AppUtils
import com.torvinor.remember.ui.discover.list.DayModifyVm

suspend fun DayModifyVm.updateBackgroundUrl(imageUrl: String) {
    if (!AppUtils.canEditImage(this)) {
        return
    }
    val entity = this.dayVO.entity
    entity.background_url = imageUrl
    // Each new background resets its setting string to the fixed "30,0,100".
    entity.background_setting = "30,0,100"
    dateText.postValue(imageUrl)
}
