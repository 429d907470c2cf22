/*
 * Declares JSBridge, an open class taking a Context and holding no members.
 */
package com.torvinor.center.ui.webview

import android.content.Context

open class JSBridge(mContext: Context)
