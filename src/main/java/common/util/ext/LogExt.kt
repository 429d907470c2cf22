package common.util.ext

import android.util.Log

/** Logs [msg] at debug level, tagged by default with the caller's class. */
fun Any.logD(msg: String, tag: String = javaClass.simpleName) {
    Log.d(tag, msg)
}

/** Logs [msg] at error level, tagged by default with the caller's class. */
fun Any.logE(msg: String, tag: String = javaClass.simpleName) {
    Log.e(tag, msg)
}
