/*
 * Lets the user choose how items are sorted. It lists four sort types from string resources and
 * saves the chosen position as sortType. The fourth option updates the label and widgets at once.
 * Any other option opens a second dialog of ascending and descending directions, whose selection
 * and dismissal are handled by SortDialogClick and SortDialogDismiss. Repeat taps are blocked for
 * 600 ms through the shared BooleanRef.
 */
package app.ui.setting.custom

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.list.listItems
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.setting.custom.CustomSettingAy
import kit.android.ext.refreshNotification
import kit.android.ext.refreshWidgets
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.AppUtils

class SortTypeClick(
    val view: View,
    val busy: BooleanRef,
    interval: Long,
    val settingAy: CustomSettingAy
) : View.OnClickListener {

    override fun onClick(v: View?) {
        MainScope().launch {
            // Ignore taps while the previous click is still being debounced
            if (busy.element) {
                return@launch
            }

            val title = settingAy.getString(R.string.module_setting_sort_type)
            val items = arrayListOf(
                settingAy.getString(R.string.module_setting_sort_type_left_day),
                settingAy.getString(R.string.module_setting_sort_type_start_time),
                settingAy.getString(R.string.module_setting_sort_type_create_time),
                settingAy.getString(R.string.module_setting_sort_type_custom)
            )

            // This is loaded before the dialog opens, so the isSortCustomTip check below sees the
            // value from this moment and not anything written by the edit in the callback.
            val appShare = settingAy.settingsData.loadAppShare()

            AppUtils.showListDialog(settingAy, title, items) { _, index, _ ->
                settingAy.settingsData.editAppShare {
                    // The raw list position is saved, matching the order of items above: 0 left
                    // day, 1 start time, 2 create time.
                    sortType = index
                }

                // Index 3 is the custom sort type, which has no direction to choose
                if (index == 3) {
                    settingAy.updateSortTypeText()
                    settingAy.refreshWidgets()
                    // The sort-type dialog is shown and the notification refreshed only while the
                    // custom-sort tip flag is unset.
                    if (!appShare.isSortCustomTip) {
                        CustomSettingAy.showSortTypeDialog(settingAy)
                        settingAy.refreshNotification()
                    }

                } else {
                    // The chosen type's label becomes the sub-dialog title and is passed to both
                    // handlers along with the direction labels.
                    val sortTypeName = items[index]
                    val subItems = arrayListOf(
                        settingAy.getString(R.string.module_setting_sort_direction_asc),
                        settingAy.getString(R.string.module_setting_sort_direction_desc)
                    )

                    MaterialDialog(settingAy).also { subDialog ->
                        subDialog.cornerRadius(8F)
                        subDialog.title(text = sortTypeName)
                        subDialog.listItems(
                            items = subItems,
                            selection = SortDialogClick(settingAy, sortTypeName, subItems)
                        )
                        subDialog.onDismiss(
                            SortDialogDismiss(settingAy, sortTypeName, subItems)
                        )
                        subDialog.show()
                    }
                }
            }

            busy.element = true

            @Suppress("MagicNumber")
            delay(600L)

            busy.element = false
        }
    }
}
