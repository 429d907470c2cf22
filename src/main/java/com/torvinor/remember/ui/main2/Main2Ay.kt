/*
 * Home activity that hosts three tab fragments in one container. It switches tabs by hiding them
 * all and then showing one. afterViewAttach builds the fragment array, reusing any fragment the
 * manager already holds under its class-name tag, then wires the bottom navigation listeners and
 * shows currentIndex. The index is saved under "currentIndex" and read back from a restored bundle
 * or a new intent. The event bus registration made in beforeViewAttach is undone in onDestroy.
 */
package com.torvinor.remember.ui.main2

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import app.main.ActivityStack
import app.bus.BusEventHelper
import app.ui.main2.nav.MainTab
import app.ui.main2.nav.NavReselectListener
import app.ui.main2.nav.NavSelectListener
import com.torvinor.center.AppData
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R
import com.torvinor.metro.annotatoin.Station
import com.torvinor.ui.core.fragment.BaseFragment
import util.android.ext.getStatusBarHeight
import util.android.ext.getViewModel
import common.util.ktx.runDelayed
import common.ui.ktx.padding
import common.util.ktx.showToast
import kotlinx.android.synthetic.main.activity_main2.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页 2.0
 */
@Station(path = "/main2")
class Main2Ay : BaseViewActivity() {

    /**
     * 当前选中的下标
     */
    private var currentIndex = DEFAULT_INDEX

    /**
     * 所有的fragment
     */
    val fragments = SparseArray<Fragment>()

    val viewModel by lazy { getViewModel(Main2Vm::class.java) }

    override fun getLayoutResID(): Int = R.layout.activity_main2

    /**
     * 真正的创建操作
     *
     * @param savedInstanceState 状态
     */
    override fun afterViewAttach(savedInstanceState: Bundle?) {
        // Pads the status bar view by the system status bar height.
        mStatusBar.padding(top = getStatusBarHeight())
        val tabFragments = listOf(MainTab.TAB1, MainTab.TAB2, MainTab.TAB3)
        fragments.clear()
        tabFragments.forEachIndexed { index, mainTab ->
            var fragment = supportFragmentManager.findFragmentByTag(
                mainTab.fragmentClass.name
            )
            // Reusing a fragment the manager already holds avoids adding a second copy. The tag
            // looked up here is the one showFragment uses when it adds the fragment.
            if (fragment == null) {
                fragment = mainTab.fragmentClass.newInstance()
            }
            fragments.put(index, fragment)
        }
        mBottomNavigation.setOnNavigationItemSelectedListener(NavSelectListener(this))
        mBottomNavigation.setOnNavigationItemReselectedListener(NavReselectListener(this))
        showFragment(currentIndex)
    }

    /**
     * 显示fragment
     */
    fun showFragment(index: Int) {
        // Rejects any index outside the built fragments; with three tabs, 3 or -1 throws. A bad
        // intent extra or saved value throws here too.
        if (index !in 0 until fragments.size()) {
            throw IllegalArgumentException(
                "index must more than 0 and less than ${fragments.size()}"
            )
        }
        currentIndex = index
        val fragment: Fragment = fragments[index]
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(com.torvinor.metro.R.anim.abc_popup_enter, com.torvinor.metro.R.anim.abc_popup_exit)
        // Every fragment is hidden first, the target included, and the target is then shown in the
        // same transaction, so only it ends up visible.
        for (i in 0 until fragments.size()) {
            transaction.hide(fragments[i])
        }
        if (fragment.isAdded) {
            transaction.show(fragment)
        } else {
            // Added once, tagged with its class name, which is the tag afterViewAttach looks up.
            transaction.add(R.id.fragmentContainer, fragment, fragment::class.java.name)
            transaction.show(fragment)
        }
        // Allowing state loss lets this run after the state has been saved without throwing,
        // though the transaction may then not be kept.
        transaction.commitAllowingStateLoss()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Falls back to tab 0 when the bundle has no saved index.
        showFragment(savedInstanceState.getInt("currentIndex", DEFAULT_INDEX))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent without the extra switches to tab 0, not to the tab already showing.
        showFragment(intent.getIntExtra("currentIndex", DEFAULT_INDEX))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("currentIndex", currentIndex)
    }

    override fun onResume() {
        // The cast below requires every tab fragment to extend BaseFragment, otherwise resume
        // throws ClassCastException.
        super.onResume()
        (fragments[currentIndex] as BaseFragment).onPageResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the tab currently showing receives the result.
        fragments[currentIndex].onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Hands runDelayed a toast action, an exit action that sets AppData.initDone and finishes
        // every activity in ActivityStack, and a 2000 ms window.
        runDelayed({
            showToast(getString(R.string.module_main_more_click_exit))
        }, {
            AppData.initDone = true
            ActivityStack.finishAll()
        }, 2000L)
    }

    /**
     * 页面切换事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeReceive(eventHelper: BusEventHelper) {
        throw NullPointerException()
    }

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    companion object {
        /**
         * Tab shown first, and the fallback when no saved or intent index exists.
         */
        private const val DEFAULT_INDEX = 0
    }
}
