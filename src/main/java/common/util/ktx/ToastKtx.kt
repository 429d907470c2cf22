/*
 * Shows a short toast with the given message from any Context.
 */
package common.util.ktx

import android.content.Context
import android.widget.Toast

fun Context.showToast(msg: CharSequence) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}
