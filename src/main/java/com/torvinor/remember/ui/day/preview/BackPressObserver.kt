package com.torvinor.remember.ui.day.preview

import androidx.lifecycle.Observer
import app.util.AppUtils
import com.torvinor.center.AppData

internal class BackPressObserver<T>(private val preview: DayPreviewAy) : Observer<T> {

    /**
     * Any emission, whatever its value, refreshes shared data and views before leaving the
     * preview.
     */
    override fun onChanged(onChanged: T) {
        AppUtils.notifyDataChanged(AppData.context)
        AppUtils.refreshDataViews(AppData.context)
        preview.onBackPressed()
    }

}
