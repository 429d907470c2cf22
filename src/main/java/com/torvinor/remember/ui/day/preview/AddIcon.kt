/*
 * Sets the add drawable on an image view and, on click, copies the day shown by the view model and
 * asks for confirmation before passing the copy to ModifyDayLambda. One local flag, shared by
 * every click coroutine of this view, throttles the clicks.
 */
package com.torvinor.remember.ui.day.preview

import android.widget.ImageView
import app.day.preview.menu.ModifyDayLambda
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.dto.DayDTO
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.UUID
import app.util.AppUtils
import app.ui.dialog.showConfirmDialog

internal class AddIcon(
    private val menuDrawable: MenuDrawableResolver,
    private val ay: DayPreviewAy,
    private val dayDTO: DayDTO
) :
    Function1<ImageView, Unit> {
    override fun invoke(imageView: ImageView) {
        imageView.setImageDrawable(
            menuDrawable(
                R.drawable.ic_add_white_24dp,
                R.attr.drawableAdd
            )
        )

        // ignore repeated clicks within 600 ms
        var clicked = false
        imageView.setOnClickListener {

            MainScope().launch {
                if (clicked) return@launch

                // duplicate the current day as a new, not yet stored entry
                val day = ay.viewModel.dayVO.entity.copy()
                day.oid = 0L
                // A new random UUID string replaces the copied id, so the copy does not keep its
                // source's id.
                day.id = AppUtils.toIdString(UUID.randomUUID())
                day.recycle = 0

                ay.showConfirmDialog(
                    title = ay.getString(R.string.module_festival_add),
                    onConfirm = ModifyDayLambda(ay, day)
                )
                // The flag is raised only after the dialog call returns. The coroutines run on the
                // main thread, so a later click sees the flag until the 600 ms delay ends.
                clicked = true
                delay(600)
                clicked = false
            }

        }
    }
}
