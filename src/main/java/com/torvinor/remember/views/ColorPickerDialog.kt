/*
 * Bottom-sheet dialog for picking one of the CardColor values, shown as rows with a name and a
 * swatch. The constructor inflates the shared color-picker layout and loads CardColor.values()
 * into the lazily created adapter. A tapped row dismisses the sheet and is then handed to
 * onColorPicked. Once the content is set, the sheet container loses its background and opens fully
 * expanded over a half-dimmed window.
 */
package com.torvinor.remember.views

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.color.CardColor
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torvinor.remember.R
import com.torvinor.ui.core.recyclerview.BaseRecyclerAdapter
import com.torvinor.ui.core.recyclerview.BaseRecyclerViewHolder
import com.torvinor.ui.widget.SimpleView
import common.ktx.view.getAttrColor
import common.ktx.view.getColorCompat
import util.android.ext.getNavigationBarHeight
import android.view.LayoutInflater
import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * 颜色选择器
 *
 */
class ColorPickerDialog : BottomSheetDialog {

    constructor(context: ContextWrapper) : super(context) {
        val contentView = LayoutInflater.from(context).inflate(com.torvinor.countdownday.R.layout.dialog_bootom_color_picker, null)
        //适配
        val mRecyclerView = contentView.findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        mRecyclerView.setPadding(0,
                0,
                0,
                ownerActivity?.let {
                    return@let it.getNavigationBarHeight()
                } ?: 0)
        mRecyclerView.adapter = adapter
        // Rows follow CardColor declaration order, so a position equals that value's ordinal.
        adapter.setDataToAdapter(CardColor.values().toList())
        // The callback receives the clicked CardColor and its index, and runs after dismiss() has
        // been called.
        adapter.setOnItemClick { view, position ->
            dismiss()
            onColorPicked?.invoke(view, position)
        }
        setContentView(contentView)
        window?.let {
            val bottomSheet =
                it.findViewById<View>(com.torvinor.countdownday.R.id.design_bottom_sheet)
            bottomSheet.setBackgroundResource(android.R.color.transparent)
            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            it.setDimAmount(0.5f)
        }

    }

    var onColorPicked: ((CardColor, Int) -> Unit)? = null

    /**
     * Lazy, so the adapter is created inside the constructor body, after super has set the
     * dialog's context.
     */
    private val adapter by lazy {
        ColorListAdapter(context)
    }

    class ColorListAdapter(mContext: Context) : BaseRecyclerAdapter<Any, CardColor>(mContext) {

        override fun getItemLayoutRes(): Int = com.torvinor.countdownday.R.layout.list_item_color

        override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
            getItem(position)?.let { data ->
                holder.itemView.run {
                    //刷新
                    findViewById<TextView>(R.id.tvColor).text = mContext.getString(data.nameRes)
                    //取主题属性里的色值
                    val bgColor = context.getAttrColor(data.attrValue)
                    findViewById<SimpleView>(R.id.svColor).run {
                        setBgColor(bgColor, bgColor, bgColor)
                    }
                    // DEFAULT is outlined with colorIconLight; every other color uses its own fill
                    // as the border.
                    val borderColor = if (data == CardColor.DEFAULT) {
                        mContext.getColorCompat(com.torvinor.countdownday.R.color.colorIconLight)
                    } else {
                        context.getAttrColor(data.attrValue)
                    }
                    findViewById<SimpleView>(R.id.svColor).run {
                        setBorderColor(borderColor, borderColor, borderColor)
                    }
                }

            }

        }

    }
}
