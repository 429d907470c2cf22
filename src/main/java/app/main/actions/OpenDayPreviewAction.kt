/*
 * Opens the preview screen for a tapped day, with a shared-element transition from the item's card
 * view. The day is sent as JSON together with its list position.
 */
package app.main.actions

import android.app.ActivityOptions
import android.util.Pair
import android.view.View
import app.ui.effect.JsonUtils
import com.google.android.material.card.MaterialCardView
import com.torvinor.metro.Metro
import com.torvinor.remember.R
import com.torvinor.remember.ui.main.MainAy
import com.torvinor.repository.entity.vo.DayVO

class OpenDayPreviewAction(private val activity: MainAy) : (DayVO, Int, View) -> Unit {

    override fun invoke(item: DayVO, position: Int, view: View) {
        // Taps during a swipe gesture are ignored, so swiping an item does not also open it.
        if (activity.dayDragItemHelper.swiping) return
        // Clears any pending day-position value before leaving the list.
        if (activity.viewModel.dayPositionChanged.value != null) {
            activity.viewModel.dayPositionChanged.postValue(null)
        }
        val bundle = ActivityOptions.makeSceneTransitionAnimation(
                activity,
                Pair.create(
                        view.findViewById<MaterialCardView>(R.id.mCard) as View,
                        "share_card"
                )
        ).toBundle()

        Metro.with(activity).path("/day/preview")
                .put("entity", JsonUtils.toJson(item))
                .put("position", position)
                .go(activity.requestPreview, bundle)
    }
}
