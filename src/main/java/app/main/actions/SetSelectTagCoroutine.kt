/*
 * Suspending wrapper that saves the given tag, possibly null, as the selected tag in settings.
 */
package app.main.actions

import com.torvinor.remember.ui.main.MainVM
import com.torvinor.repository.entity.dto.TagDTO

class SetSelectTagCoroutine(private val vm: MainVM, private val tag: TagDTO?) {
    suspend fun run() {
        vm.settings.saveSelectTag(tag)
    }
}
