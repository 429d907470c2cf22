/*
 * Saves the seek bar position as the widget transparency and applies it on every progress change.
 * The touch start and stop callbacks do nothing.
 */
package app.renreza.click

import android.widget.SeekBar
import com.torvinor.remember.ui.day.life.RenreZaBarAy

/**
 * Widget Transparency Seek bar listener.
 */
class WidgetTransparencyListener(
    private val observer: RenreZaBarAy
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // The value comes from seekBar.progress, not the progress argument; 100 is used only when
        // seekBar is null.
        val alpha = seekBar?.progress ?: 100
        // 更新桌面小组件透明度
        observer.settings.editRenreZaBar { widgetTransparency = alpha }
        observer.updateWidgetAlpha(alpha)
    }
    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }
    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }
}
