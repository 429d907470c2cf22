/*
 * Whatever value arrives, it tells the app that a day changed and refreshes widgets through the
 * application context, then closes the preview.
 */
package com.torvinor.remember.ui.day.preview

import androidx.lifecycle.Observer
import com.torvinor.center.AppData
import kit.android.ext.refreshWidgets
import kit.android.ext.notifyDayChanged

internal class BackPressObserver<T>(private val preview: DayPreviewAy) : Observer<T> {

    override fun onChanged(onChanged: T) {
        AppData.context.notifyDayChanged()
        AppData.context.refreshWidgets()
        preview.onBackPressed()
    }

}
