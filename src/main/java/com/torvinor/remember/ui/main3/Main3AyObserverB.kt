/*
 * Applies list and panel updates to Main3Ay from observed Pair<DayVO, Int> values, and type
 * selects the case. Types 0 and 3 put a day back into the list at the paired position, clear the
 * matching view-model event and send the day-changed notice. Type 1 replaces the day's row in
 * place. Type 2 swaps between the search panel and the edit panel for a selected day. Any other
 * type throws NullPointerException.
 */
package com.torvinor.remember.ui.main3

import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer

import com.torvinor.countdownday.R
import com.torvinor.remember.R.id
import com.torvinor.repository.entity.vo.DayVO

import app.main.UserSession

import common.android.ktx.getAttrDrawable
import app.ktx.gone
import kit.android.ext.notifyDayChanged
import app.ktx.visible

class Main3AyObserverB(private val type: Int, private val ay: Main3Ay) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: Any?) {
        when (type) {
            0 -> {
                // A null pair is ignored. Otherwise the item is put back, and deleteEvent is reset
                // to null, which returns early here.
                val vo = t as Pair<DayVO, Int>? ?: return
                ay.listExecutor.addItem(vo.first, vo.second)
                ay.mainViewModel.deleteEvent.postValue(null)
                ay.notifyDayChanged()
            }
            1 -> {
                val vo = t as Pair<DayVO, Int>? ?: return
                // The row is found by the day's id, and the update is skipped when the list does
                // not hold the day.
                val index = ay.indexOfDay(vo.first)
                if (index != -1) {
                    ay.listExecutor.updateItem(vo.first, index)
                }
            }
            2 -> {
                // A null pair ends selection. The panels swap back, and the adapter gets -1 as its
                // selected position.
                val vo = t as Pair<DayVO, Int>? ?: run {
                    ay.findViewById<LinearLayoutCompat>(id.linEditPanel).gone()
                    ay.findViewById<LinearLayoutCompat>(id.linSearchPanel).visible()
                    ay.getCurrentAdapter().setSelectedPosition(-1)
                    return
                }
                ay.findViewById<LinearLayoutCompat>(id.linSearchPanel).gone()
                ay.findViewById<LinearLayoutCompat>(id.linEditPanel).visible()

                // The paired Int is the adapter position that is marked as selected once the edit
                // panel has been filled in.
                val entity = vo.first.entity
                val position = vo.second

                ay.findViewById<TextView>(id.tvTitle).text = entity.title
                // The icon offers the opposite action. A pinned day (istop true) gets the
                // set-bottom icon, and any other day, istop null included, gets the set-top icon.
                // The white drawables are used when a home background is set, and the
                // theme-attribute drawables otherwise.
                val iDrawable = if (entity.istop == true) {
                    if (UserSession.hasHomeBg()) {
                        ay.getDrawable(R.drawable.ic_set_bottom_white_24dp)
                    } else {
                        ay.getAttrDrawable(R.attr.drawableSetDown)
                    }
                } else {
                    if (UserSession.hasHomeBg()) {
                        ay.getDrawable(R.drawable.ic_set_top_white_24dp)
                    } else {
                        ay.getAttrDrawable(R.attr.drawableSetTop)
                    }
                }
                ay.findViewById<ImageView>(id.ivIsTop).setImageDrawable(iDrawable)
                ay.getCurrentAdapter().setSelectedPosition(position)
            }
            3 -> {
                val vo = t as Pair<DayVO, Int>? ?: return
                ay.listExecutor.addItem(vo.first, vo.second)
                // This case mirrors type 0 but resets unArchiveEvent, so each posted unarchive
                // adds the day back once.
                ay.mainViewModel.unArchiveEvent.postValue(null)
                ay.notifyDayChanged()
            }
            else -> throw NullPointerException()
        }
    }
}
