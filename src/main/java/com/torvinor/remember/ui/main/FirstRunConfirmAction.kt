/*
 * Records initial setup as done in AppData, then calls ActivityStack.finishAll().
 */
package com.torvinor.remember.ui.main

import app.main.ActivityStack
import com.torvinor.center.AppData

object FirstRunConfirmAction : () -> Unit {

    override fun invoke() {
        AppData.initDone = true
        ActivityStack.finishAll()
    }
}
