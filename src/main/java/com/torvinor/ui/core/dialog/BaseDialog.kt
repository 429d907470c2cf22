/*
 * Wraps DialogFragment so that a subclass supplies only a layout id and may override gravity,
 * width and window animation. onStart writes these into the dialog window's attributes each time
 * the dialog starts. The height is always wrap content and the background transparent.
 * showInActivity and showInFragment use the dialog name as the fragment tag.
 */
package com.torvinor.ui.core.dialog

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/**
 *@描述 DialogFragment的基本封装
 */
@Suppress("unused")
abstract class BaseDialog : DialogFragment() {

    /**
     * dialog布局id
     */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * Dialog的显示位置 默认居中
     */
    open fun getGravity(): Int {
        return 0
    }

    /**
     * dialog的宽度 默认填充屏幕的宽度
     */
    open fun getWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    /**
     * 获取dialog的动画效果
     */
    open fun getWindowAnimations(): Int {
        // -1 works as "not set", so onStart leaves the window's existing animation alone.
        return -1
    }

    open fun getDialogName(): String = this::class.java.simpleName

    override fun onStart() {
        super.onStart()
        dialog?.let { currentDialog ->
            val window = currentDialog.window!!
            // A fully transparent fill, so only the inflated layout is seen.
            window.setBackgroundDrawable(ColorDrawable(0x0000000))
            val lp = window.attributes
            lp.gravity = getGravity()
            lp.width = getWidth()

            lp.height = WindowManager.LayoutParams.WRAP_CONTENT // 这里设置dialog的高度为包裹内容
            if (getWindowAnimations() != -1) {
                lp.windowAnimations = getWindowAnimations()
            }
            window.attributes = lp
        }
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the DialogFragment adds the view to the dialog itself.
        val view = LayoutInflater.from(context).inflate(getLayoutId(), container, false)
        return view
    }

    /**
     * 以activity 展示dialog
     */
    fun showInActivity(activity: AppCompatActivity):BaseDialog {
        // By default the tag is the simple class name, so instances of the same class share a tag.
        show(activity.supportFragmentManager, getDialogName())
        return this
    }

    /**
     * 在fragment里面展示dialog
     */
    fun showInFragment(fragment: Fragment):BaseDialog {
        // The child manager ties the dialog to this fragment's lifecycle instead of the
        // activity's.
        show(fragment.childFragmentManager, getDialogName())
        return this
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }



}
