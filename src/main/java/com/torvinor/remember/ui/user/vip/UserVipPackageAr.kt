/*
 * Binds VIP package entries to grid items and tracks one selected position, which is drawn in the
 * primary color while every other item uses the divider color. A click stores the tapped index and
 * redraws every item. A flag shared by all item listeners drops further clicks for 600 ms. When
 * data arrives and nothing is selected yet, the last package becomes the selection.
 */
package com.torvinor.remember.ui.user.vip

import android.content.Context
import com.torvinor.metro.R
import com.torvinor.repository.entity.dto.VipPackageDTO
import com.torvinor.ui.core.recyclerview.BaseRecyclerAdapter
import com.torvinor.ui.core.recyclerview.BaseRecyclerViewHolder
import common.ktx.view.getAttrColor
import app.ktx.invisible
import base.util.ext.formatDecimal
import app.ktx.visible
import kotlinx.android.synthetic.main.grid_item_vip_package.view.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * VIP套餐
 */
class UserVipPackageAr(mContext: Context) : BaseRecyclerAdapter<Any, VipPackageDTO>(mContext) {

    /**
     * -1 means nothing is selected. It is replaced either by a click or by the default set in
     * setDataToAdapter.
     */
    var selectedPosition = -1

    private var clicked = false

    override fun getItemLayoutRes(): Int = com.torvinor.countdownday.R.layout.grid_item_vip_package

    override fun itemViewChange(holder: BaseRecyclerViewHolder, index: Int) {
        val data = getItem(index) ?: return
        holder.itemView.run {
            tvTitle.text = data.name

            // A blank tip hides the discount badge; otherwise the badge shows the tip text.
            if (data.tip.isBlank()) {
                sivDiscount.invisible()
            } else {
                sivDiscount.visible()
                sivDiscount.text = data.tip
            }

            tvPrice.text = data.price.formatDecimal(2)

            if (selectedPosition == index) {
                sivDiscount.setBgColor(mContext.getAttrColor(R.attr.colorPrimary))
                cardVip.strokeColor = mContext.getAttrColor(R.attr.colorPrimary)
            } else {
                sivDiscount.setBgColor(mContext.getAttrColor(com.torvinor.countdownday.R.attr.colorDivider))
                cardVip.strokeColor = mContext.getAttrColor(com.torvinor.countdownday.R.attr.colorDivider)
            }

            // ignore repeated clicks within 600 ms
            setOnClickListener {
                MainScope().launch {
                    if (clicked) {
                        return@launch
                    }
                    selectedPosition = index
                    // Every item is redrawn, not just the tapped one, so the card that was
                    // selected before also loses its highlight.
                    refreshAllItem()
                    clicked = true
                    delay(600)
                    clicked = false
                }
            }
        }
    }

    override fun setDataToAdapter(list: List<VipPackageDTO>) {
        // A default is filled in only when nothing is selected, so a reload keeps the current
        // choice; for example, three packages with no selection give selectedPosition 2.
        if (list.isNotEmpty() && selectedPosition == -1) {
            selectedPosition = list.size - 1 /* 默认选中最后一项*/
        }
        super.setDataToAdapter(list)
    }
}
