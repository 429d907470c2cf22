/*
 * Handles Boolean LiveData changes for the main activity, with mode choosing the response. Mode 0
 * reloads the list and collapses the app bar. Mode 1 shows or hides the nivLabelOff navigation
 * view. Mode 2 shows the permission tip dialog.
 */
package com.torvinor.remember.ui.main

import androidx.lifecycle.Observer
import base.ui.ktx.collapsedAppbar
import app.ktx.gone
import app.ktx.visible
import com.torvinor.center.views.MDNavigationView
import com.torvinor.remember.R
import com.torvinor.remember.views.PermissionTipDialog

class MainLiveObserver<T>(private val mode: Int, private val ay: MainAy) : Observer<T> {

    override fun onChanged(value: T) {
        when (mode) {
            0 -> {
                // Only null is ignored; both true and false trigger the reload.
                value as Boolean? ?: return
                ay.reloadList()
                ay.collapsedAppbar()
            }
            1 -> {
                // Null is treated like false, so the view is hidden.
                if (value as Boolean? == true) {
                    ay.findViewById<MDNavigationView>(R.id.nivLabelOff).visible()
                } else {
                    ay.findViewById<MDNavigationView>(R.id.nivLabelOff).gone()
                }
            }
            2 -> {
                if (value as Boolean? == true)
                    PermissionTipDialog().showInActivity(ay)
            }
            else -> throw NullPointerException()
        }
    }

}
