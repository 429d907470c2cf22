/*
 * Opens the preview page for one day with a shared-element transition. The clicked item's mCard
 * view is paired with the name share_card, and the day is sent as JSON along with its list
 * position.
 */
package app.day.archive.action

import android.app.ActivityOptions
import android.util.Pair
import android.view.View
import com.google.android.material.card.MaterialCardView
import com.torvinor.metro.Metro
import com.torvinor.remember.R
import com.torvinor.remember.ui.day.archive.ArchiveAy
import com.torvinor.repository.entity.vo.DayVO
import app.ui.effect.JsonUtils

/**
 * 通过共享元素动画打开纪念日预览页
 */
class PreviewLaunchRunnable(
        private val screen: ArchiveAy,
        private val view: View,
        private val item: DayVO,
        private val position: Int
) : Runnable {

    override  fun run() {
        // findViewById searches only the clicked item view, so that view must contain an mCard;
        // the Pair here is android.util.Pair, not Kotlin's.
        val options = ActivityOptions.makeSceneTransitionAnimation(
                screen,
                Pair.create(view.findViewById<MaterialCardView>(R.id.mCard), "share_card")
        )

        // The page starts with REQUEST_PREVIEW as its request code and the transition options
        // bundle.
        Metro.with(screen)
                .path("/day/preview")
                .put("entity", JsonUtils.toJson(item))
                .put("position", position)
                .go(screen.REQUEST_PREVIEW, options.toBundle())
    }
}
