/*
 * Builds a popup menu for one day whose entries depend on the day's state, and routes each chosen
 * entry to actionListener by item id. The choice between archive and unarchive, between pin and
 * unpin, and the cover and background sub menu entries are all fixed once in init from the day as
 * passed in, so the menu must be rebuilt after the day changes. The add calls and the click
 * listener share fixed numeric ids, so both must change together.
 */
package com.torvinor.remember.ui.day.preview

import android.content.Context
import android.view.Menu
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.haveBackground
import com.torvinor.repository.entity.dto.haveCover

class DayPreviewPopMenu(
    context: Context,
    anchor: View,
    val day: DayDTO
) : PopupMenu(context, anchor) {

    /**
     * Callbacks for the menu entries; each one receives the day the menu was built for.
     */
    interface MenuActions {
        fun unpin(day: DayDTO)

        fun pin(day: DayDTO)

        fun delete(day: DayDTO)

        fun label(day: DayDTO)

        fun share(day: DayDTO)

        fun chooseCover(day: DayDTO)

        fun pickCustomCover(day: DayDTO)

        fun deleteCover(day: DayDTO)

        fun chooseBackground(day: DayDTO)

        fun pickCustomBackground(day: DayDTO)

        fun deleteBackground(day: DayDTO)

        fun copy(day: DayDTO)

        fun archive(day: DayDTO)

        fun unarchive(day: DayDTO)
    }

    /**
     * The caller sets this after construction. While it is null, clicks reach no callback but are
     * still reported as handled.
     */
    var actionListener: MenuActions? = null

    init {

        menu.apply {
            val archive = context.getString(R.string.archive)
            val unarchive = context.getString(R.string.cancel_archive)
            // Only one archive entry is added: id 13 for an archived day and 12 otherwise. Both
            // use order Menu.NONE, so that entry sorts first.
            if (day.isarchived) {
                add(Menu.NONE, 13, Menu.NONE, unarchive)
            } else {
                add(Menu.NONE, 12, Menu.NONE, archive)
            }
            add(Menu.NONE, 14, 1, context.getString(R.string.label))

            val unpin = context.getString(R.string.cancel_settop)
            val settop = context.getString(R.string.settop)
            // istop is compared with true, so a null value counts as not pinned and shows the pin
            // entry with id 1.
            if (day.istop == true) {
                add(Menu.NONE, 0, 2, unpin)
            } else {
                add(Menu.NONE, 1, 2, settop)
            }

            val delete = context.getString(R.string.delete)
            add(Menu.NONE, 2, 3, delete)
            val share = context.getString(com.torvinor.imagepicker.R.string.share)
            add(Menu.NONE, 3, 4, share)
            val copy = context.getString(R.string.copy)
            add(Menu.NONE, 15, 4, copy)
            val custom = context.getString(R.string.custom)
            val modify = context.getString(R.string.modify)
            // The cover sub menu (id 4, order 5) stays empty unless the day has a cover. It then
            // gets custom (5), modify (6) and delete (7) in group 1.
            val subCoverMenu =
                addSubMenu(Menu.NONE, 4, 5, context.getString(R.string.module_day_preview_set_day_cover))
            if (day.haveCover()) {
                subCoverMenu.add(1, 5, 0, custom)
                subCoverMenu.add(1, 6, 1, modify)
                subCoverMenu.add(1, 7, 2, delete)
            }

            // The background follows the same layout: id 8, order 6, and entries 9 to 11 in group
            // 2 only when a background exists.
            val subBgMenu =
                addSubMenu(Menu.NONE, 8, 6, context.getString(R.string.module_day_preview_set_day_background))
            if (day.haveBackground()) {
                subBgMenu.add(2, 9, 0, custom)
                subBgMenu.add(2, 10, 1, modify)
                subBgMenu.add(2, 11, 2, delete)
            }
        }

        setOnMenuItemClickListener { item ->
            when (item.itemId) {
                12 -> actionListener?.archive(
                    day
                )
                13 -> actionListener?.unarchive(
                    day
                )
                14 -> actionListener?.label(day)
                0 -> actionListener?.unpin(
                    day
                )
                1 -> actionListener?.pin(day)
                2 -> actionListener?.delete(
                    day
                )
                3 -> actionListener?.share(day)
                15 -> actionListener?.copy(day)
                // the cover sub menu only acts directly when no cover exists yet
                4 -> run {
                    if (!day.haveCover())
                        actionListener?.chooseCover(day)
                }
                5 -> actionListener?.pickCustomCover(
                    day
                )
                6 -> actionListener?.chooseCover(
                    day
                )
                7 -> actionListener?.deleteCover(
                    day
                )
                // the background sub menu only acts directly when no background exists yet
                8 -> run {
                    if (!day.haveBackground())
                        actionListener?.chooseBackground(day)
                }
                // As in the cover menu, modify (10) calls the choose callback and custom (9) calls
                // the pick callback.
                10 -> actionListener?.chooseBackground(
                    day
                )
                9 -> actionListener?.pickCustomBackground(
                    day
                )
                11 -> actionListener?.deleteBackground(
                    day
                )
                else -> {
                }
            }
            // Returning true marks every click as consumed, including ids with no case.
            true
        }
    }
}
