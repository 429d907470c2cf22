/*
 * OkHttp interceptor that prefers the cache: it first asks for a cache-only response and returns
 * any result, including other errors, unchanged.
 */
package app.network.interceptor

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.net.HttpURLConnection

/**
 * OKHttp 缓存拦截器
 *
 */
class ForceCacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return intercept(chain.request(), chain)
    }

    private fun intercept(rawRequest: Request, proceed: Interceptor.Chain): Response {
        val rawResponse: Response = proceed.proceed(
            //强制使用缓存
            rawRequest.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
        )
        // OkHttp reports an unsatisfiable FORCE_CACHE request as 504, so this check means nothing
        // usable was cached and the request is sent again as network-only.
        return if (rawResponse.code == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
            //没有缓存则使用网络请求
            proceed.proceed(rawRequest.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build())
        } else {
            rawResponse
        }
    }
}
