/*
 * Holds a context and its AppWidgetManager, and converts dp to pixels by multiplying by the
 * display density and truncating toward zero.
 */
package com.torvinor.remember.widgets.single

import android.appwidget.AppWidgetManager
import android.content.Context

class WidgetSizeProvider(val context: Context) {
    val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)

    fun dpToPx(context: Context, dp: Int): Int {
        val density = context.resources.displayMetrics.density
        return (dp * density).toInt()
    }

}
