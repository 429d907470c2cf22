/*
 * On an error, clears the day list by setting it to null; LiveData setValue needs the main thread.
 */
package app.day.nolabel

import app.error.ErrorResponse
import com.torvinor.remember.ui.day.nolabel.NoLabelDayVm

class ClearListCoroutine(
    private val viewModel: NoLabelDayVm
) {
    suspend fun invokeSuspend(error: ErrorResponse) {
        viewModel.dayList.value = null
    }
}
