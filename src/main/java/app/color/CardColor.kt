/*
 * Maps each card color choice to a stored integer code, a string resource for its display name and
 * a theme attribute that resolves to the actual color. The codes run 0 to 11 in declaration order,
 * so each code equals the entry's ordinal.
 */
package app.color

import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import com.torvinor.countdownday.R

/**
 * Entries may be reached only by code lookup or iteration rather than by name, so unused warnings
 * are suppressed.
 */
@Suppress("unused")
enum class CardColor(val code: Int, @StringRes val nameRes: Int, @AttrRes val attrValue: Int) {
    DEFAULT(0, R.string.color_type_default, R.attr.colorCardDefault),
    RED(1, R.string.color_type_red, R.attr.colorCardRed),
    ORANGE(2, R.string.color_type_orange, R.attr.colorCardOrange),
    YELLOW(3, R.string.color_type_yellow, R.attr.colorCardYellow),
    GREEN(4, R.string.color_type_green, R.attr.colorCardGreen),
    CYAN(5, R.string.color_type_cyan, R.attr.colorCardCyan),
    BLUE(6, R.string.color_type_blue, R.attr.colorCardBlue),
    DARK_BLUE(7, R.string.color_type_blue_dark, R.attr.colorCardDarkBlue),
    PURPLE(8, R.string.color_type_purple, R.attr.colorCardPurple),
    PINK(9, R.string.color_type_pink, R.attr.colorCardPink),
    BROWN(10, R.string.color_type_brown, R.attr.colorCardBrown),
    GRAY(11, R.string.color_type_gray, R.attr.colorCardGray)
}
