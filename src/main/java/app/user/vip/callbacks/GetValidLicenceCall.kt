/*
 * Posts a new-VIP event to messages, then fetches the licence for the id and posts the result to
 * licence.
 */
package app.user.vip.callbacks

import app.ui.helper.ViewTextHelper
import com.torvinor.remember.ui.user.vip.UserVipVm

suspend fun UserVipVm.GetValidLicenceCall(id: String){
    ViewTextHelper.postNewVipEvent(this.messages)

    this.orderRepo.getLicence(id).result.let {
        this.licence.postValue(it)
    }
}
