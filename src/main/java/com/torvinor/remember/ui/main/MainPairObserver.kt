/*
 * Applies (day, position) pairs posted by the view model to the main screen, with mode choosing
 * the handler. Modes 0 and 3 insert the day at the position, reset their source LiveData to null
 * and collapse the app bar. Mode 1 updates a row in place. Mode 2 switches between the search and
 * edit panels for the selected day. Any other mode throws NullPointerException.
 */
package com.torvinor.remember.ui.main

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import app.main.UserSession
import base.ui.ktx.collapsedAppbar
import common.android.ktx.getAttrDrawable
import app.ktx.gone
import app.ktx.visible
import com.torvinor.remember.R
import com.torvinor.repository.entity.vo.DayVO
import com.torvinor.countdownday.R as CountdownR

class MainPairObserver<T>(private val mode: Int, private val ay: MainAy) :
    Observer<T> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: T) {
        when (mode) {
            0 -> {
                val pair = (value as Pair<DayVO, Int>?) ?: return
                ay.listExecutor.addItem(pair.first, pair.second)
                // Posting null replaces the stored pair, so an observer that attaches later gets
                // null instead of the same insert again; the return above drops that null.
                ay.viewModel.dayMoved.postValue(null)
                ay.collapsedAppbar()
            }

            1 -> {
                val pair = (value as Pair<DayVO, Int>?) ?: return
                // Updates are skipped while the list holds no data, so no row is changed in an
                // empty list.
                if (ay.listExecutor.dataList.isEmpty()) return
                ay.listExecutor.updateItem(pair.first, pair.second)
            }

            2 -> {
                val pair = (value as Pair<DayVO, Int>?)
                // A null pair means nothing is selected: the edit panel closes and -1 clears the
                // adapter's selection.
                if (pair == null) {
                    ay.findViewById<LinearLayoutCompat>(R.id.linEditPanel).gone()
                    ay.findViewById<LinearLayoutCompat>(R.id.linSearchPanel).visible()
                    ay.currentAdapter.setSelectedPosition(-1)
                } else {
                    ay.findViewById<LinearLayoutCompat>(R.id.linSearchPanel).gone()
                    ay.findViewById<LinearLayoutCompat>(R.id.linEditPanel).visible()
                    val day = pair.first
                    val position = pair.second
                    ay.findViewById<TextView>(R.id.tvTitle).text = day.entity.title
                    // The icon shows the opposite action: a pinned day gets the set-bottom icon,
                    // and a day with istop false or null gets set-top. White drawables are used
                    // over a custom home background, theme attributes otherwise.
                    val drawable: Drawable? = if (day.entity.istop == true) {
                        if (UserSession.hasHomeBg()) ay.getDrawable(CountdownR.drawable.ic_set_bottom_white_24dp)
                        else ay.getAttrDrawable(CountdownR.attr.drawableSetDown)
                    } else {
                        if (UserSession.hasHomeBg()) ay.getDrawable(CountdownR.drawable.ic_set_top_white_24dp)
                        else ay.getAttrDrawable(CountdownR.attr.drawableSetTop)
                    }
                    ay.findViewById<ImageView>(R.id.ivIsTop).setImageDrawable(drawable)
                    ay.currentAdapter.setSelectedPosition(position)
                }
            }

            3 -> {
                val pair = (value as Pair<DayVO, Int>?) ?: return
                ay.listExecutor.addItem(pair.first, pair.second)
                // Resets dayChanged in the same way that mode 0 resets dayMoved.
                ay.viewModel.dayChanged.postValue(null)
                ay.collapsedAppbar()
            }

            else -> throw NullPointerException()
        }
    }
}
