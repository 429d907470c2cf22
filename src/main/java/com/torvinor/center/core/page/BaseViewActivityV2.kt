/*
 * Gives activities built from a layout resource a fixed startup: a theme and transparent system
 * bars before creation, then the locale before the view is attached, with an empty, final
 * after-attach hook. The layout resource goes straight to the superclass constructor. Glide
 * requests pause and resume with the activity, a light or dark change recreates it without
 * logging, and resuming can open the V2 gesture lock.
 */
package com.torvinor.center.core.page

import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.annotation.LayoutRes
import app.util.AppUtils
import com.bumptech.glide.Glide
import com.torvinor.center.AppData
import app.calendar.LocaleUtils
import app.repository.Repositories
import com.torvinor.ui.core.activity.BaseActivityV2

abstract class BaseViewActivityV2 : BaseActivityV2 {

    constructor(@LayoutRes resIdLayout: Int) : super(resIdLayout)

    final override fun afterViewAttachBaseViewAction(savedInstanceState: Bundle?) {
    }

    final override fun beforeSuperCreate(savedInstanceState: Bundle?) {
        setTheme(AppUtils.getThemeResId(this))
        window?.let {
            // The translucent flags are cleared from API 23 and added on 19 to 22, while the
            // transparent colors and layout flags apply from 21, so API 21 and 22 get both.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    it.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    it.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                it.navigationBarColor = Color.TRANSPARENT
                it.statusBarColor = Color.TRANSPARENT
                it.decorView.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        }
        AppUtils.applySystemBars(this)
        AppUtils.applyScreenSettings(this)
    }

    final override fun beforeViewAttachBaseViewAction(savedInstanceState: Bundle?) {
        LocaleUtils.applyLocale(this)
        val config = resources.configuration
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Masking uiMode leaves only the night setting; NIGHT_NO and NIGHT_YES both recreate the
        // activity, and any other value leaves it running.
        when (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO // Night mode is not active, we're using the light theme
                -> recreate()
            Configuration.UI_MODE_NIGHT_YES -> recreate()
        }
    }

    override fun onPause() {
        super.onPause()
        Glide.with(this).pauseRequests()
    }

    override fun onResume() {
        super.onResume()
        Glide.with(this).resumeRequests()
        val gestureLock = Repositories.instance.getSettingsDao().loadAppShare().gestureLock
        // A blank or missing gesture pattern skips the lock. Otherwise, once initDone is true
        // outside debug builds, it is reset to false so only one lock is queued, and
        // OpenLockRunnableV2 runs 300 ms later on the main thread.
        if (!gestureLock.isNullOrBlank()) {
            if (AppData.initDone && !AppData.isDebug) {
                AppData.initDone = false
                Handler(Looper.getMainLooper()).postDelayed({
                    app.nav.lock.OpenLockRunnableV2(this).run()
                }, 300)
            }
        }
    }
}
