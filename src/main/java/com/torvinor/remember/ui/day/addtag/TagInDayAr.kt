/*
 * Draws each tag row with a check mark taken from the view model's selectedTagIds. A click flips
 * the mark and updates that shared set. It then calls itemCheckedListener with the tag, its new
 * state and the row position. While the 600 ms delay after an accepted click runs, further clicks
 * on that row are ignored.
 */
package com.torvinor.remember.ui.day.addtag

import android.content.Context
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.dto.TagDTO
import com.torvinor.ui.core.recyclerview.BaseRecyclerAdapter
import com.torvinor.ui.core.recyclerview.BaseRecyclerViewHolder
import kotlinx.android.synthetic.main.list_item_tag_in_day.view.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TagInDayAr(mContext: Context, val viewmodel: DayAddTagVM) : BaseRecyclerAdapter<Any, TagDTO>(mContext) {

    var itemCheckedListener: ((TagDTO, Boolean, Int) -> Unit)? = null

    override fun getItemLayoutRes() = R.layout.list_item_tag_in_day

    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        val item = getItem(position) ?: return
        val itemView = holder.itemView
        itemView.tvLabel.text = item.name
        // This is a var because the click closure flips it. Each bind captures a fresh copy.
        var checked = viewmodel.selectedTagIds.contains(item.id)

        itemView.sivSuffix.isActivated = checked

        // The flag lives per bind, so rebinding a row installs a new listener with the flag reset.
        var isRunning = false
        itemView.setOnClickListener {
            // Each click starts a new MainScope coroutine on the main thread. With clicks at 0 ms
            // and 300 ms, the second is dropped. A click at 700 ms is accepted.
            MainScope().launch {
                if (isRunning) {
                    return@launch
                }

                checked = !checked
                // update view
                itemView.sivSuffix.isActivated = checked
                if (checked) {
                    viewmodel.selectedTagIds.add(item.id)
                } else {
                    viewmodel.selectedTagIds.remove(item.id)
                }

                // Passes the position captured when this row was bound.
                itemCheckedListener?.invoke(item, checked, position)

                isRunning = true
                // The flag stays set for 600 ms after the click has been handled.
                delay(600)
                isRunning = false
            }
        }
    }
}
