/*
 * Edits the config's app-share settings by applying EverTipSetter, which flags
 * everTipWidgetBgPermission.
 */
package app.config.ui

import com.torvinor.remember.widgets.datetime.config.DateTimeConfigAy

class EverTipAction(private val config: DateTimeConfigAy) : () -> Unit {
    override fun invoke() {

        config.settings().editAppShare(EverTipSetter)
    }

}
