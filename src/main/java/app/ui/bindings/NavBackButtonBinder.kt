/*
 * Styles an ImageView as the back button. The icon comes from the theme's drawableNavBack
 * attribute, and a throttled click calls the activity's onBackPressed.
 */
package app.ui.bindings

import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.torvinor.center.R
import kotlin.jvm.internal.Ref
import common.android.ktx.getAttrDrawable

/**
 * <p>
 * 重新定制 后退按钮
 * </p>
 */
class NavBackButtonBinder(val fragmentActivity: AppCompatActivity) : (ImageView) -> Unit {
    override fun invoke(target: ImageView) {
        //从主题属性中取出
        val context = target.context
        target.setImageDrawable(context.getAttrDrawable(R.attr.drawableNavBack))
        //快速点击保护
        val click = ThrottledClickListener(target, Ref.BooleanRef().apply {
            element = false
        }, 600, this)
        target.setOnClickListener(click)
    }
}
