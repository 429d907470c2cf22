/*
 * Picks a menu icon for the preview toolbar. When the day has a background, it uses the fixed
 * drawable resource; otherwise it uses the drawable set by the given theme attribute, which
 * follows the current theme. Callers always pass both ids, and only one of them is resolved.
 */
package com.torvinor.remember.ui.day.preview

import android.graphics.drawable.Drawable
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.haveBackground
import common.ktx.view.getDrawableCompat
import common.android.ktx.getAttrDrawable

internal class MenuDrawableResolver(
                                    private val preview: DayPreviewAy,
                                    private val dayDTO: DayDTO)
    : Function2<Int, Int, Drawable?> {

    override fun invoke(@DrawableRes resId: Int,
                        @AttrRes attrId: Int): Drawable? =
            if (dayDTO.haveBackground()) {
                preview.getDrawableCompat(resId)
            } else {
                preview.getAttrDrawable(attrId)
            }

}
