/*
 * Implements the tag API as a lazily built shared instance that calls a Retrofit TagApi proxy on
 * the IO dispatcher. Outgoing TagTO objects go through encrypt() before sending, and received
 * TagDTO items go through decrypt() before returning; deletion sends only an id and skips both.
 */
package com.torvinor.repository.repository.remote.impl

import app.network.RetrofitFactory
import app.remote.api.TagApi
import com.torvinor.repository.entity.dto.NormalResponseDTO
import com.torvinor.repository.entity.dto.TagDTO
import com.torvinor.repository.entity.dto.decrypt
import com.torvinor.repository.entity.to.TagTO
import com.torvinor.repository.entity.to.encrypt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoteTagRepositoryImpl private constructor() : TagApi {
    companion object {
        val instance by lazy {
            RemoteTagRepositoryImpl()
        }
    }

    override suspend fun getAllTags(): NormalResponseDTO<List<TagDTO>> = withContext(Dispatchers.IO) {
        val response =
            RetrofitFactory.getRetrofit().create(TagApi::class.java).getAllTags()
        // A null result skips decryption; the decrypt() return value is ignored, so the same list
        // received is returned.
        response.result?.forEach {
            it.decrypt()
        }
        return@withContext response
    }

    override suspend fun deleteTag(id: String): NormalResponseDTO<Any> = withContext(Dispatchers.IO) {
        return@withContext RetrofitFactory.getRetrofit().create(TagApi::class.java).deleteTag(id)
    }

    override suspend fun addTag(to: TagTO): NormalResponseDTO<Any> = withContext(Dispatchers.IO) {
        // Runs before the request is built; its return value is unused, so any change it makes
        // stays on the caller's object.
        to.encrypt()
        return@withContext RetrofitFactory.getRetrofit().create(TagApi::class.java).addTag(to)
    }

    override suspend fun updateTag(to: TagTO): NormalResponseDTO<Any> = withContext(Dispatchers.IO) {
        // Same order as addTag: the object is converted before the request is sent.
        to.encrypt()
        return@withContext RetrofitFactory.getRetrofit().create(TagApi::class.java).updateTag(to)
    }
}
