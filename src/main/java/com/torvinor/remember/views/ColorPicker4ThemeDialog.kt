/*
 * Bottom-sheet dialog that lists every ThemeColor as a row with its name and a color swatch. The
 * constructor inflates the layout and fills the lazily created adapter with ThemeColor.values(). A
 * tapped row closes the sheet and is then passed to onColorPicked. After the content is set, the
 * sheet container is made transparent, opened fully expanded, and the screen behind it is dimmed
 * by half.
 */
package com.torvinor.remember.views

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.color.ThemeColor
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
import com.torvinor.ui.ktx.init

/**
 * 颜色选择器——用于设置APP主题颜色
 */
class ColorPicker4ThemeDialog : BottomSheetDialog {

    constructor(context: ContextWrapper) : super(context) {
        val contentView = LayoutInflater.from(context).inflate(com.torvinor.countdownday.R.layout.dialog_bootom_color_picker, null)
        //适配
        val mRecyclerView = contentView.findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.init()
        mRecyclerView.setPadding(
                0,
                0,
                0,
                ownerActivity?.let {
                    // The base Dialog sets ownerActivity when the context is an Activity, and the
                    // bottom padding is then the navigation bar height; with any other context it
                    // is null and the padding is 0.
                    return@let it.getNavigationBarHeight()
                } ?: 0)
        mRecyclerView.adapter = adapter
        // values() keeps declaration order, so a row's list position equals that enum's ordinal.
        adapter.setDataToAdapter(ThemeColor.values().toList())
        // The first lambda argument is the clicked ThemeColor and the second is its position;
        // dismissing first means the callback runs while the sheet is already closing.
        adapter.setOnItemClick { view, position ->
            dismiss()
            onColorPicked?.invoke(view, position)
        }
        setContentView(contentView)
        window?.let {
            // The container is looked up only after setContentView, because the bottom-sheet
            // wrapper holding it is installed by that call.
            val bottomSheet =
                it.findViewById<View>(com.torvinor.countdownday.R.id.design_bottom_sheet)
            bottomSheet.setBackgroundResource(android.R.color.transparent)
            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            it.setDimAmount(0.5f)
        }
    }

    var onColorPicked: ((ThemeColor, Int) -> Unit)? = null

    /**
     * Built on first access in the constructor body, when the dialog's context already exists.
     */
    private val adapter by lazy {
        ColorListAdapter(context)
    }

    class ColorListAdapter(mContext: Context) : BaseRecyclerAdapter<Any, ThemeColor>(mContext) {

        override fun getItemLayoutRes(): Int = com.torvinor.countdownday.R.layout.list_item_color

        override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
            getItem(position)?.let { data ->
                holder.itemView.run {
                    //刷新
                    findViewById<TextView>(R.id.tvColor).run {
                        text = mContext.getString(data.nameRes)
                    }
                    //取主题属性里的色值
                    val bgColor = context.getAttrColor(data.attrValue)
                    findViewById<SimpleView>(R.id.svColor).run {
                        setBgColor(bgColor, bgColor, bgColor)
                    }
                    // Only DEFAULT gets a contrasting colorIconLight border; any other color gets
                    // a border equal to its fill.
                    val borderColor = if (data == ThemeColor.DEFAULT) {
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
