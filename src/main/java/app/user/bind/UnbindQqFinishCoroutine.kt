/*
 * Sets messages to null once the QQ unbind task finishes.
 */
package app.user.bind

import com.torvinor.remember.ui.user.bind.UserBindVm

internal fun UserBindVm.unbindQqFinishCoroutine() {
    messages.postValue(null)
}
