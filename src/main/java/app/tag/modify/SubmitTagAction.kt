/*
 * Adds a new tag from the modify screen inside a task keyed "submit". A blank name, or an existing
 * tag with the same name for this user, posts an error and stops. Otherwise the tag is inserted
 * locally and announced through errorMessage and addedTagLive. For a logged-in user it is then
 * sent to the writer.
 */
package app.tag.modify

import androidx.lifecycle.MutableLiveData
import app.main.UserSession
import com.torvinor.center.AppData
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.tag.TagModifyAy
import com.torvinor.repository.entity.dto.TagDTO
import com.torvinor.repository.entity.to.convert2TO

class SubmitTagAction(private val ay: TagModifyAy) : (TagDTO) -> Unit {
    override fun invoke(tag: TagDTO) {
        val vm = ay.viewModel
        vm.launchTask(key = "submit") {
            if (tag.name.isBlank()) {
                vm.errorMessage.postValue(AppData.context.getString(R.string.input_hint_tag_name))
                return@launchTask
            }
            val uid = UserSession.currentUserId()
            //查重
            val exist = vm.getQueryOf().getTagOfDay(tag.name, uid)
            if (exist != null) {
                vm.errorMessage.postValue(AppData.context.getString(R.string.module_label_already_exists))
                return@launchTask
            }
            val success = vm.getQueryOf().insertTag(tag)
            //通知当前列表加入该成员并显示
            vm.errorMessage.postValue(success.message)
            (vm.addedTagLive as MutableLiveData<Any?>).postValue(success.result)
            if (!UserSession.isLoggedIn()) {
                return@launchTask
            }
            val rt = vm.getWriterOf().addTag(tag.convert2TO())
            // Only on status 200 is sync set true and stored through updateTag; other statuses
            // leave sync unchanged.
            if (rt.status == 200) {
                tag.sync = true
                vm.getQueryOf().updateTag(tag)
            }
        }
    }

}
