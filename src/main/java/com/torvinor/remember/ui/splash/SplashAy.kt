/*
 * Picks the first screen after launch from one stored setting: with no gesture lock it opens
 * Main3Ay with a fade, otherwise it opens LockSetAy for a result with "isBackHome" set to true.
 * The window is set to draw under transparent status and navigation bars before super.onCreate
 * runs. A relaunch that only brought the existing task to the front finishes at once. Each branch
 * then posts a delayed runnable that is given this activity, and the time spent in onCreate is
 * logged.
 */
package com.torvinor.remember.ui.splash

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.common.ext.onLaunchBegin
import app.common.ext.onLaunchEnd
import common.util.ext.logD
import app.splash.finish.SplashFinishRunnable
import app.splash.finish.SplashFinishTask
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.main3.Main3Ay
import com.torvinor.remember.ui.security.lockset.LockSetAy

class SplashAy : AppCompatActivity() {

    /**
     * Resolved only on first access in onCreate, after super.onCreate and after the
     * brought-to-front check, so a duplicate splash that finishes early never creates the view
     * model.
     */
    private val viewModelLazy = lazy { ViewModelProvider(this).get(SplashVM::class.java) }

    override fun onBackPressed() {
        // back is ignored on the splash screen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // transparent status and navigation bars drawn behind the content
        window?.apply {
            // From M on, the translucent flags are cleared so that the transparent bar colours set
            // below take effect; below M the translucent flags are added instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            } else {
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            }
            navigationBarColor = Color.TRANSPARENT
            statusBarColor = Color.TRANSPARENT
            // Lets content lay out under both bars while keeping stable insets.
            decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        logD("splash start")
        val startTime = System.currentTimeMillis()


        onLaunchBegin()

        // With no window background drawable, nothing is painted behind the splash content.
        window.setBackgroundDrawable(null)
        super.onCreate(savedInstanceState)
        // the task already exists and was only brought to front: close this duplicate splash
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish()
            return
        }
        // A null, empty or whitespace-only gestureLock counts as no lock.
        val gestureKey = viewModelLazy.value.settingsLazy.value.loadAppShare().gestureLock
        if (gestureKey.isNullOrBlank()) {
            startActivity(Intent(this, Main3Ay::class.java))
            overridePendingTransition(R.anim.fade_in, R.anim.noting)
            // The main branch waits 200 ms before SplashFinishTask runs; the lock branch waits 100
            // ms and uses SplashFinishRunnable.
            Handler().postDelayed(SplashFinishTask(this), 200)
        } else {
            // a gesture lock is set: show the lock screen first
            startActivityForResult(Intent(this, LockSetAy::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                putExtra("isBackHome", true)
            }, 0)
            Handler().postDelayed(SplashFinishRunnable(this), 100)
        }


        // Measures only the synchronous work of onCreate, not the delayed runnables.
        val endTime = System.currentTimeMillis()
        onLaunchEnd()
        logD("splash time end : ${endTime - startTime}")
    }

}
