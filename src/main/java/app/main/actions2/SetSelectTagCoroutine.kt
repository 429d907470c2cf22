/*
 * Stores the given tag, or null, as the selected tag in the app config.
 */
package app.main.actions2

import com.torvinor.remember.ui.main3.Main3VM
import com.torvinor.repository.entity.dto.TagDTO

fun Main3VM.setSelectTag4Local(tag: TagDTO?) {
    appConfig.saveSelectTag(tag)
}
