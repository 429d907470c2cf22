/*
 * Shows a 300 dp dialog with a single button that closes it, copies a bundled QR image into the
 * picture gallery if none exists at a fixed path, and then opens WeChat with a scanner-shortcut
 * extra. The two steps use separate try blocks, so a failed gallery save shows its error as a
 * toast and the launch is still tried.
 */
package com.torvinor.remember.views

import android.os.Bundle
import android.provider.MediaStore
import android.graphics.BitmapFactory
import android.view.View
import android.widget.LinearLayout
import app.ui.effect.ImageParams
import com.torvinor.countdownday.R
import com.torvinor.ui.core.dialog.BaseDialog
import common.util.ktx.setShapeBackground
import com.torvinor.ui.ktx.click
import common.ktx.view.dp2px
import com.torvinor.ui.ktx.isFileExists
import common.ktx.view.getAttrColor
import common.util.ktx.showToast
import com.torvinor.ui.widget.SimpleView
import java.io.File

class WeChatRedeemDialog : BaseDialog(){
    override fun getLayoutId(): Int = R.layout.dialog_wechat_redeem

    override fun getDialogName(): String = "WeChatRedeemDialog"

    /**
     * Converting 300 dp to pixels keeps the dialog the same physical width on any screen density.
     */
    override fun getWidth(): Int = requireContext().dp2px(300f)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val mContainer = requireView().findViewById<LinearLayout>(com.torvinor.remember.R.id.mContainer)
        mContainer.setShapeBackground(
            ImageParams().apply {
                width = requireContext().getAttrColor(R.attr.colorBg)
                aspectRatio = requireContext().dp2px(16f)
            }
        )
        val btnWeChatSan = requireView().findViewById<SimpleView>(com.torvinor.remember.R.id.btnWeChatSan)
        btnWeChatSan.click(600L) {
            dismiss()
            // Save the WeChat QR code to the gallery once, then open the WeChat scanner
            val context = requireContext()
            try {
                val wxImageUrl =
                    BitmapFactory.decodeResource(context.resources, R.drawable.img_wechat)
                // Only this hard-coded path is checked; if it is absent, the bitmap is inserted
                // again under the title we_account_pay.
                if (!File("/storage/emulated/0/Pictures/we_account_pay.jpg").isFileExists()) {
                    MediaStore.Images.Media.insertImage(
                        context.contentResolver,
                        wxImageUrl,
                        "we_account_pay", ""
                    )
                }
            } catch (e: Exception) {
                context.showToast(e.toString())
            }
            try {
                // getLaunchIntentForPackage returns null when the package is missing or has no
                // launcher activity; the !! then throws, and the catch shows the not-installed
                // toast.
                val intent =
                    requireContext().packageManager.getLaunchIntentForPackage("com.tencent.mm")!!
                intent.putExtra("LauncherUI.From.Scaner.Shortcut", true)
                requireContext().startActivity(intent)
            } catch (e: Exception) {
                requireContext().showToast("未安装微信")
            }
        }
    }
}
