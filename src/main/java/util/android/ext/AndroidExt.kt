/*
 * Reads system bar heights from the platform's own dimension resources, and fetches view models.
 * When the owner is an activity, its error and toast messages are wired to MessageObserver.
 */
package util.android.ext

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.torvinor.center.core.architecture.BaseViewModelImpl
import unnamed.MessageObserver

private fun Context.systemDimen(name: String): Int {
    // getIdentifier returns 0 when the platform has no such dimen, and the helper then reports a
    // height of 0.
    val id = resources.getIdentifier(name, "dimen", "android")
    return if (id == 0) 0 else resources.getDimensionPixelSize(id)
}

fun Context.getNavigationBarHeight(): Int = systemDimen("navigation_bar_height")

fun Context.getStatusBarHeight(): Int = systemDimen("status_bar_height")

/** The screen's view model; for an Activity, the model's errorMessage and toastMessage show on it (MessageObserver), observed once. */
fun <T : ViewModel> ViewModelStoreOwner.getViewModel(cls: Class<T>): T = ViewModelProvider(this).get(cls).also { vm ->
    if (this is AppCompatActivity && vm is BaseViewModelImpl && !vm.errorMessage.hasObservers()) {
        // Only errorMessage is checked for observers, so both observers are added together on the
        // first call for a model and skipped on later calls.
        vm.errorMessage.observe(this, MessageObserver<String>(0, this))
        vm.toastMessage.observe(this, MessageObserver<String>(1, this))
    }
}
