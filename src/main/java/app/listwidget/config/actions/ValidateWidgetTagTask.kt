/*
 * Loads the stored widget config and clears and re-saves its tag when findTag no longer returns it
 * for the current user. It then posts the config to configLiveData.
 */
package app.listwidget.config.actions

import app.main.UserSession
import com.torvinor.remember.widgets.list.config.ListWidgetConfigVM

class ValidateWidgetTagTask(private val vm: ListWidgetConfigVM) {
    suspend fun run() {
        val config = vm.repoLazy.value.loadAppWidgetConfig()
        // Without a tag there is nothing to check, so the config is posted unchanged.
        if (config.tag == null) {
            vm.configLiveData.postValue(config)
            return
        }
        // Drop the stored tag when it no longer exists for the current user
        if (vm.serviceLazy.value.findTag(config.tag!!.id, UserSession.currentUserId()) == null) {
            config.tag = null
            vm.repoLazy.value.saveAppWidgetConfig(config)
        }
        vm.configLiveData.postValue(config)
    }
}
