package app.calendar.events

import android.content.Context

/**
 * Resolves a string resource id to its text
 */
class StringResolver(private val context: Context) : Function1<Int, String> {
    /**
     * Uses the context given at construction, so the text follows its resources.
     */
    override fun invoke(resId: Int): String {
        return context.getString(resId)
    }
}
