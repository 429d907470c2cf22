/*
 * Posts null to messages, clearing what UseLicenceCall posted there.
 */
package app.user.vip.callbacks

import com.torvinor.remember.ui.user.vip.UserVipVm

suspend fun UserVipVm.UseLicenceDone(){
    this.messages.postValue(null)
}
