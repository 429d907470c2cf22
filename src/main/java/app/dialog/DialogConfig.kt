/*
 * Holds a dialog's title, message and enabled flag, with the texts defaulting to string resources.
 */
package app.dialog

import com.torvinor.center.AppData
import com.torvinor.ui.R

class DialogConfig {
    var title: String = AppData.context.getString(R.string.dialog_title_default)
    var message: String = AppData.context.getString(R.string.dialog_msg_default)
    var enabled = true
}
