package com.torvinor.remember.ui.splash

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torvinor.remember.ui.main3.Main3Ay
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import server.ApiServer
import java.io.File

/**
 * The start command (scripts/start.sh runs it; `mvn test` leaves it out by its name): starts the server stand-in and points
 * the app at it, starts the app as the launcher does, and writes to target/start/ the Activity that shows, the texts on its
 * screen (report.txt) and a picture of it (screen.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartCommand {

    @Test
    fun start() {
        val server = ApiServer().start()
        System.setProperty("api.base.url", server.url)
        try {
            val activity = AppStart.start { (it as? Main3Ay)?.getCurrentAdapter()?.dataList?.isNotEmpty() ?: true }
            val out = File("target/start").apply { mkdirs() }
            val png = File(out, "screen.png")
            png.outputStream().use { picture(activity).compress(Bitmap.CompressFormat.PNG, 100, it) }
            val texts = mutableListOf<String>()
            collectTexts(activity.window.decorView, texts)
            File(out, "report.txt").writeText(
                "server: ${server.url}\nshowing: ${activity.javaClass.name}\ntexts on the screen:\n" +
                    texts.joinToString("") { "  $it\n" } + "picture: ${png.absolutePath}\n"
            )
        } finally {
            server.stop()
            System.clearProperty("api.base.url")
        }
    }

    private fun picture(activity: Activity): Bitmap {
        val view = activity.window.decorView
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        return Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString().replace('\n', ' '))
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), texts)
    }
}
