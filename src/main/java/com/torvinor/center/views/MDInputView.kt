/*
 * Builds a vertical form field from a borderless EditText with a left icon and an optional 1dp
 * divider underneath, configured from the MDInputView styleable attributes. The public properties
 * forward to that EditText after construction. Their setters act through etValue, and the initial
 * state comes from the attributes in init, not from the property defaults. A LayoutTransition
 * animates children being added or removed, and an InputTextWatcher is attached with the initial
 * hint, text, size, type and enabled state.
 */
package com.torvinor.center.views

import kotlin.jvm.internal.Ref
import android.animation.LayoutTransition
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.effect.getContent
import app.ui.input.InputTextWatcher
import com.torvinor.center.R
import common.ktx.view.dp2px
import common.ktx.view.getColorCompat
import common.ktx.view.moveCursorToEnd
import common.ktx.view.getAttrColor
import common.ktx.view.sp

class MDInputView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayoutCompat(context, attrs, defStyle) {

    var icon: Drawable = ColorDrawable()
        set(value) {
            field = value
            // setCompoundDrawables uses the drawable's bounds as given, so a drawable with empty
            // bounds is sized to its intrinsic width and height, while existing bounds are kept.
            if (value.bounds.isEmpty) value.setBounds(0, 0, value.intrinsicWidth, value.intrinsicHeight)
            etValue?.setCompoundDrawables(value, null, null, null)
        }

    // 控制输入窗口的显示方式
    var type = "1"
        set(value) {
            field = value
            // "1" makes the field editable. "2" hides the cursor and turns focus off, but leaves
            // focus in touch mode and the click listener as they are. "3" turns off all three and
            // removes the click listener. Any other value is stored without changing the field.
            when (value) {
                "1" -> {
                    etValue?.isCursorVisible = true
                    etValue?.isFocusable = true
                    etValue?.isFocusableInTouchMode = true
                    etValue?.setOnClickListener(null)
                }
                "2" -> {
                    etValue?.isCursorVisible = false
                    etValue?.isFocusable = false
                }
                "3" -> {
                    etValue?.isCursorVisible = false
                    etValue?.isFocusable = false
                    etValue?.isFocusableInTouchMode = false
                    etValue?.setOnClickListener(null)
                }
            }
        }
    // 要输入的类型
    var inputType = InputType.Text
        set(value) {
            field = value
            // Goes through EditText.setInputType, which also updates the key listener and text
            // transformation, whereas init uses setRawInputType.
            etValue?.inputType = convertInputType(value.code)
        }

    var enbale = true
        set(value) {
            field = value
            // Only toggles enabled; the cursor and focus flags that init set from iv_enable stay
            // as they were.
            etValue?.isEnabled = value
        }

    /**
     * Maps an InputType code to Android input-type flags; for example, code 3 gives
     * TYPE_CLASS_NUMBER with the decimal flag, and codes outside 0 to 3 fall back to plain text.
     */
    private fun convertInputType(inputType: Int): Int {
        return when (inputType) {
            InputType.Text.code -> {
                android.text.InputType.TYPE_CLASS_TEXT
            }
            InputType.TextPassword.code ->
                android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD or android.text.InputType.TYPE_CLASS_TEXT
            InputType.NUMBER.code ->
                android.text.InputType.TYPE_NUMBER_FLAG_SIGNED or android.text.InputType.TYPE_CLASS_NUMBER
            InputType.NUMBERDECIMAL.code ->
                android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL or android.text.InputType.TYPE_CLASS_NUMBER
            else ->
                android.text.InputType.TYPE_CLASS_TEXT
        }
    }

    /**
     * Created in init; it is still null while the property initializers above run.
     */
    var etValue : EditText? = null

    init {

        // The typed array is recycled once every attribute has been read.
        val a = context.obtainStyledAttributes(attrs, R.styleable.MDInputView, defStyle, 0)
        val iconDrawable =  a.getDrawable(R.styleable.MDInputView_iv_icon)?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        } ?: ColorDrawable().apply {
            setBounds(0, 0, context.dp2px(24f), context.dp2px(24f))
        }
        // 是否显示下划线
        val showDivider = a.getBoolean(R.styleable.MDInputView_iv_showDivider,true)
        // 值
        val text = a.getString(R.styleable.MDInputView_iv_text) ?: ""
        // 字体大小
        val textSize = a.getDimension(R.styleable.MDInputView_iv_textSize,context.sp(16f))
        // hint
        val hint = a.getString(R.styleable.MDInputView_iv_hint) ?: ""
        // 输入类型
        val inputType = convertInputType( a.getInt(
                R.styleable.MDInputView_iv_inputType,
                0
        ))

        // One flag drives cursor, focusability and enabled state together below; an absent
        // iv_inputType reads as 0, which maps to plain text.
        val enabled = a.getBoolean(R.styleable.MDInputView_iv_enable,true)
        a.recycle()

        orientation = VERTICAL

        layoutTransition = LayoutTransition()
        // Match-parent in both directions; the text size is applied in pixels because getDimension
        // already returns pixels.
        etValue = EditText(context).apply {
            layoutParams = LayoutParams(-1, -1)
            setText(text)
            this.hint = hint
            background = null
            // The layout preview uses fixed color resources instead of theme attributes.
            setTextColor( if(isInEditMode) context.getColorCompat(R.color.colorPrimaryTextLight) else context.getAttrColor(R.attr.colorPrimaryText))
            setHintTextColor(if(isInEditMode) context.getColorCompat(R.color.colorSecondaryTextLight) else  context.getAttrColor(R.attr.colorSecondaryText))
            setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize)
            // Sets the flags directly, without the key-listener and transformation updates that
            // setInputType performs.
            setRawInputType(inputType)
            isCursorVisible = enabled
            isFocusable = enabled
            isFocusableInTouchMode = enabled
            isEnabled = enabled
            setPadding(context.dp2px(16f),context.dp2px(12f),context.dp2px(16f),context.dp2px(12f))
            // 设置左侧的icon
            setCompoundDrawables(iconDrawable, null, null, null)
            compoundDrawablePadding = context.dp2px(16f)
            // The watcher receives this view twice, as view and as inputView, plus an ObjectRef
            // seeded with the initial text.
            addTextChangedListener(InputTextWatcher(
                    view = this@MDInputView,
                    hintEdit = hint,
                    labelEdit = text,
                    context = context,
                    dimens = textSize,
                    inputType = inputType,
                    enable = enabled,
                    textRef = Ref.ObjectRef<String>().apply { element = text },
                    inputView = this@MDInputView
            ))
            isVerticalScrollBarEnabled = true
        }

        // The EditText is the first child; the divider, when shown, goes below it.
        addView(etValue)

        // 底部分割线
        if(showDivider){
            // A full-width 1dp line in the theme divider color.
            addView(View(context).apply {
                layoutParams =
                        LinearLayoutCompat.LayoutParams(-1, context.dp2px(1f)).apply { setMargins(context.dp2px(0f), 0, 0, 0) }
                setBackgroundColor(if(isInEditMode) context.getColorCompat(R.color.colorDividerLight) else context.getAttrColor(R.attr.colorDivider))
            })
        }
    }

    var onInput1ChangeListener: ((value: String) -> Unit)? = null

    var hint: String
        get() = etValue?.hint.toString()
        set(value) {
            etValue?.hint = value
        }

    /**
     * Reads through getContent on the EditText; setting replaces the text and moves the cursor to
     * its end.
     */
    var text: String
        get() = etValue?.getContent().toString()
        set(value) {
            etValue?.run {
                setText(value)
                moveCursorToEnd()
            }
        }

    /**
     * The codes match both the iv_inputType values read in init and the cases in convertInputType.
     */
    enum class InputType(var code: Int) {
        Text(0),
        TextPassword(1),
        NUMBER(2),
        NUMBERDECIMAL(3)
    }
}
