/*
 * Builds mixed-style text: each StyledTextBuilder holds one piece and its spans, and
 * setSpannableString appends the pieces in order, spans each over only its own range, then turns
 * on link handling if any piece is clickable.
 */
package app.ui.effect

import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.MetricAffectingSpan
import android.view.View
import android.widget.TextView

/** A piece of text with the spans to set on it; [setSpannableString] joins the pieces into a TextView. */
class StyledTextBuilder(val text: CharSequence) {
    /**
     * Held as Any because setSpan takes any object; setSpannableString attaches each one to this
     * piece.
     */
    val spans = ArrayList<Any>()

    /**
     * With sp true the size is in scaled pixels and follows the font scale; otherwise it is in
     * plain pixels.
     */
    fun addAbsoluteSize(size: Int, sp: Boolean = false) {
        spans.add(AbsoluteSizeSpan(size, sp))
    }

    fun addForegroundColor(color: Int) {
        spans.add(ForegroundColorSpan(color))
    }

    fun addTypeface(typeface: Typeface?) {
        // A null typeface adds nothing, so the piece keeps the TextView's own.
        if (typeface != null) spans.add(TypefaceSpan(typeface))
    }

    /** Shows [drawable] in place of the text, at its intrinsic size. */
    fun addImage(drawable: Drawable) {
        // An ImageSpan draws at the drawable's bounds; without them it would measure zero wide.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        spans.add(ImageSpan(drawable, ImageSpan.ALIGN_BASELINE))
    }

    fun addClickable(onClick: (View) -> Unit) {
        spans.add(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick(widget)

            override fun updateDrawState(ds: TextPaint) {
                // keeps the colour set by addForegroundColor, without the link underline
                ds.isUnderlineText = false
            }
        })
    }

    /**
     * Sets the typeface for measuring as well as drawing, so line widths match the glyphs drawn.
     */
    private class TypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {
        override fun updateDrawState(paint: TextPaint) = apply(paint)

        override fun updateMeasureState(paint: TextPaint) = apply(paint)

        private fun apply(paint: Paint) {
            paint.typeface = typeface
        }
    }
}

fun TextView.setSpannableString(vararg items: StyledTextBuilder) {
    val builder = SpannableStringBuilder()
    items.forEach { item ->
        val start = builder.length
        builder.append(item.text)
        item.spans.forEach { builder.setSpan(it, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }
    // A ClickableSpan gets no clicks unless the TextView uses LinkMovementMethod.
    if (items.any { item -> item.spans.any { it is ClickableSpan } }) movementMethod = LinkMovementMethod.getInstance()
    text = builder
}
