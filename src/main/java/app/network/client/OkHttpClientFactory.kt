/*
 * Creates preconfigured OkHttpClient builders that callers finish with their own interceptors.
 * Each builder uses the platform default X509 trust manager through TrustManagerSocketFactory, a
 * 100 MiB disk cache under the app cache dir, and 90-second timeouts. When asked, it also gets a
 * cookie jar backed by PersistentCookieStore, which keeps cookies in memory per request host and
 * mirrors each host's key list and each serialized cookie into the store's preferences.
 */
package app.network.client

import android.text.TextUtils
import app.network.client.cookie.SerializableCookie
import app.ui.BaseApp
import com.torvinor.repository.core.http.cookies.PersistentCookieStore
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.ObjectOutputStream
import java.security.KeyStore
import java.util.AbstractMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Cache
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/**
 * [OkHttpClient.Builder]工厂
 */
object OkHttpClientFactory {
    /**
     * Synchronized, so concurrent callers build clients one at a time. Any setup failure, such as
     * finding no X509 trust manager, is rethrown as a RuntimeException.
     */
    @Synchronized
    fun createClient(withCookies: Boolean): OkHttpClient.Builder {
        return OkHttpClient.Builder().apply {
            try {
                // 使用系统默认的证书校验
                val trustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).run {
                    init(null as KeyStore?)
                    trustManagers.first { it is X509TrustManager } as X509TrustManager
                }
                sslSocketFactory(TrustManagerSocketFactory(trustManager), trustManager)
                // 1500 * 60 ms is 90,000 ms, or 90 seconds, for the call, read, connect and write
                // timeouts. BaseApp.app must already be set when this runs.
                cache(Cache(File(BaseApp.app.cacheDir, "okhttp"), 100L * 1024 * 1024))
                    .callTimeout(1500 * 60, TimeUnit.MILLISECONDS)
                    .readTimeout(1500 * 60, TimeUnit.MILLISECONDS)
                    .connectTimeout(1500 * 60, TimeUnit.MILLISECONDS)
                    .writeTimeout(1500 * 60, TimeUnit.MILLISECONDS)
                if (withCookies)
                    cookieJar(PersistentCookieJar())
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
    }

    private class PersistentCookieJar : CookieJar {
        private val cookieStore by lazy { PersistentCookieStore(BaseApp.app) }
        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            val store = cookieStore
            val selectList = ArrayList<Cookie>()
            // Cookies are looked up by exact request host only; no domain, path or expiry
            // filtering happens here.
            if (store.cookieMap.containsKey(url.host)) {
                selectList.addAll(store.cookieMap[url.host]!!.values)
            }
            return selectList
        }

        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            if (cookies.isEmpty()) return
            cookies.forEach { cookie ->
                val store = cookieStore
                val cookieKey = cookie.name + "@" + cookie.domain
                // An unexpired cookie is added or replaced. A cookie whose expiry has passed
                // removes the stored entry with the same key.
                if (cookie.expiresAt > System.currentTimeMillis()) {
                    if (!store.cookieMap.containsKey(url.host)) {
                        store.cookieMap[url.host] = ConcurrentHashMap()
                    }
                    store.cookieMap[url.host]!![cookieKey] = cookie
                } else if (store.cookieMap.containsKey(url.host)) {
                    store.cookieMap[url.host]!!.remove(cookieKey)
                }
                val hostCookies = store.cookieMap[url.host]
                if (hostCookies != null) {
                    val editor = store.cookiePrefs.edit()
                    // The host's preference holds its comma-joined key list. It is rewritten after
                    // each cookie so it matches the in-memory map.
                    editor.putString(url.host, TextUtils.join(",", (hostCookies as AbstractMap<String, Cookie>).keys))
                    // 序列化cookie后以大写十六进制字符串保存，失败时保存null
                    val serializableCookie = SerializableCookie(cookie)
                    val stream = ByteArrayOutputStream()
                    val encoded: String? = try {
                        ObjectOutputStream(stream).writeObject(serializableCookie)
                        val bytes = stream.toByteArray()
                        val builder = StringBuilder(bytes.size * 2)
                        for (byte in bytes) {
                            // Masking with 0xff turns a signed byte such as -1 into 255. Values
                            // below 16 get a leading zero, so 10 becomes "0a" and then "0A".
                            val value = byte.toInt() and 0xff
                            if (value < 16) {
                                builder.append('0')
                            }
                            builder.append(Integer.toHexString(value))
                        }
                        builder.toString().toUpperCase(Locale.US)
                    } catch (e: IOException) {
                        null
                    }
                    // If the key is present, the cookie was kept, so its hex form is stored.
                    // Otherwise its preference entry is removed.
                    if (hostCookies.containsKey(cookieKey)) editor.putString(cookieKey, encoded) else editor.remove(cookieKey)
                    editor.apply()
                }
            }
        }
    }
}
