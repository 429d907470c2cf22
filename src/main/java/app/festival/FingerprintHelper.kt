package app.festival

import com.torvinor.center.AppData
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify
import core.utils.ext.log

object FingerprintHelper {

    /**
     * Built once, on the first getIdentifier call. Kotlin's default lazy synchronizes that first
     * build.
     */
    private val identifierLazy: Lazy<FingerprintIdentify> = lazy(FingerprintFactory)

    private object FingerprintFactory : Function0<FingerprintIdentify> {
        override fun invoke(): FingerprintIdentify {
            val axId = FingerprintIdentify(AppData.context)
            axId.c = true
            // Assigned before the candidates are created, since each one receives b.
            axId.b = AxCallBack(axId)
            // 依次尝试各实现，使用第一个检查全部通过的
            val primary = d.s.a.a.a.c.a(axId.a, axId.b, true)
            // A candidate is kept only when both g and h are true. If none passes, d is not
            // assigned here.
            if (primary.g && primary.h) {
                axId.d = primary
            } else {
                val secondary = d.s.a.a.a.c.c(axId.a, axId.b)
                if (secondary.g && secondary.h) {
                    axId.d = secondary
                } else {
                    val fallback = d.s.a.a.a.c.b(axId.a, axId.b)
                    if (fallback.g && fallback.h) {
                        axId.d = fallback
                    }
                }
            }
            return axId
        }
    }

    private class AxCallBack(private val axId: FingerprintIdentify) : d.s.a.a.a.b.a.d {
        override fun a(throwable: Throwable) {
            axId.log(throwable.toString(), "finger")
        }
    }

    fun getIdentifier(): FingerprintIdentify {
        return identifierLazy.value
    }

    fun cancel() {
        // Does nothing when d is null.
        getIdentifier().d?.a()
    }
}
