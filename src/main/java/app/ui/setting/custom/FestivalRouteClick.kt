/*
 * Click listener that opens the festival settings screen through Metro routing, guarded by a
 * shared BooleanRef flag so that taps arriving while the flag is set do nothing.
 */
package app.ui.setting.custom

import android.view.View
import com.torvinor.metro.Metro
import com.torvinor.remember.ui.setting.custom.CustomSettingAy
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FestivalRouteClick(private val view: View, private val openDialog: BooleanRef, mLastClickTime: Long, private val settingAy: CustomSettingAy) : View.OnClickListener {

    override fun onClick(v: View?) {
        MainScope()
                .launch {
                    // ignore repeated clicks for 600 ms
                    if (openDialog.element) {
                        return@launch
                    }
                    // Navigation runs before the flag is raised, and listeners given the same
                    // BooleanRef block one another.
                    Metro
                            .with(settingAy)
                            .path("/setting/festival")
                            .go()
                    openDialog.element = true
                    delay(600)
                    openDialog.element = false
                }
    }

}
