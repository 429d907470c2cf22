/*
 * Resets the messages LiveData to null with postValue, so it may run off the main thread.
 */
package app.user.vip.callbacks

import com.torvinor.remember.ui.user.vip.UserVipVm

suspend fun UserVipVm.clearAliPayViewCoroutine(): Unit {
    this.messages.postValue(null)
}
