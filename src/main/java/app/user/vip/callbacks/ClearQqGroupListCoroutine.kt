/*
 * Resets messages to null; DebouncedClickListener passes it to launch together with the QQ group
 * request.
 */
package app.user.vip.callbacks

import com.torvinor.remember.ui.user.vip.UserVipVm

suspend fun UserVipVm.clearQqGroupListCoroutine(): Unit {
    this.messages.postValue(null)
}
