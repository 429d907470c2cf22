/*
 * Runs the home page: a day list that can be shown three ways, a drawer holding the labels and
 * links to other pages, and a bottom-sheet menu for each day. Work goes through MainVM. The page
 * starts tasks with launchTask and reacts to the LiveData fields it observes in initObserver,
 * which update the list presenter, the adapters and the dialogs. afterViewAttach must build
 * listExecutor before dayDragItemHelper, and dayDragItemHelper before the first changeRecyInit,
 * because each step reads the one before it. Screens opened through Metro report back in
 * onActivityResult, keyed by the request codes below, and usually trigger a reload or a refetch of
 * one day.
 */
package com.torvinor.remember.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import androidx.core.view.GravityCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calendar.events.getLunarDateStrV3
import app.calendar.events.getSunDateStr
import app.error.ListPresenter
import app.main.UserSession
import app.main.actions.ActionClickListenerA
import app.main.actions.ActionClickListenerB
import app.main.actions.ArchiveClick
import app.main.actions.ArchiveDayCoroutine
import app.main.actions.CalculatorClick
import app.main.actions.CheckVersionAction
import app.main.actions.DayClickListener
import app.main.actions.DayPairClickListener
import app.main.actions.DayPostAction
import app.main.actions.DayPostCallback
import app.main.actions.DaySelectMenuAction
import app.main.actions.DebouncedClickListener
import app.main.actions.DeleteDayCoroutine
import app.main.actions.FestivalClick
import app.main.actions.HelpClickListener
import app.main.actions.HideMainActionListener
import app.main.actions.HistoryClick
import app.main.actions.InitDataTask
import app.main.actions.LoadHomeBackgroundTask
import app.main.actions.MainListCallback
import app.main.actions.MainMenuDebounceClick
import app.main.actions.MenuItemPickAction
import app.main.actions.OpenDayModifyAction
import app.main.actions.OpenDayPreviewAction
import app.main.actions.OpenDrawerClickListener
import app.main.actions.QqGroupClick
import app.main.actions.QqGroupClickAction
import app.main.actions.RefreshAllDaysWeightAction2
import app.main.actions.RefreshAllTagsWeightAction2
import app.main.actions.SetSelectTagCoroutine
import app.main.actions.SettingsClick
import app.main.actions.ShowMainActionListener
import app.main.actions.ShowTemplateMenuAction
import app.main.actions.TabFourClick
import app.main.actions.TabThreeClick
import app.main.actions.TabTwoClick
import app.main.actions.TagEditClick
import app.main.actions.TagItemClickAction
import app.main.actions.TagListLoadJob
import app.main.actions.TagModifyClickListener
import app.main.actions.ThrottledClickListener
import app.main.actions.ThrottledClickListener2
import app.main.actions.TrashBinClick
import app.main.actions.UndeleteDayClickListener
import app.main.actions.UserInfoClick
import app.main.actions.UserInfoLoadJob
import app.main.actions.VersionUpdateConfirmAction
import app.main.actions.VersionUpdateDismissAction
import app.ui.refresh.SwipeRefreshView
import app.util.AppUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.countdownday.R
import com.torvinor.metro.Metro
import com.torvinor.metro.annotatoin.Station
import com.torvinor.remember.ui.day.preview.DayPreviewAy
import com.torvinor.remember.ui.main.adapter.DayBaseAr
import com.torvinor.remember.ui.main.adapter.DayGridAr
import com.torvinor.remember.ui.main.adapter.DayListAr
import com.torvinor.remember.ui.main.adapter.DayListSimpleAr
import com.torvinor.remember.ui.main.adapter.TagInMainAr
import com.torvinor.repository.entity.dto.QQGroupsDTO
import com.torvinor.repository.entity.vo.DayVO
import com.torvinor.ui.core.recyclerview.decoration.GridItemDecoration
import com.torvinor.ui.core.recyclerview.decoration.LinearItemDecoration
import com.torvinor.ui.core.recyclerview.layoutmanager.GridLayoutManagerPro
import com.torvinor.ui.core.recyclerview.layoutmanager.LinearLayoutManagerPro
import app.ktx.gone
import app.ktx.visible
import common.android.ktx.loadImage
import common.ktx.view.dp2px
import kotlinx.android.synthetic.main.activity_main.*
import lib.util.ext.showStyled
import unnamed.MainLongClickListener
import util.android.ext.getStatusBarHeight
import util.android.ext.getViewModel
import java.util.Calendar
import kotlin.jvm.internal.Ref

/**
 * The home page with a drawer: the day list of the selected label (or all days, or the days with a
 * reminder), the labels and the other pages in the drawer.
 */
@Station(path = "/main")
class MainAy : BaseViewActivity() {
    /**
     * The view model is created on first access. vm is only a second name for the same instance.
     */
    val viewModel by lazy { getViewModel(MainVM::class.java) }
    val vm: MainVM get() = viewModel
    /**
     * Both lateinit fields are assigned in afterViewAttach. Reading them earlier throws.
     */
    lateinit var listExecutor: ListPresenter<Any, DayVO>
    lateinit var dayDragItemHelper: DayDragItemHelper
    /**
     * Each of the three day adapters is built lazily and kept for the life of the page. Switching
     * the display type swaps between them and never creates a new one.
     */
    private val listAdapter by lazy { DayListAr(this, true) }
    val gridAdapter by lazy { DayGridAr(this, true) }
    private val listSimpleAdapter by lazy { DayListSimpleAr(this, true) }
    val tagAdapter by lazy { TagInMainAr(this, viewModel) }
    /**
     * Chosen from viewModel.dayListType on every read: 1 gives the grid, 2 gives the simple list,
     * and any other value, such as 0 or 7, gives the full list.
     */
    val currentAdapter: DayBaseAr
        get() = when (viewModel.dayListType) {
            1 -> gridAdapter
            2 -> listSimpleAdapter
            else -> listAdapter
        }
    /**
     * The grid's column count. Both the grid layout manager and its decoration use it, so the two
     * stay in step.
     */
    private val gridSpanCount = 2
    private val listItemDecoration by lazy { LinearItemDecoration(this, dp2px(16f)) }
    private val simpleListItemDecoration by lazy { LinearItemDecoration(this, dp2px(8f)) }
    private val gridItemDecoration by lazy { GridItemDecoration(gridSpanCount, dp2px(16f), dp2px(16f), 0) }

    /**
     * Each code is distinct, and onActivityResult matches the returned code against these values.
     * Several are public so that other classes can start screens with them.
     */
    val requestRefresh = 0x01
    private val requestEdit = 0x02
    private val requestDetail = 0x03
    val requestPreview = 0x04
    val requestSettings = 0x05
    val tagModifyRequestCode = 0x06
    val noLabelDayRequestCode = 0x07

    /** Holds the page for the undo of an archive. */
    class PairHolder(val activity: MainAy)

    /** Holds the page for the undo of a delete. */
    class DayHolder(val activity: MainAy)

    /** Holds the page for the QQ group menu. */
    class QqGroupMenu(val activity: MainAy)

    override fun getLayoutResID() = R.layout.activity_main

    /**
     * Sets the list up in a fixed order. The presenter is built with the adapter for the current
     * display type. The drag helper takes that presenter's refresh layout. changeRecyInit then
     * sets the layout and hands the adapter to the drag helper. Listeners and observers come last.
     */
    override fun afterViewAttach(savedInstanceState: Bundle?) {
        // Starts the first data load before any observer is attached. Results reach initObserver
        // through LiveData.
        viewModel.launchTask("initData") { InitDataTask(viewModel)() }
        // Adds top padding equal to the status bar height so that content starts below the status
        // bar.
        mCoordinatorLayout.setPadding(0, getStatusBarHeight(), 0, 0)
        tvTag.text = getString(R.string.all)
        tvCalendar.text = Calendar.getInstance().getSunDateStr()
        tvCalendar2.text = Calendar.getInstance().getLunarDateStrV3()

        // The presenter starts with whichever adapter dayListType selects now. It is swapped later
        // only through the dayListTypeLive observer.
        listExecutor = ListPresenter(this, mMultiStateView, SwipeRefreshView(mRefreshLayout), mRecyclerView, currentAdapter)
        // The whole list comes in as one page.
        listExecutor.listController.pageSize = 1000
        // With one page of up to 1000 items and hasMore false, the list never asks for a second
        // page. reloadList requests offset 0 with this page size.
        listExecutor.listController.hasMore = false
        listExecutor.setOnViewActionListener(MainListCallback(this))

        dayDragItemHelper = DayDragItemHelper(abl_parent, listExecutor.refreshLayout, currentAdapter)
        // Dragging to reorder is on only when sortType is 3. showItemMenu also returns early while
        // drag is on, so in that mode a long press opens no menu.
        dayDragItemHelper.dragEnabled = viewModel.getAppSharePre().sortType == 3
        dayDragItemHelper.onSwipeStart = DayPostAction(this)
        dayDragItemHelper.onSwipeEnd = DayPostCallback(this)
        // After a drag ends, the weights of all days are refreshed so the new order is saved.
        dayDragItemHelper.onDragFinished = RefreshAllDaysWeightAction2(this)
        ItemTouchHelper(dayDragItemHelper).attachToRecyclerView(mRecyclerView)
        // Must run after dayDragItemHelper is assigned, because changeRecyInit writes its adapter
        // field.
        changeRecyInit(viewModel.dayListType)

        // One shared action handles taps in all three adapters, whichever of them is showing.
        val itemClick = OpenDayPreviewAction(this)
        listAdapter.onItemClickListener = itemClick
        gridAdapter.itemClickCallback = itemClick
        listSimpleAdapter.onItemClickListener = itemClick
        // A long press on an item in any adapter calls showItemMenu with the item and its
        // position.
        val longClick: (DayVO, Int) -> Unit = { item, position -> showItemMenu(item, position) }
        listAdapter.setOnItemLongClick(longClick)
        gridAdapter.setOnItemLongClick(longClick)
        listSimpleAdapter.setOnItemLongClick(longClick)

        mTagRecyclerView.layoutManager = LinearLayoutManager(this)
        mTagRecyclerView.adapter = tagAdapter
        tagAdapter.setOnItemClick(TagItemClickAction(this))
        // Labels can be reordered by dragging. When a drag finishes, the weights of all labels are
        // refreshed.
        val tagDragItemHelper = TagDragItemHelper(tagAdapter)
        tagDragItemHelper.onDragFinished = RefreshAllTagsWeightAction2(this)
        ItemTouchHelper(tagDragItemHelper).attachToRecyclerView(mTagRecyclerView)
        mDrawerLayout.addDrawerListener(TagListDrawerListener(this))

        initInteraction()
        initObserver()

        // Loads the labels for the drawer. The tags observer fills tagAdapter when they arrive.
        viewModel.launchTask("getTagList") { TagListLoadJob(viewModel)() }
        // The version is checked at most every 3 days.
        val checkVersionTime = viewModel.getAppSharePre().checkVersionTime
        // A missing or blank stored time, or a null parse result, counts as never checked, so the
        // check runs at once.
        val date = if (checkVersionTime.isNullOrBlank()) null else AppUtils.parseDate(checkVersionTime)
        if (date == null || AppUtils.isExceedDays(date.time, 3)) {
            CheckVersionAction(viewModel)()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the user info every time the page resumes. The userInfo observer then updates
        // the avatar, name, badge and background.
        viewModel.launchTask("getUserInfo") { UserInfoLoadJob(viewModel)() }
    }

    private fun initInteraction() {
        ivMenu.setImageResource(R.drawable.ic_menu_white_24dp)
        // Each top-bar control gets its own new flag. Every click listener here takes a view, a
        // flag and a 600 ms interval.
        ivMenu.setOnClickListener(OpenDrawerClickListener(ivMenu, Ref.BooleanRef(), 600L, this))
        ivShape.setOnClickListener(ThrottledClickListener2(ivShape, Ref.BooleanRef(), 600L, this))
        ivSearch.setOnClickListener(DaySearchClickListener(ivSearch, Ref.BooleanRef(), 600L, this))
        tvCalendar.setOnClickListener(CalendarClickListener(tvCalendar, Ref.BooleanRef(), 600L, this))
        tvCalendar2.setOnClickListener(CalendarShortcutClickListener(tvCalendar2, Ref.BooleanRef(), 600L, this))
        ivAvatar.setOnClickListener(UserInfoClick(ivAvatar, Ref.BooleanRef(), 600L, this))
        ivAvatar.setOnLongClickListener(MainLongClickListener(0, ivAvatar, this))

        val templateMenu = ShowTemplateMenuAction(this)
        fabAdd.setOnClickListener(ThrottledClickListener(fabAdd, Ref.BooleanRef(), 600L, templateMenu))
        fabAdd.setOnLongClickListener(MainLongClickListener(1, fabAdd, OpenDayModifyAction(this)))

        // the edit panel of a selected day: edit, archive, label, top, delete
        val menuAction = DaySelectMenuAction(this)
        // All six panel buttons share this one flag object, so they also share any state the
        // listeners keep in it.
        val panelClicked = Ref.BooleanRef()
        ivClose.setOnClickListener(MainMenuDebounceClick(ivClose, panelClicked, 600L, this))
        ivEdit.setOnClickListener(ActionClickListenerA(ivEdit, panelClicked, 600L, menuAction))
        ivArchive.setOnClickListener(ActionClickListenerB(ivArchive, panelClicked, 600L, menuAction))
        ivLabel.setOnClickListener(TabTwoClick(ivLabel, panelClicked, 600L, menuAction))
        ivIsTop.setOnClickListener(TabThreeClick(ivIsTop, panelClicked, 600L, menuAction))
        ivDelete.setOnClickListener(TabFourClick(ivDelete, panelClicked, 600L, menuAction))

        // the drawer
        val drawerClicked = Ref.BooleanRef()
        nivAll.setOnClickListener(HideMainActionListener(nivAll, drawerClicked, 600L, this))
        nivReminder.setOnClickListener(ShowMainActionListener(nivReminder, drawerClicked, 600L, this))
        nivLabelOff.setOnClickListener(DayClickListener(nivLabelOff, drawerClicked, 600L, this))
        tvLabelModify.setOnClickListener(TagModifyClickListener(tvLabelModify, drawerClicked, 600L, this))
        nivAddLabel.setOnClickListener(TagEditClick(nivAddLabel, drawerClicked, 600L, this))
        nivArchive.setOnClickListener(ArchiveClick(nivArchive, drawerClicked, 600L, this))
        nivTrashBin.setOnClickListener(TrashBinClick(nivTrashBin, drawerClicked, 600L, this))
        nivFestival.setOnClickListener(FestivalClick(nivFestival, drawerClicked, 600L, this))
        nivCalculator.setOnClickListener(CalculatorClick(nivCalculator, drawerClicked, 600L, this))
        nivHistoryDay.setOnClickListener(HistoryClick(nivHistoryDay, drawerClicked, 600L, this))
        nivRenreZaBar.setOnClickListener(app.main.actions.RenreZaBarClickListener(nivRenreZaBar, drawerClicked, 600L, this))
        nivSetting.setOnClickListener(SettingsClick(nivSetting, drawerClicked, 600L, this))
        nivHelp.setOnClickListener(HelpClickListener(nivHelp, drawerClicked, 600L, this))
        nivQQGroup.setOnClickListener(QqGroupClick(nivQQGroup, drawerClicked, 600L, this))
        nivRedeem.setOnClickListener(DebouncedClickListener(nivRedeem, drawerClicked, 600L, this))

        // the shortcut row and the VIP tip
        if (viewModel.getAppSharePre().showHomeShortCut == true) linShortCut.visible() else linShortCut.gone()
        val shortCutClicked = Ref.BooleanRef()
        linFestival.setOnClickListener(FestivalClickListener(linFestival, shortCutClicked, 600L, this))
        linCalculator.setOnClickListener(CalculatorClickListener(linCalculator, shortCutClicked, 600L, this))
        linHistoryDay.setOnClickListener(HistoryClickListener(linHistoryDay, shortCutClicked, 600L, this))
        linRenreZaBar.setOnClickListener(RenreZaBarClickListener(linRenreZaBar, shortCutClicked, 600L, this))
        linLab.setOnClickListener(WidgetSettingClickListener(linLab, shortCutClicked, 600L, this))
        // The tip card is shown only when a user is logged in, that user is not VIP, and the
        // stored shown flag is not true. A null flag counts as not shown.
        if (UserSession.currentUser() != null && !UserSession.isVip() && viewModel.getAppSharePre().isVipTipShow != true) {
            cardVipTip.visible()
        } else {
            cardVipTip.gone()
        }
        cardVipTip.setOnClickListener(VipClickListener(cardVipTip, shortCutClicked, 600L, this))
        // Looked up inside the card, so it finds the card's own close view and not the activity's
        // ivClose. The hide listener is given the card so it can hide it.
        val vipClose = cardVipTip.findViewById<ImageView>(R.id.ivClose)
        vipClose.setOnClickListener(HideCardClickListener(vipClose, Ref.BooleanRef(), 600L, this, cardVipTip))
    }

    /**
     * Connects each view-model stream to the views. Several observers set their value back to null
     * after use, and each handles a null value as a no-op.
     */
    private fun initObserver() {
        viewModel.userInfo.observe(MainLifecycleOwner(0, this), Observer { dto ->
            if (dto == null || dto.avatar.isNullOrBlank()) {
                ivAvatar.setImageResource(R.mipmap.ic_launcher_round)
            } else {
                ivAvatar.loadImage(dto.avatar ?: "", R.mipmap.ic_launcher_round)
            }
            tvNickName.text = dto?.nickname ?: getString(R.string.module_logIn_login)
            if (dto?.vip?.valid == true) ivVip.visible() else ivVip.gone()
            if (dto == null || dto.home_bg_url.isNullOrBlank()) {
                ivBg.gone()
            } else {
                ivBg.visible()
                // Posted to the view, so the background task runs on a later main-thread pass,
                // after the view has become visible.
                ivBg.post(LoadHomeBackgroundTask(this, dto))
            }
        })
        // a deleted day leaves the list, with an undo
        viewModel.dayRemoved.observe(MainLifecycleOwner(1, this), Observer { pair ->
            if (pair == null || listExecutor.dataList.isEmpty()) return@Observer
            // The snackbar is shown first, then the item is removed at pair.second. The undo
            // listener gets pair.first and pair.second so it can restore the day.
            Snackbar.make(mCoordinatorLayout, R.string.move_to_trash_bin_already, Snackbar.LENGTH_LONG)
                .setAction(R.string.cancel2, UndeleteDayClickListener(DayHolder(this), pair.first, pair.second))
                .setAnchorView(fabAdd).showStyled()
            listExecutor.removeItem(pair.second)
            // Clearing the value stops LiveData from delivering the same removal again when the
            // observer becomes active. The null case returns at the guard above.
            viewModel.dayRemoved.postValue(null)
        })
        // an archived day leaves the list, with an undo
        viewModel.dayEdited.observe(MainLifecycleOwner(2, this), Observer { pair ->
            if (pair == null || listExecutor.dataList.isEmpty()) return@Observer
            Snackbar.make(mCoordinatorLayout, R.string.move_to_archive_already, Snackbar.LENGTH_LONG)
                .setAction(R.string.cancel2, DayPairClickListener(PairHolder(this), pair))
                .setAnchorView(fabAdd).showStyled()
            // Removes the archived day from the visible list. Posting null right after keeps the
            // pair from being handled twice.
            listExecutor.removeItem(pair.second)
            viewModel.dayEdited.postValue(null)
        })
        // The remaining pair and flag streams are each handled by a small observer class, chosen
        // by its index.
        viewModel.dayMoved.observe(MainLifecycleOwner(3, this), MainPairObserver(0, this))
        viewModel.dayRefreshed.observe(MainLifecycleOwner(4, this), MainPairObserver(1, this))
        viewModel.dayPositionChanged.observe(this, MainPairObserver(2, this))
        viewModel.dayChanged.observe(this, MainPairObserver(3, this))
        viewModel.topUpdated.observe(this, MainLiveObserver(0, this))
        viewModel.refreshing.observe(this, MainLiveObserver(1, this))
        viewModel.isLoading.observe(this, MainLiveObserver(2, this))

        // A null page means the load failed. Otherwise the presenter receives the whole result as
        // its one page.
        viewModel.pageResult.observe(this, Observer { page ->
            if (page != null) listExecutor.onDataLoaded(page.result) else listExecutor.onLoadFailed()
        })
        viewModel.tags.observe(this, Observer { list -> tagAdapter.setDataToAdapter(list) })
        viewModel.selectedTag.observe(this, Observer { tag ->
            viewModel.launchTask("setSelectTag") { SetSelectTagCoroutine(viewModel, tag).run() }
            if (tag == null) {
                // With no label selected, the title reads reminder when archived days are shown
                // and all otherwise.
                tvTag.text = getString(if (viewModel.showArchived) R.string.reminder else R.string.all)
                // Dragging is allowed only for the unfiltered list that hides archived days with
                // sortType 3. Selecting any label turns it off.
                dayDragItemHelper.dragEnabled = !viewModel.showArchived && viewModel.getAppSharePre().sortType == 3
            } else {
                tvTag.text = tag.name
                dayDragItemHelper.dragEnabled = false
            }
            // Redraws every label row so the selected one is marked, then reloads the days for the
            // new filter.
            tagAdapter.refreshAllItem()
            reloadList()
        })
        viewModel.dayListTypeLive.observe(this, Observer { type ->
            if (type == null) return@Observer
            // All three adapters are cleared so that none keeps stale items when it is shown again
            // later.
            gridAdapter.clearList()
            listAdapter.clearList()
            listSimpleAdapter.clearList()
            changeRecyInit(type)
            // currentAdapter reads viewModel.dayListType, not the observed type, and the presenter
            // receives that adapter.
            listExecutor.setAdapter(currentAdapter)
            reloadList()
        })
        viewModel.versionInfo.observe(this, Observer { info ->
            if (info == null) return@Observer
            MaterialDialog(this).show {
                cornerRadius(8f)
                title(R.string.module_dialog_update_title)
                // The message puts "V " and the new version on the first line and the update
                // description below it.
                message(text = "V " + info.newVersion + "\n" + info.updateDescription)
                positiveButton(R.string.module_dialog_update_action_positive, click = VersionUpdateConfirmAction(this@MainAy, info))
                negativeButton(R.string.module_dialog_update_action_negative, click = VersionUpdateDismissAction(this@MainAy, info))
            }
        })
        viewModel.qqGroups.observe(this, Observer { qqList: List<QQGroupsDTO>? ->
            if (qqList == null) return@Observer
            val dialog = BottomMenusDialog(this, getString(R.string.module_setting_qq_group))
            // Builds one menu entry per group, all with the same icon. The click action gets the
            // same list so that a picked index maps to its group.
            dialog.menus = qqList.map { BottomMenusDialog.MenuItem2(it.name, R.drawable.ic_group_add_grey_24) }
            dialog.itemClickListener = QqGroupClickAction(QqGroupMenu(this), qqList)
            dialog.show()
        })
    }

    /** Runs [action] once the drawer is closed. */
    fun closeDrawerThen(action: () -> Unit) {
        // When the drawer is open, it starts closing and the action runs 250 ms later, so the new
        // screen does not appear during the close animation. When the drawer is already closed,
        // the action runs at once.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START)
            mDrawerLayout.postDelayed({ action() }, 250)
        } else {
            action()
        }
    }

    /**
     * Resets paging, asks the view model for offset 0 with the 1000-item page size, and shows the
     * loading state. The pageResult observer receives the result.
     */
    fun reloadList() {
        listExecutor.resetPage()
        viewModel.getList(0, listExecutor.listController.pageSize)
        listExecutor.showLoading()
    }

    fun resetFabTranslation() {
        fabAdd.translationY = 0f
    }

    /**
     * All three decorations are removed before one is added. Removing one that is not attached
     * does nothing, and switching repeatedly never stacks spacing.
     */
    private fun changeRecyInit(type: Int) {
        mRecyclerView.removeItemDecoration(gridItemDecoration)
        mRecyclerView.removeItemDecoration(listItemDecoration)
        mRecyclerView.removeItemDecoration(simpleListItemDecoration)
        when (type) {
            1 -> {
                val gridLayoutManager = GridLayoutManagerPro(this, gridSpanCount)
                // The span lookup gets the layout manager and this page, so it can decide per
                // position how many of the 2 columns an item fills.
                gridLayoutManager.spanSizeLookup = HeaderSpanSizeLookup(gridLayoutManager, this)
                mRecyclerView.layoutManager = gridLayoutManager
                mRecyclerView.addItemDecoration(gridItemDecoration)
            }
            2 -> {
                mRecyclerView.layoutManager = LinearLayoutManagerPro(this, RecyclerView.VERTICAL, false)
                mRecyclerView.addItemDecoration(simpleListItemDecoration)
            }
            else -> {
                mRecyclerView.layoutManager = LinearLayoutManagerPro(this, RecyclerView.VERTICAL, false)
                mRecyclerView.addItemDecoration(listItemDecoration)
            }
        }
        // Keeps the drag helper pointed at the adapter now on screen.
        dayDragItemHelper.adapter = currentAdapter
    }

    private fun showItemMenu(item: DayVO, position: Int) {
        // No menu while drag mode is on. A long press is then left to the drag helper.
        if (dayDragItemHelper.dragEnabled) return
        // Holidays have no menu.
        if (item.type != 0) {
            // Any item whose type is not 0 only gets a short snackbar and no menu.
            Snackbar.make(mCoordinatorLayout, R.string.module_main_invalid_action_4_holiday, Snackbar.LENGTH_SHORT)
                .setAnchorView(fabAdd).showStyled()
            return
        }
        // A null istop counts as not topped. The archive and top entries show the opposite of the
        // current state, for example unarchive for an archived day.
        val isTop = item.entity.istop ?: false
        val isArchive = item.entity.isarchived
        // The order is the index handleItemAction takes: edit, archive, label, top, delete.
        val dialog = BottomMenusDialog(this, "")
        dialog.menus = listOf(
            BottomMenusDialog.MenuItem2(getString(R.string.edit), R.drawable.ic_edit_grey),
            BottomMenusDialog.MenuItem2(
                getString(if (isArchive) R.string.cancel_archive else R.string.archive),
                if (isArchive) R.drawable.ic_unarchive_grey else R.drawable.ic_archive_grey
            ),
            BottomMenusDialog.MenuItem2(getString(R.string.label), R.drawable.ic_label_outline_grey_24dp),
            BottomMenusDialog.MenuItem2(
                getString(if (isTop) R.string.cancel_settop else R.string.settop),
                if (isTop) R.drawable.ic_set_bottom_grey_24dp else R.drawable.ic_set_top_grey_24dp
            ),
            BottomMenusDialog.MenuItem2(getString(R.string.delete), R.drawable.ic_delete_grey)
        )
        // The picked index is passed on with the item and its position, and ends up in
        // handleItemAction.
        dialog.itemClickListener = MenuItemPickAction(this, item, position)
        dialog.show()
    }

    /** Index 0 edit, 1 archive or unarchive, 2 label, 3 top or untop, 4 delete. */
    fun handleItemAction(day: DayVO, position: Int, index: Int) {
        // Edit and label open other screens whose results come back to onActivityResult. Archive,
        // top and delete go straight to the view model.
        when (index) {
            0 -> Metro.with(this).path("/day/modify")
                .put("day", day)
                .put("position", position)
                .overridePendingTransition(com.torvinor.imagepicker.R.anim.slide_in_from_bottom, R.anim.noting)
                .go(requestEdit)
            // Unarchiving calls the view model directly, while archiving runs as a named task.
            1 -> if (day.entity.isarchived) {
                viewModel.unArchiveDay(day, position)
            } else {
                viewModel.launchTask("archive", ArchiveDayCoroutine(viewModel, day, position))
            }
            2 -> Metro.with(this).path("/day/addTag")
                .put("day", day.entity)
                .put("position", position)
                .go(requestDetail)
            // Sets the opposite of the current flag, with null treated as false. A day with istop
            // null is therefore set to topped.
            3 -> viewModel.setDayTop(day, !(day.entity.istop ?: false))
            4 -> viewModel.launchTask("delete") { viewModel.DeleteDayCoroutine(day, position) }
        }
    }

    /**
     * Any result other than RESULT_OK is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // These results change which days belong in the list, so the whole list is reloaded.
            requestRefresh, noLabelDayRequestCode -> reloadList()
            // Settings and label edits can change the labels, so the drawer's label list is loaded
            // again.
            requestSettings, tagModifyRequestCode -> viewModel.launchTask("getTagList") { TagListLoadJob(viewModel)() }
            requestEdit, requestDetail -> {
                // A missing position defaults to -1 and is ignored. Otherwise the day at that
                // position in the current adapter is fetched again.
                val position = data?.getIntExtra("position", -1) ?: -1
                if (position == -1) return
                val day = listExecutor.listController.adapter.getItem(position) as DayVO? ?: return
                viewModel.getDayInfo(day, position)
            }
            requestPreview -> {
                // A missing intent, day or position ends handling quietly.
                data ?: return
                val day = data.getSerializableExtra("entity") as DayVO? ?: return
                val position = data.getIntExtra("position", -1)
                if (position == -1) return
                // The operation's ordinal chooses the follow-up. Ordinals 1 to 3 map to day
                // actions 0 to 2, and 4 and 5 map to the two set-top variants. Ordinal 0, an
                // unknown type or a missing type only refreshes that day.
                when ((data.getSerializableExtra("type") as? DayPreviewAy.DayOperation)?.ordinal) {
                    // Each follow-up runs 100 ms later instead of inside the result callback.
                    1 -> Handler().postDelayed(DayActionRunnable(0, position, this, day), 100)
                    2 -> Handler().postDelayed(DayActionRunnable(1, position, this, day), 100)
                    3 -> Handler().postDelayed(DayActionRunnable(2, position, this, day), 100)
                    4 -> Handler().postDelayed(DaySetTopRunnable(0, this, day), 100)
                    5 -> Handler().postDelayed(DaySetTopRunnable(1, this, day), 100)
                    else -> viewModel.getDayInfo(day, position)
                }
            }
        }
    }

    /**
     * Back first closes the drawer, then clears a pending dayPositionChanged value, and only after
     * that leaves the page.
     */
    override fun onBackPressed() {
        when {
            mDrawerLayout.isDrawerOpen(GravityCompat.START) -> mDrawerLayout.closeDrawer(GravityCompat.START)
            viewModel.dayPositionChanged.value != null -> viewModel.dayPositionChanged.postValue(null)
            else -> super.onBackPressed()
        }
    }

    companion object {
        /**
         * Static-style entry point that forwards to the instance method.
         */
        fun closeDrawerThen(ay: MainAy, action: () -> Unit) = ay.closeDrawerThen(action)
    }
}
