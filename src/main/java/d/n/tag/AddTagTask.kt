/*
 * Creates a tag: it is saved locally and the outcome is posted to the view model, then, if logged
 * in, uploaded, with the local copy flagged synced once the server returns 200.
 */
package d.n.tag

import com.torvinor.remember.ui.day.addtag.DayAddTagVM
import com.torvinor.repository.entity.dto.TagDTO
import com.torvinor.repository.entity.to.convert2TO
import app.main.UserSession

class AddTagTask(private val vm: DayAddTagVM, private val tag: TagDTO) {
    suspend fun execute() {
        // 保存到本地
        vm.getRecordRepository().insertTag(tag).let {
            // Both the message and the result are posted whatever the insert outcome.
            vm.errorMessage.postValue(it.message)
            vm.newTag.postValue(it.result)
        }
        if (!UserSession.isLoggedIn())
            return
        // 保存到服务器
        val result = vm.tagCache.addTag(tag.convert2TO())
        // 已经同步到服务器，修改本地数据属性，将状态更改
        if (result.status == 200) {
            // Mutates the same tag object that was inserted, then saves it again.
            tag.sync = true
            vm.getRecordRepository().updateTag(tag)
        }
    }
}
