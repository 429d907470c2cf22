/*
 * OkHttp interceptor that chooses between cache and network by connectivity: offline it asks only
 * for a cached response; online it forces a network call, and if that response is not successful
 * it falls back to a cache-only request.
 */
package app.network.interceptor

import app.ui.BaseApp
import app.util.AppUtils
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * OKHttp 缓存拦截器
 *
 */
class ConnectivityCacheInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return intercept(chain.request(), chain)
    }

    private fun intercept(rawRequest: Request, proceed: Interceptor.Chain): Response {
        val netInfo = AppUtils.getNetworkInfo(BaseApp.app)
        if(netInfo == null || !netInfo.isConnected) {
            // With FORCE_CACHE and nothing usable cached, OkHttp answers with a synthetic 504
            // instead of using the network.
            return proceed.proceed(
                rawRequest.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
            )
        }

        val rawResponse: Response = proceed.proceed(
            //强制使用网络请求
            rawRequest.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build()
        )

        return if(rawResponse.isSuccessful) {
            rawResponse
        } else {
            // The failed network response is closed before proceeding again so its body and
            // connection are released.
            rawResponse.close()
            proceed.proceed(
                rawRequest.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
            )
        }
    }
}
