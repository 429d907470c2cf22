/*
 * Inflates the archive screen's layout and switches its MultiplyStateView through viewState 2, 1
 * and 0. Each time it checks that only the matching child among content, error and empty is
 * visible.
 */
package com.torvinor.ui.widget

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import com.torvinor.countdownday.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MultiplyStateViewTest {

    @Test
    fun eachStateShowsOnlyItsPageContentErrorOrEmpty() {
        // The app theme is wrapped around the context so that views needing theme attributes can
        // inflate outside an activity.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val page = LayoutInflater.from(context).inflate(R.layout.activity_archive, null)
        val stateView = page.findViewById<MultiplyStateView>(R.id.mMultiStateView)!!
        val content = page.findViewById<View>(R.id.mRefreshLayout)!!
        val error = page.findViewById<View>(R.id.tvError)!!
        val empty = page.findViewById<View>(R.id.tvEmpty)!!

        // Before any state is set, only the content is shown.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(content, error, empty).map { it.visibility })
        // As checked below, 0 selects content, 1 the error view and 2 the empty view.
        stateView.viewState = 2
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), listOf(content, error, empty).map { it.visibility })
        // getView(2) must return the very view shown for the empty state.
        assertEquals(empty, stateView.getView(2))
        stateView.viewState = 1
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), listOf(content, error, empty).map { it.visibility })
        stateView.viewState = 0
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(content, error, empty).map { it.visibility })
    }
}
