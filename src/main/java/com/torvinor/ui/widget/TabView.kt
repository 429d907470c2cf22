/*
 * Builds a tab bar: a vertical layout with a divider line above a horizontal row, where each tab
 * gets an equal share of the width. Calling setData assigns tabList, whose delegate clears the row
 * and builds one frame per tab. Each frame holds a label with an optional icon and two hidden
 * indicator views, all stored in sparse arrays keyed by tab index. Assigning position triggers a
 * second delegate, which marks only the matching label as activated; that switches its text color
 * and icon through state lists. The init block must read the color and size attributes and create
 * tabContainer before it calls setData, because the rebuild reads all of them.
 */
package com.torvinor.ui.widget

import android.animation.LayoutTransition
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import app.ui.tab.TabClickListener
import com.torvinor.ui.R
import common.ktx.view.dp2px
import common.ktx.view.getColorCompat
import common.ktx.view.getDrawableCompat
import lib.common.ext.getForegroundDrawable
import app.ktx.gone
import app.ktx.visible
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Tab형태의 UI를 만듦
 */
class TabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayoutCompat(
        context, attrs, defStyleAttr) {
    /**
     * Tab
     * @param imgNormal [DrawableRes] tab아이콘의 평범한 상태 id
     * @param imgActive [DrawableRes] tab아이콘의 활성화 상태 id
     * @param name      [String] tab의 이름
     */
    class TabItem(var name: String, @DrawableRes var imgNormal: Int?, @DrawableRes var imgActive: Int?)

    /**
     * Only assignments run TabListDelegate.afterChange; the initial empty list does not, so no
     * tabs exist until setData runs.
     */
    private var tabList: List<TabView.TabItem> by TabListDelegate(arrayListOf(), arrayListOf(), this)
    fun setData(vararg tabs: TabView.TabItem) {
        tabList = tabs.asList()
    }

    /**
     * Every assignment re-runs PositionDelegate.afterChange, even one with the same value, because
     * ObservableProperty does not compare old and new values.
     */
    var position: Int by PositionDelegate(0, 0, this)
    private lateinit var tabContainer: LinearLayoutCompat
    private var tabTextViews = SparseArray<TextView>()
    private var activeIconViews = SparseArray<SimpleView>()
    private var badgeViews = SparseArray<SimpleView>()
    /**
     * This placeholder is replaced in init by the styled dimension, which is in pixels.
     */
    private var tabTextSize: Float = 10f
    private var tabTextColor: Int
    private var tabTextColorActive: Int
    var onTabClick: ((Int) -> Unit)? = null
    var onTabReClick: ((Int) -> Unit)?=null
    /**
     * States are checked in order and the first match wins, with the empty set as the fallback.
     * Bounds are set explicitly because setCompoundDrawables uses the drawable's existing bounds.
     * A 300 ms cross-fade runs whenever the activated state flips.
     */
    private fun createIconSelector(normal: Drawable, active: Drawable): StateListDrawable {
        val drawable = StateListDrawable()
        drawable.addState(intArrayOf(-android.R.attr.state_activated), normal)
        drawable.addState(intArrayOf(android.R.attr.state_activated), active)
        drawable.addState(intArrayOf(), normal)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        drawable.setEnterFadeDuration(300)
        drawable.setExitFadeDuration(300)
        return drawable
    }

    init {
        // The attributes are read first because the rebuild triggered by setData below reads
        // tabTextColor, tabTextColorActive and tabTextSize.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TabView, defStyleAttr, 0)
        val dividerShow = ta.getBoolean(R.styleable.TabView_tab_dividerShow, true)
        val dividerColor = ta.getColor(R.styleable.TabView_tab_dividerColor, Color.rgb(221, 221, 221))
        val dividerSize = ta.getDimension(R.styleable.TabView_tab_dividerSize, 1f)
        tabTextColor = ta.getColor(R.styleable.TabView_tab_textColor, Color.BLACK)
        tabTextColorActive = ta.getColor(R.styleable.TabView_tab_textColorActive, context.getColorCompat(R.color.colorAccent))
        tabTextSize = ta.getDimension(R.styleable.TabView_tab_textSize, getContext().dp2px(10f).toFloat())
        ta.recycle()
        orientation = VERTICAL
        val divide = View(getContext()).apply {
            // The divider height is the dimension truncated to an int, so 1.5px becomes 1px and
            // the default 1f gives 1px.
            layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    dividerSize.toInt())
            setBackgroundColor(dividerColor)
            if (dividerShow) visible() else gone()
        }
        addView(divide)
        tabContainer = LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.HORIZONTAL
            layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
        }
        addView(tabContainer)
        // Fills the bar with four default tabs; this must come after tabContainer exists, because
        // the delegate adds views to it.
        setData(TabItem("Tab1", R.color.colorPrimary, R.color.colorPrimaryDark),
                TabItem("Tab2", R.color.colorPrimary, R.color.colorPrimaryDark),
                TabItem("Tab3", R.color.colorPrimary, R.color.colorPrimaryDark),
                TabItem("Tab4", R.color.colorPrimary, R.color.colorPrimaryDark))
    }

    // 탭 목록이 바뀌면 탭 뷰들을 다시 만듦
    private class TabListDelegate(private val tabs: List<TabView.TabItem>, items: List<TabView.TabItem>, private val tabView: TabView) : ObservableProperty<List<TabView.TabItem>>(items) {
        override fun afterChange(property: KProperty<*>, oldValue: List<TabView.TabItem>, newValue: List<TabView.TabItem>) {
            tabView.tabContainer.apply {
                // Old tab frames are discarded, and the sparse arrays are then written by put
                // under the new indices.
                removeAllViews()
                for ((index, item) in newValue.withIndex()) {
                    val tabItem = FrameLayout(tabView.context).apply {
                        // Animates changes to the children, such as the indicators switching
                        // between visible and gone.
                        layoutTransition = LayoutTransition()
                        // Width 0 with weight 1 splits the row evenly, so 4 tabs in 360px get 90px
                        // each.
                        layoutParams = LinearLayoutCompat.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                        // The listener is built with this tab's index and item.
                        setOnClickListener(TabClickListener(tabView, index, item))
                        // The foreground is assigned only on API 23 and above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) foreground = context.getForegroundDrawable()
                    }
                    TextView(tabItem.context).apply {
                        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
                        text = item.name
                        gravity = Gravity.CENTER
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, tabView.tabTextSize)
                        // The first matching state set wins: activated gives tabTextColorActive,
                        // and not activated or no state gives tabTextColor.
                        val color = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_activated), intArrayOf(-android.R.attr.state_activated), intArrayOf()), intArrayOf(tabView.tabTextColorActive, tabView.tabTextColor, tabView.tabTextColor))
                        setTextColor(color)
                        val normal = item.imgNormal
                        val active = item.imgActive
                        var icon: Drawable? = null
                        // With only a normal id, the icon is a static drawable at its intrinsic
                        // size that does not react to activation. A loading failure leaves icon
                        // null.
                        if (normal != null && active == null) {
                            try {
                                icon = context.getDrawableCompat(normal)?.apply { setBounds(0, 0, minimumWidth, minimumHeight) }
                            } catch (ignored: Exception) {
                            }
                        }
                        // With both ids, the icon is a selector. The !! throws if either drawable
                        // is null, and that is caught, which leaves the tab text-only.
                        if (normal != null && active != null) {
                            try {
                                val iconNormal = ContextCompat.getDrawable(context, normal)!!
                                val iconActive = ContextCompat.getDrawable(context, active)!!
                                icon = tabView.createIconSelector(iconNormal, iconActive)
                            } catch (ignored: Exception) {
                            }
                        }
                        // The icon sits above the text, and a null icon shows none.
                        setCompoundDrawables(null, icon, null, null)
                        compoundDrawablePadding = context.dp2px(2f)
                        tabItem.addView(this)
                        tabView.tabTextViews.put(index, this)
                    }
                    SimpleView(tabItem.context).apply {
                        layoutParams = FrameLayout.LayoutParams(context.dp2px(8f), context.dp2px(8f),
                                Gravity.CENTER).apply {
                            // Under center gravity, FrameLayout adds leftMargin and subtracts
                            // bottomMargin, which places this 8dp dot 8dp right of and 16dp above
                            // the center.
                            setMargins(context.dp2px(8f), 0, 0, context.dp2px(16f))
                        }
                        setBgColor(Color.RED, Color.RED, Color.RED)
                        isEnabled = false
                        corner = 90f
                        gone()
                        tabItem.addView(this)
                        // Stored under the tab index; the dot starts gone.
                        tabView.activeIconViews.put(index, this)
                    }
                    SimpleView(tabItem.context).apply {
                        // The 16dp count badge gets the same offset from center as the dot; it
                        // starts gone with text "0".
                        layoutParams = FrameLayout.LayoutParams(context.dp2px(16f), context.dp2px(16f), Gravity.CENTER).apply {
                            setMargins(context.dp2px(8f), 0, 0, context.dp2px(16f))
                        }
                        setBgColor(Color.RED, Color.RED, Color.RED)
                        isEnabled = false
                        corner = 90f
                        textSize = 10f
                        setTextColor(Color.WHITE)
                        text = "0"
                        gone()
                        tabItem.addView(this)
                        tabView.badgeViews.put(index, this)
                    }
                    addView(tabItem)
                }
            }
            // Reassigning 0 runs PositionDelegate even when position is already 0, so the newly
            // built labels get their activated state and the first tab is active after every
            // rebuild.
            tabView.position = 0
        }
    }

    // 선택된 위치의 탭만 활성화함
    private class PositionDelegate(private val tabs: Int, position: Int, private val tabView: TabView) : ObservableProperty<Int>(position) {
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            // Walks keys 0 to size()-1, which relies on the labels being stored under consecutive
            // indices from 0. For example, position 2 with 4 tabs activates only label 2 and
            // deactivates the other three.
            for (i in 0..tabView.tabTextViews.size() - 1) {
                val v = tabView.tabTextViews.get(i)
                v.isActivated = newValue == i
            }
        }
    }
}
