/*
 * Sets AppData.initDone to true and then calls ActivityStack.finishAll().
 */
package com.torvinor.remember.ui.main3

import com.torvinor.center.AppData

import app.main.ActivityStack

object Main3AyResetAction : () -> Unit {

    override fun invoke() {
        AppData.initDone = true
        ActivityStack.finishAll()
    }
}
