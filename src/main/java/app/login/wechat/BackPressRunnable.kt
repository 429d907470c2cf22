/*
 * Runnable that triggers the callback activity's back-press handling when run.
 */
package app.login.wechat

import com.torvinor.remember.ui.user.login4wechat.Login4WechatAy

class BackPressRunnable(private val binding: Login4WechatAy.LoginCallback) : Runnable {
    override fun run() {
        binding.activity.onBackPressed()
    }
}
