/*
 * Logs the id and title of every calendar event whose title contains a fixed string when the view
 * is clicked. The coroutine runs on the main scope and first checks the shared BooleanRef. It then
 * queries the calendar provider's events table, logs each row and closes the cursor. Finally it
 * sets the flag for 600 ms.
 */
package app.ui.dev.click

import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import android.view.View
import com.torvinor.remember.ui.setting.dev.DevAy
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import common.util.ext.logD

class BirthdayEventsClickListener(
    private val view: View,
    private val flag: BooleanRef,
    delay: Long,
    private val activity: DevAy
) : View.OnClickListener {

    override fun onClick(v: View?) {
        MainScope().launch {
            // the shared flag swallows further clicks for 600 ms
            if (flag.element) return@launch
            activity.runOnUiThread {
                var cursor: Cursor? = null
                // Both sides of the argument get a %, so LIKE matches the string anywhere in a
                // title, not only exact titles. The query may return null, which both checks below
                // handle.
                cursor = activity.contentResolver.query(
                    Uri.parse("content://com.android.calendar/events"),
                    arrayOf("_id", CalendarContract.Events.TITLE),
                    CalendarContract.Events.TITLE + " like ?",
                    arrayOf("%" + "我的生日" + "%"),
                    null
                )

                if (null != cursor && cursor!!.count > 0) {
                    cursor!!.moveToFirst()
                    // After moveToFirst the loop runs until moveToNext passes the last row, so
                    // three matches give three log entries. An empty or null result skips the loop
                    // entirely.
                    do {
                        val sAccountEventId = cursor!!.getString(
                            cursor!!.getColumnIndex(
                                CalendarContract.Events._ID
                            )
                        )
                        val name =
                            cursor!!.getString(cursor!!.getColumnIndex(CalendarContract.Events.TITLE))
                        logD("""
                        id  = $sAccountEventId
                       name = $name
            """.trimIndent())
                        cursor!!.moveToNext()
                    } while (!cursor!!.isAfterLast)
                }

                if (null != cursor) {
                    cursor!!.close()
                }
            }
            flag.element = true
            delay(600)
            flag.element = false
        }
    }

}
