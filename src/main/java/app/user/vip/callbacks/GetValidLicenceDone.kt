/*
 * Posts null to messages, clearing what GetValidLicenceCall posted there.
 */
package app.user.vip.callbacks

import com.torvinor.remember.ui.user.vip.UserVipVm

suspend fun UserVipVm.GetValidLicenceDone(){
    this.messages.postValue(null)
}
