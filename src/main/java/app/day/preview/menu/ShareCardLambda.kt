/*
 * Builds a shareable image of the preview card. It first restyles the create-time label as an
 * app-name signature in the secondary text color and gives the card wrapper the theme background.
 * After a delay it captures the wrapper and passes the bitmap to the save-and-share lambda. It
 * then hides the label, restores its create-time text and gravity, and makes the wrapper
 * transparent again.
 */
package app.day.preview.menu

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.util.ext.capture
import common.ktx.view.getAttrColor
import app.ktx.gone
import app.ktx.visible
import com.torvinor.remember.R
import com.torvinor.remember.ui.day.preview.DayPreviewAy
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.haveBackground
import app.util.AppUtils

class ShareCardLambda constructor(
    private val preview: DayPreviewAy,
    private val shareImage: SaveShareImageLambda,
    private val item: DayDTO
) :
    () -> Unit {
    override fun invoke() {
        // The label reads "By" plus the app name only while the capture is being prepared.
        preview.findViewById<TextView>(R.id.tvCreateTime).text =
            "By ${preview.getString(R.string.app_name)}"
        preview.findViewById<TextView>(R.id.tvCreateTime).gravity = Gravity.END
        preview.findViewById<TextView>(R.id.tvCreateTime).setTextColor(
            preview.getAttrColor(
                R.attr.colorSecondaryText
            )

        )
        preview.findViewById<TextView>(R.id.tvCreateTime).visible()

        preview.findViewById<LinearLayout>(R.id.linCardWrap).setBackgroundColor(
            preview.getAttrColor(
                R.attr.colorBg
            )
        )
        // capture the card once the layout changes above have been drawn, then restore it
        Handler(Looper.getMainLooper()).postDelayed({
            // Restoring runs inside the capture callback, after the bitmap has been saved and the
            // share has been started.
            preview.findViewById<LinearLayout>(R.id.linCardWrap).capture(preview.window) {
                shareImage.invoke(it)
                preview.findViewById<TextView>(R.id.tvCreateTime).gone()
                preview.findViewById<TextView>(R.id.tvCreateTime).text =
                    StringBuilder()
                        .append(preview.getString(R.string.module_user_info_create_time))
                        .append(AppUtils.formatDate(item.create_time, "yyyy/MM/dd HH:mm")).toString()

                // White text is restored only for days with a background. Otherwise the secondary
                // text color set above stays.
                if (item.haveBackground()) {
                    preview.findViewById<TextView>(R.id.tvCreateTime).setTextColor(Color.WHITE)
                }
                preview.findViewById<TextView>(R.id.tvCreateTime).gravity = Gravity.CENTER

                // The wrapper goes back to transparent, whatever color it had before the share.
                preview.findViewById<LinearLayout>(R.id.linCardWrap).setBackgroundColor(
                    Color.TRANSPARENT
                )
            }
        }, 300)
    }

}
