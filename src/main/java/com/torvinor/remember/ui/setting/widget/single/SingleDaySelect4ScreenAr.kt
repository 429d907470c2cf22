/*
 * Binds each DayWithWidVO row into a preview card built from list_item_widget_single_day. Each
 * bind puts the day's title, remaining-days text and target date into three text views. It then
 * styles those views from the row's relationDayWidget: text color, text size, whether the date
 * shows, and the card background. The background comes from one of three sources: a
 * CoverImageLoader posted to the image view, a shape from the day's color_type, or a shape from
 * the widget's own backgroundColor.
 */
package com.torvinor.remember.ui.setting.widget.single

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.calendar.events.formatLeftDaysV2
import app.calendar.events.getTargetDateStr
import d.n.c.e.h.widget.config.CoverImageLoader
import app.ui.effect.ImageParams
import com.torvinor.center.views.recyclerview.BaseRecyclerWithFooterAdapter
import com.torvinor.countdownday.R
import com.torvinor.remember.R.id
import com.torvinor.repository.entity.vo.DayWithWidVO
import com.torvinor.ui.core.recyclerview.BaseRecyclerViewHolder
import common.ktx.view.dp2px
import common.ktx.view.getAttrColor
import app.ktx.gone
import common.util.ktx.setShapeBackground
import app.common.ktx.setViewState
import kit.android.ext.toCardColor
import app.ktx.visible

class SingleDaySelect4ScreenAr(context: Context) :
    BaseRecyclerWithFooterAdapter<Any, DayWithWidVO>(context) {

    override fun getItemLayoutRes(): Int {
        return R.layout.list_item_widget_single_day
    }

    /**
     * Each branch below sets text, color, size and visibility explicitly, so a recycled holder
     * keeps nothing from the row it showed before. A null item skips the bind entirely.
     */
    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        getItem(position)?.also { info ->
            val dayVo = info.dayVo
            val itemVo = info.relationDayWidget
            val itemView = holder.itemView
            itemView.setViewState()

            // 设置预览Widget卡片
            itemView.findViewById<TextView>(id.tvTitle)
                .text = dayVo.entity.title
            itemView.findViewById<TextView>(id.tvLeftDays)
                .text = formatLeftDaysV2(dayVo)
            itemView.findViewById<TextView>(id.tvDate)
                .text = getTargetDateStr(dayVo)

            // textColor must be a string Color.parseColor accepts, such as #RRGGBB or #AARRGGBB,
            // or the bind throws IllegalArgumentException.
            itemView.findViewById<TextView>(id.tvTitle)
                .setTextColor(Color.parseColor(itemVo.textColor))
            itemView.findViewById<TextView>(id.tvLeftDays)
                .setTextColor(Color.parseColor(itemVo.textColor))
            itemView.findViewById<TextView>(id.tvDate)
                .setTextColor(Color.parseColor(itemVo.textColor))
            itemView.findViewById<TextView>(id.tvTitle)
                .textSize = itemVo.textSize ?: 18f
            // The remaining-days line is always 4 sp larger than the other two. With textSize
            // null, title and date get 18 and this line gets 22; with 14, it gets 18.
            itemView.findViewById<TextView>(id.tvLeftDays)
                .textSize = (itemVo.textSize ?: 18f).plus(4)
            itemView.findViewById<TextView>(id.tvDate)
                .textSize = itemVo.textSize ?: 18f

            // Only an explicit true shows the date; false and null both hide it.
            if (itemVo.showDate == true) {
                itemView.findViewById<TextView>(id.tvDate).visible()
            } else {
                itemView.findViewById<TextView>(id.tvDate).gone()
            }

            // 仅解析颜色，结果未使用
            Color.parseColor(itemVo.backgroundColor)
            Color.parseColor(itemVo.textColor)

            if (itemVo.showCover == true) {
                val entity = dayVo.entity
                // A null or blank cover_url falls back to a shape background whose color is the
                // theme attribute that color_type maps to.
                if (entity.cover_url.isNullOrBlank()) {
                    itemView.findViewById<ImageView>(id.ivWidgetBg).gone()
                    val cardColor = entity.color_type.toCardColor()
                    itemView.findViewById<LinearLayout>(id.widgetDemoWrap).setShapeBackground(
                        ImageParams().also {
                            it.width = itemView.context.getAttrColor(cardColor.attrValue)
                            // aspectRatio gets 8 dp converted to pixels when isCornerRound is
                            // true, otherwise 1; null counts as not round.
                            it.aspectRatio = if (itemVo.isCornerRound == true) {
                                itemView.context.dp2px(8f).toFloat()
                            } else {
                                1f
                            }
                        }
                    )
                } else {
                    // With a cover URL, the image view is shown and the wrapper is made
                    // transparent. The loader is posted to the image view's queue, so it runs
                    // later on the UI thread.
                    itemView.findViewById<ImageView>(id.ivWidgetBg).visible()
                    itemView.findViewById<LinearLayout>(id.widgetDemoWrap)
                        .setBackgroundColor(Color.TRANSPARENT)
                    itemView.findViewById<ImageView>(id.ivWidgetBg)
                        .post(
                            CoverImageLoader(
                                entity,
                                this,
                                itemVo,
                                dayVo,
                                itemView
                            )
                        )
                }
            } else {
                itemView.findViewById<ImageView>(id.ivWidgetBg).gone()
                itemView.findViewById<LinearLayout>(id.widgetDemoWrap)
                    .setShapeBackground(
                        ImageParams().also {
                            // With cover off, the shape takes backgroundColor, which must also
                            // parse as a color string.
                            it.width = Color.parseColor(itemVo.backgroundColor)
                            it.aspectRatio = if (itemVo.isCornerRound == true) {
                                itemView.context.dp2px(8f).toFloat()
                            } else {
                                1f
                            }
                        }
                    )
            }
        }
    }
}
