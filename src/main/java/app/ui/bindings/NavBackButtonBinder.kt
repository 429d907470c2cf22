package app.ui.bindings

import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.torvinor.center.R
import app.util.AppUtils
import kotlin.jvm.internal.Ref

/**
 * <p>
 * 重新定制 后退按钮
 * </p>
 */
class NavBackButtonBinder(val fragmentActivity: AppCompatActivity) : (ImageView) -> Unit {
    override fun invoke(target: ImageView) {
        //从主题属性中取出
        val context = target.context
        target.setImageDrawable(AppUtils.getAttrDrawable(context, R.attr.drawableNavBack))
        //快速点击保护
        val click = ThrottledClickListener(target, Ref.BooleanRef().apply {
            element = false
        }, 600, this)
        target.setOnClickListener(click)
    }
}
