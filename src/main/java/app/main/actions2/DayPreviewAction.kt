/*
 * Handles a click on a day item by opening the day preview screen with a shared-element card
 * transition, passing the item as JSON and its position, under the activity's preview request
 * code.
 */
package app.main.actions2

import android.app.ActivityOptions
import android.util.Pair
import android.view.View
import app.ui.effect.JsonUtils
import com.google.android.material.card.MaterialCardView
import com.torvinor.metro.Metro
import com.torvinor.remember.R
import com.torvinor.remember.ui.main3.Main3Ay
import com.torvinor.repository.entity.vo.DayVO

class DayPreviewAction(
    private val activity: Main3Ay
) : (DayVO, Int, View) -> Unit {

    override fun invoke(item: DayVO, position: Int, view: View) {
        // A click that arrives while a swipe is under way is ignored, so dragging a row never
        // opens the preview.
        if (!activity.dayDragItemHelper.swiping) {
            if (activity.mainViewModel.selectedDay.value != null) {
                activity.mainViewModel.selectedDay.postValue(null)
            }
            val options = ActivityOptions.makeSceneTransitionAnimation(
                activity, Pair.create(view.findViewById<MaterialCardView>(R.id.mCard), "share_card")
            ).toBundle()
            Metro.with(activity)
                .path("/day/preview")
                .put("entity", JsonUtils.toJson(item))
                .put("position", position)
                .go(activity.requestCodePreview, options)
        }
    }

}
