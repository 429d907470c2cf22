/*
 * Clears the messages LiveData once the WeChat bind task finishes.
 */
package app.user.bind

import com.torvinor.remember.ui.user.bind.UserBindVm

internal fun UserBindVm.bindWechatFinishCoroutine() {
    messages.postValue(null)
}
