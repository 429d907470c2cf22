/*
 * A settings-style row built in code: a 56dp horizontal strip with a key label on the left, a hint
 * text filling the remaining width aligned to the end, and an optional arrow. The strip can have
 * 1dp dividers above and below it. `init` reads styleable values by index, builds the child views
 * and stacks them vertically. Setting `key`, `hint` or `hintColor` later pushes the value into the
 * matching child view. In the layout editor, fixed light colours replace theme attributes.
 */
package com.torvinor.remember.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.torvinor.countdownday.R
import common.ktx.view.getAttrColor
import common.ktx.view.dp2px
import common.ktx.view.dp2px
import common.ktx.view.getColorCompat

class UserInfoItemView @JvmOverloads constructor(
		context: Context,
		attrs: AttributeSet? = null,
		defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
	//  attrs
	var key: String = ""
		set(value) {
			field = value
			// When the setter runs from `init`, `keyView` is still null, so the safe call skips
			// it; the view then takes `key` as its initial text when it is created.
			keyView?.text = value
		}
	var hint: String = ""
		set(value) {
			field = value
			hintView?.text = value
		}
	/**
	 * Defaults to the theme's primary text colour; assigning it later recolours the hint view
	 * immediately.
	 */
	var hintColor: Int = context.getAttrColor(R.attr.colorPrimaryText)
		set(value) {
			field = value
			hintView?.setTextColor(value)
		}

	//  view
	private var keyView: TextView? = null
	private var hintView: TextView? = null

	init {
		setWillNotDraw(false)
		clipChildren = false
		clipToPadding = false
		// Values are read by index into this styleable array, so each index must match the
		// attribute order the styleable declares.
		val ta = context.obtainStyledAttributes(attrs, com.torvinor.remember.R.styleable.UserInfoItemView, defStyleAttr, 0)
		key = ta.getString(1).orEmpty()
		hint = ta.getString(0).orEmpty()
		//是否显示arrow
		val showArrow = ta.getBoolean(4, false)
		//是否显示顶部分割线
		val showTopLine = ta.getBoolean(6, false)
		//顶部分割线padding
		val topPadding: Float = ta.getDimension(3, 0f)
		//是否显示底部分割线
		val showBottomLine = ta.getBoolean(5, false)
		//底部分割线padding
		val bottomLinePadding: Float = ta.getDimension(2, 0f)
		// text size shared by the key and hint views
		val keyTextSize: Float = ta.getDimension(7, context.dp2px(14f).toFloat())
		// Recycled only after every value above has been read from it.
		ta.recycle()

		orientation = VERTICAL

		val mRootWrap = LinearLayoutCompat(context).apply {
			layoutParams = LinearLayoutCompat.LayoutParams(MATCH_PARENT, context.dp2px(56f))
			setGravity(Gravity.CENTER_VERTICAL)
			orientation = LinearLayoutCompat.HORIZONTAL
			// The right padding is 8dp when the arrow is shown and 16dp otherwise.
			if (showArrow) {
				setPadding(context.dp2px(16f), 0, context.dp2px(8f), 0)
			} else {
				setPadding(context.dp2px(16f), 0, context.dp2px(16f), 0)
			}
		}

		keyView = TextView(context).apply {
			layoutParams = LinearLayoutCompat.LayoutParams(WRAP_CONTENT, MATCH_PARENT)
			text = key
			gravity = Gravity.CENTER_VERTICAL
			if (isInEditMode) {
				setTextColor(context.getColorCompat(R.color.colorPrimaryTextLight))
			} else {
				setTextColor(context.getAttrColor(R.attr.colorPrimaryText))
			}
			setTextSize(TypedValue.COMPLEX_UNIT_PX, keyTextSize)
		}
		mRootWrap.addView(keyView)


		hintView = TextView(context).apply {
			// Zero width with weight 1 makes the hint take all space the key leaves, which pushes
			// the arrow to the far end.
			layoutParams = LinearLayoutCompat.LayoutParams(0, MATCH_PARENT, 1f)
			text = this@UserInfoItemView.hint
			gravity = Gravity.END or Gravity.CENTER_VERTICAL
			background = null
			if (isInEditMode) {
				setTextColor(context.getColorCompat(R.color.colorPrimaryTextLight))
			} else {
				setTextColor(hintColor)
			}
			setTextSize(TypedValue.COMPLEX_UNIT_PX, keyTextSize)
		}
		mRootWrap.addView(hintView)


		val ivArrow = ImageView(context).apply {
			setImageResource(R.drawable.ic_keyboard_arrow_right_grey_24dp)
			layoutParams = LinearLayoutCompat.LayoutParams(WRAP_CONTENT, MATCH_PARENT)
		}
		// The arrow view is always created but only added when `showArrow` is set.
		if (showArrow) {
			mRootWrap.addView(ivArrow)
		}
		// The child order is top divider, then the row, then the bottom divider, which stacks them
		// in this vertical layout.
		if (showTopLine) {
			addView(createDivider(topPadding.toInt()))
		}
		addView(mRootWrap)
		if (showBottomLine) {
			addView(createDivider(bottomLinePadding.toInt()))
		}
	}

	/**
	 * Builds a 1dp-high full-width line with the same left and right margin; the caller truncates
	 * the pixel dimension, so 15.7px becomes a 15px margin.
	 */
	private fun createDivider(padding: Int) = View(context).apply {
		this.layoutParams = LinearLayoutCompat.LayoutParams(MATCH_PARENT, context.dp2px(1f)).apply {
			setMargins(padding, 0, padding, 0)
		}
		if (isInEditMode) {
			setBackgroundColor(context.getColorCompat(R.color.colorDividerLight))
		} else {
			setBackgroundColor(context.getAttrColor(R.attr.colorDivider))
		}


	}


}
