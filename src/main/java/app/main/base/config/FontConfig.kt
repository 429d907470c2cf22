package app.main.base.config

import com.torvinor.center.AppData

/** Rows that show long texts take the smaller size when the system's font scale is enlarged. */
fun useSmallFont(): Boolean = AppData.context.resources.configuration.fontScale > 1f
