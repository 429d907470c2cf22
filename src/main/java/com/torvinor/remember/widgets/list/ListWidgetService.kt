/*
 * Supplies the widget's list adapter: the system binds this service through the setRemoteAdapter
 * intent, and each request creates a new ListDayWidgetFactory.
 */
package com.torvinor.remember.widgets.list

import android.content.Intent
import android.widget.RemoteViewsService
import app.widgets.list.ListDayWidgetFactory
import common.util.ext.logD

/**
 * 列表服务
 */
class ListWidgetService : RemoteViewsService() {


    private val logTag = "ListWidget"


    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
        logD("onGetViewFactory", logTag)

        return ListDayWidgetFactory(this, intent!!)
    }
}
