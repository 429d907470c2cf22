/*
 * Looks up a string resource's text through the app-wide context.
 */
package app.festival

import androidx.annotation.StringRes
import com.torvinor.center.AppData

object ResStringGetter : (Int) -> String {
    override fun invoke(@StringRes res: Int): String {
        return AppData.context.getString(res)
    }
}
