/*
 * Builds Retrofit instances for the API from OkHttp builders made by OkHttpClientFactory, with the
 * interceptors chosen by ClientType. Every type adds the shared logging interceptor, and every
 * type except NOTOKEN adds HeaderInterceptor. CACHE adds ConnectivityCacheInterceptor and
 * CACHE_FIRST adds ForceCacheInterceptor. PRIMITIVE uses the scalars converter instead of Gson.
 * Each call creates a new client and a new Retrofit.
 */
package app.network

import app.network.client.OkHttpClientFactory
import app.network.interceptor.ConnectivityCacheInterceptor
import app.network.interceptor.ForceCacheInterceptor
import app.network.interceptor.HeaderInterceptor
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetrofitFactory {
    enum class ClientType {
        DEFAULT,//默认的client
        NOTOKEN,//无header
        CACHE,//缓存
        CACHE_FIRST,
        PRIMITIVE
    }

    /**
     * 获取对应类型的Retrofit实例，默认使用GsonConvert
     * The system property api.base.url, when set, replaces the default host (e.g. a server on this machine).
     */
    fun getRetrofit(clientType: ClientType = ClientType.DEFAULT, host: String = System.getProperty("api.base.url", "https://www.example-host.example/remember/api/")): Retrofit {
        // OkHttp runs application interceptors in the order they are added, so the logging
        // interceptor, added last, sees each request after the header and cache interceptors have
        // changed it.
        return when (clientType) {
            ClientType.DEFAULT -> createRetrofit(OkHttpClientFactory.createClient(true).addInterceptor(HeaderInterceptor()).addInterceptor(loggingInterceptor).build(), host)
            ClientType.NOTOKEN -> createRetrofit(OkHttpClientFactory.createClient(true).addInterceptor(loggingInterceptor).build(), host)
            ClientType.CACHE -> createRetrofit(OkHttpClientFactory.createClient(true).addInterceptor(HeaderInterceptor()).addInterceptor(ConnectivityCacheInterceptor()).addInterceptor(loggingInterceptor).build(), host)
            ClientType.CACHE_FIRST -> createRetrofit(OkHttpClientFactory.createClient(true).addInterceptor(HeaderInterceptor()).addInterceptor(ForceCacheInterceptor()).addInterceptor(loggingInterceptor).build(), host)
            // ScalarsConverterFactory lets services declare raw String or primitive bodies instead
            // of Gson-parsed objects.
            ClientType.PRIMITIVE -> Retrofit.Builder()
                    .client(OkHttpClientFactory.createClient(true).addInterceptor(HeaderInterceptor()).addInterceptor(loggingInterceptor).build())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .baseUrl(host)
                    .build()
        }
    }

    /**
     * 获取Retrofit实例，默认使用GsonConvert
     *
     * @param okHttpClient okhttp客户端
     */
    fun createRetrofit(okHttpClient: OkHttpClient, host: String) = Retrofit.Builder().apply {
        client(okHttpClient)
        addConverterFactory(GsonConverterFactory.create(Gson()))
        baseUrl(host)
    }.build()

    /**
     * 日志打印类
     */
    private val loggingInterceptor by lazy {
        HttpLoggingInterceptor(LogPrinter()).apply {
            level = HttpLoggingInterceptor.Level.BODY
        }
    }

    private class LogPrinter : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            // 不输出日志
        }
    }
}
