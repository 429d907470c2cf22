/*
 * Supplies the widget grid's adapter by creating a Day365RemoteViewsFactory from this service and
 * the intent, which must not be null.
 */
package com.torvinor.remember.widgets.day365

import android.content.Intent
import android.widget.RemoteViewsService
import app.widget.day365.Day365RemoteViewsFactory

/**
 * AppWidget远程视图适配器
 */
class Day365WidgetService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
        return Day365RemoteViewsFactory(this, intent!!)
    }
}
