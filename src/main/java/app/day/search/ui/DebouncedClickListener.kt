package app.day.search.ui

import android.view.View
import com.torvinor.remember.ui.day.search.SearchAy
import com.theartofdev.edmodo.cropper.CropImage
import kotlin.jvm.internal.Ref

//ignores further clicks until 600 ms after the last handled one
internal class DebouncedClickListener(private val view: View, private val clicked: Ref.BooleanRef, interval: Long, private val activity: SearchAy) : View.OnClickListener {
  override fun onClick(v: View?) {
    CropImage.L(CropImage.a()) {
      if (clicked.element) {
        return@L
      }
      view.run {
        activity.onBackPressed()
        // The flag is set after onBackPressed and cleared after CropImage.u(600L). A click while
        // it is true returns at once.
        clicked.element = true
        CropImage.u(600L)
        clicked.element = false
      }
    }
  }
}
