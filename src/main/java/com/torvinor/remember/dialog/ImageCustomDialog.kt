package com.torvinor.remember.dialog

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import app.ui.effect.ImageParams
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.torvinor.countdownday.R
import com.torvinor.ui.core.dialog.BaseDialog
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import common.ktx.view.getAttrColor
import common.ktx.view.dp2px
import common.util.ktx.setShapeBackground

/**
 * Lets the user tune a dark overlay's opacity and a blur on a previewed image, then reports the
 * result as a "mask,blur,100" string through onResult when Confirm is pressed.
 */
class ImageCustomDialog : BaseDialog() {
    private var title: String = ""

    /**
     * Source passed to Glide in applyEffect; when null, an empty string is loaded instead.
     */
    var imagePath: String? = null
    /**
     * Called once per accepted Confirm click, after dismiss(), with the current config string.
     */
    var onResult: ((String) -> Unit)? = null
    /**
     * Must be set before the view is created, because the title is copied into tvTitle only in
     * onViewCreated.
     */
    fun setTitle(title: String) {
        this.title = title
    }

    override fun getDialogName(): String = "ImageCustomDialog"

    override fun getLayoutId(): Int = R.layout.dialog_image_custom

    override fun getWidth(): Int = requireContext().dp2px(320f)

    // 蒙版和模糊度配置
    private var maskBlurConfig: String? = DEFAULT_MASK_BLUR_CONFIG

    /**
     * 获取蒙版和模糊度，为空时返回默认值
     */
    fun getMaskBlurConfig(): String {
        // Always returns a non-null string, so callers and onResult never see null.
        return maskBlurConfig ?: DEFAULT_MASK_BLUR_CONFIG
    }

    /**
     * 设置蒙版和模糊度
     */
    fun setMaskBlurConfig(maskBlurConfig: String) {
        this.maskBlurConfig = maskBlurConfig
    }

    companion object {
        /**
         * Fields are mask opacity, blur and a third value; only the first two are parsed, and the
         * listeners always rewrite the third as 100. The default yields mask 30 and blur 0.
         */
        const val DEFAULT_MASK_BLUR_CONFIG = "30,0,100" // 默认蒙版和模糊度
        const val DEFAULT_INDEX = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 容器
        val mContainer: LinearLayout = requireView().findViewById(R.id.mContainer)
        val imageParams = ImageParams()
        val colorBg = requireContext().getAttrColor(R.attr.colorBg)
        imageParams.width = colorBg
        imageParams.aspectRatio = requireContext().dp2px(16f)
        mContainer.setShapeBackground(imageParams)

        // 标题
        val tvTitle: TextView = requireView().findViewById(R.id.tvTitle)
        tvTitle.text = title

        // 1. 遮罩透明度与模糊度
        if (maskBlurConfig == null) {
            maskBlurConfig = DEFAULT_MASK_BLUR_CONFIG
        }
        // The config must hold at least two comma-separated integers, or indexing or toInt()
        // throws; "30,0,100" gives maskProgress 30 and blurProgress 0.
        val splitConfig = maskBlurConfig!!.split(",")
        var maskProgress = splitConfig[0].toInt() // 遮罩透明度（0-100）
        var blurProgress = splitConfig[1].toInt()    // 模糊度


        // After 200 ms, this pushes the parsed values into both SeekBars. The listeners below are
        // registered before it runs, so these setProgress calls also fire onProgressChanged and
        // rebuild maskBlurConfig. The animated setProgress overload exists only from API 24 (N).
        Handler().postDelayed({
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                requireView().findViewById<SeekBar>(R.id.sbMask).setProgress(maskProgress, true)
            } else {
                requireView().findViewById<SeekBar>(R.id.sbMask).progress = maskProgress
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                requireView().findViewById<SeekBar>(R.id.sbBlur).setProgress(blurProgress, true)
            } else {
                requireView().findViewById<SeekBar>(R.id.sbBlur).progress = blurProgress
            }
            requireView().findViewById<TextView>(R.id.tvMaskValue).text = maskProgress.toString()
            requireView().findViewById<TextView>(R.id.tvBlurValue).text = blurProgress.toString()

            // 应用效果
            applyEffect(maskProgress, blurProgress)
        }, 200)

        // 设置 SeekBar 滑动事件监听
        requireView().findViewById<SeekBar>(R.id.sbMask)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // maskProgress and blurProgress are locals shared by both listeners, so each
                // rebuilds the full config from the latest pair. Only the text label updates while
                // dragging.
                override fun onProgressChanged(p0: SeekBar?, progress: Int, p2: Boolean) {
                    // 更新透明度
                    maskProgress = p0?.progress?:0
                    maskBlurConfig = "$maskProgress,$blurProgress,100"

                    requireView().findViewById<TextView>(R.id.tvMaskValue).text =
                        maskProgress.toString()
                }

                override fun onStartTrackingTouch(p0: SeekBar?) {

                }

                // The image is reloaded only when a drag ends, not on every progress step.
                override fun onStopTrackingTouch(p0: SeekBar?) {
                    applyEffect(maskProgress, blurProgress)
                }
            })

        requireView().findViewById<SeekBar>(R.id.sbBlur)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(p0: SeekBar?, progress: Int, p2: Boolean) {
                    // 更新模糊度
                    blurProgress = p0?.progress?:0
                    maskBlurConfig = "$maskProgress,$blurProgress,100"
                    requireView().findViewById<TextView>(R.id.tvBlurValue).text =
                        blurProgress.toString()
                }

                override fun onStartTrackingTouch(p0: SeekBar?) {
                }

                override fun onStopTrackingTouch(p0: SeekBar?) {
                    applyEffect(maskProgress, blurProgress)
                }
            })

        // 取消按钮
        val tvCancel: TextView = requireView().findViewById(R.id.tvCancel)
        // 防止 600 毫秒内重复点击
        var cancelBtnSync = false
        // Each click launches a new main-thread coroutine. While cancelBtnSync is true, further
        // clicks return at once, so repeats within 600 ms of an accepted click are ignored.
        tvCancel.setOnClickListener {
            MainScope().launch {
                if (cancelBtnSync) return@launch
                dismiss()
                cancelBtnSync = true
                delay(600)
                cancelBtnSync = false
            }

        }

        // 确定按钮
        val tvConfirm: TextView = requireView().findViewById(R.id.tvConfirm)
        var confirmBtnSync = false
        tvConfirm.setOnClickListener {
            MainScope().launch {
                if (confirmBtnSync) return@launch
                // The dialog is dismissed before the caller receives the config string.
                dismiss()
                onResult?.invoke(getMaskBlurConfig())
                confirmBtnSync = true
                delay(600)
                confirmBtnSync = false
            }
        }
    }

    /**
     * 应用蒙版和模糊效果
     */
    private fun applyEffect(maskProgress: Int, blurProgress: Int) {
        val cornersTransformation = RoundedCornersTransformation(
            requireContext().dp2px(16f), 0
        )
        // 遮罩
        val alpha = (255 * (maskProgress / 100f)).toInt()
        val baseRed = 0   // 设置遮罩颜色的红色通道值
        val baseGreen = 0 // 设置遮罩颜色的绿色通道值
        val baseBlue = 0  // 设置遮罩颜色的蓝色通道值
        // The overlay is black, so only its alpha changes with the mask setting.
        val maskColor = Color.argb(alpha, baseRed, baseGreen, baseBlue)
        val colorOverlay = ColorFilterTransformation(maskColor)

        // 模糊
        val blurTransformation = BlurTransformation(if (blurProgress <= 0) 1 else blurProgress)
        // MultiTransformation runs its steps in order: the corners are rounded first, then the
        // tint is applied, then the tinted result is blurred.
        val multiTransformation =
            MultiTransformation(cornersTransformation, colorOverlay, blurTransformation)
        // Binding to the dialog ties the request to its lifecycle. Each call loads into the same
        // ImageView and replaces the previous preview.
        Glide.with(this@ImageCustomDialog)
            .load(imagePath ?: "")
            .apply(
                RequestOptions().transform(multiTransformation)
            ).into(requireView().findViewById<ImageView>(R.id.ivImg))
    }
}
