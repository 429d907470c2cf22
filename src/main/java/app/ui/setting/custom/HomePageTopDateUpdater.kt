/*
 * Sets the tvHomePageTopDateValue label to the list entry at the given index; a null index falls
 * back to entry 0.
 */
package app.ui.setting.custom

import android.widget.TextView
import com.torvinor.remember.R
import com.torvinor.remember.ui.setting.custom.CustomSettingAy

class HomePageTopDateUpdater(
    private val list: ArrayList<String>,
    private val settingAy: CustomSettingAy
) : Function1<Int?, Unit>
{
    override fun invoke(index: Int?) {
        settingAy.findViewById<TextView>(R.id.tvHomePageTopDateValue).apply {
            text = list[index ?: 0]
        }
    }

}
