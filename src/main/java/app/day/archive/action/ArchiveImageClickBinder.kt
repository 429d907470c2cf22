/*
 * Binds a debounced click handler to the image that switches the list layout type.
 */
package app.day.archive.action

import android.widget.ImageView
import com.torvinor.remember.ui.day.archive.ArchiveAy
import kotlin.jvm.internal.Ref

/**
 * 切换列表布局类型的点击事件，有防重复点击判定
 */
class ArchiveImageClickBinder(val screen: ArchiveAy) :
        (ImageView) -> Unit {

    override fun invoke(v: ImageView) {
        // Each bound view gets its own busy flag, starting false, which the listener holds during
        // its 600 ms cool-down.
        val flag = Ref.BooleanRef()
        flag.element = false
        v.setOnClickListener(DebouncedClickListener(v, flag, 600L, this))
    }
}
