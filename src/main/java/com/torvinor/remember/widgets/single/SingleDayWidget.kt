/*
 * Renders home-screen widgets that each show one stored day record, building RemoteViews from that
 * record and from the widget's own display settings, both looked up by widget id. Full rebuilds go
 * through updateWidget, which is reached from onUpdate, from option changes and from the
 * UPDATE_ALL broadcast. The UPDATE_BY_COUNT_DOWN broadcast instead patches only the left-days and
 * date text through partialUpdateWidget. When a cover is shown, Glide sizes it from the widget's
 * reported dimensions and pushes the bitmap in after the first update. The companion's
 * lastCountDownDate is shared by every instance and limits widgets without second precision to one
 * countdown refresh per day.
 */
package com.torvinor.remember.widgets.single

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import app.calendar.events.resolveData
import app.repository.Repositories
import app.ui.effect.JsonUtils
import kit.android.ext.toCardColor
import common.ktx.view.dp2px
import common.ktx.view.getAttrColor
import core.utils.ext.clearTime
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.AppWidgetTarget
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.day.preview.DayPreviewAy
import com.torvinor.repository.entity.enmus.LEFT_DAY_UNIT
import com.torvinor.repository.entity.vo.DayVO
import java.util.Calendar
import java.util.UUID
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import jp.wasabeef.glide.transformations.CropTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.coroutines.launch
import app.util.AppUtils
import app.calendar.events.getTargetDateStr
import app.calendar.events.formatLeftDaysV2

class SingleDayWidget : AppWidgetProvider() {
    companion object {
        /**
         * Formatted date of the last daily countdown refresh. It is held only in a companion var,
         * so it is blank again after a process restart, and the next countdown broadcast then
         * refreshes every widget.
         */
        var lastCountDownDate = ""
    }

    private val dayRepository by lazy {
        Repositories.instance.getDayWidgetDao()
    }

    /**
     * Patches only the left-days and date text. partiallyUpdateAppWidget merges these into the
     * views already shown, so colors, background and the click intent set by updateWidget are
     * kept. Nothing is sent when the widget has no stored settings row.
     */
    private fun partialUpdateWidget(
        dayItem: DayVO,
        context: Context,
        appWidgetId: Int,
        appWidgetManager: AppWidgetManager
    ) {
        dayItem.resolveData()
        var views = RemoteViews(context.packageName, R.layout.widget_single_day)
        views.setTextViewText(R.id.tvLeftDays, formatLeftDaysV2(dayItem))
        dayRepository.getDayWidget(appWidgetId.toLong())?.let { widgetModel ->
            if (widgetModel.showDate == true) {
                views.setViewVisibility(R.id.tvDate, View.VISIBLE)
                views.setTextViewText(
                    R.id.tvDate,
                    getTargetDateStr(dayItem)
                )

            } else {
                views.setViewVisibility(R.id.tvDate, View.GONE)
            }
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views)

        }
    }

    /**
     * Rebuilds the whole widget for id i and sends it with updateAppWidget, which replaces the
     * earlier views. It does nothing when either the day linked to the widget or the widget's
     * settings row is missing.
     */
    private fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, i: Int) {
        dayRepository.getDayVoByWidget(i.toLong())?.let { dayVO ->
            dayVO.resolveData()
            var views = RemoteViews(context.packageName, R.layout.widget_single_day)
            dayRepository.getDayWidget(i.toLong())?.let { widgetModel ->
                val colorStr = widgetModel.textColor ?: "#FFFFFFFF"
                // Color.parseColor throws IllegalArgumentException for a malformed stored color,
                // and that aborts the rebuild.
                views.setTextColor(R.id.tvTitle, Color.parseColor(colorStr))
                views.setTextColor(R.id.tvLeftDays, Color.parseColor(colorStr))
                views.setTextColor(R.id.tvDate, Color.parseColor(colorStr))
                val textSize = widgetModel.textSize ?: 18f
                views.setTextViewTextSize(R.id.tvTitle, TypedValue.COMPLEX_UNIT_SP, textSize)
                // The left-days text is 4sp larger than the other texts, so the default 18sp gives
                // 22sp for the count.
                views.setTextViewTextSize(R.id.tvLeftDays, TypedValue.COMPLEX_UNIT_SP, textSize + 4)
                views.setTextViewTextSize(R.id.tvDate, TypedValue.COMPLEX_UNIT_SP, textSize)
                if (dayVO.entity.title.isNullOrBlank()) {
                    views.setViewVisibility(R.id.tvTitle, View.GONE)
                } else {
                    views.setTextViewText(R.id.tvTitle, dayVO.entity.title)
                    views.setViewVisibility(R.id.tvTitle, View.VISIBLE)
                }
                views.setTextViewText(
                    R.id.tvLeftDays,
                    formatLeftDaysV2(dayVO)
                )
                if (widgetModel.showDate == true) {
                    views.setViewVisibility(R.id.tvDate, View.VISIBLE)
                    views.setTextViewText(
                        R.id.tvDate,
                        getTargetDateStr(dayVO)
                    )
                } else {
                    views.setViewVisibility(R.id.tvDate, View.GONE)
                }
                // Both image views get the same rounded or square drawable, so whichever one ends
                // up visible has matching corners.
                val isRoundCorner = widgetModel.isCornerRound == true
                if (isRoundCorner) {
                    views.setImageViewResource(R.id.ivBg, R.drawable.appwidget_bg_with_corner)
                    views.setImageViewResource(R.id.ivFg, R.drawable.appwidget_bg_with_corner)
                } else {
                    views.setImageViewResource(R.id.ivBg, R.drawable.appwidget_bg)
                    views.setImageViewResource(R.id.ivFg, R.drawable.appwidget_bg)
                }

                if (widgetModel.showCover == true) {
                    val imgSrc = dayVO.entity.cover_url
                    // A cover is wanted but none is set, so the solid background is shown, tinted
                    // with the day's card color resolved from the theme attribute.
                    if (imgSrc.isNullOrBlank()) {
                        views.setViewVisibility(R.id.ivBg, View.VISIBLE)
                        views.setViewVisibility(R.id.ivFg, View.GONE)
                        views.setInt(
                            R.id.ivBg,
                            "setColorFilter",
                            context.getAttrColor(dayVO.entity.color_type.toCardColor().attrValue
                            )
                        )
                    } else {
                        views.setViewVisibility(R.id.ivFg, View.VISIBLE)
                        views.setViewVisibility(R.id.ivBg, View.GONE)
                        val provider = WidgetSizeProvider(context)
                        val orientation = provider.context.resources.configuration.orientation
                        var width = 0
                        var height = 0
                        // Portrait pairs the minimum width with the maximum height, and landscape
                        // does the reverse. This follows how AppWidgetManager reports size per
                        // orientation. The values are in dp and default to 0 when absent.
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            width = provider.appWidgetManager.getAppWidgetOptions(i)
                                .getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0)
                            height = provider.appWidgetManager.getAppWidgetOptions(i)
                                .getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 0)
                        } else {
                            width = provider.appWidgetManager.getAppWidgetOptions(i)
                                .getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 0)
                            height = provider.appWidgetManager.getAppWidgetOptions(i)
                                .getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 0)
                        }
                        //宽，高处理
                        width = provider.dpToPx(provider.context, width)
                        // Both sizes become pixels for cropping; for example, 110dp at density
                        // 2.75 becomes 302px.
                        height = provider.dpToPx(provider.context, height)
                        val image = imgSrc!!
                        val loadOption = RequestOptions().apply {

                            // 配置背景图模糊效果
                            val coverSettings =
                                dayVO.entity.coverSetting.split(",")
                            // coverSetting must hold at least two comma-separated integers, alpha
                            // percent first and blur radius second, or the indexing and toInt
                            // throw. The alpha maps 0–100 onto 0–255: 40 gives 0.4 × 255 = 102.
                            val alpha = coverSettings[0].toInt()
                            val alphaInt = (alpha / 100f * 255).toInt()
                            val blurRadius = coverSettings[1].toInt()

                            // Order matters here: crop to the widget size, then round the corners
                            // (8dp when rounded, otherwise a 1px radius), then darken, then blur.
                            val transforms = arrayListOf<Transformation<Bitmap>>(

                                CropTransformation(width, height),

                                RoundedCornersTransformation(
                                    if (isRoundCorner) context.dp2px(8f) else 1,
                                    0
                                ),
                            )
                            // Black overlay at the computed alpha; 0 percent leaves the image
                            // unchanged and 100 makes it fully black.
                            transforms.add(
                                ColorFilterTransformation(
                                    Color.argb(
                                        alphaInt,
                                        0,
                                        0,
                                        0
                                    )
                                )
                            )
                            // A radius of 0 skips blurring, and a negative radius is raised to 1.
                            if (blurRadius != 0) {
                                transforms.add(
                                    BlurTransformation(
                                        if (blurRadius > 0) blurRadius else 1
                                    )
                                )
                            }
                            transform(MultiTransformation(transforms))
                        }

                        // The target applies the loaded bitmap to ivFg through these same views
                        // and pushes them to widget i itself. The image therefore arrives after
                        // the updateAppWidget call below has already shown the widget without it.
                        val target = AppWidgetTarget(context, R.id.ivFg, views, i)

                        Glide.with(context)
                            .asBitmap()
                            .override(width, height)
                            .load(image)
                            .apply(loadOption)
                            .transition(GenericTransitionOptions.with(R.anim.fade_in))
                            .into(target)


                    }
                } else {


                    views.setViewVisibility(R.id.ivBg, View.VISIBLE)
                    views.setViewVisibility(R.id.ivFg, View.GONE)
                    // Without a cover the background is a solid color. Its alpha byte also sets
                    // the image view's alpha, so #FF5E6367 is opaque (255) and a color starting
                    // with 80 gives 128.
                    val backgroundColorStr = widgetModel.backgroundColor ?: "#FF5E6367"
                    views.setInt(
                        R.id.ivBg,
                        "setColorFilter",
                        Color.parseColor(backgroundColorStr)
                    )
                    views.setInt(R.id.ivBg, "setAlpha", Color.alpha(Color.parseColor(backgroundColorStr)))
                }
                // The day is passed to DayPreviewAy as JSON under the key entity.
                val detailIntent =
                    Intent(context, DayPreviewAy::class.java)
                detailIntent.putExtra(
                    "entity",
                    JsonUtils.toJson(dayVO)
                )
                // A random request code makes each PendingIntent distinct, so FLAG_UPDATE_CURRENT
                // does not overwrite the extras of another widget's click intent.
                views.setOnClickPendingIntent(
                    R.id.mContainer,
                    PendingIntent.getActivity(
                        context,
                        UUID.randomUUID().hashCode(),
                        detailIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
                appWidgetManager.updateAppWidget(i, views)
            }
        }

    }

    /**
     * Resizing re-runs the full rebuild, so the cover is cropped and decoded for the new
     * dimensions.
     */
    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        if (context != null && appWidgetManager != null) {
            updateWidget(
                context,
                appWidgetManager,
                appWidgetId
            )
        }
    }

    /**
     * Each id gets a full rebuild, including a new cover load.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onEnabled(context: Context) {

    }

    override fun onDisabled(context: Context) {

    }

    /**
     * Each removed id runs in its own GlobalScope coroutine. Any exception is swallowed, so one
     * failing id does not crash the broadcast.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        appWidgetIds?.forEach {
            kotlinx.coroutines.GlobalScope.launch {
                try {
                    dayRepository.getDayWidgetAsync(it.toLong())
                } catch (e: Exception) {

                }
            }
        }

    }

    /**
     * Handles this app's two custom actions first, then passes the intent to the base class, which
     * dispatches the standard widget broadcasts to onUpdate, onDeleted and the other callbacks.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        val widgetManager = AppWidgetManager.getInstance(context)
        // A null context throws at the !!. Only the ids of this provider's widgets are returned.
        var widgetIds = widgetManager.getAppWidgetIds(
            ComponentName(
                context!!,
                SingleDayWidget::class.java
            )
        )

        when (action) {

            "com.torvinor.widget.UPDATE_BY_COUNT_DOWN" -> {
                // Remembered only after the loop so every widget gets its daily refresh
                var newCountDownDate: String? = null
                widgetIds.forEach { appWidgetId ->
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    // Widgets with no linked day are skipped.
                    val dayVO = dayRepository.getDayVoByWidget(appWidgetId.toLong())
                    if (dayVO != null) {
                        val c = Calendar.getInstance().also { it.clearTime() }
                        val currentDateStr = AppUtils.formatDate(c.time)
                        // Second-precision widgets refresh on every broadcast; the others refresh
                        // only when today's date differs from lastCountDownDate. For example, a
                        // blank value makes the first broadcast refresh all widgets, and later
                        // broadcasts that day skip the day-only ones.
                        if (dayVO.entity.left_day_format == LEFT_DAY_UNIT.DAY_HOR_MIN_SEC.code) {
                            partialUpdateWidget(dayVO, context, appWidgetId, appWidgetManager)
                        } else if (lastCountDownDate.isNullOrBlank() || currentDateStr != lastCountDownDate) {
                            newCountDownDate = currentDateStr
                            partialUpdateWidget(dayVO, context, appWidgetId, appWidgetManager)
                        }
                    }
                }
                // Left unchanged when no widget needed the daily refresh.
                newCountDownDate?.let { lastCountDownDate = it }


            }
            "com.torvinor.widget.UPDATE_ALL" -> {
                // Full rebuild of every widget of this provider.
                widgetIds.forEach { appWidgetId ->
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    updateWidget(context, appWidgetManager, appWidgetId)
                }
            }

        }
        super.onReceive(context, intent)
    }
}
