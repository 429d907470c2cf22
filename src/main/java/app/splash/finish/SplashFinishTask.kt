/*
 * Runnable that finishes the wrapped splash screen whenever it is run.
 */
package app.splash.finish

import com.torvinor.remember.ui.splash.SplashAy

class SplashFinishTask(val splash: SplashAy) : Runnable {
    override fun run() {
        splash.finish()
    }

}
