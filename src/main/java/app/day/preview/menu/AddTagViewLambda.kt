/*
 * Adds one tag view to the flexbox each time it is called with a non-blank string, building the
 * view from the preview screen and the day item.
 */
package app.day.preview.menu

import app.util.ext.createTagView
import com.google.android.flexbox.FlexboxLayout
import com.torvinor.remember.ui.day.preview.DayPreviewAy
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.vo.DayVO

class AddTagViewLambda constructor(
    private val layout: FlexboxLayout,
    private val preview: DayPreviewAy,
    private val item: DayDTO,
    private val tags: List<*>,
    private val itemVO: DayVO
) :
    Function1<String, Unit> {
    override fun invoke(p1: String) {
        // Blank or whitespace-only names add nothing.
        if (p1.isBlank()) return
        val tagView = preview.createTagView(item, p1, 1, false)
        layout.addView(
            tagView
        )
    }


}
