package app.day.search.ui

import android.view.View
import com.torvinor.remember.ui.day.search.SearchAy
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

//ignores further clicks until 600 ms after the last handled one
internal class DebouncedClickListener(private val view: View, private val clicked: Ref.BooleanRef, interval: Long, private val activity: SearchAy) : View.OnClickListener {
  override fun onClick(v: View?) {
    MainScope().launch {
      if (clicked.element) {
        return@launch
      }
      view.run {
        activity.onBackPressed()
        // The flag is set after onBackPressed and cleared after delay(600L). A click while
        // it is true returns at once.
        clicked.element = true
        delay(600L)
        clicked.element = false
      }
    }
  }
}
