/*
 * Shows one shared progress dialog: a spinner beside a gray message whose trailing dots animate.
 * The singleton keeps the dialog, its text view and the dot job across calls, so show builds a
 * fresh dialog, re-shows a hidden one or retitles a visible one. Every call cancels the previous
 * dot coroutine and starts a new one in MainScope, on the main thread, and closing the dialog
 * cancels it. Any exception inside show is swallowed.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.Gravity
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import common.ktx.view.dp2px

@SuppressLint("StaticFieldLeak")
object ProgressDialog {
    var dialog: AlertDialog? = null
    var messageView: TextView? = null
    var job: Job? = null

    //弹出的是AlertDialog
    fun show(
        context: Context,
        title: String,
        message: String,
        cancelable: Boolean
    ) {
        try {
            // A context that is not an Activity fails this cast, and the empty catch below ends
            // the call with nothing shown.
            if ((context as Activity).isFinishing)
                return
            // The dialog is built once and then reused until the activity that built it has
            // finished. Later calls keep its cancelable flag.
            val owner = messageView?.context as? Activity
            if (dialog == null || owner == null || owner.isFinishing || owner.isDestroyed) {
                val builder = AlertDialog.Builder(context)
                    .setTitle(title)

                //新建一个LinearLayout
                val linearLayout = LinearLayoutCompat(context)
                val padding = context.dp2px(24f)
                //设置内边距和对齐方式
                linearLayout.setPadding(padding, padding, padding, padding)
                linearLayout.gravity = Gravity.CENTER_VERTICAL

                //创建ProgressBar
                val progressBar = ProgressBar(context)
                progressBar.layoutParams = LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                )
                //将ProgressBar添加到linearLayout中
                linearLayout.addView(progressBar)

                //接下来创建AlertDialog中的TextView
                val tv = TextView(context)
                //设置字体颜色
                tv.setTextColor(Color.GRAY)
                //设置文字
                tv.text = message
                //设置字体大小
                tv.textSize = 16f
                //设置其与ProgressBar之间的间隔
                tv.setPadding(context.dp2px(16f), 0, 0, 0)
                // Kept so the later branches and the dot loop can change the text without building
                // a new dialog.
                this.messageView = tv
                //将TextView加入linearLayout中
                linearLayout.addView(tv)

                builder.setView(linearLayout)
                builder.setCancelable(cancelable)
                //设置取消监听
                builder.setOnCancelListener(CancelListener);
                // A cancel also dismisses the dialog, so this runs however the dialog closes and
                // the loop always stops.
                builder.setOnDismissListener {
                    job?.cancel()
                    job = null
                }
                //显示
                dialog = builder.show()
            } else if (!dialog!!.isShowing) {
                // Re-showing a hidden dialog keeps its old title and text; the loop below switches
                // to the new message only once the old text ends in six dots.
                dialog!!.show()
            } else {
                dialog?.let {
                    if (it.isShowing) {
                        it.setTitle(title)
                        messageView?.text = message
                    }
                }
            }

            //每300毫秒追加一个点，满六个点后恢复原文字
            job?.cancel()
            // The first pass adds a dot at once. With "Loading", one dot is added every 300 ms
            // until "Loading......", then the text goes back to "Loading", a seven-step cycle of
            // 2.1 s. A message that already ends in six dots is reset on each tick and never
            // grows.
            job = MainScope().launch {
                while (true) {
                    if ((messageView?.text ?: "").endsWith("......")) {
                        messageView?.text = message
                    } else {
                        messageView?.let {
                            it.text = it.text.toString() + "."
                        }
                    }
                    delay(300)
                }
            }
        } catch (e: Exception) {

        }
    }

    private object CancelListener : DialogInterface.OnCancelListener {
        //取消监听
        override fun onCancel(dialogInterface: DialogInterface?) {
            // A user cancel or a dismiss stops the dot loop. The dialog instance is kept so the next
            // show reuses it.
            job?.cancel();
            job = null;
        }
    }
}
