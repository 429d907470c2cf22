/*
 * Fetches the QQ group list from the package repository and publishes it through qqGroups, which
 * is cast to MutableLiveData so it can be posted.
 */
package app.user.vip.callbacks

import androidx.lifecycle.MutableLiveData
import app.ui.helper.ViewTextHelper
import com.torvinor.remember.ui.user.vip.UserVipVm
import com.torvinor.repository.entity.dto.QQGroupsDTO
import java.net.HttpURLConnection

suspend fun UserVipVm.getQqGroupListCoroutine(): Unit {
    ViewTextHelper.postNewVipEvent(this.messages)
    val result = this.packageRepo.getQQGroups()
    // On any non-200 status nothing is posted, so observers keep the previous list.
    if (result.status == HttpURLConnection.HTTP_OK) {
        (this.qqGroups as MutableLiveData<List<QQGroupsDTO>>).postValue(result.result)
    }
}
