package lib.core.app.data

import android.content.Context

/**
 * The application context for code below the app's own holders (Const names the preferences file
 * after its package). Set when the app starts.
 */
object OriginAppData {
    lateinit var context: Context
}
