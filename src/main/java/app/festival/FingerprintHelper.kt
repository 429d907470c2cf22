/*
 * Keeps one fingerprint identifier for the whole app, built by a factory on first access and
 * reused afterwards. Exceptions the library reports are written to a debug log tagged "finger".
 * cancel() goes through the same lazy instance, so it builds the identifier first if nothing has
 * used it yet.
 */
package app.festival

import com.torvinor.center.AppData
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint
import common.util.ext.logD

object FingerprintHelper {

    /**
     * Built once, on the first identifier read. Kotlin's default lazy synchronizes that first
     * build.
     */
    private val identifierLazy: Lazy<FingerprintIdentify> = lazy(FingerprintFactory)

    private object FingerprintFactory : Function0<FingerprintIdentify> {
        override fun invoke(): FingerprintIdentify {
            val axId = FingerprintIdentify(AppData.context)
            // The Android L flag and the exception listener are both set before init() runs.
            axId.setSupportAndroidL(true)
            axId.setExceptionListener(AxCallBack(axId))
            axId.init()
            return axId
        }
    }

    private class AxCallBack(private val axId: FingerprintIdentify) : BaseFingerprint.ExceptionListener {
        override fun onCatchException(throwable: Throwable) {
            axId.logD(throwable.toString(), "finger")
        }
    }

    val identifier: FingerprintIdentify
        get() = identifierLazy.value

    fun cancel() {
        identifier.cancelIdentify()
    }
}
