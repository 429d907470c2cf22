/*
 * Closes the activity drawer, then opens the "/tag/modify" route with isCreate set to true,
 * passing activity.requestSettings to go; repeat taps are ignored for 600 ms.
 */
package app.main.actions

import android.view.View
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.main.MainAy
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref.BooleanRef

class TagEditClick(v: View,
                   private val isClick: BooleanRef,
                   timeMillis: Long,
                   private val activity: MainAy) : View.OnClickListener {
    override fun onClick(view: View) {
        MainScope().launch {
            if (isClick.element) return@launch
            activity.closeDrawerThen {
                Metro.with(activity)
                        .path("/tag/modify")
                        .put("isCreate", true)
                        .go(activity.requestSettings)
            }
            // Taps that arrive while the flag is up return early, so a double tap 200 ms apart
            // starts one navigation.
            isClick.element = true
            delay(600L)
            isClick.element = false
        }
    }
}
