/*
 * OkHttp interceptor that builds a fresh header set for every request: JSON Content-Type,
 * Device-type, a User-Agent from the package suffix and device brand and model, the locale
 * language, and a Bearer Authorization header when auth info is stored.
 */
package app.network.interceptor

import android.os.Build
import app.repository.Repositories
import com.torvinor.repository.core.Const
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import app.calendar.LocaleUtils

class HeaderInterceptor : Interceptor {
    /**
     * Resolved on first use through the Repositories singleton, then reused for every request.
     */
    private val authRepository by lazy {
        Repositories.instance.getAuthDao()
    }

    private val settingsRepository by lazy {
        Repositories.instance.getSettingsDao()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val rawRequest: Request = chain.request()
        val newRequestBuild = rawRequest.newBuilder()
        val builder = Headers.Builder()
            .add("Content-Type", ContentType.JSON.type)
            .add("Device-type", "android")

        try {
            // Example: brand "B" and model "M" give packageSuffix + "/Android/B/M"; a blank brand
            // or model is simply left out.
            var packageName = Const.packageSuffix + "/Android/"
            Build.BRAND.let {
                if(it.isNotBlank()) {
                    packageName += "$it/"
                }
            }
            Build.MODEL.let {
                if(it.isNotBlank()) {
                    packageName += it
                }
            }
            builder.add("User-Agent", packageName)

            val language = LocaleUtils.getLocale().language
            builder.add("language", language)
        } catch (e: Exception) {
            builder.add("User-Agent", Const.packageSuffix + "/Android/unrecognized")
        }

        // When no auth info is stored, the request goes out without an Authorization header.
        authRepository.getAuthInfo()?.let {
            builder.add("Authorization", "Bearer ${it.token}")
        }

        // headers() replaces the whole header set, so headers on the original request are dropped,
        // not merged.
        newRequestBuild.headers(builder.build())
        return chain.proceed(newRequestBuild.build())
    }

    /**
     * Each value carries the full header string including charset; only JSON is used in this file.
     */
    enum class ContentType(val type: String) {
        URL_ENCODED("application/x-www-form-urlencoded; charset=UTF-8"),
        JSON("application/json; charset=UTF-8"),
    }
}
