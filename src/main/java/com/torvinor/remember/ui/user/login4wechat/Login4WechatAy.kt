/*
 * Runs WeChat login. The button starts WechatAuth.login, and the result comes back as a
 * WechatLoginEvent on the default EventBus. Its code is handed to WechatCodeLoginCoroutine inside
 * the view model's launch. When userInfoLive emits, the page opens /main with needSyncData set and
 * closes itself. The page is registered on the bus in beforeViewAttach and unregistered in
 * onDestroy, so it only hears events between those two calls.
 */
package com.torvinor.remember.ui.user.login4wechat

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.lifecycle.Observer
import app.core.wechat.WechatAuth
import app.core.wechat.WechatLoginEvent
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R
import com.torvinor.metro.Metro
import com.torvinor.metro.annotatoin.Station
import util.android.ext.getViewModel
import common.ui.ktx.setupToolBar
import kotlinx.android.synthetic.main.activity_login4_wechat.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.login.wechat.WechatCodeLoginCoroutine
import org.greenrobot.eventbus.ThreadMode

@Station("/account/login/wechat")
class Login4WechatAy : BaseViewActivity() {
    val viewModel: Login4WechatVm by lazy { getViewModel(Login4WechatVm::class.java) }
    override fun getLayoutResID(): Int = R.layout.activity_login4_wechat

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        mToolBar.setupToolBar(this, getString(R.string.module_logIn_login))
        mToolBar.configTitle { it.visibility = View.VISIBLE }
        mToolBar.configNavigation { it.setOnClickListener { onBackPressed() } }
        // ignore repeated clicks within 600 ms
        var clickLocked = false
        btnLogin.setOnClickListener {
            if (!clickLocked) {
                clickLocked = true
                WechatAuth.login(this)
                btnLogin.postDelayed({ clickLocked = false }, 600L)
            }
        }
        initObserver()
    }

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        super.beforeViewAttach(savedInstanceState)
        // Registering before views attach means the handler is already listening before the button
        // can be tapped.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Holds the page for the runnables that close it.
     */
    class LoginCallback(val activity: Login4WechatAy)

    fun initObserver() {
        /**
         * Any value posted to userInfoLive, whatever its contents, triggers navigation.
         */
        viewModel.userInfoLive.observe(this, Observer {
            Metro.with(this)
                    .path("/main")
                    .put("needSyncData", true)
                    .go()
            // close this page shortly after starting the main page
            Handler().postDelayed({ onBackPressed() }, 200L)
        })
    }

    /**
     * MAIN delivers the event on the UI thread. The code is read from the event and passed into a
     * launch tagged "login4wechat".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginReceive(event: WechatLoginEvent) {
        viewModel.run {
            val code = event.code
            //todo 规范此处代码
            launch("login4wechat", {
                WechatCodeLoginCoroutine(this, code)()
            }, {
            }, {
            })
        }
    }
}
