/*
 * Captures the whole preview root for sharing, with the toolbar hidden and the create-time label
 * showing the app-name signature. Afterwards it shows the toolbar again and restores the label's
 * create-time text.
 */
package app.day.preview.menu

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.ext.capture
import app.ktx.invisible
import app.ktx.visible
import com.torvinor.remember.R
import com.torvinor.remember.ui.day.preview.DayPreviewAy
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.ui.widget.ToolBarPro
import app.util.AppUtils

class ShareToolbarCardLambda constructor(
    private val preview: DayPreviewAy,
    private val shareImage: SaveShareImageLambda,
    private val item: DayDTO
) :
    () -> Unit {
    override fun invoke() {
        preview.findViewById<TextView>(R.id.tvCreateTime).text =
            "By ${preview.getString(R.string.app_name)}"
        preview.findViewById<ToolBarPro>(R.id.mToolBar).invisible()
        // Restoring happens in the capture callback, after the bitmap has been passed to
        // shareImage. Unlike the card variant, this capture is not delayed after the changes
        // above.
        preview.findViewById<ConstraintLayout>(R.id.mRoot).capture(preview.window) {
            shareImage.invoke(it)
            preview.findViewById<ToolBarPro>(R.id.mToolBar).visible()
            preview.findViewById<TextView>(R.id.tvCreateTime).text =
                StringBuilder()
                    .append(preview.getString(R.string.module_user_info_create_time))
                    .append(AppUtils.formatDate(item.create_time, "yyyy/MM/dd HH:mm")).toString()
        }

    }

}
