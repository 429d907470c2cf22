package app.day.preview.menu

import android.text.Editable
import android.text.TextWatcher
import com.torvinor.repository.entity.dto.DayDTO

/**
 * Keeps the day's remark as it is typed on the preview; leaving the page saves it.
 */
class RemarkTextWatcher(private val day: DayDTO) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        day.remark = s?.toString() ?: ""
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
