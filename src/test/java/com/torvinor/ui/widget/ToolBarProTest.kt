/*
 * Robolectric test that inflates the archive layout into a plain AppCompatActivity, sets up its
 * ToolBarPro with a title, then adds a text menu and a right button and checks which texts and
 * images are visible. Last it clicks the first image in the tree and expects the activity to
 * finish.
 */
package com.torvinor.ui.widget

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.config.ui.NavIconSetter
import com.torvinor.countdownday.R
import common.ui.ktx.setupToolBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ToolBarProTest {

    /**
     * Walks the tree in pre-order: a view comes before its children, and children come in index
     * order, so the first match is the earliest view in the layout.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    @Test
    fun theBarShowsItsTitleGoesBackAndShowsAMenuOnceConfigured() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(R.layout.activity_archive)
        val bar = activity.findViewById<ToolBarPro>(R.id.mToolBar)!!
        bar.setupToolBar(activity, "Archive")
        // The TextViews are collected only once, here. The check after configMenu therefore sees
        // only views that already existed, so the "Save" text must be set on one of these rather
        // than on a view added later.
        val texts = bar.all().filterIsInstance<TextView>()
        assertEquals(listOf("Archive"), texts.filter { it.visibility == View.VISIBLE }.map { it.text.toString() })

        bar.configMenu { it.text = "Save" }
        bar.rightButtonBinder(NavIconSetter)
        assertEquals(listOf("Archive", "Save"), texts.filter { it.visibility == View.VISIBLE }.map { it.text.toString() })
        assertEquals(2, bar.all().filterIsInstance<ImageView>().count { it.visibility == View.VISIBLE })

        // the navigation icon: the first image, at the start of the bar
        bar.all().filterIsInstance<ImageView>().first().performClick()
        assertTrue(activity.isFinishing)
    }
}
