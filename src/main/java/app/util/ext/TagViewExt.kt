package app.util.ext

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.haveBackground
import com.torvinor.repository.entity.dto.haveCover
import common.ktx.view.dp2px
import common.ktx.view.getAttrColor

/**
 * A label chip for [day]'s card: white over its cover or background, the theme's colours
 * otherwise; [type] 1 is the preview's larger size, [compact] narrows the padding.
 */
fun Context.createTagView(day: DayDTO, text: String, type: Int, compact: Boolean): TextView = TextView(this).apply {
    this.text = text
    textSize = if (type == 1) 13f else 11f
    val onImage = day.haveCover() || day.haveBackground()
    setTextColor(if (onImage) Color.WHITE else getAttrColor(R.attr.colorPrimaryText))
    val padding = dp2px(if (compact) 4f else 8f)
    setPadding(padding, dp2px(2f), padding, dp2px(2f))
    background = GradientDrawable().apply {
        cornerRadius = dp2px(12f).toFloat()
        setColor(if (onImage) 0x33FFFFFF else getAttrColor(R.attr.colorDivider))
    }
}
