/*
 * Starts a "getTagList" task on the view model each time the drawer finishes opening, running
 * TagListLoadJob with that view model. The slide, state-change and closed callbacks do nothing.
 */
package com.torvinor.remember.ui.main

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import app.main.actions.TagListLoadJob

class TagListDrawerListener(private val owner: MainAy) :
    DrawerLayout.DrawerListener {

    override fun onDrawerStateChanged(newState: Int) {

    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

    }

    override fun onDrawerClosed(drawerView: View) {

    }

    override fun onDrawerOpened(drawerView: View) {
        owner.viewModel.launchTask("getTagList") { TagListLoadJob(owner.viewModel)() }
    }

}
