/*
 * On click, picks a search hint from the view model's selected tag and archive setting, then opens
 * "/day/search" through Metro with that hint and either the tag or the archive flag. A shared
 * BooleanRef blocks further clicks for 600 ms.
 */
package com.torvinor.remember.ui.main

import android.view.View
import com.torvinor.countdownday.R
import com.torvinor.metro.Metro
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DaySearchClickListener(
    private val view: View,
    private val toGo: Ref.BooleanRef,
    interval: Long,
    private val activity: MainAy
) : View.OnClickListener {
    override fun onClick(v: View?) {
        MainScope().launch {
            // ignore repeated clicks while a navigation is in progress
            if (toGo.element) return@launch
            val tag = activity.viewModel.selectedTag.value
            // With no tag, the hint uses the reminder string when showArchived is true and the all
            // string otherwise; with a tag it uses tag.name.
            val hint =
                if (tag == null) if (activity.viewModel.showArchived) activity.getString(R.string.main_search_day, activity.getString(R.string.reminder)) else activity.getString(R.string.main_search_day, activity.getString(R.string.all))
                else activity.getString(R.string.main_search_day, tag.name)

            Metro.with(activity)
                .path("/day/search")
                .put("searchHint", hint)
                .apply {
                    // Exactly one of "tag" or "isReminder" is sent, so with tag null and
                    // showArchived true the request carries isReminder = true.
                    if (tag != null) {
                        put("tag", tag)
                    } else {
                        put("isReminder", activity.viewModel.showArchived)
                    }
                }
                .go()

            toGo.element = true
            delay(600)
            toGo.element = false
        }
    }
}
