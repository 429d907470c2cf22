/*
 * Rebuilds one widget's list through ListDayWidget.updateListView, then shows the refresh icon in
 * place of the progress bar on the given RemoteViews and pushes only those changes with
 * partiallyUpdateAppWidget.
 */
package app.widgets.list

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import com.torvinor.countdownday.R
import com.torvinor.remember.widgets.list.ListDayWidget

internal class WidgetRefreshTask(
    private val widget: ListDayWidget,
    private val appWidgetId: Int,
    private val context: Context,
    private val appWidgetManager: AppWidgetManager,
    private val views: RemoteViews
) : Runnable {

    override fun run() {
        widget.updateListView(appWidgetId, context, appWidgetManager)
        views.setViewVisibility(R.id.ivRefresh, View.VISIBLE)
        views.setViewVisibility(R.id.mProgressBar, View.INVISIBLE)
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views)
    }
}
