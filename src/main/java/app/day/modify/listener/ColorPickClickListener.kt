/*
 * On click, shows a color picker dialog and hands the picked color to the activity's applyColor.
 * The shared BooleanRef blocks further clicks for 600 ms after the dialog opens.
 */
package app.day.modify.listener

import android.view.View
import com.torvinor.remember.ui.day.modify.DayModifyAy
import com.torvinor.remember.views.ColorPickerDialog
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref.BooleanRef

class ColorPickClickListener(val view: View, val busyFlag: BooleanRef, time: Long, val activity: DayModifyAy):View.OnClickListener {
    override fun onClick(view: View?) {
        MainScope().launch {
            //防抖
            if(!busyFlag.element){
                val p1= ColorPickerDialog( activity).apply {
                    // Runs later, when the user picks a color; the listener does not wait for it
                    // before starting the debounce delay.
                    onColorPicked={ color, boolean ->
                        activity.applyColor(color)
                    }
                }
                p1.show()
                //防抖
                busyFlag.element = true
                delay(600)
                busyFlag.element = false
            }
        }
    }
}
