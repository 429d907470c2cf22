/*
 * Shows a screen, reachable at the "/recommend/app" route, with a titled toolbar and two rows that
 * each open another app by its package name through AppLauncher. Once the view is attached, the
 * toolbar is set up and then the click listeners are wired. Each listener runs in a main-thread
 * coroutine and keeps its own captured flag, so taps arriving shortly after a launch are dropped.
 */
package com.torvinor.remember.ui.setting.recommand

import android.os.Bundle
import app.ui.effect.AppLauncher
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R
import com.torvinor.metro.annotatoin.Station
import common.ui.ktx.setupToolBar
import kotlinx.android.synthetic.main.activity_recommend_app.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Station(path = "/recommend/app")
class RecommendAppActivity : BaseViewActivity() {
    override fun getLayoutResID(): Int {
        return R.layout.activity_recommend_app
    }

    override fun beforeViewAttach(savedInstanceState: Bundle?) {

    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        mToolBar.setupToolBar(this, getString(R.string.module_recommend_app))

        initInteraction()
    }

    /**
     * This reads the synthetic views clWallpaper and clSoftCircle, so it can only run after the
     * layout has been attached.
     */
    fun initInteraction() {
        // ignore repeated clicks within 600 ms
        var isWallpaperClicked = false
        clWallpaper.setOnClickListener {
            MainScope().launch {
                if (isWallpaperClicked) return@launch
                AppLauncher.openApp(this@RecommendAppActivity, "com.example.blurscalewallpaper")
                // The flag is raised only after openApp returns, so while it stays true, later
                // taps return early until the delay clears it.
                isWallpaperClicked = true
                delay(600L)
                isWallpaperClicked = false
            }
        }

        var isSoftCircleClicked = false
        clSoftCircle.setOnClickListener {
            MainScope().launch {
                if (isSoftCircleClicked) return@launch
                AppLauncher.openApp(this@RecommendAppActivity, "com.example.softcircle")
                isSoftCircleClicked = true
                delay(600L)
                isSoftCircleClicked = false
            }
        }
    }
}
