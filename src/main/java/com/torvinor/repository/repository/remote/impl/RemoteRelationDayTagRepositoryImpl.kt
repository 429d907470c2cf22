/*
 * Implements the day-tag API as one lazily built shared instance that forwards each call to a
 * Retrofit-generated DayTagApi proxy on the IO dispatcher, so callers can suspend from any
 * context. Each method asks Retrofit for a proxy on every call and returns the server's response
 * wrapper unchanged.
 */
package com.torvinor.repository.repository.remote.impl

import app.network.RetrofitFactory
import app.remote.api.DayTagApi
import com.torvinor.repository.entity.dto.NormalResponseDTO
import com.torvinor.repository.entity.dto.RelationDayTagDTO
import com.torvinor.repository.entity.to.RelationDayTagTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoteRelationDayTagRepositoryImpl private constructor() : DayTagApi {
    companion object {
        /**
         * The default lazy initializer is synchronized, so the first access from any thread builds
         * the one instance; the private constructor leaves this as the only way to get one.
         */
        val instance by lazy {
            RemoteRelationDayTagRepositoryImpl()
        }
    }

    override suspend fun getAllDayTags(): NormalResponseDTO<List<RelationDayTagDTO>> = withContext(Dispatchers.IO) {
        return@withContext RetrofitFactory.getRetrofit().create(DayTagApi::class.java).getAllDayTags()
    }

    /**
     * The link is identified by both the day id and the tag id, passed through as given.
     */
    override suspend fun deleteDayTag(did: String, tid: String): NormalResponseDTO<Any> = withContext(Dispatchers.IO) {
        return@withContext RetrofitFactory.getRetrofit().create(DayTagApi::class.java)
            .deleteDayTag(did, tid)
    }

    override suspend fun getDayTagsByTag(tid: String): NormalResponseDTO<List<RelationDayTagDTO>> =
        withContext(Dispatchers.IO) {

            return@withContext RetrofitFactory.getRetrofit().create(DayTagApi::class.java)
                .getDayTagsByTag(tid)
        }

    override suspend fun addDayTag(to: RelationDayTagTO): NormalResponseDTO<Any> = withContext(Dispatchers.IO) {
        return@withContext RetrofitFactory.getRetrofit().create(DayTagApi::class.java).addDayTag(to)
    }
}
