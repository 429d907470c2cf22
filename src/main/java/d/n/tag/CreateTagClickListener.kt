/*
 * On click, creates a tag named after the search field's text for the current user and hands it to
 * the view model, then blocks repeat clicks for 600 ms.
 */
package d.n.tag

import android.view.View
import android.widget.EditText
import app.main.UserSession
import app.ui.effect.getContent
import com.torvinor.remember.R
import com.torvinor.remember.ui.day.addtag.DayAddTagAy
import com.torvinor.repository.entity.dto.TagDTO
import app.util.AppUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.UUID
import kotlin.jvm.internal.Ref

/**
 * 文件描述：创建标签按钮
 */
class CreateTagClickListener(val view: View, val isRunning: Ref.BooleanRef, interval: Long, val activity: DayAddTagAy) : View.OnClickListener {
    override fun onClick(p0: View?) {
        MainScope().launch {
            // No suspension occurs before the flag is set, so a second click queued on the main
            // thread sees it and returns.
            if (isRunning.element) return@launch
            //创建标签
            val timeStamp = UUID.randomUUID()
            // The id is derived from a random UUID.
            val id = AppUtils.toIdString(timeStamp)
            val tagName = activity.findViewById<EditText>(R.id.etSearch).getContent()
            val userId = UserSession.currentUserId()
            val tagDTO = TagDTO(id = id, name = tagName, uid = userId)
            activity.viewModel.addTag(tagDTO)
            isRunning.element = true
            delay(600)
            isRunning.element = false
        }
    }
}
