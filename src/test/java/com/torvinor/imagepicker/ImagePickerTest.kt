/*
 * Runs the image picker from start to end. A caller asks for one picture, the selector activity
 * lists the device's pictures, and tapping one starts the crop activity. The crop activity's OK
 * result is handed back to the selector, which finishes with the cropped file's path. The device's
 * pictures come from a ContentProvider registered under the authority "media" that answers with
 * one PNG written to the cache dir. The provider reaches that file through the companion's
 * picture. Robolectric records started activities instead of launching them, so each activity is
 * built from the intent the one before it started.
 */
package com.torvinor.imagepicker

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvinor.imagepicker.ui.ImageCropActivity
import com.torvinor.imagepicker.ui.ImageSelectorActivity
import java.io.File
import java.io.FileOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImagePickerTest {

    /** The device's pictures: one file in the folder "Camera". */
    class Pictures : ContentProvider() {
        /**
         * Returning true reports that the provider loaded.
         */
        override fun onCreate() = true
        /**
         * Every query gets the same single row, whatever it selects. addRow needs one value per
         * projected column, so this works only when the picker asks for exactly two columns,
         * taking the path first and the folder second.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply { addRow(arrayOf(picture.path, "Camera")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    companion object {
        /**
         * Set by the test before the provider is registered. It is lateinit, so a query before
         * that throws.
         */
        lateinit var picture: File
    }

    /**
     * Drains the main looper up to 200 times, 10 ms apart, and returns as soon as done() holds. If
     * it never holds, the loop just ends and the next assertion fails. The sleeps let work on
     * other threads progress between drains.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    /**
     * Searches the view tree depth first for the first TextView whose text equals the string, and
     * gives null when no view matches.
     */
    private fun View.findText(text: String): TextView? = when {
        this is TextView && this.text == text -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).findText(text) }.firstOrNull()
        else -> null
    }

    @Test
    fun thePickerReturnsThePathOfTheCroppedChosenPicture() {
        val app = RuntimeEnvironment.getApplication()
        picture = File(app.cacheDir, "day.png")
        // A real 400×200 PNG, wider than it is tall, so decoding and the 1:1 crop below have
        // pixels to work on.
        FileOutputStream(picture).use { Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // MediaStore URIs use the authority "media", so the picker's picture queries reach this
        // provider.
        Robolectric.setupContentProvider(Pictures::class.java, "media")

        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Requests a square crop that is 100 pixels wide.
        ImagePicker.pickImage4One(caller, aspectX = 1, aspectY = 1, width = 100)
        // The request code is what the caller would match the picker's result against.
        val pick = shadowOf(caller).nextStartedActivityForResult
        assertEquals(ImagePicker.REQUEST_IMAGE, pick.requestCode)

        val selector = Robolectric.buildActivity(ImageSelectorActivity::class.java, pick.intent).setup().get()
        val grid = selector.findViewById<RecyclerView>(R.id.folder_list)!!
        // Two items are expected, a camera cell and the one picture. The list fills
        // asynchronously, so the test polls until both are there.
        idleUntil { grid.adapter!!.itemCount == 2 }
        // Plain ints passed as MeasureSpecs carry mode UNSPECIFIED with these sizes, and layout
        // then gives the grid bounds so that holders are created.
        grid.measure(1080, 1920)
        grid.layout(0, 0, 1080, 1920)
        // the camera cell first, then the picture
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Tapping the picture starts the crop activity for a result instead of returning straight
        // away.
        val cropRequest = shadowOf(selector).nextStartedActivityForResult

        val crop = Robolectric.buildActivity(ImageCropActivity::class.java, cropRequest.intent).setup().get()
        // The OK button is found anywhere in the window by its dialog_action_ok label, and tapping
        // it sets the crop activity's result.
        crop.window.decorView.findText(crop.getString(R.string.dialog_action_ok))!!.performClick()
        val cropResult = shadowOf(crop).resultIntent
        // receiveResult matches the pending request by its intent, so the selector handles the
        // crop result as the answer to its own crop request.
        shadowOf(selector).receiveResult(cropRequest.intent, Activity.RESULT_OK, cropResult)

        assertEquals(Activity.RESULT_OK, shadowOf(selector).resultCode)
        // The paths come back as a serialized list under REQUEST_OUTPUT. One picture was picked,
        // hence single().
        val paths = shadowOf(selector).resultIntent.getSerializableExtra(ImagePicker.REQUEST_OUTPUT) as List<*>
        val output = File(paths.single() as String)
        assertTrue(output.exists())
        // The selector finishes itself once it has set its result.
        assertTrue(selector.isFinishing)
    }
}
