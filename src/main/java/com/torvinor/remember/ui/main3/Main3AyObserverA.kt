/*
 * Reacts to observed values for Main3Ay, and type selects the case. Type 0 refreshes the list and
 * sends the day-changed notice for any non-null Boolean, false included. Type 1 shows a
 * PermissionTipDialog only when the value is true, and any other type throws NullPointerException.
 */
package com.torvinor.remember.ui.main3

import androidx.lifecycle.Observer

import com.torvinor.remember.views.PermissionTipDialog

import kit.android.ext.notifyDayChanged

class Main3AyObserverA(private val type: Int, private val ay: Main3Ay) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        when (type) {
            0 -> {
                if ((t as Boolean?) != null) {
                    ay.refreshList()
                    ay.notifyDayChanged()
                }
            }
            1 -> {
                if ((t as Boolean?) == true) {
                    PermissionTipDialog().showInActivity(ay)
                }
            }
            else -> throw NullPointerException()
        }
    }
}
