/*
 * Runs the home screen, which lists days in one of three layouts, wires its buttons and menus, and
 * keeps the views in step with a Main3VM view model and with EventBus events. afterViewAttach
 * builds a ListPresenter and a DayDragItemHelper around the adapter that dayListType selects, and
 * then registers the observers. From then on, LiveData from the view model drives the list
 * contents, the theming and the snackbars, while refreshList asks the view model for one page of
 * up to 1000 days. Most theming branches on whether the current user has a non-blank home
 * background URL: with one, text and icons turn white and the bars go transparent. Results from
 * other screens come back through onActivityResult, and the companion's handleItemMenuAction turns
 * the five long-press menu entries into view-model calls or navigation.
 */
package com.torvinor.remember.ui.main3

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.card.MaterialCardView
import com.google.android.material.snackbar.Snackbar
import com.torvinor.center.AppData
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.countdownday.R
import com.torvinor.metro.Metro
import com.torvinor.metro.annotatoin.Station
import com.torvinor.remember.ui.day.preview.DayPreviewAy
import com.torvinor.remember.ui.main.DayDragItemHelper
import com.torvinor.remember.ui.main.adapter.DayBaseAr
import com.torvinor.remember.ui.main.adapter.DayGridAr
import com.torvinor.remember.ui.main.adapter.DayListAr
import com.torvinor.remember.ui.main.adapter.DayListSimpleAr
import com.torvinor.ui.core.recyclerview.decoration.GridItemDecoration
import com.torvinor.repository.entity.dto.QQGroupsDTO
import com.torvinor.repository.entity.dto.TagDTO
import com.torvinor.repository.entity.dto.UserInfoDTO
import com.torvinor.repository.entity.dto.VersionInfoDTO
import com.torvinor.repository.entity.vo.DayVO
import com.torvinor.ui.core.recyclerview.decoration.LinearItemDecoration
import com.torvinor.ui.core.recyclerview.layoutmanager.GridLayoutManagerPro
import com.torvinor.ui.core.recyclerview.layoutmanager.LinearLayoutManagerPro
import app.common.ext.adaptStatusBarMode
import lib.util.ext.showStyled
import lib.util.ext.removeDefaultItemAnimator
import common.util.ktx.runDelayed
import common.ktx.view.dp2px
import common.ktx.view.getAttrColor
import common.android.ktx.getAttrDrawable
import common.ktx.view.getColorCompat
import util.android.ext.getNavigationBarHeight
import util.android.ext.getStatusBarHeight
import app.ktx.gone
import common.android.ktx.hasPermissions
import util.ext.android.isTablet
import common.android.ktx.loadImage
import common.util.ext.logD
import util.android.ext.getViewModel
import kit.android.ext.refreshWidgets
import app.ktx.visible
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_main3.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.main.UserSession
import app.bus.BusEvent
import app.error.ListPresenter
import app.main.ActivityStack
import app.ui.refresh.SwipeRefreshView
import app.calendar.events.getSunDateStr
import app.calendar.events.getLunarDateStrV3
import app.main.actions2.TabOneClickListener
import app.main.actions2.ArchiveDayCoroutine
import app.main.actions2.ProfileTransitionClickListener
import app.main.actions2.CalendarInitConfirm
import app.main.actions2.CheckVersionAction
import app.main.actions2.DayClickListener
import app.main.actions2.DayPreviewAction
import app.main.actions2.DayListCallback
import app.main.actions2.DebouncedTab4ClickListener
import app.main.actions2.DeleteDayCoroutine
import app.main.actions2.DismissDialogAction
import app.main.actions2.RefreshDaysAction
import app.main.actions2.DayItemClickHandler
import app.main.actions2.DaySelectHandler
import app.main.actions2.TabZeroClickListener
import app.main.actions2.DayMoveHandler
import app.main.actions2.DebouncedClickListener
import app.main.actions2.TemplateMenuAction
import app.main.actions2.TemplateMenuClickListener
import app.main.actions2.AddDayAction
import app.main.actions2.initData
import app.main.actions2.TabTwoClickListener
import app.main.actions2.HomeBackgroundLoader
import app.main.actions2.MenuSelectAction
import app.main.actions2.QqGroupClickAction
import app.main.actions2.setSelectTag4Local
import app.main.actions2.ModeToggleClickListener
import app.main.actions2.TagListLoader
import app.main.actions2.DebouncedTab3ClickListener
import app.main.actions2.UnDeleteClickListener
import app.main.actions2.UserInfoErrorCoroutine
import app.main.actions2.UserInfoLoader
import app.main.actions2.VersionDismissAction
import app.main.actions2.VersionUpdateAction
import app.ui.effect.StyledTextBuilder
import app.ui.effect.setDrawables
import app.ui.effect.setSpannableString
import java.util.Calendar
import app.util.AppUtils
import unnamed.ViewLongClickListener
import com.torvinor.remember.ui.main3.Main3AyLifecycleOwner
import com.torvinor.remember.ui.main3.Main3AyObserverB
import com.torvinor.remember.ui.main3.Main3AyObserverA
import com.torvinor.remember.ui.main3.Main3AyDayRunnable
import com.torvinor.remember.ui.main3.Main3AySetTopRunnable
import com.torvinor.remember.ui.main3.Main3AySpanSizeLookup
import com.torvinor.remember.ui.main3.Main3AyResetAction
import com.torvinor.remember.ui.main3.Main3AyFestivalClickListener
import com.torvinor.remember.ui.main3.Main3AyCalculatorClickListener
import com.torvinor.remember.ui.main3.Main3AyHistoryClickListener
import com.torvinor.remember.ui.main3.Main3AyRenreZaBarClickListener
import com.torvinor.remember.ui.main3.Main3AyVipClickListener

/**
 * The route string follows the same slash form as the paths handed to Metro.with(this).path(...)
 * in this class.
 */
@Station(path = "/main3")
class Main3Ay : BaseViewActivity() {
    /**
     * Built on first access. The first access is normally handleIntent in beforeViewAttach, which
     * reads mainViewModel.config before any view is touched.
     */
    val mainViewModel by lazy { getViewModel(Main3VM::class.java) }
    /**
     * Assigned only in afterViewAttach. Observers, onActivityResult, refreshList and indexOfDay
     * all read it, so any of them running before that point would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var listExecutor: ListPresenter<Any, DayVO>
    /**
     * Also assigned in afterViewAttach, before the first changeRecyInit call, because
     * changeRecyInit writes its adapter property.
     */
    lateinit var dayDragItemHelper: DayDragItemHelper
    /**
     * The three adapters stay alive together. getCurrentAdapter picks the active one, and each of
     * them gets the same click handler and the same long-click handler.
     */
    private val listAdapter: DayListAr by lazy { DayListAr(this, true) }
    val gridAdapter: DayGridAr by lazy { DayGridAr(this, true) }
    private val listSimpleAdapter: DayListSimpleAr by lazy { DayListSimpleAr(this, true) }
    /**
     * Spacing for the full list layout (type 0). The simple list (type 2) uses the narrower 8 dp
     * decoration below.
     */
    private val listItemDecoration: LinearItemDecoration by lazy { LinearItemDecoration(this, dp2px(16f)) }
    private val simpleListItemDecoration: LinearItemDecoration by lazy { LinearItemDecoration(this, dp2px(8f)) }

    /**
     * A phone gets 2 columns and a tablet gets 4. The value is also used to work out grid rows in
     * onActivityResult.
     */
    private val gridSpanCount: Int by lazy { if (!isTablet()) 2 else 4 }
    /**
     * Both 16 dp gaps and the trailing 0 are passed straight to GridItemDecoration together with
     * the span count.
     */
    private val gridItemDecoration: GridItemDecoration by lazy {
        GridItemDecoration(
            this.gridSpanCount,
            dp2px(16f),
            dp2px(16f),
            0
        )
    }
    /**
     * Shares mainViewModel with the activity. The selectedTag observer calls refreshAllItem on it
     * each time the tag changes.
     */
    private val tagAdapter by lazy { TagInMain3Ar(this, mainViewModel) }

    /**
     * These codes go to Metro's go(requestCode) calls. onActivityResult has branches only for
     * Detail, Preview, Add and Setting. A result for any other code reaches none of them and does
     * nothing.
     */
    val requestCodeRefresh = 0x01
    private val requestCodeEdit = 0x02
    private val requestCodeDetail = 0x03
    val requestCodePreview = 0x04
    val requestCodeAdd = 0x05
    val requestCodeSetting = 0x06

    // tvCalendar and tvCalendar2 fade into each other in turns
    private val tvCalendar2Animator: ObjectAnimator by lazy {
        // There are four keyframes over 5000 ms, with the accelerate-decelerate interpolator and
        // REVERSE repeat set in updateTopDate. Alpha holds at 0 for about 1960 ms, fades in over
        // about 1080 ms, then holds at 1 for about 1960 ms before playing back.
        ObjectAnimator.ofFloat(tvCalendar2, "alpha", 0f, 0f, 1f, 1f)
    }
    private val tvCalendarAnimator: ObjectAnimator by lazy {
        // This is the mirror of tvCalendar2Animator with the same timing. When both run, one text
        // is always fading out while the other fades in.
        ObjectAnimator.ofFloat(tvCalendar, "alpha", 1f, 1f, 0f, 0f)
    }

    override fun getLayoutResID() = R.layout.activity_main3

    /**
     * handleIntent runs first, so the widget check sees the launch intent. The isRegistered guard
     * stops a second EventBus registration, because EventBus rejects registering the same
     * subscriber twice.
     */
    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        logD("MainAy beforeViewAttach")
        handleIntent(intent)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * The order matters here. listExecutor and dayDragItemHelper must exist before changeRecyInit,
     * initLongClickListener and initObserver run, because each of those reads one or both of them.
     */
    override fun afterViewAttach(savedInstanceState: Bundle?) {
        mainViewModel.launchTask("initData") { mainViewModel.initData() }
        // The top padding keeps content below the status bar, and the bottom app bar is padded by
        // the navigation bar height.
        mCoordinatorLayout.setPadding(0, getStatusBarHeight(), 0, 0)
        mBottomAppBar.setPadding(0, 0, 0, getNavigationBarHeight())

        updateShortCut()
        updateVipTip()

        // This is the default label until the selectedTag observer sets the tag name or the
        // reminder text.
        tvTag.text = getString(R.string.all)
        updateTopDate()

        updateListTypeIcon()
        // click listeners ignore repeated clicks within 600 ms
        val shapeClicked = Ref.BooleanRef().apply { element = false }
        // Each view gets its own fresh BooleanRef, so the click flags of different views never
        // share state.
        ivShape.setOnClickListener(ModeToggleClickListener(ivShape, shapeClicked, 600L, this))
        val avatarClicked = Ref.BooleanRef().apply { element = false }
        ivAvatar.setOnClickListener(ProfileTransitionClickListener(ivAvatar, avatarClicked, 600L, this))
        // The integer 0 and the view are handed to ViewLongClickListener as they stand. The same
        // class is used for fabAdd with 1.
        ivAvatar.setOnLongClickListener(ViewLongClickListener(0, ivAvatar, this))

        // The presenter takes the adapter that is active right now. A later switch of list type
        // swaps it through listExecutor.setAdapter in the dayListTypeLiveData observer.
        listExecutor = ListPresenter<Any, DayVO>(
            this,
            mMultiStateView,
            SwipeRefreshView(mRefreshLayout),
            mRecyclerView,
            getCurrentAdapter()
        )
        // With a page size of 1000 and hasMore false, refreshList fetches the whole list in one
        // request, and the presenter never asks for a second page.
        listExecutor.listController.pageSize = 1000
        listExecutor.listController.hasMore = false
        listExecutor.setOnViewActionListener(DayListCallback(this))

        // Drag is enabled here only when config.sortType is 3. The selectedTag observer and the
        // CHANGE_SORT_TYPE event recompute it from the same setting.
        dayDragItemHelper = DayDragItemHelper(abl_parent, listExecutor.refreshLayout, getCurrentAdapter()).apply {
            dragEnabled = mainViewModel.config.sortType == 3
        }
        // The swipe start and end callbacks drive day selection and item handling, and the end of
        // a drag reloads the days through RefreshDaysAction.
        dayDragItemHelper.onSwipeStart = DaySelectHandler(this)
        dayDragItemHelper.onSwipeEnd = DayItemClickHandler(this)
        dayDragItemHelper.onDragFinished = RefreshDaysAction(this)
        // The helper is attached once. Later layout switches change only its adapter property, in
        // changeRecyInit.
        ItemTouchHelper(dayDragItemHelper).attachToRecyclerView(mRecyclerView)
        // A changed row keeps its ViewHolder, so the drag's selection refresh leaves the drag on.
        mRecyclerView.removeDefaultItemAnimator()
        // The bottom padding equals the navigation bar height, so the last row can scroll clear of
        // the system bar.
        mRecyclerView.setPadding(dp2px(16f), dp2px(8f), dp2px(16f), getNavigationBarHeight())

        // Sets the layout manager and decoration for the stored list type, and points the drag
        // helper at the matching adapter.
        changeRecyInit(mainViewModel.dayListType)
        updateEmptyViews()

        // A single DayPreviewAction instance serves item clicks in all three layouts.
        val itemClick = DayPreviewAction(this)
        listAdapter.onItemClickListener = itemClick
        gridAdapter.itemClickCallback = itemClick
        listSimpleAdapter.onItemClickListener = itemClick

        initLongClickListener()

        // This call and the block that follows give fabAdd its look and its handlers. A tap goes
        // to TemplateMenuAction through a debounced listener, and a long press goes to
        // AddDayAction.
        updateFabTheme()

        val fabLongClickAction = AddDayAction(this)
        val fabClickAction = TemplateMenuAction(this)
        val fabClicked = Ref.BooleanRef().apply { element = false }
        fabAdd.setOnClickListener(TemplateMenuClickListener(fabAdd, fabClicked, 600L, fabClickAction))
        fabAdd.setOnLongClickListener(ViewLongClickListener(1, fabAdd, fabLongClickAction))

        // The observers are registered after every view handler is in place, so an early LiveData
        // value can already use the panel, the adapters and listExecutor.
        initEditPanel()
        initObserver()
        initInteraction()

        // Starts the sync service and, because isOutApp is false, also reloads the tags.
        syncData(false)

        // 检测版本
        val checkVersion = CheckVersionAction(mainViewModel)
        // Runs checkVersion when no check time is stored or when it is blank. When a time is
        // stored, it runs only if that parsed date is more than 3 days old. A time that cannot be
        // parsed skips the check.
        val checkVersionTime = mainViewModel.config.checkVersionTime
        if (checkVersionTime == null || checkVersionTime.isBlank()) {
            checkVersion()
        } else {
            val date = AppUtils.parseDate(checkVersionTime)
            if (date != null && AppUtils.isExceedDays(date.time, 3)) {
                checkVersion()
            }
        }
    }

    /**
     * Wires the edit panel that goes with a selected day. One DayMoveHandler serves the archive,
     * label, edit, set-top and delete buttons, each through its own debounced listener class. The
     * close button reports to the activity instead.
     */
    private fun initEditPanel() {
        val closeClicked = Ref.BooleanRef().apply { element = false }
        ivClose.setOnClickListener(DebouncedClickListener(ivClose, closeClicked, 600L, this))

        val editPanelAction = DayMoveHandler(this)
        val archiveClicked = Ref.BooleanRef().apply { element = false }
        ivArchive.setOnClickListener(TabOneClickListener(ivArchive, archiveClicked, 600L, editPanelAction))
        val labelClicked = Ref.BooleanRef().apply { element = false }
        ivLabel.setOnClickListener(TabTwoClickListener(ivLabel, labelClicked, 600L, editPanelAction))
        val editClicked = Ref.BooleanRef().apply { element = false }
        ivEdit.setOnClickListener(TabZeroClickListener(ivEdit, editClicked, 600L, editPanelAction))
        val topClicked = Ref.BooleanRef().apply { element = false }
        ivIsTop.setOnClickListener(DebouncedTab3ClickListener(ivIsTop, topClicked, 600L, editPanelAction))
        val deleteClicked = Ref.BooleanRef().apply { element = false }
        ivDelete.setOnClickListener(DebouncedTab4ClickListener(ivDelete, deleteClicked, 600L, editPanelAction))
    }

    // The day's row in the current list, or -1 when the list does not hold it.
    fun indexOfDay(day: DayVO) = listExecutor.dataList.indexOfFirst { it.entity.id == day.entity.id }

    /**
     * Maps the list type to its adapter: 0 to the list, 1 to the grid and 2 to the simple list.
     * Any other value falls back to the list adapter.
     */
    fun getCurrentAdapter(): DayBaseAr {
        return when (mainViewModel.dayListType) {
            0 -> listAdapter
            1 -> gridAdapter
            2 -> listSimpleAdapter
            else -> listAdapter
        }
    }

    fun getCoordinatorLayout(): CoordinatorLayout = mCoordinatorLayout

    /**
     * Some observers use Main3AyLifecycleOwner with an index instead of the activity itself. Those
     * streams are watched under that wrapper's lifecycle, while the others follow the activity's
     * lifecycle.
     */
    fun initObserver() {
        // A null user gets the default themed look. A user without a home background gets the same
        // look, with avatar and VIP badge handling added. A user with a background gets the white,
        // transparent look.
        mainViewModel.userInfoState.observe(Main3AyLifecycleOwner(0, this), Observer { dto: UserInfoDTO? ->
            if (dto == null) {
                adaptStatusBarMode()
                ivAvatar.setImageDrawable(getAttrDrawable(R.attr.drawableAccountCircle))
                ivVip.gone()
                ivBg.gone()
                mSearchCard.setCardBackgroundColor(getAttrColor(R.attr.colorCardDefault))
                mSearchCard.strokeColor = getAttrColor(R.attr.colorDivider)
                tvCalendar.setTextColor(getAttrColor(R.attr.colorSecondaryText))
                tvCalendar2.setTextColor(getAttrColor(R.attr.colorSecondaryText))
                tvTag.setTextColor(getAttrColor(R.attr.colorPrimaryText))
                mBottomAppBar.navigationIcon = getAttrDrawable(R.attr.drawableMenu4Main)
                mBottomAppBar.backgroundTint = ColorStateList.valueOf(getAttrColor(R.attr.colorBg))
                mBottomAppBar.backgroundTintList = ColorStateList.valueOf(getAttrColor(R.attr.colorBg))
                mBottomAppBar.replaceMenu(
                    if (AppUtils.isNightMode(this)) {
                        R.menu.bottom_navigation_menu_dark
                    } else {
                        R.menu.bottom_navigation_menu_light
                    }
                )
                ivSearch.setImageDrawable(getAttrDrawable(R.attr.drawableSearch))
            } else {
                // Avatar choice: an avatar URL is loaded with the launcher icon as placeholder.
                // With no avatar, a themed account icon is shown, or a white one when a background
                // image will be drawn behind it.
                val avatar = dto.avatar ?: ""
                if (avatar.isBlank()) {
                    if ((dto.home_bg_url ?: "").isBlank()) {
                        ivAvatar.setImageDrawable(getAttrDrawable(R.attr.drawableAccountCircle))
                    } else {
                        ivAvatar.setImageResource(R.drawable.ic_account_circle_white)
                    }
                } else {
                    ivAvatar.loadImage(avatar, R.mipmap.ic_launcher_round)
                }
                // The badge shows only when vip is non-null and valid is exactly true.
                if (dto.vip?.valid == true) {
                    ivVip.visible()
                } else {
                    ivVip.gone()
                }
                val homeBgUrl = dto.home_bg_url
                if (homeBgUrl == null || homeBgUrl.isBlank()) {
                    adaptStatusBarMode()
                    ivBg.gone()
                    mSearchCard.setCardBackgroundColor(getAttrColor(R.attr.colorCardDefault))
                    mSearchCard.strokeColor = getAttrColor(R.attr.colorDivider)
                    tvCalendar.setTextColor(getAttrColor(R.attr.colorSecondaryText))
                    tvCalendar2.setTextColor(getAttrColor(R.attr.colorSecondaryText))
                    tvTag.setTextColor(getAttrColor(R.attr.colorPrimaryText))
                    mBottomAppBar.navigationIcon = getAttrDrawable(R.attr.drawableMenu4Main)
                    mBottomAppBar.backgroundTint = ColorStateList.valueOf(getAttrColor(R.attr.colorBg))
                    mBottomAppBar.backgroundTintList = ColorStateList.valueOf(getAttrColor(R.attr.colorBg))
                    mBottomAppBar.replaceMenu(
                        if (AppUtils.isNightMode(this)) {
                            R.menu.bottom_navigation_menu_dark
                        } else {
                            R.menu.bottom_navigation_menu_light
                        }
                    )
                    ivSearch.setImageDrawable(getAttrDrawable(R.attr.drawableSearch))
                } else {
                    // light status bar icons are turned off above the background image
                    val currentWindow = window
                    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23. The AND with its inverse
                    // clears only that bit and leaves the other flags as they are.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && currentWindow != null) {
                        val decorView: View? = currentWindow.decorView
                        if (decorView != null) {
                            decorView.systemUiVisibility =
                                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                        }
                    }
                    ivBg.visible()
                    // Queued with post, so HomeBackgroundLoader runs on a later main-thread pass
                    // rather than inside this observer, after ivBg was made visible.
                    ivBg.post(HomeBackgroundLoader(this, dto))
                    mSearchCard.setCardBackgroundColor(Color.TRANSPARENT)
                    mSearchCard.strokeColor = getColorCompat(com.torvinor.imagepicker.R.color.white_alpha95)
                    tvCalendar.setTextColor(Color.WHITE)
                    tvCalendar2.setTextColor(Color.WHITE)
                    tvTag.setTextColor(Color.WHITE)
                    mBottomAppBar.setNavigationIcon(R.drawable.ic_menu_white_24dp)
                    mBottomAppBar.backgroundTint = ColorStateList.valueOf(Color.TRANSPARENT)
                    mBottomAppBar.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
                    mBottomAppBar.replaceMenu(R.menu.bottom_navigation_menu_dark)
                    ivSearch.setImageResource(R.drawable.ic_search_white_24)
                }
            }

            // These helpers read the background from UserSession, not from dto, so they take
            // effect for whichever user UserSession holds at this moment.
            updateListTypeIcon()
            updateShortCut()
            updateFabTheme()

            // The edit-panel icons switch between white drawables and theme attributes based on
            // UserSession's current user, matching the other helpers above.
            val bgUrl = UserSession.currentUser()?.home_bg_url ?: ""
            if (bgUrl.isNotBlank()) {
                ivClose.setImageResource(R.drawable.ic_close_white_24dp)
                tvTitle.setTextColor(getColorCompat(R.color.colorPrimaryTextDark))
                ivArchive.setImageResource(R.drawable.ic_archive_white)
                ivLabel.setImageResource(R.drawable.ic_label_outline_white_24dp)
                ivEdit.setImageResource(R.drawable.ic_edit_white)
                ivIsTop.setImageResource(R.drawable.ic_set_top_white_24dp)
                ivDelete.setImageResource(R.drawable.ic_delete_white)
            } else {
                ivClose.setImageDrawable(getAttrDrawable(R.attr.drawableNavClose))
                tvTitle.setTextColor(getAttrColor(R.attr.colorCardPrimaryText))
                ivArchive.setImageDrawable(getAttrDrawable(R.attr.drawableArchive))
                ivLabel.setImageDrawable(getAttrDrawable(R.attr.drawableLabel))
                ivEdit.setImageDrawable(getAttrDrawable(R.attr.drawableEdit))
                ivIsTop.setImageDrawable(getAttrDrawable(R.attr.drawableToday4Main))
                ivDelete.setImageDrawable(getAttrDrawable(R.attr.drawableDelete))
            }

            // The empty and error pages are recolored last, after the same background check.
            updateEmptyViews()
        })

        // Shows an undo snackbar after a day goes to the trash, then removes its row.
        mainViewModel.editEvent.observe(Main3AyLifecycleOwner(1, this), object : Observer<Pair<DayVO, Int>?> {
            override fun onChanged(pair: Pair<DayVO, Int>?) {
                if (pair == null || listExecutor.dataList.isEmpty()) return
                val day = pair.first
                // The row is found by the day's id, since a reload may have moved it since the
                // pair was posted.
                val index = indexOfDay(day)
                // If the day's id is still in the list at index 4, position is 4 whatever
                // pair.second says. If the id is gone, the position from the pair is passed on for
                // the undo.
                val position = if (index == -1) pair.second else index
                val snackbar = Snackbar.make(
                    getCoordinatorLayout(),
                    R.string.move_to_trash_bin_already,
                    Snackbar.LENGTH_LONG
                ).setAction(
                    R.string.cancel2,
                    UnDeleteClickListener(this@Main3Ay, day, position)
                ).setAnchorView(fabAdd)
                snackbar.showStyled()
                // Removes the day's row when the list still holds it. UnDeleteClickListener gets
                // the same day and position for the undo.
                if (index != -1) listExecutor.removeItem(index)
                // Posting null clears the event, and the early return above swallows that null. A
                // later observer start therefore never replays the same snackbar.
                mainViewModel.editEvent.postValue(null)
                // Home-screen widgets are refreshed because the set of days they can show has
                // changed.
                refreshWidgets()
            }
        })

        // Handled by Main3AyObserverB with the index passed as it stands.
        mainViewModel.unArchiveEvent.observe(Main3AyLifecycleOwner(2, this), Main3AyObserverB(3, this))

        // After a day is archived, the snackbar's undo gets the whole posted pair, so it keeps the
        // position from the event. The row itself is found by id.
        mainViewModel.moveEvent.observe(Main3AyLifecycleOwner(3, this), object : Observer<Pair<DayVO, Int>?> {
            override fun onChanged(pair: Pair<DayVO, Int>?) {
                if (pair == null || listExecutor.dataList.isEmpty()) return
                val snackbar = Snackbar.make(
                    getCoordinatorLayout(),
                    R.string.move_to_archive_already,
                    Snackbar.LENGTH_LONG
                ).setAction(
                    R.string.cancel2,
                    DayClickListener(this@Main3Ay, pair)
                ).setAnchorView(fabAdd)
                snackbar.showStyled()
                val index = indexOfDay(pair.first)
                if (index != -1) listExecutor.removeItem(index)
                // Cleared the same way as editEvent, so the archive snackbar is not shown twice.
                mainViewModel.moveEvent.postValue(null)
                refreshWidgets()
            }
        })

        mainViewModel.deleteEvent.observe(Main3AyLifecycleOwner(4, this), Main3AyObserverB(0, this))

        mainViewModel.updateDayEvent.observe(this, Main3AyObserverB(1, this))

        // A non-null page feeds its result to the presenter. A null page switches the presenter to
        // its failure state.
        mainViewModel.dayPageList.observe(this, Observer { page ->
            if (page != null) {
                listExecutor.onDataLoaded(page.result)
            } else {
                listExecutor.onLoadFailed()
            }
        })

        mainViewModel.tagList.observe(this, Observer { list ->
            tagAdapter.setDataToAdapter(list)
        })

        // Each tag change saves the selection, updates the title, recomputes drag and reloads the
        // list. With no tag, the title shows all or reminder depending on isPersonal.
        mainViewModel.selectedTag.observe(this, Observer { tag: TagDTO? ->
            mainViewModel.launchTask("setSelectTag4Local") { mainViewModel.setSelectTag4Local(tag) }
            if (tag == null) {
                if (!mainViewModel.isPersonal) {
                    tvTag.text = getString(R.string.all)
                } else {
                    tvTag.text = getString(R.string.reminder)
                }
                // Drag stays on only without a tag, outside personal mode, and when sortType is 3.
                // Any selected tag turns it off.
                dayDragItemHelper.dragEnabled =
                    mainViewModel.isPersonal.not() && mainViewModel.config.sortType == 3
            } else {
                tvTag.text = tag.name
                dayDragItemHelper.dragEnabled = false
            }
            tagAdapter.refreshAllItem()
            refreshList()
        })

        // The order matters. All three adapters are emptied, the layout manager and decoration are
        // swapped, the presenter gets the new adapter, and only then is the list reloaded, so old
        // rows never show in the new layout.
        mainViewModel.dayListTypeLiveData.observe(this, Observer { type: Int? ->
            if (type != null) {
                updateListTypeIcon()
                gridAdapter.clearList()
                listAdapter.clearList()
                listSimpleAdapter.clearList()
                changeRecyInit(type)
                listExecutor.setAdapter(getCurrentAdapter())
                refreshList()
            }
        })

        mainViewModel.topResult.observe(this, Main3AyObserverA(0, this))

        // The message is "V " followed by newVersion, a newline and updateDescription. Update and
        // dismiss each get the info object.
        mainViewModel.versionInfo.observe(this, Observer { info: VersionInfoDTO? ->
            if (info != null) {
                // 提醒用户更新
                val alertDialog = MaterialDialog(this)
                alertDialog.cornerRadius(8f)
                alertDialog.title(R.string.module_dialog_update_title)
                alertDialog.message(text = "V " + info.newVersion + "\n" + info.updateDescription)
                alertDialog.positiveButton(
                    R.string.module_dialog_update_action_positive,
                    click = VersionUpdateAction(this, info)
                )
                alertDialog.negativeButton(
                    R.string.module_dialog_update_action_negative,
                    click = VersionDismissAction(this, info)
                )
                alertDialog.show()
            }
        })

        mainViewModel.selectedDay.observe(this, Main3AyObserverB(2, this))

        mainViewModel.loadingState.observe(this, Main3AyObserverA(1, this))

        // The menu entries are built by map, so entry i always matches qqList[i].
        // QqGroupClickAction receives the same list to resolve the index. A null list shows
        // nothing.
        mainViewModel.qqGroupList.observe(this, object : Observer<List<QQGroupsDTO>?> {
            override fun onChanged(qqList: List<QQGroupsDTO>?) {
                if (qqList == null) return
                val bottomMenusDialog = BottomMenusDialog(
                    this@Main3Ay,
                    getString(R.string.module_setting_qq_group)
                )
                val menus = qqList.map {
                    BottomMenusDialog.MenuItem2(it.name, R.drawable.ic_group_add_grey_24)
                }
                bottomMenusDialog.menus = menus
                bottomMenusDialog.itemClickListener = QqGroupClickAction(this@Main3Ay, qqList)
                bottomMenusDialog.show()
            }
        })
    }

    /**
     * Sets AppData.initDone to true only for a widget launch, and only when a gesture lock value
     * is configured. Any other intent, including null, changes nothing.
     */
    fun handleIntent(intent: Intent?) {
        if (intent?.getBooleanExtra("isFromWidget", false) == true
            && !mainViewModel.config.gestureLock.isNullOrBlank()
        ) {
            AppData.initDone = true
        }
    }

    /**
     * Wires the bottom bar, the shortcut row, search and the two date texts. Each clickable view
     * gets its own debounced listener and flag.
     */
    fun initInteraction() {
        mBottomAppBar.setNavigationOnClickListener(TagDialogClickListener(this))
        // Returns true for the three handled menu ids, each of which navigates by route. Any other
        // id returns false so the bar can handle it.
        mBottomAppBar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.bottom_nav_archive -> {
                    Metro.with(this).path("/day/archive").go()
                    true
                }
                R.id.bottom_nav_setting -> {
                    Metro.with(this).path("/setting2").go()
                    true
                }
                R.id.bottom_nav_trash_bin -> {
                    Metro.with(this).path("/day/trash-bin").go()
                    true
                }
                else -> false
            }
        }

        // The shortcut row views are looked up by id here. updateShortCut only hides or recolors
        // them.
        val linFestival = findViewById<LinearLayout>(R.id.linFestival)
        val linCalculator = findViewById<LinearLayout>(R.id.linCalculator)
        val linHistoryDay = findViewById<LinearLayout>(R.id.linHistoryDay)
        val linRenreZaBar = findViewById<LinearLayout>(R.id.linRenreZaBar)
        val linLab = findViewById<LinearLayout>(R.id.linLab)

        val festivalClicked = Ref.BooleanRef().apply { element = false }
        linFestival.setOnClickListener(
            Main3AyFestivalClickListener(linFestival, festivalClicked, 600L, this)
        )

        val calculatorClicked = Ref.BooleanRef().apply { element = false }
        linCalculator.setOnClickListener(
            Main3AyCalculatorClickListener(linCalculator, calculatorClicked, 600L, this)
        )

        val historyDayClicked = Ref.BooleanRef().apply { element = false }
        linHistoryDay.setOnClickListener(
            Main3AyHistoryClickListener(linHistoryDay, historyDayClicked, 600L, this)
        )

        val renreZaBarClicked = Ref.BooleanRef().apply { element = false }
        linRenreZaBar.setOnClickListener(
            Main3AyRenreZaBarClickListener(linRenreZaBar, renreZaBarClicked, 600L, this)
        )

        val labClicked = Ref.BooleanRef().apply { element = false }
        linLab.setOnClickListener(
            SettingWidgetClickListener(linLab, labClicked, 600L, this)
        )

        val searchClicked = Ref.BooleanRef().apply { element = false }
        ivSearch.setOnClickListener(
            DaySearchClickListener(ivSearch, searchClicked, 600L, this)
        )

        val calendarClicked = Ref.BooleanRef().apply { element = false }
        tvCalendar.setOnClickListener(
            CalendarClickListener(tvCalendar, calendarClicked, 600L, this)
        )

        val calendar2Clicked = Ref.BooleanRef().apply { element = false }
        tvCalendar2.setOnClickListener(
            CalendarShortcutClickListener(tvCalendar2, calendar2Clicked, 600L, this)
        )
    }

    /**
     * Every branch needs RESULT_OK. A canceled result or any other result code is ignored before
     * the request code is checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == requestCodeDetail) {
            data ?: return
            val position = data.getIntExtra("position", -1)
            if (position == -1) return

            // A position the adapter cannot resolve to a DayVO ends here without a reload.
            val day = listExecutor.listController.adapter.getItem(position) as DayVO?
                ?: return
            // Both layouts reload the day. The grid also refreshes the other cells in that row 200
            // ms later, because a changed cell can affect how its row looks.
            if (mainViewModel.dayListType == 0) {
                mainViewModel.getDayInfo(day, position)
            } else {
                mainViewModel.getDayInfo(day, position)
                // refresh the other items in the same grid row
                Handler().postDelayed({
                    // Worked example: with 2 columns and position 5, row 2 spans indices 4 to 5,
                    // so cell 4 is refreshed. With 4 columns, row 1 spans 4 to 7, so cells 4, 6
                    // and 7 are refreshed.
                    val row = position / gridSpanCount
                    val first = gridSpanCount * row
                    val end = gridSpanCount - 1 + gridSpanCount * row
                    for (i in first..end) {
                        if (i == position) continue
                        gridAdapter.refreshItem(i)
                    }
                }, 200)
            }
            return
        }

        if (requestCode == requestCodePreview) {
            data ?: return
            val day = data.getSerializableExtra("entity") as DayVO
            val position = data.getIntExtra("position", -1)
            if (position == -1) return
            // The safe cast turns a missing or foreign extra into null, which takes the reload
            // path below.
            val previewType = data.getSerializableExtra("type") as? DayPreviewAy.DayOperation
            // A result without a type just reloads the day, and its row is updated in place.
            if (previewType == null) {
                mainViewModel.getDayInfo(day, position)
                return
            }

            // Ordinals 1 to 3 post Main3AyDayRunnable with indices 0 to 2, and ordinals 4 and 5
            // post Main3AySetTopRunnable with 0 and 1. Any other ordinal does nothing. Each
            // runnable is posted 100 ms later.
            when (previewType.ordinal) {
                1 -> Handler().postDelayed(Main3AyDayRunnable(0, position, this, day), 100)
                2 -> Handler().postDelayed(Main3AyDayRunnable(1, position, this, day), 100)
                3 -> Handler().postDelayed(Main3AyDayRunnable(2, position, this, day), 100)
                4 -> Handler().postDelayed(Main3AySetTopRunnable(0, this, day), 100)
                5 -> Handler().postDelayed(Main3AySetTopRunnable(1, this, day), 100)
            }
            return
        }

        // A new day or a return from settings reloads the whole list.
        if (requestCode == requestCodeAdd) {
            refreshList()
            return
        }

        if (requestCode == requestCodeSetting) {
            refreshList()
        }
    }

    /**
     * A selected day is cleared first. Only when nothing is selected are the snackbar block,
     * Main3AyResetAction and 2000 ms handed to runDelayed. Neither branch calls
     * super.onBackPressed().
     */
    override fun onBackPressed() {
        when {
            mainViewModel.selectedDay.value != null -> {
                mainViewModel.selectedDay.postValue(null)
            }
            else -> runDelayed(
                {
                    val snackbar = Snackbar.make(
                        getCoordinatorLayout(),
                        R.string.module_main_more_click_exit,
                        Snackbar.LENGTH_SHORT
                    ).setAnchorView(fabAdd)
                    snackbar.showStyled()
                },
                Main3AyResetAction,
                2000L
            )
        }
    }

    /**
     * A final sync is started with isOutApp true, which skips the tag reload. The looping
     * animators are canceled and the EventBus subscription is dropped before super.
     */
    override fun onDestroy() {
        syncData(true)
        tvCalendarAnimator.cancel()
        tvCalendar2Animator.cancel()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * A null intent is ignored. needSyncData triggers a full sync before the widget check runs.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        if (intent.getBooleanExtra("needSyncData", false)) {
            syncData(false)
        }
        handleIntent(intent)
    }

    /**
     * The user is reloaded on every resume, so returning from profile or settings screens retheme
     * the page through userInfoState.
     */
    override fun onResume() {
        super.onResume()
        mainViewModel.launch(
            "getUserInfo",
            { UserInfoLoader(mainViewModel).load() },
            fail = { UserInfoErrorCoroutine()(it) }
        )
    }

    /// 同步数据
    ///
    private fun syncData(isOutApp: Boolean) {
        // Tags, the VIP tip and the widgets are refreshed only while the app is in use. The exit
        // sync in onDestroy skips them.
        if (!isOutApp) {
            refreshTags()
        }

        val serviceLauncher = Metro.with(this)
            .path("/service/sync")
            .put("isOutApp", isOutApp)
            .serviceLauncher()
        // From API 26 the platform restricts starting background services, so the foreground
        // launch path is taken there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            serviceLauncher.goForeground()
        } else {
            serviceLauncher.go()
        }
    }

    private fun refreshTags() {
        mainViewModel.launchTask("getTagList") { TagListLoader(mainViewModel).load() }
        updateVipTip()
        refreshWidgets()
    }

    /**
     * With a home background, the button goes flat: transparent fill, white icon and no elevation.
     * Otherwise it uses the theme colors and 4 dp elevation. Both the platform and the support
     * tint properties are set.
     */
    fun updateFabTheme() {
        val home_bg_url = UserSession.currentUser()?.home_bg_url ?: ""
        if (home_bg_url.isNotBlank()) {
            fabAdd.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            fabAdd.supportBackgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            fabAdd.imageTintList = ColorStateList.valueOf(Color.WHITE)
            fabAdd.supportImageTintList = ColorStateList.valueOf(Color.WHITE)
            fabAdd.elevation = 0f
            fabAdd.compatElevation = 0f
        } else {
            fabAdd.backgroundTintList = ColorStateList.valueOf(
                getAttrColor(R.attr.colorFloatingBtnBg)
            )
            fabAdd.supportBackgroundTintList = ColorStateList.valueOf(
                getAttrColor(R.attr.colorFloatingBtnBg)
            )
            fabAdd.imageTintList = ColorStateList.valueOf(
                getAttrColor(com.torvinor.metro.R.attr.colorPrimary)
            )
            fabAdd.supportImageTintList = ColorStateList.valueOf(
                getAttrColor(com.torvinor.metro.R.attr.colorPrimary)
            )
            fabAdd.elevation =
                dp2px(4f).toFloat()
            fabAdd.compatElevation =
                dp2px(4f).toFloat()
        }
    }

    /**
     * Called on the main thread, so every branch may touch views directly. An event code with no
     * branch is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvent(event: BusEvent<Any>) {
        when (event.code) {
            BusEvent.EventCode.FRESH_HOME_PAGE_WITHOUT_SYNC.code -> {
                refreshList()
                updateVipTip()
                refreshWidgets()
            }
            BusEvent.EventCode.FRESH_HOME_PAGE_WITH_SYNC.code -> {
                syncData(false)
            }
            BusEvent.EventCode.REFRESH_HOME_TAG_AND_DAY.code -> {
                refreshTags()
            }
            BusEvent.EventCode.SNACK_HOME.code -> {
                // The snackbar appears only while this activity is on top of ActivityStack, so the
                // message is dropped when another screen covers it.
                if (ActivityStack.isTop(this)) {
                    val snackbar = Snackbar.make(
                        getCoordinatorLayout(),
                        event.message,
                        Snackbar.LENGTH_SHORT
                    ).setAnchorView(fabAdd)
                    snackbar.showStyled()
                }
            }
            // With both calendar permissions granted, the calendar init service starts at once.
            // Otherwise a dialog asks first, and CalendarInitConfirm handles the confirmation.
            BusEvent.EventCode.DIALOG_TO_OPEN_CALENDAR_PERMISSION.code -> {
                if (hasPermissions(
                        android.Manifest.permission.READ_CALENDAR,
                        android.Manifest.permission.WRITE_CALENDAR
                    )
                ) {
                    Metro.with(this)
                        .path("/service/calendarInit")
                        .serviceLauncher()
                        .go()
                } else {
                    val dialog = MaterialDialog(this)
                    dialog.cornerRadius(8f)
                    dialog.title(R.string.module_main_request_calendar_permission_title)
                    dialog.message(R.string.module_main_request_calendar_permission_content)
                    dialog.positiveButton(
                        com.torvinor.imagepicker.R.string.dialog_action_ok,
                        click = CalendarInitConfirm(this)
                    )
                    dialog.negativeButton(
                        com.torvinor.imagepicker.R.string.dialog_action_cancel,
                        click = DismissDialogAction
                    )
                    dialog.show()
                }
            }
            // The progress bar and the sync icon show for the whole sync. Success hides the icon
            // 1.5 s after its last update, and failure leaves the fail icon visible.
            BusEvent.EventCode.SYNC_DATA_START.code -> {
                mProgressBar.visible()
                ivSyncTag.setImageDrawable(getAttrDrawable(R.attr.drawableSyncBackUp))
                ivSyncTag.visible()
            }
            BusEvent.EventCode.SYNC_DATA_FINISH_SUCCESS.code -> {
                mProgressBar.gone()
                ivSyncTag.setImageDrawable(getAttrDrawable(R.attr.drawableSyncBackUpSuccess))
                Handler().postDelayed({
                    ivSyncTag.gone()
                }, 1500)
            }
            BusEvent.EventCode.SYNC_DATA_FINISH_FAIL.code -> {
                mProgressBar.gone()
                // The gray background stays until something else sets circleBackgroundColor. The
                // start and success branches above do not reset it.
                ivSyncTag.circleBackgroundColor = Color.GRAY

                ivSyncTag.setImageDrawable(getAttrDrawable(R.attr.drawableSyncBackUpFail))
            }
            BusEvent.EventCode.CHANGE_LIST_TYPE.code -> mainViewModel.refreshDayListType()
            // A sort change recomputes drag from sortType, reinstalls the long-click handler and
            // reloads through refreshDayListType.
            BusEvent.EventCode.CHANGE_SORT_TYPE.code -> {
                dayDragItemHelper.dragEnabled = mainViewModel.config.sortType == 3
                initLongClickListener()
                mainViewModel.refreshDayListType()
            }
            BusEvent.EventCode.REFRESH_HOME_SHORT_CUT.code -> updateShortCut()
            BusEvent.EventCode.REFRESH_HOME_TOP_DATE.code -> updateTopDate()
        }
    }

    /**
     * All three decorations are removed first, so switching layouts never stacks spacing. A type
     * other than 0, 1 or 2 leaves the old layout manager without any decoration.
     */
    fun changeRecyInit(type: Int) {
        mRecyclerView.removeItemDecoration(gridItemDecoration)
        mRecyclerView.removeItemDecoration(listItemDecoration)
        mRecyclerView.removeItemDecoration(simpleListItemDecoration)
        when (type) {
            0x00 -> {
                mRecyclerView.layoutManager =
                    LinearLayoutManagerPro(this, RecyclerView.VERTICAL, false)
                mRecyclerView.addItemDecoration(listItemDecoration)
            }
            0x01 -> {
                val gridLayoutManager =
                    GridLayoutManagerPro(this, gridSpanCount)
                // The grid's span sizes come from Main3AySpanSizeLookup, which gets both the
                // layout manager and the activity.
                gridLayoutManager.spanSizeLookup =
                    Main3AySpanSizeLookup(gridLayoutManager, this)
                mRecyclerView.layoutManager = gridLayoutManager
                mRecyclerView.addItemDecoration(gridItemDecoration)
            }
            0x02 -> {
                mRecyclerView.layoutManager =
                    LinearLayoutManagerPro(this, RecyclerView.VERTICAL, false)
                mRecyclerView.addItemDecoration(simpleListItemDecoration)
            }
        }
        // Keeps drag and swipe working on the adapter that is now shown.
        dayDragItemHelper.adapter = getCurrentAdapter()
    }

    /**
     * Each type shows the icon named after a different layout: type 0 a grid, 1 a simple list and
     * 2 a list. A white or themed variant is chosen by the background URL.
     */
    fun updateListTypeIcon() {
        val type = mainViewModel.dayListType
        val bgUrl = UserSession.currentUser()?.home_bg_url ?: ""
        val hasBg = bgUrl.isNotBlank()
        when (type) {
            0 -> {
                if (hasBg) {
                    ivShape.setImageResource(R.drawable.ic_grid_white)
                } else {
                    ivShape.setImageDrawable(
                        getAttrDrawable(R.attr.drawableDayGrid)
                    )
                }
            }
            1 -> {
                if (hasBg) {
                    ivShape.setImageResource(R.drawable.ic_list_simple_white_24)
                } else {
                    ivShape.setImageDrawable(
                        getAttrDrawable(R.attr.drawableDayListSimple)
                    )
                }
            }
            2 -> {
                if (hasBg) {
                    ivShape.setImageResource(R.drawable.ic_list_white)
                } else {
                    ivShape.setImageDrawable(
                        getAttrDrawable(R.attr.drawableDayList)
                    )
                }
            }
        }
    }

    /**
     * The empty and error texts switch between gray theme colors and white, each with an 8 dp gap
     * above its top icon. Either view may be absent, and a missing one is skipped.
     */
    fun updateEmptyViews() {
        // state view 2 shows the empty page, 1 the error page
        val empty: TextView? = mMultiStateView.getView(2)?.findViewById(R.id.tvEmpty)
        val error: TextView? = mMultiStateView.getView(1)?.findViewById(R.id.tvError)
        val homeBgUrl = UserSession.currentUser()?.home_bg_url
        if (homeBgUrl == null || homeBgUrl.isBlank()) {
            empty?.setTextColor(getAttrColor(R.attr.colorSecondaryText))
            empty?.setDrawables(top = R.drawable.ic_inbox_empty_grey, padding = dp2px(8f))
            error?.setTextColor(getAttrColor(R.attr.colorSecondaryText))
            error?.setDrawables(top = R.drawable.ic_warning_grey, padding = dp2px(8f))
        } else {
            empty?.setTextColor(Color.WHITE)
            empty?.setDrawables(top = R.drawable.ic_inbox_empty_white, padding = dp2px(8f))
            error?.setTextColor(Color.WHITE)
            error?.setDrawables(top = R.drawable.ic_warning_white, padding = dp2px(8f))
        }
    }

    /**
     * Only a showHomeShortCut value of exactly true shows the row. null or false hide it, and the
     * title layout is then asked to lay itself out again.
     */
    fun updateShortCut() {
        val linShortCut = findViewById<LinearLayout>(R.id.linShortCut)

        if (mainViewModel.config.showHomeShortCut == true) {
            linShortCut.visible()

            val tvFestival = findViewById<TextView>(R.id.tvFestival)
            val tvCalculator = findViewById<TextView>(R.id.tvCalculator)
            val tvHistoryDay = findViewById<TextView>(R.id.tvHistoryDay)
            val tvRenreZaBar = findViewById<TextView>(R.id.tvRenreZaBar)
            val tvLab = findViewById<TextView>(R.id.tvLab)
            val homeBgUrl = UserSession.currentUser()?.home_bg_url
            if (homeBgUrl == null || homeBgUrl.isBlank()) {
                tvFestival.setTextColor(getAttrColor(R.attr.colorPrimaryText))
                tvCalculator.setTextColor(getAttrColor(R.attr.colorPrimaryText))
                tvHistoryDay.setTextColor(getAttrColor(R.attr.colorPrimaryText))
                tvRenreZaBar.setTextColor(getAttrColor(R.attr.colorPrimaryText))
                tvLab.setTextColor(getAttrColor(R.attr.colorPrimaryText))
            } else {
                tvFestival.setTextColor(Color.WHITE)
                tvCalculator.setTextColor(Color.WHITE)
                tvHistoryDay.setTextColor(Color.WHITE)
                tvRenreZaBar.setTextColor(Color.WHITE)
                tvLab.setTextColor(Color.WHITE)
            }
        } else {
            linShortCut.gone()

            tlTitle.requestLayout()
        }
    }

    /**
     * Style 0 cross-fades the solar and lunar dates in two views. Style 1 stops the animators,
     * restores full alpha and stacks both dates in one view. Any other style leaves the text
     * unchanged.
     */
    private fun updateTopDate() {
        val todayStr = Calendar.getInstance().getSunDateStr()
        val lunar2 = Calendar.getInstance().getLunarDateStrV3()
        val home_page_top_date_style = mainViewModel.config.homePageTopDateStyle
        when (home_page_top_date_style) {
            0 -> {
                tvCalendar.text = todayStr
                tvCalendar2.text = lunar2
                tvCalendar2.visible()
                // The infinite REVERSE repeat makes each 5000 ms pass play back, so the two dates
                // keep trading places.
                tvCalendar2Animator.duration = 5000
                tvCalendar2Animator.repeatCount = ValueAnimator.INFINITE
                tvCalendar2Animator.repeatMode = ValueAnimator.REVERSE
                tvCalendar2Animator.interpolator = AccelerateDecelerateInterpolator()
                tvCalendar2Animator.start()

                tvCalendarAnimator.duration = 5000
                tvCalendarAnimator.repeatCount = ValueAnimator.INFINITE
                tvCalendarAnimator.repeatMode = ValueAnimator.REVERSE
                tvCalendarAnimator.interpolator = AccelerateDecelerateInterpolator()
                tvCalendarAnimator.start()
            }
            1 -> {
                // Canceling does not restore alpha, so alpha is set back to 1 below, or tvCalendar
                // could stay faded out.
                tvCalendarAnimator.cancel()
                tvCalendar2Animator.cancel()

                tvCalendar.alpha = 1f
                tvCalendar2.gone()
                // The two dates are joined by a newline, at 14 and 13 absolute size units.
                tvCalendar.setSpannableString(
                    StyledTextBuilder(todayStr).apply { addAbsoluteSize(14, true) },
                    StyledTextBuilder("\n"),
                    StyledTextBuilder(lunar2).apply { addAbsoluteSize(13, true) }
                )
            }
        }
    }

    /**
     * The handler reads dragEnabled when the long press happens, so while drag is on, a long press
     * does nothing here and the drag helper handles the gesture.
     */
    private fun initLongClickListener() {
        // 长按触发 功能菜单
        val event: (DayVO, Int) -> Unit = { item, position ->
            if (!dayDragItemHelper.dragEnabled) {
                // Only type 0 days get the menu. Any other type only shows a snackbar.
                if (item.type != 0) {
                    Snackbar.make(
                        getCoordinatorLayout(),
                        R.string.module_main_invalid_action_4_holiday,
                        Snackbar.LENGTH_SHORT
                    ).setAnchorView(fabAdd).apply {
                        showStyled()
                    }
                } else {
                    val dialog = BottomMenusDialog(this, "")
                    // A null istop counts as false, so such a day offers set-top.
                    val isTop = item.entity.istop ?: false
                    val topTitle = getString(if (isTop) R.string.cancel_settop else R.string.settop)
                    val topIcon =
                        if (isTop) R.drawable.ic_set_bottom_grey_24dp else R.drawable.ic_set_top_grey_24dp
                    val isArchive = item.entity.isarchived
                    val archiveTitle = getString(if (isArchive) R.string.cancel_archive else R.string.archive)
                    val archiveIcon =
                        if (isArchive) R.drawable.ic_unarchive_grey else R.drawable.ic_archive_grey
                    // The five entries are in the order of handleItemMenuAction's clickIndex
                    // branches: 0 edit, 1 archive, 2 label, 3 top, 4 delete. Reordering one list
                    // without the other would run the wrong action.
                    dialog.menus = listOf(
                            BottomMenusDialog.MenuItem2(
                                getString(R.string.edit),
                                R.drawable.ic_edit_grey
                            ),
                            BottomMenusDialog.MenuItem2(
                                archiveTitle,
                                archiveIcon
                            ),
                            BottomMenusDialog.MenuItem2(
                                getString(R.string.label),
                                R.drawable.ic_label_outline_grey_24dp
                            ),
                            BottomMenusDialog.MenuItem2(
                                topTitle,
                                topIcon
                            ),
                            BottomMenusDialog.MenuItem2(
                                getString(R.string.delete),
                                R.drawable.ic_delete_grey
                            )
                        )
                    dialog.itemClickListener = MenuSelectAction(this, item, position)
                    dialog.show()
                }
            }
        }
        listAdapter.setOnItemLongClick(event)
        gridAdapter.setOnItemLongClick(event)
        listSimpleAdapter.setOnItemLongClick(event)
    }

    /**
     * Resets paging, asks for offset 0 with the 1000 page size, and shows loading until
     * dayPageList delivers a result.
     */
    fun refreshList() {
        with(mainViewModel) {
            listExecutor.resetPage()
            getList(0, listExecutor.listController.pageSize)
            listExecutor.showLoading()
        }
    }

    /**
     * The tip shows only for a signed-in non-VIP user whose isVipTipShow setting is not exactly
     * true. VIPs and signed-out users never see it.
     */
    private fun updateVipTip() {
        val linVipTip = findViewById<MaterialCardView>(R.id.cardVipTip)
        if (UserSession.isVip()) {
            linVipTip.gone()
        } else if (UserSession.currentUser() != null && mainViewModel.config.isVipTipShow != true) {
            linVipTip.visible()
            val tipClicked = Ref.BooleanRef().apply { element = false }
            linVipTip.setOnClickListener(Main3AyVipClickListener(linVipTip, tipClicked, 600L, this))
            val ivClose = linVipTip.findViewById<ImageView>(R.id.ivClose)
            val closeClicked = Ref.BooleanRef().apply { element = false }
            // The close button gets the tip card too, so ToggleCardClickListener can act on the
            // card itself.
            ivClose.setOnClickListener(ToggleCardClickListener(ivClose, closeClicked, 600L, this, linVipTip))
        } else {
            linVipTip.gone()
        }
    }

    companion object {
        /**
         * Called with the index of the chosen long-press menu entry, for the day at position.
         * Indices outside 0 to 4 do nothing.
         */
        fun handleItemMenuAction(
            ay: Main3Ay,
            day: DayVO,
            position: Int,
            clickIndex: Int
        ) {
            val isTop = day.entity.istop ?: false
            val isArchive = day.entity.isarchived
            // 修改、归档/取消归档、标签管理、置顶/取消置顶、删除
            when (clickIndex) {
                // Edit opens the modify screen from the bottom with requestCodeEdit, passing the
                // day and its position.
                0 -> {
                    Metro.with(ay).path("/day/modify")
                        .put("day", day)
                        .put("position", position)
                        .overridePendingTransition(
                            com.torvinor.imagepicker.R.anim.slide_in_from_bottom,
                            R.anim.noting
                        )
                        .go(ay.requestCodeEdit)
                }
                // Archived days are unarchived directly. Others are archived in a named background
                // task, whose result reaches the moveEvent observer.
                1 -> {
                    if (isArchive) {
                        // 取消归档
                        ay.mainViewModel.unArchive(day, position)
                    } else {
                        // 归档
                        ay.mainViewModel.launchTask("archive") {
                            ArchiveDayCoroutine(ay.mainViewModel, day, position)()
                        }
                    }
                }
                // The label screen gets the raw entity and uses requestCodeDetail, so its result
                // goes through the detail branch of onActivityResult.
                2 -> {
                    Metro.with(ay).path("/day/addTag")
                        .put("day", day.entity)
                        .put("position", position)
                        .go(ay.requestCodeDetail)
                }
                // Set-top toggles on the current flag: a topped day is untopped and any other day
                // is topped.
                3 -> {
                    if (isTop) {
                        ay.mainViewModel.setTop(day, false)
                    } else {
                        ay.mainViewModel.setTop(day, true)
                    }
                }
                // Deletion runs as a named task. Its undo snackbar comes from the editEvent
                // observer.
                4 -> {
                    ay.mainViewModel.launchTask("delete") {
                        DeleteDayCoroutine(ay.mainViewModel, day, position)()
                    }
                }
            }
        }
    }
}
