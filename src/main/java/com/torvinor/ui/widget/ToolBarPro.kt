package com.torvinor.ui.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torvinor.ui.R
import java.lang.ref.WeakReference

/**
 * The pages' title bar: a spacer as tall as the status bar, then a navigation icon at the start, a
 * centred title, and at the end up to three icon buttons and a text button. Each slot is set up by
 * a configurator that receives its view; an icon or text button shows once it is configured.
 */
class ToolBarPro @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The page the navigation icon goes back from, until a configurator sets its own click.
     */
    var activityReference: WeakReference<Activity>? = null

    private val statusView = View(context)
    private val navigationView = ImageView(context)
    private val titleView = TextView(context)
    private val menuView = TextView(context)
    private val rightButtons = Array(3) { ImageView(context) }

    init {
        orientation = VERTICAL
        val statusBarId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusHeight = if (statusBarId > 0) resources.getDimensionPixelSize(statusBarId) else 0
        addView(statusView, LayoutParams(LayoutParams.MATCH_PARENT, statusHeight))

        val bar = FrameLayout(context)
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, dp(56f)))

        navigationView.scaleType = ImageView.ScaleType.CENTER
        // Until configured: the theme's back icon and primary text colour.
        val value = TypedValue()
        if (context.theme.resolveAttribute(R.attr.drawableNavBack, value, true)) navigationView.setImageResource(value.resourceId)
        if (context.theme.resolveAttribute(R.attr.colorPrimaryText, value, true)) titleView.setTextColor(value.data)
        navigationView.setOnClickListener { activityReference?.get()?.onBackPressed() }
        bar.addView(navigationView, FrameLayout.LayoutParams(dp(56f), dp(56f), Gravity.START or Gravity.CENTER_VERTICAL))

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        titleView.maxLines = 1
        bar.addView(titleView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))

        val end = LinearLayout(context)
        end.gravity = Gravity.CENTER_VERTICAL
        // The tertiary button sits furthest from the end, the first one next to the text button.
        for (button in rightButtons.reversed()) {
            button.scaleType = ImageView.ScaleType.CENTER
            button.visibility = View.GONE
            end.addView(button, LayoutParams(dp(48f), dp(48f)))
        }
        menuView.gravity = Gravity.CENTER
        menuView.visibility = View.GONE
        end.addView(menuView, LayoutParams(LayoutParams.WRAP_CONTENT, dp(32f)).apply { marginEnd = dp(12f) })
        bar.addView(end, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.END))
    }

    private fun dp(value: Float) = (value * resources.displayMetrics.density).toInt()

    fun configNavigation(configurator: (ImageView) -> Unit) {
        navigationView.visibility = View.VISIBLE
        configurator(navigationView)
    }

    fun configTitle(configurator: (TextView) -> Unit) {
        configurator(titleView)
    }

    fun configMenu(configurator: (TextView) -> Unit) {
        menuView.visibility = View.VISIBLE
        configurator(menuView)
    }

    fun rightButtonBinder(configurator: (ImageView) -> Unit) = bindRightButton(0, configurator)

    fun rightSecondaryButtonBinder(configurator: (ImageView) -> Unit) = bindRightButton(1, configurator)

    fun rightTertiaryButtonBinder(configurator: (ImageView) -> Unit) = bindRightButton(2, configurator)

    private fun bindRightButton(index: Int, configurator: (ImageView) -> Unit) {
        rightButtons[index].visibility = View.VISIBLE
        configurator(rightButtons[index])
    }

    fun setShowStatusView(show: Boolean) {
        statusView.visibility = if (show) View.VISIBLE else View.GONE
    }
}
