package com.torvinor.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The pages' WebView.
 */
class ObservableWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs)
