package util.ext.android

import android.content.Context

/** A screen whose shorter side is at least 768dp. */
fun Context.isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 768
