/*
 * Registers the /app/web path for WebViewAy in the shared MetroMap registry.
 */
package com.torvinor.metro.route

import com.torvinor.center.ui.webview.WebViewAy
import com.torvinor.metro.MetroMap

object MetroRoute_mod_base {

    @JvmStatic
    fun loadRouter() {
        MetroMap.addStation("/app/web", WebViewAy::class.java)
    }

}
