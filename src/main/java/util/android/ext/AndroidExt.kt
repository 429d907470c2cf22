package util.android.ext

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

private fun Context.systemDimen(name: String): Int {
    val id = resources.getIdentifier(name, "dimen", "android")
    return if (id == 0) 0 else resources.getDimensionPixelSize(id)
}

fun Context.getNavigationBarHeight(): Int = systemDimen("navigation_bar_height")

fun Context.getStatusBarHeight(): Int = systemDimen("status_bar_height")

fun <T : ViewModel> ViewModelStoreOwner.getViewModel(cls: Class<T>): T = ViewModelProvider(this).get(cls)
