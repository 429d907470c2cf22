package com.torvinor.imagepicker

import android.app.Activity
import android.content.Intent
import com.torvinor.imagepicker.ui.ImageSelectorActivity

/**
 * Picks one image from the device's pictures (or the camera) and crops it. The picked file's path
 * comes back to the activity's onActivityResult with REQUEST_IMAGE, in REQUEST_OUTPUT.
 */
object ImagePicker {

    const val REQUEST_IMAGE = 1701

    /**
     * The result extra: an ArrayList<String> of file paths.
     */
    const val REQUEST_OUTPUT = "output"

    /**
     * The crop frame is an oval when circle is set, and keeps the ratio aspectX:aspectY when both
     * are above 0; the saved image is at most width x height pixels (0: no limit).
     */
    fun pickImage4One(
        activity: Activity,
        circle: Boolean = false,
        width: Int = 0,
        height: Int = 0,
        aspectX: Int = 0,
        aspectY: Int = 0
    ) {
        val intent = Intent(activity, ImageSelectorActivity::class.java)
            .putExtra("circle", circle)
            .putExtra("width", width)
            .putExtra("height", height)
            .putExtra("aspectX", aspectX)
            .putExtra("aspectY", aspectY)
        activity.startActivityForResult(intent, REQUEST_IMAGE)
    }
}
