/*
 * Implements DayApi by forwarding every call to a Retrofit-created DayApi client, with each
 * request run on Dispatchers.IO. Methods that take a DayTO pass it to encrypt before sending it.
 * Methods that return a DayDTO list pass each item to decrypt before returning the response. No
 * state is kept between calls, and each method gets its client from RetrofitFactory again.
 */
package app.remote.api.impl

import app.network.RetrofitFactory
import app.remote.api.DayApi
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.NormalResponseDTO
import com.torvinor.repository.entity.dto.decrypt
import com.torvinor.repository.entity.to.DayTO
import com.torvinor.repository.entity.to.encrypt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The private constructor means callers must go through the shared instance.
 */
class RemoteDayRepository private constructor() : DayApi {
    companion object {
        /**
         * With the default lazy mode, the instance is built once, on first access, even if several
         * threads ask at the same time.
         */
        val instance: RemoteDayRepository by lazy { RemoteDayRepository() }
    }

    override suspend fun getAllDays(): NormalResponseDTO<List<DayDTO>> = withContext(Dispatchers.IO) {
        val response = RetrofitFactory.getRetrofit().create(DayApi::class.java).getAllDays()
        // A null result skips decryption, and the same response object is returned to the caller.
        response.result?.forEach { dayDTO -> dayDTO.decrypt() }
        response
    }

    override suspend fun deleteDay(id: String): NormalResponseDTO<Any> = withContext(Dispatchers.IO) {
        // Only the id is sent, so nothing is encrypted here.
        RetrofitFactory.getRetrofit().create(DayApi::class.java).deleteDay(id)
    }

    override suspend fun unArchiveDay(dayTO: DayTO): NormalResponseDTO<Any> = withContext(Dispatchers.IO) {
        // Encryption runs on the IO dispatcher, just before the request is made.
        dayTO.encrypt()
        RetrofitFactory.getRetrofit().create(DayApi::class.java).unArchiveDay(dayTO)
    }

    override suspend fun unDeleteDay(dayTO: DayTO): NormalResponseDTO<Any>  = withContext(Dispatchers.IO) {
        dayTO.encrypt()
        RetrofitFactory.getRetrofit().create(DayApi::class.java).unDeleteDay(dayTO)
    }

    override suspend fun addDay(dayTO: DayTO): NormalResponseDTO<Any> = withContext(Dispatchers.IO) {
        dayTO.encrypt()
        RetrofitFactory.getRetrofit().create(DayApi::class.java).addDay(dayTO)
    }

    override suspend fun getNoTrashDays(): NormalResponseDTO<List<DayDTO>> = withContext(Dispatchers.IO) {
        val response = RetrofitFactory.getRetrofit().create(DayApi::class.java).getNoTrashDays()
        // This follows the same null-tolerant decrypt step as getAllDays.
        response.result?.forEach { dayDTO ->  dayDTO.decrypt()}
        response
    }

    override suspend fun updateDay(dayTO: DayTO): NormalResponseDTO<Any> = withContext(Dispatchers.IO) {
        dayTO.encrypt()
        RetrofitFactory.getRetrofit().create(DayApi::class.java).updateDay(dayTO)
    }

    override suspend fun moveDayToTrash(dayTO: DayTO): NormalResponseDTO<Any> = withContext(Dispatchers.IO) {
        dayTO.encrypt()
        RetrofitFactory.getRetrofit().create(DayApi::class.java).moveDayToTrash(dayTO)
    }

    override suspend fun archiveDay(dayTO: DayTO): NormalResponseDTO<Any> = withContext(Dispatchers.IO) {
        dayTO.encrypt()
        RetrofitFactory.getRetrofit().create(DayApi::class.java).archiveDay(dayTO)
    }
}
