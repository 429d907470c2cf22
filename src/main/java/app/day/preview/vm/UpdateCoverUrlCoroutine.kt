package app.day.preview.vm

import app.util.AppUtils
import com.torvinor.remember.ui.discover.list.DayModifyVm

suspend fun DayModifyVm.updateCoverUrl(imageUrl: String) {
    if (!AppUtils.canEditImage(this)) {
        return
    }
    val entity = this.dayVO.entity
    entity.cover_url = imageUrl
    // A new cover likewise resets its setting to "30,0,100".
    entity.cover_setting = "30,0,100"
    titleText.postValue(imageUrl)
}
