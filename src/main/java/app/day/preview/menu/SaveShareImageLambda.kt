/*
 * Writes a bitmap as a quality-100 JPEG into a share folder under the app's cache, then hands that
 * file to the share helper with an image MIME type.
 */
package app.day.preview.menu

import android.graphics.Bitmap
import app.ui.effect.share
import com.torvinor.remember.ui.day.preview.DayPreviewAy
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import app.util.AppUtils

class SaveShareImageLambda constructor(private val preview: DayPreviewAy) : Function1<Bitmap, Unit> {
    override fun invoke(bitmap: Bitmap) {
        // When external storage is mounted, the external cache's imagePickerDiskCache folder is
        // used; otherwise the internal cache directory is used.
        val rootDir =
            if (android.os.Environment.getExternalStorageState() == android.os.Environment.MEDIA_MOUNTED) {
                (preview.externalCacheDir?.absolutePath ?: "") + "/imagePickerDiskCache"
            } else {
                preview.cacheDir
            }
        val cacheDirFile = File("${rootDir}/share")
        if (!cacheDirFile.exists()) {
            cacheDirFile.mkdirs()

        }
        val timestamp = System.currentTimeMillis()
        // The file name is the current time in yyyyMMdd_HHmmss form followed by .jpg.
        val imageName = AppUtils.formatDate(timestamp, "yyyyMMdd_HHmmss").plus(".jpg")
        val saveFilePath = "$cacheDirFile/$imageName"
        val saveFile = File(saveFilePath)
        try {
            val stream = BufferedOutputStream(FileOutputStream(saveFile))
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.flush()
            stream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        //分享图片
        preview.share(File(saveFilePath), mimeType = "image/*")

    }


}
