package com.torvinor.silentupdate.core

import android.content.ContextWrapper

/**
 * Shows the update dialog on a page; the app supplies it (SilentUpdate.init).
 */
interface DialogShowAction {
    fun show(context: ContextWrapper, updateInfo: UpdateInfo, positiveClick: () -> Unit, negativeClick: () -> Unit)
}
