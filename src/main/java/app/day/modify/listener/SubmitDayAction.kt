/*
 * Saves the edited day through the page's view model and then hides the soft keyboard. A day with
 * a blank id is added, and any other day is updated. Both paths run inside the view model's
 * launch.
 */
package app.day.modify.listener

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.torvinor.remember.ui.day.modify.DayModifyAy
import com.torvinor.repository.entity.dto.DayDTO
import app.day.preview.vm.submitDay
import app.day.preview.vm.updateDay
import app.util.AppUtils
import java.util.UUID

class SubmitDayAction(
        private val modifyPage: DayModifyAy,
        private val day: DayDTO
) : () -> Unit {
    override fun invoke() {
        if(day.id.isBlank()){
            // a new day gets a fresh id before it is added
            day.id = AppUtils.toIdString(UUID.randomUUID())
            modifyPage.viewModel.run { launch(action = { submitDay(day) }) }
        }else {
            modifyPage.viewModel.run { launch(action = { updateDay(day) }) }
        }
        //收起键盘
        val inputManager = modifyPage.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Using the decor view's window token closes the keyboard no matter which field has focus.
        inputManager.hideSoftInputFromWindow(modifyPage.window.decorView.windowToken, 0)
    }
}
