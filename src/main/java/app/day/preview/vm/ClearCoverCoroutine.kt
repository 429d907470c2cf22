/*
 * Posts null to messages, clearing the value its observers last received.
 */
package app.day.preview.vm

import com.torvinor.remember.ui.discover.list.DayPreviewVm

suspend fun DayPreviewVm.ClearCoverCoroutine() {
    messages.postValue(null)
}
