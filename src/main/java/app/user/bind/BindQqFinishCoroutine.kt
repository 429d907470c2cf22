/*
 * Clears the messages LiveData once the QQ bind task finishes.
 */
package app.user.bind

import com.torvinor.remember.ui.user.bind.UserBindVm

internal fun UserBindVm.bindQqFinishCoroutine() {
    messages.postValue(null)
}
