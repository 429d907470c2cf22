/*
 * Calls useLicence for the id, ignores its result, and then posts true to vipStatus.
 */
package app.user.vip.callbacks

import app.ui.helper.ViewTextHelper
import com.torvinor.remember.ui.user.vip.UserVipVm

suspend fun UserVipVm.UseLicenceCall(id: String) {
    ViewTextHelper.postNewVipEvent(this.messages)

    this.orderRepo.useLicence(id)

    this.vipStatus.postValue(true)
}
