/*
 * Sets messages to null once the email unbind task finishes.
 */
package app.user.bind

import com.torvinor.remember.ui.user.bind.UserBindVm

internal fun UserBindVm.unbindEmailFinishCoroutine() {
    messages.postValue(null)
}
