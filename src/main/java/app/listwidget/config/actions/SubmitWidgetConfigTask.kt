/*
 * Saves the current widget config, then broadcasts the UPDATE_ALL action explicitly to
 * ListDayWidget.
 */
package app.listwidget.config.actions

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import com.torvinor.remember.widgets.list.ListDayWidget
import com.torvinor.remember.widgets.list.config.ListWidgetConfigVM

class SubmitWidgetConfigTask(private val vm: ListWidgetConfigVM) {
    suspend fun run() {
        // With no config loaded nothing is saved, but the broadcast still goes out.
        vm.configLiveData.value?.let { vm.repoLazy.value.saveAppWidgetConfig(it) }
        vm.getApplication<Application>().sendBroadcast(
            Intent("com.torvinor.widget.UPDATE_ALL").apply {
                // Setting the component makes the intent explicit, so it is delivered only to
                // ListDayWidget.
                component = ComponentName(vm.getApplication<Application>(), ListDayWidget::class.java)
            },
        )
    }
}
