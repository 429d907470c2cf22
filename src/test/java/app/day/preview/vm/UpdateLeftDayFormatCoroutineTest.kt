/*
 * Checks that running the preview's time-left format update ends with a sentence naming the new
 * format in its error message, for a day titled Exam.
 */
package app.day.preview.vm

import android.os.Looper
import com.torvinor.remember.ui.discover.list.DayPreviewVm
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.vo.DayVO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateLeftDayFormatCoroutineTest {

    @Test
    fun theFormatChangeMessageNamesTheNewFormatInASentence() {
        val preview = DayPreviewVm(RuntimeEnvironment.getApplication()).apply { dayVO = DayVO(DayDTO(title = "Exam")) }
        runBlocking { preview.UpdateLeftDayFormatCoroutine() }
        // Main-looper work queued by the update runs here, and the assertion expects the message
        // to be set by the time it finishes.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Time left format changed: Years and months", preview.errorMessage.value)
    }
}
