package app.ui.util

import java.io.File
import java.io.IOException
import java.io.InputStream

object FileManager {

    fun exists(path: String): Boolean = File(path).exists()

    fun deleteFile(path: String): Boolean = File(path).delete()

    /** Copies [src] over [dst]; false when the copy fails. */
    fun copyFile(src: String, dst: String): Boolean = try {
        File(src).copyTo(File(dst), overwrite = true)
        true
    } catch (e: IOException) {
        false
    }

    /** Writes all of [input] to [file], closing the stream afterwards when [closeIn]. */
    fun saveStream(file: File, input: InputStream, closeIn: Boolean = true) {
        try {
            file.outputStream().use { input.copyTo(it) }
        } finally {
            if (closeIn) input.close()
        }
    }
}
