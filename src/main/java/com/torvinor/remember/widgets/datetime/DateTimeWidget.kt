/*
 * Keeps every placed instance of this home-screen widget redrawn. Two custom broadcast actions and
 * the system update callback all pass each widget id to the shared updateWidget extension, so all
 * three paths draw the same way. The enable and disable hooks do nothing.
 */
package com.torvinor.remember.widgets.datetime

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import common.app.ktx.updateWidget

/**
 * 首页Widget
 */
class DateTimeWidget : AppWidgetProvider() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
        // A null context throws here, before any action is checked.
        val componentName = ComponentName(context!!, DateTimeWidget::class.java)
        // The ids of all placed instances are looked up for every broadcast, even ones that match
        // neither custom action.
        val appWidgetIds: IntArray = appWidgetManager.getAppWidgetIds(componentName)
        // Both custom actions redraw every instance in the same way. Any other action only reaches
        // the superclass call below.
        when (action) {
            "com.torvinor.widget.UPDATE_ALL" -> {
                for (appWidgetId in appWidgetIds) {
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    updateWidget(context, appWidgetManager, appWidgetId)
                }
            }
            "com.torvinor.widget.UPDATE_BY_COUNT_DOWN" -> {
                for (appWidgetId in appWidgetIds) {
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    updateWidget(context, appWidgetManager, appWidgetId)
                }
            }
        }
        // Runs after the custom handling, so the standard widget broadcasts still reach onUpdate
        // and the other callbacks.
        super.onReceive(context, intent)
    }

    /**
     * 更新的时候调用
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // An empty id array draws nothing.
        for (appWidgetId in appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * 创建第一个桌面Widget的时候被调用
     */
    override fun onEnabled(context: Context) {
    }

    /**
     * 刪除最后一个桌面Widget的时候被调用
     */
    override fun onDisabled(context: Context) {
    }
}
