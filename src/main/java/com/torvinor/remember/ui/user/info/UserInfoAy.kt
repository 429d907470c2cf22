/*
 * Shows and edits the signed-in user's profile page: avatar, nickname, email, time since sign-up,
 * account binding, VIP state, cloud sync switch and home background. afterViewAttach sets up the
 * toolbar, padding and the cloud sync and background rows. It then registers the LiveData
 * observers in initObserver, sets the click handlers in initInteraction, and starts the first
 * day-count load. The observers draw userInfo and updatedInfo into the views, put the
 * errorMessage2 text into the day-count row, and reload the background when loading changes.
 * onResume fetches user info again on every return, and onActivityResult uploads a picked avatar
 * or refreshes after binding. Most tap handlers share one pattern: a local flag is checked, the
 * action runs, then the flag is set and cleared again after a 600 ms delay inside a MainScope
 * coroutine.
 */
package com.torvinor.remember.ui.user.info

import android.app.ActivityOptions
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions
import com.torvinor.center.AppData
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R
import com.torvinor.imagepicker.ImagePicker
import com.torvinor.imagepicker.ui.preview2.ImagePreviewActivity
import com.torvinor.metro.Metro
import com.torvinor.metro.annotatoin.Station
import com.torvinor.remember.views.UserInfoItemView
import com.torvinor.repository.entity.dto.UserInfoDTO
import com.torvinor.ui.widget.SimpleView
import com.torvinor.ui.widget.ToolBarPro
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Calendar
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import jp.wasabeef.glide.transformations.CropTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import app.festival.AppReminderHelper
import app.festival.DateUtil
import app.main.UserSession
import app.ui.effect.share
import app.user.info.NavIconLambda
import app.user.info.NicknameInputLambda
import app.user.info.VipClickListener
import app.user.info.ToggleCheckListener
import app.user.info.HomeBgClickListener
import app.user.info.PreviewClickListener
import app.util.AppUtils
import com.torvinor.remember.service.CalendarInitService
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import core.utils.ext.clearTime
import app.ktx.gone
import app.ktx.visible
import common.ktx.view.getAttrColor
import common.android.ktx.getAttrDrawable
import common.ktx.view.dp2px
import util.android.ext.getNavigationBarHeight
import util.android.ext.getViewModel
import app.ui.dialog.showConfirmDialog
import app.ui.dialog.showInputDialog
import common.ui.ktx.setupToolBar
import kit.android.ext.notifyDayChanged
import common.android.ktx.loadImage

/**
 * Des：个人信息编辑页面
 *
 */
@Station(path = "/user/info")
class UserInfoAy : BaseViewActivity() {
    /** 获取ViewModel实例 */
    val viewModel by lazy {
        // Created on first access and reused by every later call. The first use is in
        // initObserver, so all observers and handlers share this one instance.
        this.getViewModel(UserInfoVm::class.java)
    }

    /** 页面请求码 */
    private val bindRequestCode = 1

    /** 常量定义 */
    companion object {
        /** 零值常量 */
        const val ZERO_VALUE = 0
    }


    /**
     * 视图加载与初始化的回调方法，用于配置页面内容及交互元素的初始状态设置与方法触发。
     *
     * @param savedInstanceState 保存的状态，可为空。
     */
    override fun afterViewAttach(savedInstanceState: Bundle?) {
        val toolbar = this.findViewById<ToolBarPro>(R.id.mToolBar)
        // An empty title is passed, so the toolbar shows no title text.
        toolbar.setupToolBar(this, "")

        toolbar.configNavigation(NavIconLambda(this))

        // 禁用过度滚动效果
        val scrollContainer = this.findViewById<NestedScrollView>(R.id.mScrollview)
        AppUtils.disableOverScroll(scrollContainer)

        // 设置底部内边距以适配导航栏高度
        val navHeight = this.getNavigationBarHeight()
        // Left, top and right padding are set to zero here, so any padding from the layout on
        // those sides is replaced. The bottom padding equals the navigation bar height, which
        // keeps the last rows above the bar.
        this.findViewById<NestedScrollView>(R.id.mScrollview).setPadding(0, 0, 0, navHeight)

        //云同步
        this.findViewById<SwitchCompat>(R.id.switchCloudSync).also {
            // When a user is logged in, the switch starts from that user's cloudsync value. When
            // currentUser() returns null, it falls back to true. Logged-out users get an
            // unchecked, disabled switch. The VIP check in initObserver can later enable or
            // disable it again.
            if (UserSession.isLoggedIn()) {
                it.isChecked = UserSession.currentUser()?.cloudsync ?: true
            } else {
                this.findViewById<SwitchCompat>(R.id.switchCloudSync).isChecked = false
                this.findViewById<SwitchCompat>(R.id.switchCloudSync).isEnabled = false
            }
        }
            .setOnCheckedChangeListener(
                ToggleCheckListener
                    (this))
        // A fresh BooleanRef is made for each clickable view and handed to its listener, so each
        // listener keeps its own flag. The 600L passed here matches the delay used by the inline
        // handlers in initInteraction.
        val linCloudSyncClicked = BooleanRef()
        val linCloudSync = this.findViewById<ConstraintLayout>(R.id.linCloudSync)
        // This listener stays on linCloudSync only until the userInfo observer sees a valid VIP,
        // which removes it.
        linCloudSync.setOnClickListener(VipClickListener(linCloudSync, linCloudSyncClicked, 600L,
            this))

        //设置背景
        val linBgClicked = BooleanRef()
        val linBg = this.findViewById<ConstraintLayout>(R.id.linBg)
        // linBg is passed twice, as the view argument and again as a separate parameter.
        linBg.setOnClickListener(HomeBgClickListener(linBg, linBgClicked, 600L, linBg, this))

        val imgBgClicked = BooleanRef()
        val imgBg = this.findViewById<ImageView>(R.id.ivBgValue)
        // Tapping the background thumbnail goes to PreviewClickListener. Whether the thumbnail is
        // visible depends on loadBackground.
        imgBg.setOnClickListener(PreviewClickListener
            (imgBg, imgBgClicked, 600L, this))

        // 初始化观察者和交互事件
        initObserver()
        // The observers are registered before the load below starts, so any LiveData value the
        // load posts reaches them.
        initInteraction()

        // 启动数据加载协程
        viewModel.launchTask {
            viewModel.getDaysNumCoroutine()
        }
    }


    /**
     * 格式化日期数字显示工具
     * @param rawDateString 原始日期字符串
     * @return 格式化后的日期字符串
     */
    fun formatDaysSince(rawDateString: String?): String {
        // Returns an empty string for a null or blank date, so a user without create_time gets an
        // empty hint.
        if (rawDateString.isNullOrBlank()) return ""

        val resultBuilder = StringBuilder()

        val targetCalendar = Calendar.getInstance().apply {
            // The parsed date goes through clearTime before it is used. Both the total-day count
            // and the year/month/day split start from that same calendar.
            time = AppUtils.parseDate(rawDateString)!!
            this.clearTime()
        }

        // The absolute value is taken, so dates before and after today both give a non-negative
        // count.
        val totalDay = Math.abs(AppUtils.getDifferDays(targetCalendar.time))

        // 计算年月日差值
        val yearMonthDay = DateUtil.diffYearMonthDay(targetCalendar.time, Calendar.getInstance().time)
        val year = yearMonthDay.year
        val month = yearMonthDay.month
        val day = yearMonthDay.day

        val context = AppData.context
        // pageSize acts as the display mode here. A value of 1 shows a plain day count. Any other
        // value shows years, months and days, except when the date is today.
        val pageType = viewModel.pageSize

        // 按天数显示
        if (pageType == 1 || totalDay == 0L/*今天*/) {

            // Today shows the today string instead of a number. The mode check above sends
            // totalDay 0 here no matter what pageSize is.
            val daysNum = if (totalDay == 0L) context.getString(
                R.string.today
            ) else Math.abs(totalDay).toString()
            // A count of 0 or 1 gets no space before the unit, and larger counts get one.
            // Examples: 0 gives today followed by the singular unit, 1 gives "1" plus the singular
            // unit, and 45 gives "45 " plus the plural unit.
            if (totalDay == 1L || totalDay == 0L) {
                resultBuilder.append(daysNum)
            } else {
                resultBuilder.append(daysNum).append(" ")
            }
            resultBuilder.append(
                context.getString(
                    if (totalDay == 1L || totalDay == 0L) R.string.module_num_format_day_singular else R.string.module_num_format_day_plural
                )
            )

            return resultBuilder.toString()
        }

        // Each part is added only when it is greater than zero, and a value of exactly 1 picks the
        // singular string. The month and day parts start with a space. So year 1, month 2, day 0
        // gives "1 <year> 2 <months>", while year 0, month 3, day 5 gives " 3 <months> 5 <days>",
        // with a leading space.
        if (year > 0) {
            // 年
            resultBuilder.append(year).append(" ")
                .append(context.getString(if (year == 1L) R.string.module_num_format_year_singular else R.string.module_num_format_year_plural))
        }
        if (month > 0) {
            // 月
            resultBuilder.append(" ").append(month).append(" ")
                .append(context.getString(if (month == 1L) R.string.module_num_format_month_singular else R.string.module_num_format_month_plural))
        }
        if (day > 0) {
            // 日

            resultBuilder.append(" ").append(day).append(" ")
                .append(
                    context.getString(
                        if (day == 1L) R.string.module_num_format_day_singular else R.string.module_num_format_day_plural
                    )
                )
        }

        // If year, month and day are all zero outside day mode, the result is an empty string.
        return resultBuilder.toString()
    }


    /**
     * 头像加载方法，根据头像URL判断是否需要加载默认头像
     * 当头像URL为空白时，使用默认图标；否则加载指定的头像图片
     *
     * 涉及其他方法信息：
     * - 调用 [getAttrDrawable] 获取主题相关的默认头像图片
     * - 调用 [loadImage] 加载网络或本地头像图片
     *
     * @param avatarUrl 头像图片的URL地址，若为空白则显示默认头像
     */
    fun loadAvatar(avatarUrl: String) {
        // 检查头像URL是否为空白，决定加载默认头像还是指定头像
        if (avatarUrl.isBlank()) {
            // 当头像URL为空白时，使用主题对应的默认头像图片
            this.findViewById<CircleImageView>(R.id.ivAvatar)
                .setImageDrawable(this.getAttrDrawable(R.attr.drawableAccountCircle));
        } else
        // 否则，使用指定的图片加载方法加载头像
            this.findViewById<CircleImageView>(R.id.ivAvatar).loadImage(avatarUrl, R.mipmap.ic_launcher_round)
    }

    /**
     * 加载背景图片的方法
     *
     * 涉及其他方法：
     * - 调用 [visible] 显示特定视图
     * - 调用 [gone] 隐藏特定视图
     * - 调用 [UserSession.currentUser] 获取当前用户信息
     * - 使用 Glide 加载图片资源
     *
     * @param userInfo 用户信息传输对象，包含用户的个人信息和设置
     */
    fun loadBackground(userInfo: UserInfoDTO?) {
        // 判断用户是否设置了背景图片URL
        if (userInfo?.home_bg_url.isNullOrBlank()) {
            // 如果没有设置背景图片URL，则隐藏背景图片视图
            gone(this.findViewById<ImageView>(R.id.ivBgValue))
            // With no background URL the thumbnail is hidden and no Glide request is made, so no
            // image load happens at all.
            return
        }

        // 显示背景图片视图
        visible(this.findViewById<ImageView>(R.id.ivBgValue))

        // 获取当前用户信息
        val currentUser = UserSession.currentUser() ?: return

        // 解析用户背景设置，获取透明度和模糊度值
        val split = currentUser.bgSetting.split(",")
        // bgSetting is read from the session user, not from the userInfo argument. It is split on
        // a comma into an overlay alpha (0–100) and a blur radius. For example, "50,10" gives a
        // black overlay with alpha (50/100*255).toInt() = 127 and a blur radius of 10.
        val bgColorAlpha = split[0].toInt()
        val blurRadius = split[1].toInt()

        // 创建图片转换列表
        val transList = arrayListOf<Transformation<Bitmap>>(

            CropTransformation(this.dp2px(40f), this.dp2px(40f)),

            RoundedCornersTransformation(this.dp2px(8f), 0),
            ColorFilterTransformation(Color.argb((bgColorAlpha / 100f * 255).toInt(), 0, 0, 0)),
        )
        // A blur of 0 adds no blur step. A negative value is raised to a radius of 1. The
        // transforms run in list order: a 40 dp square crop, then 8 dp rounded corners, then the
        // dark overlay, then the optional blur.
        if (blurRadius != 0) transList.add(BlurTransformation(if (blurRadius > 0) blurRadius else 1))
        // 组合多个图片转换操作
        val mTransformation = MultiTransformation(transList)
        // 使用Glide加载图片，并应用组合的转换操作
        val imageData = userInfo?.home_bg_url
        // The image URL comes from the argument, while the alpha and blur come from UserSession,
        // so the two can come from different user objects.
        Glide.with(this).asBitmap().load(imageData).apply(
            RequestOptions().transform(mTransformation)
        ).into(
            this.findViewById<ImageView>(R.id.ivBgValue)
        )
    }


    /**
     * 初始化界面交互功能
     *
     * 该方法设置各种UI元素的点击事件和交互逻辑，包括VIP中心点击、头像上传与查看、复制用户ID、
     * 修改昵称、日期格式切换、用户绑定和退出登录等功能
     */
    fun initInteraction() {
        // 设置VIP中心点击事件, 点击跳转至 VIP 中心
        var linVipClicked = false
        val linVip = this.findViewById<ConstraintLayout>(R.id.linVip)
        // Each tap starts a new MainScope coroutine. The flag is set only after the action has
        // run, and stays true for 600 ms. Taps that land while it is true return at once, so the
        // action runs at most once per window.
        linVip.setOnClickListener {
            MainScope().launch {
                if (linVipClicked) return@launch
                // 友盟统计页面进入统计
                MobclickAgent.onEvent(this@UserInfoAy, "vip_page_load")
                // The avatar is shared under the name "share_avatar" for the scene transition into
                // the VIP page. The bundle is passed as options to the Metro navigation.
                val bundle = ActivityOptions.makeSceneTransitionAnimation(
                    this@UserInfoAy,
                    Pair.create<View, String>(
                        this@UserInfoAy.findViewById<CircleImageView>(R.id.ivAvatar),
                        "share_avatar"
                    )
                ).toBundle()
                Metro.with(this@UserInfoAy).path("/user/vip").go(options = bundle)
                linVipClicked = true
                delay(600)
                linVipClicked = false
            }
        }

        //      1 上传头像(包括处理权限)
        var ivAvatarClicked = false
        val ivAvatar = this.findViewById<CircleImageView>(R.id.ivAvatar)
        ivAvatar.setOnClickListener {
            MainScope().launch {
                if (ivAvatarClicked) return@launch
                AppUtils.runWithPermission(this@UserInfoAy) {
                    // pageNum is set to 0 before the picker opens. The picker asks for one image
                    // at a 1:1 aspect ratio, and its result comes back through onActivityResult
                    // under ImagePicker.REQUEST_IMAGE.
                    viewModel.pageNum = 0
                    ImagePicker.pickImage4One(this@UserInfoAy, false, aspectX = 1, aspectY = 1)
                }
                // The 600 ms flag starts as soon as runWithPermission returns, even if the
                // permission prompt is still open.
                ivAvatarClicked = true
                delay(600)
                ivAvatarClicked = false
            }

        }
        //      1.1 查看头像
        ivAvatar.setOnLongClickListener {
            // The preview always gets exactly one entry. It is an empty string when there is no
            // session user or no avatar.
            val iamgeList = arrayListOf(UserSession.currentUser()?.avatar ?: "")
            ImagePreviewActivity.start(this@UserInfoAy, iamgeList)
            true
        }

        // 2.2 用户昵称

        //长按复制用户 userId 并分享
        val uivNickName = this.findViewById<UserInfoItemView>(R.id.uivNickName)
        // A long press and a tap on the same nickname row are handled separately. The long press
        // copies and shares the id, and the tap opens the rename dialog.
        uivNickName.setOnLongClickListener {
            // With no session user, an empty id is copied and shared.
            val userId = UserSession.currentUser()?.id ?: ""
            // 复制用户ID到剪贴板
            with(getSystemService(CLIPBOARD_SERVICE) as ClipboardManager) {
                this.setPrimaryClip(ClipData.newPlainText(null, userId))
            }
            // 显示已复制提示
            viewModel.toastMessage.postValue(getString(R.string.module_userinfo_copy_userid_to_clipboard))
            // 调用分享功能
            share(userId)
            true
        }

        //点击修改昵称
        var uivNickNameClicked = false
        val uivNickNameSingle = this.findViewById<UserInfoItemView>(R.id.uivNickName)
        uivNickNameSingle.setOnClickListener {
            MainScope().launch {
                if (uivNickNameClicked) return@launch
                with(this@UserInfoAy) {
                    // The dialog opens with the current nickname filled in, or empty with no user,
                    // and limits input to 20 characters. The entered text goes to
                    // NicknameInputLambda.
                    showInputDialog(
                        getString(R.string.module_userinfo_nickname),
                        getString(R.string.module_userinfo_nickname_hint),
                        UserSession.currentUser()?.nickname ?: "",
                        maxLength = 20,
                        onInput = NicknameInputLambda(this)
                    )
                }
                uivNickNameClicked = true
                delay(600)
                uivNickNameClicked = false
            }
        }

        // 2.3 已使用天数/日期
        var uivUsedTimeClicked = false
        val uivUsedTime = this.findViewById<UserInfoItemView>(R.id.uivUsedTime)
        uivUsedTime.setOnClickListener {
            MainScope().launch {
                if (uivUsedTimeClicked) return@launch
                with(this@UserInfoAy) {
                    // Switches pageSize between 0 and 1. Any value other than 0 becomes 0.
                    viewModel.pageSize = if (viewModel.pageSize == 0)
                        1 else 0
                    // The hint is redrawn right away from the session user's create_time, so the
                    // new mode shows without waiting for another userInfo update.
                    this.findViewById<UserInfoItemView>(R.id.uivUsedTime).setHint(
                        formatDaysSince(UserSession.currentUser()?.create_time)
                    )
                }
                uivUsedTimeClicked = true
                delay(600)
                uivUsedTimeClicked = false
            }
        }

        //2.4 用户绑定
        var uivUserBindClicked = false
        val uivUserBind = this.findViewById<UserInfoItemView>(R.id.uivUserBind)
        uivUserBind.setOnClickListener {
            MainScope().launch {
                if (uivUserBindClicked) return@launch
                // Opens the binding page with plain go(), with no request code or transition
                // options.
                Metro.with(this@UserInfoAy).path("/user/bind").go()
                uivUserBindClicked = true
                delay(600)
                uivUserBindClicked = false
            }
        }
        //8 登出
        var btnLogOutClicked = false
        val btnLogOut = this.findViewById<SimpleView>(R.id.btnLogOut)
        btnLogOut.setOnClickListener {
            MainScope().launch {
                if (btnLogOutClicked) return@launch
                // The confirm callback runs its steps in order: it clears
                // AppReminderHelper.freshDate, stops CalendarInitService, logs the session out,
                // and then notifies listeners that the day changed.
                showConfirmDialog(message = getString(R.string.module_login_logOut_hint), onConfirm = {
                    AppReminderHelper.freshDate = null
                    stopService(
                        Intent(this@UserInfoAy,  CalendarInitService::class.java)
                    )
                    UserSession.logout()
                    AppData.context.notifyDayChanged()

                })
                btnLogOutClicked = true
                delay(600)
                btnLogOutClicked = false
            }
        }
    }

    /**
     * 初始化观察者方法
     * 该方法用于观察和处理用户信息、天数以及背景的变化，更新UI界面
     * 涉及多个view的显示和隐藏，以及用户信息的加载和显示
     */
    fun initObserver() {
        // Redraws the whole page whenever userInfo changes. A null value is ignored, and the
        // previous content stays on screen.
        viewModel.userInfo.observe(this, Observer {
            // 当ViewModel中的userInfo数据更新时，根据接收到的用户信息更新界面
            it?.let { userInfo ->

                // 设置头像
                loadAvatar(userInfo.avatar.toString())


                // 设置昵称，当昵称为空时，使用邮箱作为替代显示
                this@UserInfoAy.findViewById<TextView>(R.id.tvNickName).text = userInfo.nickname
                // The nickname is written first and then replaced by the email when blank. The
                // email line below is shown only when both values are present, so the email never
                // appears twice.
                if (userInfo.nickname.isNullOrBlank()) {
                    // 当昵称为空时，使用邮箱作为替代显示
                    this@UserInfoAy.findViewById<TextView>(R.id.tvNickName).text = userInfo.email
                }
                // 设置邮箱，如果邮箱或昵称为空的则隐藏邮箱显示
                if (userInfo.email.isNullOrBlank() || userInfo.nickname.isNullOrBlank()) {
                    // 如果邮箱或昵称为空，则隐藏邮箱显示
                    gone(this@UserInfoAy.findViewById<TextView>(R.id.tvEmail))
                } else {
                    // 如果邮箱和昵称都不为空，则显示邮箱
                    this@UserInfoAy.findViewById<TextView>(R.id.tvEmail).text = userInfo.email ?: ""
                    visible(this@UserInfoAy.findViewById<TextView>(R.id.tvEmail))
                }

                // 设置昵称 默认提示
                // 当用户信息中的昵称为空或空白时，显示默认提示文本；否则，显示用户昵称
                this@UserInfoAy.findViewById<UserInfoItemView>(R.id.uivNickName).setHint(
                    userInfo.nickname.run {
                        // run gives this as the nickname, and getString still refers to the
                        // activity, so the hint is either the default prompt or the nickname
                        // itself.
                        if (isNullOrBlank()) {
                            // 当昵称为空或空白时，使用默认提示文本
                            getString(R.string.module_userinfo_nickname_hint)
                        } else {
                            // 否则，使用用户实际的昵称
                            this ?: ""
                        }
                    }

                )
                // 设置已使用天数/日期
                this@UserInfoAy.findViewById<UserInfoItemView>(R.id.uivUsedTime)
                    .setHint(formatDaysSince(userInfo.create_time))

                // 用户绑定
                val qquid = userInfo.qquid
                val qquid2 = userInfo.qquid2
                // The rebind tip needs qquid to be non-blank and qquid2 to be non-null but blank.
                // For example, qquid "a" with qquid2 "" shows the tip in the warning color. qquid
                // "a" with qquid2 null takes the else branch and clears the hint.
                if (!qquid.isNullOrBlank() && qquid2 != null && qquid2.isBlank()) {
                    // 已有 qquid 但 qquid2 为空白时，显示重新绑定提示
                    this@UserInfoAy.findViewById<UserInfoItemView>(R.id.uivUserBind)
                        .setHint(
                            getString(R.string.module_user_bind_qq_rebind_tip)
                        )
                    this@UserInfoAy.findViewById<UserInfoItemView>(R.id.uivUserBind)
                        .setHintColor(
                            this@UserInfoAy.getAttrColor(R.attr.colorWaring)
                        )
                } else {
                    this@UserInfoAy.findViewById<UserInfoItemView>(R.id.uivUserBind).setHint("")
                    this@UserInfoAy.findViewById<UserInfoItemView>(R.id.uivUserBind)
                        .setHintColor(
                            this@UserInfoAy.getAttrColor(R.attr.colorPrimaryText)
                        )
                }

                //设置背景
                loadBackground(userInfo)
                //设置开通vip
                // 如果用户VIP状态值不为空，则根据其有效性、过期时间等条件设置相应的VIP信息
                userInfo.vip?.let {
                    // 当用户VIP状态有效时，显示已开通VIP信息及图标
                    if (it.valid) {
                        // Three VIP states are handled. Valid shows opened with the icon. Not
                        // valid with a blank expired_time shows open. Not valid with an expiry
                        // time shows expired. A null vip falls through to the run block and also
                        // shows open.
                        this@UserInfoAy.findViewById<TextView>(R.id.tvVipValue)
                            .text = getString(R.string.module_vip_opened)
                        visible(this@UserInfoAy.findViewById<ImageView>(R.id.ivVip))
                    }
                    // 当VIP过期时间为空白时，显示开通VIP并隐藏图标
                    else if (it.expired_time.isNullOrBlank()) {
                        this@UserInfoAy.findViewById<TextView>(R.id.tvVipValue)
                            .text = getString(R.string.module_vip_open)
                        gone(this@UserInfoAy.findViewById<ImageView>(R.id.ivVip))
                    } else {
                        this@UserInfoAy.findViewById<TextView>(R.id.tvVipValue)
                            .text = getString(R.string.module_vip_expired)
                        // 否则显示已过期，并隐藏VIP图标
                        gone(this@UserInfoAy.findViewById<ImageView>(R.id.ivVip))
                    }
                }
                // 如果用户VIP状态值为空，则显示开通VIP并隐藏图标
                    ?: run {
                        this@UserInfoAy.findViewById<TextView>(R.id.tvVipValue)
                            .text = getString(R.string.module_vip_open)
                        gone(this@UserInfoAy.findViewById<ImageView>(R.id.ivVip))
                    }

                // A valid VIP removes the linCloudSync click listener set in afterViewAttach and
                // enables the switch. Otherwise the switch is disabled but the row listener stays.
                // This runs on every userInfo update, so it can override the logged-out setup.
                if (userInfo.vip != null && userInfo.vip!!.valid) {
                    // 如果用户VIP状态有效，则设置云同步布局的点击监听器为null
                    this@UserInfoAy.findViewById<ConstraintLayout>(R.id.linCloudSync)
                        .setOnClickListener(null)
                    // 并确保云同步开关可用
                    this@UserInfoAy.findViewById<SwitchCompat>(R.id.switchCloudSync).isEnabled =
                        true
                } else {
                    // 如果用户VIP状态不有效，则确保云同步开关不可用
                    this@UserInfoAy.findViewById<SwitchCompat>(R.id.switchCloudSync).isEnabled =
                        false
                }
            }
        })
        // 更新用户信息观察者
        viewModel.updatedInfo.observe(this, Observer {
            // 当更新成功时，更新界面用户信息
            it?.let {
                // 设置用户头像
                loadAvatar(it.avatar.toString())

                // 设置用户昵称
                this@UserInfoAy.findViewById<TextView>(R.id.tvNickName).text = it.nickname
                // updatedInfo refreshes only the avatar, nickname, email and nickname hint. The
                // used-time, binding, background and VIP views keep their current state.
                if (it.nickname.isNullOrBlank()) {
                    // 当昵称为空时，使用邮箱作为替代显示
                    this@UserInfoAy.findViewById<TextView>(R.id.tvNickName).text = it.email
                }
                // 设置邮箱（仅在邮箱和昵称都非空时显示）
                if (it.email.isNullOrBlank() || it.nickname.isNullOrBlank()) {
                    // 如果邮箱或昵称为空，则隐藏邮箱显示
                    gone(this@UserInfoAy.findViewById<TextView>(R.id.tvEmail))
                } else {
                    // 如果邮箱和昵称都不为空，则显示邮箱
                    this@UserInfoAy.findViewById<TextView>(R.id.tvEmail).text = it.email ?: ""
                    visible(this@UserInfoAy.findViewById<TextView>(R.id.tvEmail))
                }

                // 更新昵称输入框提示
                this@UserInfoAy.findViewById<UserInfoItemView>(R.id.uivNickName).setHint(
                    if (it.nickname.isNullOrBlank()) getString(R.string.module_userinfo_nickname_hint) else it.nickname ?: ""
                )
            }
        })
        // 天数信息观察者
        viewModel.errorMessage2.observe(this, Observer {
            // 当接收到天数信息时，更新天数显示
            it?.let {
                // The row label depends on network availability and a valid VIP on the session
                // user. The value itself is whatever string errorMessage2 carries.
                if (AppUtils.isNetworkAvailable(this@UserInfoAy) && UserSession.currentUser()?.vip?.valid == true) {
                    this@UserInfoAy.findViewById<UserInfoItemView>(R.id.uivDayNum)
                        .setKey(
                            getString(R.string.module_user_info_day_num)
                        )
                } else {
                    this@UserInfoAy.findViewById<UserInfoItemView>(R.id.uivDayNum)
                        .setKey(
                            getString(R.string.module_user_info_day_num_local)
                        )
                }
                this@UserInfoAy.findViewById<UserInfoItemView>(R.id.uivDayNum).setHint(it)

            }
        })
        // 背景信息变换
        viewModel.loading.observe(this, Observer {
            // 当更改背景信息时，更新界面背景
            it?.let {
                // Any non-null loading value triggers this. The background is reloaded from the
                // session user and not from userInfo, and a day-change notice is sent afterwards.
                loadBackground(UserSession.currentUser())
                AppData.context.notifyDayChanged()
            }
        })
    }

    /**
     * 当Activity启动并返回后，接收其他Activity返回的数据
     *
     * @param requestCode 对应启动Activity时的请求码
     * @param resultCode 对应启动Activity返回的结果码，RESULT_OK 为成功
     * @param data 其他Activity返回的数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is passed to the share SDK before the RESULT_OK check, so cancelled results
        // reach it too.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            ImagePicker.REQUEST_IMAGE -> {
                // 图片选择器返回结果
                val extra =
                    data?.getSerializableExtra(ImagePicker.REQUEST_OUTPUT) as List<String>
                // When several paths come back, only the last one is uploaded. The finish step
                // runs updateImageCompletionCoroutine after the upload action.
                if (extra.isNotEmpty()) {
                    // 上传所选图片
                    viewModel.launch(action = {
                        viewModel.updateImageCoroutine(extra.last())
                    }, finish = {
                        viewModel.updateImageCompletionCoroutine()
                    })
                }
            }

            // Matches requests made with bindRequestCode (1).
            bindRequestCode -> {
                // 用户绑定后刷新用户信息
                viewModel.launchTask {
                    viewModel.getUserInfoCoroutine()
                }
                // The success message is posted right away, without waiting for the user info
                // refresh that was just started.
                viewModel.errorMessage.postValue(
                    getString(R.string.module_userinfo_bind_success)
                )
            }
        }
    }

    override fun getLayoutResID() = R.layout.activity_user_info

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the picker or the binding page, so
        // userInfo is fetched again each time.
        viewModel.launchTask {
            viewModel.getUserInfoCoroutine()
        }
    }


}
