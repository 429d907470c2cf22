/*
 * Opens the preview page for one search result with a shared-element transition. The item's
 * MaterialCardView is paired with the "share_card" name, and the day goes out as JSON with its
 * list position.
 */
package app.day.search.ui

import android.app.ActivityOptions
import android.os.Bundle
import android.util.Pair
import android.view.View
import app.ui.effect.JsonUtils
import com.google.android.material.card.MaterialCardView
import com.torvinor.metro.Metro
import com.torvinor.remember.R
import com.torvinor.remember.ui.day.search.SearchAy
import com.torvinor.repository.entity.vo.DayVO

internal class OpenDayPreviewRunnable(
        private val activity: SearchAy,
        private val view: View,
        private val day: DayVO,
        private val position: Int
) : Runnable {

    override fun run() {
        val options: Bundle? = ActivityOptions.makeSceneTransitionAnimation(
                activity,
                Pair.create(view.findViewById<MaterialCardView>(R.id.mCard), "share_card")
        ).toBundle()

        // REQUEST_PREVIEW is passed to go together with the transition bundle.
        Metro.with(activity).path("/day/preview")
                .put("entity", JsonUtils.toJson(day))
                .put("position", position)
                .go(activity.REQUEST_PREVIEW, options)
    }
}
