/*
 * Posts null to messages, the same field that updateImage posts a DialogConfig to.
 */
package app.day.preview.vm

import com.torvinor.remember.ui.discover.list.DayModifyVm

suspend fun DayModifyVm.clearImage() {
    messages.postValue(null)
}
