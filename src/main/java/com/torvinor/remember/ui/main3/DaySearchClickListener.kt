/*
 * Opens "/day/search" with a search hint. The hint comes from the view model's selected tag or,
 * without one, from its isPersonal mode. It also passes either the tag or an isReminder flag as an
 * extra, and the shared Ref flag then blocks clicks for 600 ms.
 */
package com.torvinor.remember.ui.main3

import android.view.View
import com.torvinor.countdownday.R
import com.torvinor.metro.Metro
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DaySearchClickListener(private val view: View,
                             private val isClick : Ref.BooleanRef,
                             thread : Long,
                             private val activity: Main3Ay) : View.OnClickListener {
    override fun onClick(it: View?) {
        MainScope().launch {
            // ignore repeated clicks for 600 ms after a handled one
            if(isClick.element) return@launch
            val selectedTag = activity.mainViewModel.selectedTag.value
            // With no tag, the hint names R.string.reminder when isPersonal is true and
            // R.string.all otherwise. With a tag, it uses the tag's name.
            val search = if (selectedTag == null) {
                activity.getString(R.string.main_search_day,
                        if (!activity.mainViewModel.isPersonal) activity.getString(R.string.all) else activity.getString(R.string.reminder))
            } else {
                activity.getString(R.string.main_search_day, selectedTag.name)
            }
            val searchDispatcher = Metro.with(activity).path("/day/search")
                    .put("searchHint", search)
            // Exactly one of "tag" or "isReminder" is sent, matching the case that built the hint.
            if(selectedTag != null) {
                searchDispatcher.put("tag", selectedTag)
            }else {
                searchDispatcher.put("isReminder", activity.mainViewModel.isPersonal)
            }
            searchDispatcher.go()
            isClick.element = true
            delay(600L)
            isClick.element = false
        }
    }
}
