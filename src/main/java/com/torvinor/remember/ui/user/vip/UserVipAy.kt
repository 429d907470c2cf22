/*
 * Runs the VIP membership page: a profile header, a four-column grid of packages and a join button
 * that offers buying by licence key or by Alipay. afterViewAttach sets up the views, observers and
 * click handlers, then asks the view model for user info, packages and a pending Alipay order
 * check. Results come back as LiveData: observers refresh the header, fill the adapter, confirm
 * licences and post success or failure text to errorMessage. Each success observer calls
 * getUserInfo(true) to reload membership. WeChat results arrive as EventBus events, so
 * registration spans beforeViewAttach to onDestroy.
 */
package com.torvinor.remember.ui.user.vip

import android.os.Bundle
import androidx.lifecycle.Observer
import app.ktx.gone
import app.ktx.visible
import common.ktx.view.dp2px
import common.ktx.view.getAttrColor
import common.android.ktx.getAttrDrawable
import util.android.ext.getNavigationBarHeight
import util.android.ext.getStatusBarHeight
import util.android.ext.getViewModel
import app.util.AppUtils
import com.torvinor.center.core.page.BaseViewActivity
import app.calendar.LocaleUtils
import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.countdownday.R
import com.torvinor.metro.annotatoin.Station
import com.torvinor.pay.WeChatPayHolder
import com.torvinor.pay.WePayEvent
import com.torvinor.ui.core.recyclerview.decoration.GridItemDecoration
import com.torvinor.repository.entity.dto.UserInfoDTO
import com.torvinor.ui.core.recyclerview.layoutmanager.GridLayoutManagerPro
import app.ui.effect.StyledTextBuilder
import app.ui.effect.setSpannableString
import com.umeng.analytics.MobclickAgent
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.android.synthetic.main.activity_user_vip.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.dialog.showInputDialog
import app.ui.dialog.showConfirmDialog
import common.ui.ktx.padding
import common.android.ktx.loadImage
import common.util.ktx.initRecyclerView
import app.user.vip.callbacks.*

@Station(path = "/user/vip")
class UserVipAy : BaseViewActivity() {

    companion object {
        /**
         * Package position used when the restored bundle has no "currentIndex" entry.
         */
        const val DEFAULT_INDEX = 0
    }

    val viewModel by lazy { getViewModel(UserVipVm::class.java) }
    // Its selectedPosition picks which entry of vipPackages is bought, and it is saved and
    // restored across recreation.
    private val packageAdapter by lazy { UserVipPackageAr(this) }
    var initialized = true

    override fun getLayoutResID(): Int {
        return R.layout.activity_user_vip
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        // Pads the status view by the status bar height so the content starts below the system
        // bar.
        statusView.padding(top = getStatusBarHeight())

        tvToolbarTitle.text = getString(R.string.module_vip_mine_2)
        // Bottom padding is the navigation bar height plus 72dp, so the pager's last content
        // clears the navigation bar plus that margin.
        mViewPager.padding(0, 0, 0, getNavigationBarHeight() + dp2px(72f))
        // The listener gets this activity and is called on each app bar scroll offset change.
        abl_parent.addOnOffsetChangedListener(AppBarOffsetListener(this))

        //recy vip packages
        recyVipPackages.initRecyclerView()
        recyVipPackages.adapter = packageAdapter

        // Four columns, not reversed.
        recyVipPackages.layoutManager = GridLayoutManagerPro(this, 4, false)
        // The decoration's span count of 4 must match the layout manager's, or spacing is computed
        // for the wrong columns.
        recyVipPackages.addItemDecoration(GridItemDecoration(4, dp2px(16f), dp2px(16f), 0))

        // Only for Chinese locales: shows a help line whose trailing part is tinted with the
        // theme's colorPrimary.
        if (LocaleUtils.isChinese()) {
            tvAgreementsContent2.visible()
            tvAgreementsContent2.setSpannableString(
                StyledTextBuilder("开通会员遇到问题时，请点我进QQ群联系"),
                StyledTextBuilder("开发者").apply {
                    addForegroundColor(getAttrColor(R.attr.colorPrimary))
                }
            )
            // A Ref object lets the click listener flip this shared flag in place; it starts
            // false, and 600ms is passed as the debounce window.
            val isFastClick = BooleanRef()
            isFastClick.element = false
            tvAgreementsContent2.setOnClickListener(DebouncedClickListener(tvAgreementsContent2, isFastClick, 600L, this))
        }

        // Observers and click handlers are set up before the requests below are started.
        initObserver()
        initInteraction()

        //获取vip套餐，显示用户信息
        viewModel.getUserInfo(false)
        // Loads packages under the task key "getVipPackages"; the next call starts the pending
        // Alipay order check with its done step.
        viewModel.launchTask("getVipPackages") { viewModel.GetVipPackagesCall() }

        //支付宝异步时，调用
        viewModel.launch(
            "prePayCheckAliPayOrder",
            { viewModel.PrePayCheckAliPayOrderCall() },
            { viewModel.PrePayCheckAliPayOrderDone() }
        )
    }

    // Registration must precede any WeChat result event, and the isRegistered guard stops a second
    // register call from throwing.
    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     *
     * 交互
     *
     */
    fun initInteraction() {

        // Local flag captured by the click lambda: a first tap navigates back and blocks further
        // taps for 600ms, and a tap inside that window returns at once.
        var backFlag = false
        ivToolbarBack.setOnClickListener {
            MainScope().launch {
                if (backFlag) {
                    return@launch
                }
                onBackPressed()
                backFlag = true
                delay(600)
                backFlag = false
            }
        }

        // Same 600ms guard as the back button, so rapid taps cannot stack several menus.
        var joinFlag = false
        btnJoin.setOnClickListener {
            MainScope().launch {
                if (joinFlag) {
                    return@launch
                }
                MobclickAgent.onEvent(this@UserVipAy, "vip_join_button_click")

                // The menu has two entries: index 0 is licence key entry and index 1 is Alipay.
                val bd1 = BottomMenusDialog(this@UserVipAy).apply {
                    menus = listOf(
                            BottomMenusDialog.MenuItem2(getString(R.string.module_vip_join_licence), R.drawable.ic_pay_licence),
                            BottomMenusDialog.MenuItem2(getString(R.string.module_vip_join_alipay), R.drawable.ic_pay_alipay),
                        )
                    itemClickListener = { _, menuIndex ->
                        when (menuIndex) {
                            // Licence keys are capped at 32 characters, and LicenceValidateAction
                            // handles the entered text.
                            0 -> {
                                //用户输入秘钥
                                this@UserVipAy.showInputDialog(
                                    getString(R.string.module_vip_join_licence),
                                    getString(R.string.module_vip_join_licence),
                                    "",
                                    maxLength = 32,
                                    onInput = LicenceValidateAction(this@UserVipAy)
                                )
                            }
                            // Uses the id of the package at selectedPosition; if packages are not
                            // loaded yet or the id is null, nothing is launched.
                            1 -> {
                                //支付宝支付
                                viewModel.vipPackages.value?.get(packageAdapter.selectedPosition)?.id?.let {
                                    // The three lambdas start the order, clear the Alipay view and
                                    // report an error, under the task key "getAlipayOrder".
                                    viewModel.launch(
                                        "getAlipayOrder",
                                        { viewModel.getAliPayOrderCoroutine(it, this@UserVipAy) },
                                        { viewModel.clearAliPayViewCoroutine() },
                                        { error -> viewModel.getAliPayOrderErrorCoroutine(error) }
                                    )
                                }
                            }
                            // Same flow as the Alipay case, but through the WeChat order calls
                            // under "getWepayOrder".
                            2 -> {
                                //微信支付
                                viewModel.vipPackages.value?.get(packageAdapter.selectedPosition)?.id?.let {
                                    viewModel.launch(
                                        "getWepayOrder",
                                        { viewModel.GetWePayOrderCall(it) },
                                        { viewModel.GetWePayOrderDone() },
                                        { error -> viewModel.GetWePayOrderError(error) }
                                    )
                                }

                            }
                        }
                    }
                }
                bd1.show()

                // The flag is set after the dialog is shown, so only taps during the next 600ms
                // are dropped.
                joinFlag = true
                delay(600)
                joinFlag = false
            }
        }
    }

    /**
     *
     * 监听viewModel
     *
     */
    fun initObserver() {

        // A blank avatar falls back to the theme's account-circle drawable, and a blank nickname
        // falls back to the email.
        viewModel.userInfo.observe(this, Observer { value: UserInfoDTO? ->
            value?.let { userInfo ->
                if (userInfo.avatar.isNullOrBlank()) {
                    ivCover.setImageDrawable(getAttrDrawable(R.attr.drawableAccountCircle))
                } else {
                    ivCover.loadImage(userInfo.avatar!!, R.mipmap.ic_launcher_round)
                }
                tvName.text = userInfo.nickname
                if (userInfo.nickname.isNullOrBlank()) {
                    tvName.text = userInfo.email
                }

                // Four cases: a valid VIP with a blank expiry is permanent and disables the
                // button; a valid VIP with an expiry shows renew and the date as yyyy-MM-dd; an
                // invalid VIP shows open or renew depending on whether an expiry exists. With no
                // vip object the page shows the open state.
                userInfo.vip?.let { vip ->
                    if (vip.valid) {
                        ivVip.visible()
                        if (vip.expired_time.isBlank()) {
                            //永久会员
                            btnJoin.isEnabled = false
                            btnJoin.text = getString(R.string.module_vip_opened)
                            tvDesc.text = getString(R.string.module_vip_permanent)
                        } else {
                            //普通会员
                            btnJoin.isEnabled = true
                            btnJoin.text = getString(R.string.module_vip_renew)
                            tvDesc.text = getString(
                                R.string.module_vip_expired_date, AppUtils.formatDate(vip.expired_time, "yyyy-MM-dd")
                            )
                        }
                    } else {
                        btnJoin.isEnabled = true
                        ivVip.gone()
                        if (vip.expired_time.isBlank()) {
                            //开通会员
                            btnJoin.text = getString(R.string.module_vip_open)
                            tvDesc.text = getString(R.string.module_vip_tip)
                        } else {
                            //续费会员
                            btnJoin.text = getString(R.string.module_vip_renew)
                            tvDesc.text = getString(R.string.module_vip_expired)
                        }
                    }
                } ?: kotlin.run {
                    btnJoin.isEnabled = true
                    btnJoin.text = getString(R.string.module_vip_open)
                    ivVip.gone()
                    tvDesc.text = getString(R.string.module_vip_tip)
                }
            }
        })

        // A null list is ignored; otherwise it replaces the adapter's data.
        viewModel.vipPackages.observe(this, Observer { data ->
            data?.let {
                packageAdapter.setDataToAdapter(it)
            }
        })

        viewModel.licence.observe(this, Observer { licence ->
            licence?.let {
                // Type 0 is permanent; type 1 maps subscription_num 1, 6 or 12 to a month,
                // half-year or year label. For example, type 1 with subscription_num 3, or type 2,
                // yields "" and counts as invalid.
                val subscriptionType = when (it.type) {
                    0 -> getString(R.string.module_vip_packages_permanent)
                    1 -> {
                        when (it.subscription_num) {
                            1 -> getString(R.string.module_vip_packages_1_month)
                            6 -> getString(R.string.module_vip_packages_half_year)
                            12 -> getString(R.string.module_vip_packages_1_year)
                            else -> ""
                        }

                    }
                    else -> ""
                }
                // A blank label reports an invalid licence and stops; a null licence reports the
                // same message through the elvis branch below.
                if (subscriptionType.isBlank()) {
                    viewModel.errorMessage.postValue(getString(R.string.module_vip_licence_invalid))
                    return@let
                }

                //合法
                showConfirmDialog(
                    getString(R.string.module_vip_join_licence),
                    getString(R.string.module_vip_packages) + "：${subscriptionType}",
                    positiveText = getString(R.string.use),
                    onConfirm = LicenceUseAction(this, it)
                )

            } ?: viewModel.errorMessage.postValue(getString(R.string.module_vip_licence_invalid))
        })

        // Any non-null status counts as success; null reports failure.
        viewModel.vipStatus.observe(this, Observer { status ->
            if (status != null) {
                viewModel.errorMessage.postValue(getString(R.string.module_vip_open_success))
                viewModel.getUserInfo(true)
            } else {
                viewModel.errorMessage.postValue(getString(R.string.module_vip_open_fail))
            }
        })

        // The pair's first value is the success flag; a null pair reports failure.
        viewModel.aliPayResult.observe(this, Observer { f ->
            f?.let {
                if (it.first) {
                    viewModel.errorMessage.postValue(getString(R.string.module_vip_open_success))
                    viewModel.getUserInfo(true)
                } else {
                    viewModel.errorMessage.postValue(getString(R.string.module_vip_open_fail))
                }
            } ?: viewModel.errorMessage.postValue(getString(R.string.module_vip_open_fail))
        })

        // Same handling as the Alipay result, for the WeChat result.
        viewModel.wechatPayResult.observe(this, Observer { f ->
            f?.let {
                if (it.first) {
                    viewModel.errorMessage.postValue(getString(R.string.module_vip_open_success))
                    viewModel.getUserInfo(true)
                } else {
                    viewModel.errorMessage.postValue(getString(R.string.module_vip_open_fail))
                }
            } ?: viewModel.errorMessage.postValue(getString(R.string.module_vip_open_fail))
        })

        // Builds one menu item per group in list order, and the listener receives the same list,
        // so a menu index maps directly to a group.
        viewModel.qqGroups.observe(this, Observer { data ->
            data?.let {
                BottomMenusDialog(this, getString(R.string.module_setting_qq_group)).apply {
                    val menus = mutableListOf<BottomMenusDialog.MenuItem2>()
                    data.forEach { dto ->
                        menus.add(BottomMenusDialog.MenuItem2(dto.name, R.drawable.ic_group_add_grey_24))
                    }
                    this.menus = menus
                    itemClickListener = QqGroupSelectListener(QqGroupsObserver(this@UserVipAy), data)
                    show()
                }
            }
        })
    }

    // Unregisters before super.onDestroy so no event is delivered to a destroyed page.
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restores the package selection, or index 0 if none was saved.
        packageAdapter.selectedPosition = savedInstanceState.getInt("currentIndex", DEFAULT_INDEX)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("currentIndex", packageAdapter.selectedPosition)
    }

    /**
     * Holds the page for the QQ group list's selection.
     */
    class QqGroupsObserver(val activity: UserVipAy)

    /**
     * 微信支付回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveWePayResult(resp: WePayEvent) {
        /**
         * Code 0 logs success and starts an order check; -1 and -2 report failure; any other code
         * is ignored.
         */
        when (resp.errorCode) {
            0 -> {
                MobclickAgent.onEvent(this, "pay_wepay_success")
                // The trade number is read from the holder when the event arrives, not when the
                // order was placed.
                val tradeId = WeChatPayHolder.outTradeNo
                viewModel.launch(
                    "checkWePayOrder",
                    { viewModel.checkWePayOrderCoroutine(tradeId) },
                    fail = { viewModel.checkWePayOrderErrorCoroutine(it) }
                )
            }
            -1, -2 -> {
                viewModel.errorMessage.postValue(getString(R.string.module_vip_open_fail))
            }
            else -> {
            }
        }
    }
}
