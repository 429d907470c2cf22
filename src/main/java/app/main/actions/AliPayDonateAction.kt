/*
 * Turns a dialog button press into a jump to Alipay's QR payment screen. The dialog is closed
 * first, then a view intent is started from the main page, and a toast reports a failure.
 */
package app.main.actions

import android.content.Intent
import android.net.Uri
import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.remember.ui.main.MainAy
import common.util.ktx.showToast
import java.net.URLEncoder

/**
 * 作用：关闭对话框，并尝试通过支付宝打开收款二维码；未安装支付宝时给出提示。
 * 参数：dialog（被点击的按钮所属的对话框）、mainAy（主页面）。
 * 返回值：无，内部完成弹层关闭与支付宝跳转。
 */
class AliPayDonateAction(
    private val  mainAy: MainAy
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
        mainAy.apply {
            try {
                // The QR target is URL-encoded and joined with an already-encoded suffix and the
                // current time in milliseconds, so each press builds a different URI.
                val intentUri =
                    "alipayqr://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=" + URLEncoder.encode(
                        "HTTPS://QR.ALIPAY.COM/YOUR_QR_CODE",
                        "utf-8"
                    ) + "%3F_s%3Dweb-other&_t=" + System.currentTimeMillis()
                // If no app handles the alipayqr scheme, startActivity throws and the catch below
                // shows the toast.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(intentUri)))
            } catch (e: Exception) {
                showToast("未安装支付宝")
            }
        }
    }
}
