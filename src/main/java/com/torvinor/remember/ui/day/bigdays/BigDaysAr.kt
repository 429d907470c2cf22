/*
 * Binds one row per (year offset, day) pair in a list of anniversaries of a single day. Each row
 * gets a title from the offset, the target date, and a styled count of days to go or gone.
 * itemViewChange sets the texts and then hands the card to adaptCardColorAndFont. That either
 * paints a plain colored card with theme text colors or loads a darkened, optionally blurred cover
 * image with white text. The number typeface is fetched once per adapter and shared by every row.
 */
package com.torvinor.remember.ui.day.bigdays

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import app.main.base.config.useSmallFont
import app.festival.DateUtil.getDayFormatRes
import app.color.CardColor
import app.calendar.events.getDifferDayPrefixByDays
import app.calendar.events.getTargetDateStr
import app.ui.effect.StyledTextBuilder
import app.ui.effect.setSpannableString
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions
import com.torvinor.center.views.recyclerview.BaseRecyclerWithFooterAdapter
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.vo.DayVO
import com.torvinor.ui.core.recyclerview.BaseRecyclerViewHolder
import kit.android.ext.toCardColor
import common.ktx.view.getAttrColor
import common.ktx.view.getColorCompat
import kit.android.ext.getNumberTypeface
import app.ktx.gone
import common.android.ext.resetItemView
import app.ktx.visible
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import kotlinx.android.synthetic.main.list_item_big_days.view.*
import java.util.Calendar
import kotlin.math.abs
import app.util.AppUtils

class BigDaysAr(mContext: Context) :
    BaseRecyclerWithFooterAdapter<Any, Pair<Int, DayVO>>(mContext) {

    /**
     * Loaded once when the adapter is built and reused for the day count of every bound row.
     */
    val typeface: Typeface = getNumberTypeface()

    override fun getItemLayoutRes(): Int {
        return R.layout.list_item_big_days
    }

    @SuppressLint("StringFormatMatches")
    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        // A null item ends binding here and leaves the row as it was.
        @Suppress("UNCHECKED_CAST")
        val item = getItem(position) as Pair<Int, DayVO>? ?: return
        // Number of years added to the day's own date; 0 is the day itself.
        val duration = item.first
        val day = item.second
        with(holder.itemView) {
            resetItemView()
            val targetTimeCalendar = Calendar.getInstance()
            // The target date must parse, or the non-null assertion throws. Only its year is
            // compared with the current year below.
            targetTimeCalendar.time = AppUtils.parseDate(day.entity.target_time)!!
            val targetDay = AppUtils.getYear(targetTimeCalendar)

            val now = AppUtils.getYear(Calendar.getInstance())
            // Title cases: offset 0 in the current year gives the this-year string; offset 5
            // falling in the current year gives the anniversary text for 5 followed by the
            // this-year string; offset 5 in another year gives the anniversary text alone.
            if (duration == 0) {
                if (now == targetDay) {
                    tvTitle.text = context.getString(R.string.module_big_days_this_year)
                } else {
                    tvTitle.text = context.getString(R.string.module_big_days_that_year)
                }
            } else {
                val title = context.getString(R.string.module_day_anniversary_format, duration)
                if (now == targetDay) {
                    tvTitle.text = "$title ${context.getString(R.string.module_big_days_this_year)}"
                } else {
                    tvTitle.text = title
                }
            }
            tvTime.text = getTargetDateStr(day)
            val dto = day.entity

            tvLeftDays.apply {
                textSize = if (useSmallFont()) 10f else 12f
                val differDays = day.differDays
                val spans = ArrayList<StyledTextBuilder>()
                // The prefix is looked up from the signed day count, with a non-blank end_time
                // marking the day as a period; a blank result adds no prefix span.
                val differDayPrefix = context.getDifferDayPrefixByDays(
                    differDays,
                    isPeriod = !dto.end_time.isNullOrBlank()
                )
                if (differDayPrefix.isNotBlank()) {
                    spans.add(StyledTextBuilder("$differDayPrefix "))
                }
                // Zero shows the today string instead of a number. Otherwise the sign is dropped,
                // so -12 and 12 both show 12, and only the prefix and unit text, which both get
                // the signed count, tell them apart.
                val differDay =
                    if (differDays == 0L) context.getString(R.string.today) else abs(
                        differDays
                    ).toString()

                spans.add(StyledTextBuilder(differDay).apply {
                    // The count is enlarged to 48, and the number typeface is applied only to
                    // digits, so the today string keeps the view's default face.
                    addAbsoluteSize(48, true)
                    if (differDays != 0L) {
                        addTypeface(this@BigDaysAr.typeface)
                    }
                })

                spans.add(StyledTextBuilder(" "))
                spans.add(StyledTextBuilder(context.getString(getDayFormatRes(differDays))))
                // Spans are joined in order: prefix, count, space, unit.
                tvLeftDays.setSpannableString(*spans.toTypedArray())
            }

            adaptCardColorAndFont(dto)
        }
    }

    /**
     * Both branches set the card background, stroke, cover visibility and all three text colors,
     * so a recycled row does not keep the look of the day bound before it.
     */
    private fun View.adaptCardColorAndFont(dto: DayDTO) {
        with(mCard) {
            val cardColor = dto.color_type.toCardColor()
            if (dto.cover_url.isNullOrBlank()) {
                ivCover.gone()
                // Clears any cover bitmap left from an earlier binding of this recycled view.
                ivCover.setImageDrawable(null)
                setCardBackgroundColor(
                    context.getAttrColor(cardColor.attrValue)
                )
                // A default-colored card gets a divider outline, while a colored card gets an
                // outline matching its fill.
                strokeColor = if (cardColor == CardColor.DEFAULT) {
                    context.getAttrColor(R.attr.colorDivider)
                } else {
                    context.getAttrColor(cardColor.attrValue)
                }
                tvTitle.setTextColor(
                    this@BigDaysAr.mContext.getAttrColor(
                        R.attr.colorCardPrimaryText
                    )
                )
                tvTime.setTextColor(
                    this@BigDaysAr.mContext.getAttrColor(
                        R.attr.colorSecondaryText
                    )
                )

                tvLeftDays.setTextColor(
                    this@BigDaysAr.mContext.getAttrColor(
                        R.attr.colorCardPrimaryText
                    )
                )
            } else {
                // With a cover, the card itself is transparent and the image supplies the look.
                setCardBackgroundColor(this@BigDaysAr.mContext.getColorCompat(com.torvinor.imagepicker.R.color.colorTransparent))
                strokeColor = context.getAttrColor(R.attr.colorDivider)

                ivCover.visible()
                val coverUrl = dto.cover_url
                if (coverUrl != null) {
                    // cover setting is "maskPercent,blurRadius"
                    val arrays = dto.coverSetting.split(",")
                    val maskPercent = arrays[0].toInt()
                    val blur = arrays[1].toInt()
                    val transformations = ArrayList<Transformation<Bitmap>>()
                    // Mask percent becomes the alpha of a black layer: 40 gives 0.4 * 255 = 102,
                    // and 0 gives a fully transparent layer.
                    transformations.add(ColorFilterTransformation(Color.argb((maskPercent / 100f * 255).toInt(), 0, 0, 0)))
                    // A blur of 0 adds no blur step, and a negative setting is raised to radius 1.
                    if (blur != 0) {
                        transformations.add(BlurTransformation(if (blur > 0) blur else 1))
                    }
                    // Transformations run in list order, so the mask is applied before the blur.
                    val multiTransformation = MultiTransformation(transformations)
                    val requestBuilder = Glide.with(this@BigDaysAr.mContext).asBitmap().load(coverUrl)
                    val coverRequest = requestBuilder.apply(RequestOptions().transform(multiTransformation))
                    coverRequest.transition(GenericTransitionOptions.with(R.anim.fade_in))
                    coverRequest.into(ivCover)
                }
                // Text is white over the darkened cover in every cover case.
                tvTitle.setTextColor(Color.WHITE)
                tvTime.setTextColor(Color.WHITE)
                tvLeftDays.setTextColor(Color.WHITE)
            }
        }
    }
}
