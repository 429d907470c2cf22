/*
 * Implements AppApi as a lazily created singleton that passes each call on to a Retrofit-generated
 * AppApi after switching to the IO dispatcher. Each method builds a fresh proxy from
 * RetrofitFactory and returns the remote result unchanged. Exceptions from the call reach the
 * caller. The private constructor leaves instance as the only way in.
 */
package app.remote.api.impl

import app.network.RetrofitFactory
import app.remote.api.AppApi
import com.torvinor.repository.entity.dto.HistoryDayDTO
import com.torvinor.repository.entity.dto.NormalResponseDTO
import com.torvinor.repository.entity.dto.PageDTO
import com.torvinor.repository.entity.dto.QQGroupsDTO
import com.torvinor.repository.entity.dto.QiNiuDTO
import com.torvinor.repository.entity.dto.VersionInfoDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * app remote repository.
 * @see AppApi
 * @see RetrofitFactory
 */
class RemoteAppRepositoryImpl private constructor() : AppApi {

    companion object {
        /**
         * lazy in its default synchronized mode runs InstanceFactory once, on the first read of
         * instance.
         */
        val instance by lazy(InstanceFactory)
    }

    /**
     * Function object used as the lazy initializer; it calls the private constructor.
     */
    private object InstanceFactory : () -> RemoteAppRepositoryImpl {
        override fun invoke(): RemoteAppRepositoryImpl {
            return RemoteAppRepositoryImpl()
        }
    }

    override suspend fun getHistoryDayOne(id: String): NormalResponseDTO<HistoryDayDTO> {
        return withContext(Dispatchers.IO) {
            // This local instance is the Retrofit proxy and shadows the companion singleton, so
            // the next call goes to the network rather than back into this method.
            val instance = RetrofitFactory.getRetrofit().create(AppApi::class.java)
            instance.getHistoryDayOne(id)
        }
    }

    override suspend fun getQiniuUpToken(): NormalResponseDTO<QiNiuDTO> {
        return withContext(Dispatchers.IO) {
            val instance = RetrofitFactory.getRetrofit().create(AppApi::class.java)
            instance.getQiniuUpToken()
        }
    }

    override suspend fun getVersionInfo(): NormalResponseDTO<VersionInfoDTO> {
        return withContext(Dispatchers.IO) {
            val instance = RetrofitFactory.getRetrofit().create(AppApi::class.java)
            instance.getVersionInfo()
        }
    }

    override suspend fun getQQGroups(): NormalResponseDTO<List<QQGroupsDTO>> {
        return withContext(Dispatchers.IO) {
            val instance = RetrofitFactory.getRetrofit().create(AppApi::class.java)
            instance.getQQGroups()
        }
    }

    /**
     * Nulls for page and size are passed through as they are.
     */
    override suspend fun getHistoryDayList(
        page: Int?,
        size: Int?,
        month: Int,
        day: Int
    ): PageDTO<HistoryDayDTO> {
        return withContext(Dispatchers.IO) {
            val instance = RetrofitFactory.getRetrofit().create(AppApi::class.java)
            instance.getHistoryDayList(
                page, size, month, day
            )
        }
    }

}
