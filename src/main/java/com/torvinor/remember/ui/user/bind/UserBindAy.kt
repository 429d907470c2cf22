/*
 * Screen registered with the Metro router at "/user/bind" that shows whether the user has an
 * email, QQ or WeChat account bound, and lets them bind, unbind or cancel the account. Every
 * onResume reloads user info through the view model, and the userInfo observer then sets each
 * row's hint and click action. QQ and WeChat binding go through the Umeng SDK's getPlatformInfo
 * with handler objects, which relies on onActivityResult forwarding results to the SDK. Email
 * binding opens the login screen in bind mode. Account cancellation needs two confirmations and a
 * logged-in session.
 */
package com.torvinor.remember.ui.user.bind

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.Observer
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R
import com.torvinor.metro.Metro
import com.torvinor.metro.annotatoin.Station
import com.torvinor.remember.ui.user.login.LoginVm
import com.torvinor.repository.entity.dto.UserInfoDTO
import com.torvinor.ui.ktx.click
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import app.dialog.DialogConfig
import app.auth.UmengAuthListener
import app.user.bind.EmailBindCancelHandler
import app.user.bind.EmailBindFailHandler
import app.user.bind.QqBindResultHandler
import app.user.bind.UserCancellationDoneLambda
import app.user.bind.UserCancellationLambda
import app.user.bind.WechatBindCancelHandler
import app.user.bind.WechatBindFailHandler
import app.user.bind.WechatBindResultHandler
import app.user.bind.unbindEmailCoroutine
import app.user.bind.unbindEmailFinishCoroutine
import app.user.bind.unbindQqCoroutine
import app.user.bind.unbindQqFinishCoroutine
import app.user.bind.unbindWechatCoroutine
import util.android.ext.getViewModel
import common.ui.ktx.setupToolBar
import kotlinx.android.synthetic.main.activity_user_bind.*
import app.ui.dialog.showConfirmDialog
import app.main.UserSession

@Station(
    path = "/user/bind"
)
class UserBindAy : BaseViewActivity() {

    override fun getLayoutResID(): Int = R.layout.activity_user_bind

    /**
     * Resolved lazily on first access, so the companion helpers reaching into activity.viewModel
     * get the same instance as the observers.
     */
    val viewModel: UserBindVm by lazy {
        this@UserBindAy.getViewModel(UserBindVm::class.java)
    }

    companion object {

        /**
         * Used by the email row when no email is bound; the login screen receives
         * LoginVm.Mode.BIND under "type".
         */
        fun navigateToLogin(activity: UserBindAy) {
            Metro.with(activity)
                    .path("/account/login")
                    .put("type", LoginVm.Mode.BIND)
                    .go()
        }

        /**
         * Posts a default DialogConfig to messages before starting WeChat authorization; the Umeng
         * listener routes done, fail and cancel outcomes to handler objects that each receive this
         * activity.
         */
        fun bindWeChat(activity: UserBindAy) {
            activity.viewModel.messages.postValue(DialogConfig())
            UMShareAPI.get(activity)
                .getPlatformInfo(
                    activity,
                    SHARE_MEDIA.WEIXIN,
                    UmengAuthListener(
                        onDone = WechatBindResultHandler(activity),
                        onFail = WechatBindFailHandler(activity),
                        onCancel = WechatBindCancelHandler(activity)
                    )
                )

        }

        /**
         * Same flow as bindWeChat, but with SHARE_MEDIA.QQ and QqBindResultHandler for a
         * successful result.
         */
        fun bindQq(activity: UserBindAy) {
            activity.viewModel.messages.postValue(DialogConfig())
            UMShareAPI.get(activity)
                .getPlatformInfo(
                    activity,
                    SHARE_MEDIA.QQ,
                    UmengAuthListener(
                        onDone = QqBindResultHandler(activity),
                        onFail = EmailBindFailHandler(activity),
                        onCancel = EmailBindCancelHandler(activity)
                    )
                )
        }
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        mToolBar.setupToolBar(
            this,
            getString(R.string.module_user_bind)
        )

        initObserver()
        initInteraction()
    }

    private val bindRequestCode = 1

    fun initInteraction() {

        // The second dialog shows a different tip; the cancellation job starts only if UserSession
        // still reports a login when the second confirm is tapped, otherwise the tap does nothing.
        uivAccountCancellation.click {

            showConfirmDialog(title = getString(R.string.module_userinfo_cancellation),
                message = getString(R.string.module_userinfo_cancellation_tip),
                positiveText = getString(R.string.confirm),
                onConfirm = {
                    showConfirmDialog(
                        title = getString(R.string.module_userinfo_cancellation),
                        message = getString(R.string.module_userinfo_cancellation_tip_2),
                        positiveText = getString(R.string.confirm),
                        onConfirm = {
                            if (UserSession.isLoggedIn()) {
                                viewModel.launch(
                                    key = "userCancellation",
                                    action = { UserCancellationLambda(viewModel) },
                                    finish = { UserCancellationDoneLambda(viewModel) }
                                )
                            }
                        }
                    )
                }
            )
        }

    }

    /**
     * Each emission replaces the click listeners on all three rows, so every row's action matches
     * the latest bound state; a null emission returns early and leaves hints and listeners as they
     * were.
     */
    fun initObserver() {
        viewModel.userInfo.observe(this@UserBindAy,
            Observer<UserInfoDTO?> { userInfo ->


                userInfo ?: return@Observer


                // isNullOrBlank treats an empty or whitespace-only email as unbound, so a value of
                // "  " leads to the login screen rather than the unbind dialog.
                if (userInfo.email.isNullOrBlank()) {
                    uivEmail.hint = getString(R.string.module_userinfo_unbind)
                    uivEmail.click {
                        navigateToLogin(this@UserBindAy)
                    }
                } else {
                    uivEmail.hint = getString(R.string.module_userinfo_binded)

                    uivEmail.click {
                        // The shared dialog_unbing_account template is filled with the account
                        // label, here the email label, so all three rows reuse one message format.
                        showConfirmDialog(
                            title = getString(R.string.hint),
                            message = getString(
                                R.string.dialog_unbing_account,
                                this@UserBindAy.getString(R.string.module_userinfo_email)
                            ),
                            onConfirm = {
                                viewModel.launch(
                                    key = "unbingEmail",
                                    action = {
                                        viewModel.unbindEmailCoroutine()
                                    },
                                    finish = {
                                        viewModel.unbindEmailFinishCoroutine()
                                    }
                                )
                            }
                        )
                    }
                }

                // A blank qquid starts QQ authorization through the Umeng SDK; any other value
                // offers a confirm-then-unbind dialog.
                if (userInfo.qquid.isNullOrBlank()) {
                    uivBindQQ.hint = getString(R.string.module_userinfo_unbind)
                    uivBindQQ.click {
                        bindQq(this@UserBindAy)
                    }
                } else {

                    uivBindQQ.hint = getString(R.string.module_userinfo_binded)

                    uivBindQQ.click {
                        showConfirmDialog(
                            title = getString(R.string.hint),
                            message = getString(
                                R.string.dialog_unbing_account,
                                this@UserBindAy.getString(R.string.module_userinfo_bind_qq)
                            ),
                            onConfirm = {
                                viewModel.launch(
                                    key = "unbingQQ",
                                    action = {
                                        viewModel.unbindQqCoroutine()
                                    },
                                    finish = {
                                        viewModel.unbindQqFinishCoroutine()
                                    }
                                )
                            }
                        )
                    }
                }

                // Same rule for WeChat: a blank wechatuid starts authorization, otherwise the user
                // confirms an unbind.
                if (userInfo.wechatuid.isNullOrBlank()) {
                    uivBindWechat.hint = getString(R.string.module_userinfo_unbind)
                    uivBindWechat.click {
                        bindWeChat(this@UserBindAy)
                    }
                } else {

                    uivBindWechat.hint = getString(R.string.module_userinfo_binded)

                    uivBindWechat.click {

                        showConfirmDialog(
                            title = getString(R.string.hint),
                            message = getString(
                                R.string.dialog_unbing_account,
                                this@UserBindAy.getString(R.string.module_userinfo_bind_wechat)
                            ),
                            onConfirm = {
                                viewModel.launch(
                                    key = "unbingWechat",
                                    action = {
                                        viewModel.unbindWechatCoroutine()
                                    },
                                    finish = {
                                        viewModel.unbindWechatFinishCoroutine()
                                    }
                                )
                            }
                        )
                    }
                }

            })
    }

    /**
     * Every result is forwarded to the Umeng SDK before the request-code check, since the
     * authorization started by getPlatformInfo completes through it; results other than RESULT_OK
     * are otherwise ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)

        when (resultCode) {
            Activity.RESULT_OK -> {

                when (requestCode) {

                    // bindRequestCode (1) is the only code handled: user info is reloaded, which
                    // refreshes the rows through the observer, and the bind-success text is posted
                    // through errorMessage.
                    bindRequestCode -> {
                        viewModel.loadUserInfo()
                        viewModel.errorMessage.postValue(getString(R.string.module_userinfo_bind_success))
                    }
                }
            }

        }
    }

    /**
     * Instance wrappers that pass this activity to the companion helpers, letting callers start a
     * bind without a reference to the companion.
     */
    fun bindQq() = bindQq(this)

    fun bindWechat() = bindWeChat(this)

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the rows after returning from the login screen or an
        // authorization flow, feeding the userInfo observer set up in initObserver.
        viewModel.loadUserInfo()
    }
}
