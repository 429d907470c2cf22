package app.ui.effect

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

private fun Context.startShare(intent: Intent) =
    startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

/** Offers [file] to other apps through the app's FileProvider. */
fun Context.share(file: File, mimeType: String) {
    val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
    startShare(Intent(Intent.ACTION_SEND).setType(mimeType).putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
}

/** Offers [content] as plain text to other apps. */
fun Context.share(content: String) = startShare(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, content))
