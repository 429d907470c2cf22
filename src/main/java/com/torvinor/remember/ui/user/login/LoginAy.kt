/*
 * Runs the login screen, which also binds an account, depending on the mode read from the
 * launching intent. beforeViewAttach fills LoginVm's mode and emailChecking. afterViewAttach then
 * uses the mode to pick the button text and toolbar menu, and to decide whether third-party login
 * and the privacy line show. Handler classes that receive this activity do the input and click
 * work. LoginVm's LiveData results come back through two index-switched observers that navigate,
 * offer a data-sync dialog or mark field errors, and third-party auth results are forwarded to
 * UMShareAPI.
 */
package com.torvinor.remember.ui.user.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.Observer
import app.ui.effect.StyledTextBuilder
import app.ui.effect.setSpannableString
import app.ui.util.CountDownHelper
import app.login.handlers.BindButtonTextSetter
import app.login.handlers.CodeTextWatcher
import app.login.handlers.FreshHomePageSyncRunnable
import app.login.handlers.LoginButtonTextSetter
import app.login.handlers.LoginClickListener
import app.login.handlers.LoginDismissHandler
import app.login.handlers.LoginResetHandler
import app.login.handlers.MailTextWatcher
import app.login.handlers.NavCloseIconSetter
import app.login.handlers.PrivacyClickListener
import app.login.handlers.QqLoginClickListener
import app.login.handlers.SmsCodeClickListener
import app.login.handlers.TermsClickListener
import app.login.handlers.WechatLoginClickListener
import com.google.android.material.snackbar.Snackbar
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R
import com.torvinor.metro.Metro
import com.torvinor.metro.annotatoin.Station
import com.umeng.socialize.UMShareAPI
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_login.*
import misc.android.ktx.adjustScrollView
import util.android.ext.getViewModel
import app.ktx.gone
import common.util.ext.logD
import util.android.ext.getNavigationBarHeight
import common.ui.ktx.setupToolBar
import lib.util.ext.showStyled
import app.ktx.visible
import common.ktx.view.getAttrColor
import app.ui.dialog.showConfirmDialog

/**
 * 登录页
 *
 */
@Station(path = "/account/login")
class LoginAy : BaseViewActivity() {

    //init

    val loginVm by lazy {
        // Created on first access, which happens in beforeViewAttach, so every later step works on
        // the same view model instance.
        getViewModel(LoginVm::class.java)
    }

    override fun getLayoutResID() = R.layout.activity_login

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        super.beforeViewAttach(savedInstanceState)

        // A missing type extra, or one that is not a LoginVm.Mode, falls back to LOGIN.
        loginVm.mode = intent.getSerializableExtra("type") as? LoginVm.Mode
            ?: LoginVm.Mode.LOGIN
        // emailChecking is true only when the intent carries isFromWidget=true. It later decides
        // whether navigateAfterLogin opens /main or goes back.
        loginVm.emailChecking = intent?.getBooleanExtra("isFromWidget", false) ?: false
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        //setup nav
        toolbar.apply {
            setupToolBar(
                this@LoginAy,
                getString(R.string.module_logIn_login)
            )
            // NavCloseIconSetter receives this activity and supplies the navigation icon setup.
            configNavigation(NavCloseIconSetter(this@LoginAy))
        }

        //scroll view, padded above the navigation bar
        mScrollview.apply {
            adjustScrollView()
            setPadding(0, 0, 0, getNavigationBarHeight())
        }

        //mailbox input box
        et_mail.addTextChangedListener(MailTextWatcher(this))

        //verifyCode input box
        et_code.addTextChangedListener(CodeTextWatcher(this))

        //send verification code
        btn_sms.setOnClickListener(
            SmsCodeClickListener(btn_sms, Ref.BooleanRef(), 600L, this)
        )

        //login
        btn_login.setOnClickListener(
            LoginClickListener(btn_login, Ref.BooleanRef(), 600L, this)
        )

        //qq login
        tvQQ.setOnClickListener(
            QqLoginClickListener(tvQQ, Ref.BooleanRef(), 600L, this)
        )

        //wechat login
        tvWechat.setOnClickListener(
            WechatLoginClickListener(tvWechat, Ref.BooleanRef(), 600L, this)
        )

        //terms of use and privacy policy

        tvPrivacy.setSpannableString(
            StyledTextBuilder(
                getString(R.string.module_login_privacy_agreement_prefix)
            ),

            StyledTextBuilder("《${getString(R.string.module_terms_of_user)}》").apply {
                // Only the two bracketed document titles get the theme's colorPrimary and a click
                // handler; the prefix and suffix segments stay plain text.
                addForegroundColor(getAttrColor(com.torvinor.metro.R.attr.colorPrimary))

                addClickable(onClick = TermsClickListener(this@LoginAy))
            },

            StyledTextBuilder("《${getString(R.string.module_privacy_policy)}》").apply {
                addForegroundColor(getAttrColor(com.torvinor.metro.R.attr.colorPrimary))

                addClickable(onClick = PrivacyClickListener(this@LoginAy))
            },

            StyledTextBuilder(getString(R.string.module_login_privacy_agreement_suffix))
        )

        // Branches on the mode set in beforeViewAttach. LOGIN shows the third-party login area and
        // the privacy line. BIND hides them and relabels the main button. The when covers both
        // enum values.
        when(loginVm.mode) {
            LoginVm.Mode.LOGIN -> {
                toolbar.configMenu(LoginButtonTextSetter(this))

                btn_login.text = getString(R.string.module_logIn_login)

                linOtherLoginTip.visible()
                linOtherLoginArea.visible()

                tvPrivacy.visible()
            }
            LoginVm.Mode.BIND -> {
                toolbar.configMenu(BindButtonTextSetter(this))

                btn_login.text = getString(R.string.module_logIn_bind)

                linOtherLoginTip.gone()
                linOtherLoginArea.gone()

                tvPrivacy.gone()
            }
        }

        // Observers are registered last, after the views they update are configured.
        initObserver()
    }

    fun initObserver() {
        loginVm.run {
            // The int given to each observer picks its branch in onChanged; loading events use
            // branch 0, which navigates away just as a successful bind does.
            loadingLive.observe(this@LoginAy, LoginEventObserver(0, this@LoginAy))

            //code sent: start the countdown and show a tip
            emailLive.observe(this@LoginAy, Observer<String> {
                // smsTimerHolder is created on first use here and drives btn_sms, which is
                // disabled before the countdown starts.
                smsTimerHolder.textView?.isEnabled = false
                smsTimerHolder.timer.start()

                Snackbar.make(
                    contentView,
                    getString(R.string.module_login_email_trash_tips),
                    Snackbar.LENGTH_LONG
                ).showStyled()
            })

            bindSuccessLive.observe(this@LoginAy, LoginEventObserver(1, this@LoginAy))

            loginSuccessLive.observe(this@LoginAy, LoginEventObserver(2, this@LoginAy))

            // toastLive messages go to the e-mail field and tipLive messages go to the code field.
            toastLive.observe(this@LoginAy, LoginErrorObserver(0, this@LoginAy))
            tipLive.observe(this@LoginAy, LoginErrorObserver(1, this@LoginAy))

            //done, return to the previous page
            finishLive.observe(this@LoginAy, LoginEventObserver(3, this@LoginAy))
        }
    }

    /**
     * Switches on i to react to view-model events: 0 and 1 call navigateAfterLogin, 2 asks about
     * syncing data, and 3 returns RESULT_OK and leaves. owner must be a LoginAy or the cast
     * throws, and any other i throws NullPointerException. The event value itself is ignored.
     */
    class LoginEventObserver(
        private val i: Int,
        private val owner: Any
    ) : Observer<Any> {
        override fun onChanged(event: Any?) {
            when (i) {
                0 -> (owner as LoginAy).navigateAfterLogin()

                1 -> (owner as LoginAy).navigateAfterLogin()

                2 -> (owner as LoginAy).run {
                    //ask about syncing the data
                    showConfirmDialog(
                        message = getString(R.string.module_login_sysn_data),
                        onDismiss = LoginDismissHandler(this),
                        onConfirm = LoginResetHandler(this)
                    )
                }

                3 -> (owner as LoginAy).run {
                    // The result is set before onBackPressed so that the calling screen receives
                    // RESULT_OK.
                    setResult(Activity.RESULT_OK)

                    onBackPressed()
                }

                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Shows an error text on the field chosen by i: 0 is tilEmail and 1 is tilCode. A null event
     * does nothing, a non-String event fails the cast, and any other i throws
     * NullPointerException.
     */
    class LoginErrorObserver(
        private val i: Int,
        private val owner: Any
    ) : Observer<Any> {
        override fun onChanged(event: Any?) {
            when (i) {
                0 -> (event as String?)?.let {
                    (owner as LoginAy).run {
                        tilEmail.isErrorEnabled = true

                        tilEmail.error = it
                    }
                }

                1 -> (event as String?)?.let {
                    (owner as LoginAy).run {
                        tilCode.isErrorEnabled = true

                        tilCode.error = it
                    }
                }

                else -> throw NullPointerException()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is also passed to UMShareAPI so that a QQ or WeChat authorization started
        // from this screen can complete; the codes are only logged here.
        super.onActivityResult(requestCode, resultCode, data)

        //用于第三方登录的回调响应
        logD("LoginAy onActivityResult")

        logD("requestCode = $requestCode")

        logD("resultCode = $resultCode")

        //分享/ 授权 编码
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Both input layouts are hidden before the activity closes. This also runs when
     * navigateAfterLogin or finish event 3 calls onBackPressed.
     */
    override fun onBackPressed() {
        //input hidden
        tilEmail.gone()

        //input hidden
        tilVerifyCode.gone()

        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Resets the countdown shared with the emailLive observer; the lazy holder is built here
        // if no code was ever sent.
        smsTimerHolder.reset()
    }

    //util

    private val smsTimerHolder by lazy {
        // The helper receives this activity, btn_sms and 120 as given, and is used by both the
        // emailLive observer and onDestroy.
        CountDownHelper(this, btn_sms, 120)
    }

    fun navigateAfterLogin() {
        // Example: when opened with isFromWidget=true, a successful login or bind routes to /main;
        // otherwise the screen just goes back.
        if (loginVm.emailChecking) {
            Metro.with(this).path("/main").go()
        }
        else {
            onBackPressed()
        }

        // In both cases FreshHomePageSyncRunnable is posted 600 ms later on the calling thread's
        // looper, so it runs after this navigation step.
        Handler().postDelayed(FreshHomePageSyncRunnable, 600)
    }

    companion object {
        /**
         * Static-style entry point for code that holds only a LoginAy reference.
         */
        fun navigateAfterLogin(activity: LoginAy) = activity.navigateAfterLogin()
    }

}

/**
 * Lets code outside the class reach loginVm through the activity; the first access creates it if
 * needed.
 */
fun LoginAy.getLoginVm() = loginVm
