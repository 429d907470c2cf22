/*
 * Click listener that lets the user pick the home page top date style from a single-choice dialog,
 * stores the choice in app settings and tells the rest of the app to refresh. The dialog's
 * callback writes the chosen index, passes it to the caller's text updater, then posts a bus
 * event. The shared BooleanRef flag is set after the dialog is shown, so taps within the next 600
 * ms return early.
 */
package app.ui.setting.custom

import android.view.View
import app.bus.BusEvent
import app.bus.postEventToBus
import app.ui.dialog.showSingleChoiceDialog
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.setting.custom.CustomSettingAy
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeTopDateClick(private val view: View,
                       private val openDialog: BooleanRef,
                       mLastClickTime: Long,
                       private val homeTopDateList: ArrayList<String>,
                       private val updateHomeTopDateText: (Int) -> Unit,
                       private val settingAy: CustomSettingAy
) : View.OnClickListener {

    override fun onClick(v: View?) {
        MainScope()
                .launch {
                    // ignore repeated clicks for 600 ms
                    if (openDialog.element) {
                        return@launch
                    }
                    val title = settingAy.getString(R.string.module_setting_custom_homepage_top_date)
                    settingAy.showSingleChoiceDialog(
                            title,
                            homeTopDateList,
                            settingAy.settingsData
                                    .loadAppShare()
                                    .homePageTopDateStyle ?: 0,
                            { _, which, _ ->
                                settingAy.settingsData
                                        .editAppShare {
                                            homePageTopDateStyle = which
                                        }
                                // This runs after the setting is saved, so the label update and
                                // the REFRESH_HOME_TOP_DATE bus event both follow the new index.
                                updateHomeTopDateText(which)
                                BusEvent<Any>(BusEvent.EventCode.REFRESH_HOME_TOP_DATE.code)
                                        .postEventToBus()
                            })
                    openDialog.element = true
                    delay(600)
                    openDialog.element = false
                }
    }


}
