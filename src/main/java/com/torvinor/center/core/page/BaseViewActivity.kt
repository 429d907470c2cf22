/*
 * Shares one setup for activities: a theme and edge-to-edge system bars before creation, the
 * locale before the view is attached, and an AppUtils call after it. While the activity runs,
 * Glide requests follow pause and resume, a light or dark switch recreates it, and a resume may
 * open the gesture lock. The three setup hooks are final, so subclasses cannot replace them.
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
import app.util.AppUtils
import com.bumptech.glide.Glide
import com.orhanobut.logger.Logger
import com.torvinor.center.AppData
import app.calendar.LocaleUtils
import app.nav.lock.OpenLockRunnable
import app.repository.Repositories
import com.torvinor.ui.core.activity.BaseActivity

abstract class BaseViewActivity : BaseActivity() {

    final override fun afterViewAttachBaseViewAction(savedInstanceState: Bundle?) {
        AppUtils.onViewAttached(this)
    }

    final override fun beforeSuperCreate(savedInstanceState: Bundle?) {
        setTheme(AppUtils.getThemeResId(this))
        window?.let {
            // API 23 and up clears the translucent flags and API 19 to 22 adds them; the block
            // below runs from API 21, so on 21 and 22 the translucent flags and the transparent
            // colors apply at once.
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
        // Only the night bits of uiMode are read; a change to light or dark recreates the
        // activity, while an undefined night mode leaves it running and is only logged.
        when (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO // Night mode is not active, we're using the light theme
                -> recreate()
            Configuration.UI_MODE_NIGHT_YES -> recreate()
        }
        Logger.d(newConfig.toString())
    }

    override fun onPause() {
        super.onPause()
        Glide.with(this).pauseRequests()
    }

    override fun onResume() {
        super.onResume()
        Glide.with(this).resumeRequests()
        // The lock opens only with a saved gesture pattern, finished initialization and a
        // non-debug build. initDone is cleared first, so later resumes skip the lock until it is
        // set true again, and the 300 ms post runs the lock after onResume has returned.
        val gestureLock = Repositories.instance.getSettingsDao().loadAppShare().gestureLock
        if (!gestureLock.isNullOrBlank()) {
            if (AppData.initDone && !AppData.isDebug) {
                AppData.initDone = false
                Handler(Looper.getMainLooper()).postDelayed({
                    OpenLockRunnable(this).run()
                }, 300)
            }
        }
    }
}
