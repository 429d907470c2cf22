package app.widget.dayconfig

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import app.util.AppUtils
import com.torvinor.remember.R
import com.torvinor.remember.widgets.single.config.SingleDayConfigAy
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.RelationDayWidgetDTO
import d.e.a.l.n_2
import d.e.a.l.t_2

class CoverImageLoader(
    private val config: SingleDayConfigAy,
    private val day: DayDTO,
    private val widgetDto: RelationDayWidgetDTO
) : Runnable {
    override fun run() {
        // Nothing happens when cover_url is null, and coverSetting is then never read.
        day.cover_url?.let { url ->
            val split = day.coverSetting.split(",")
            val alpha = split[0].toInt()
            val blurValue = split[1].toInt()
            val transformations = mutableListOf<t_2<Bitmap>>()

            // Sizes come from ivWidgetBg's current layout and are 0 before it is measured.
            transformations += p.a.a.a.d_2(config.findViewById<ImageView>(R.id.ivWidgetBg).width, config.findViewById<ImageView>(R.id.ivWidgetBg).height)
            transformations += p.a.a.a.e(if (widgetDto.isCornerRound == true) AppUtils.dp2px(config, 8f) else 0, 0)
            // alpha is a percentage scaled to 0–255, e.g. 50 gives 127.
            transformations += p.a.a.a.c(Color.argb((alpha.toFloat() / 100 * 255).toInt(), 0, 0, 0))
            // A blurValue of 0 skips this step; negative values are passed as 1.
            if (blurValue != 0) {
                transformations += p.a.a.a.b(if (blurValue > 0) blurValue else 1)
            }

            val multiTransformation = n_2(transformations)
            val builder = d.e.a.b.f(config).i()
            builder.I = url
            builder.L = true
            val optionsBuilder = builder.a(d.e.a.p.e().p(multiTransformation, true))
            optionsBuilder.y(d.e.a.a.b(com.torvinor.countdownday.R.anim.fade_in))
            optionsBuilder.w(config.findViewById<ImageView>(R.id.ivWidgetBg))
        }
    }
}
