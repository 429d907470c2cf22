/*
 * Implements VipApi by handing every call to a Retrofit-built VipApi client, each on
 * Dispatchers.IO. Every method gets a Retrofit from RetrofitFactory, creates a fresh client proxy
 * inside that block, and returns the server's NormalResponseDTO unchanged. The class keeps no
 * fields, so its methods need no particular call order. Callers normally reach it through the
 * lazily created shared instance.
 */
package com.torvinor.repository.repository.remote.impl

import app.network.RetrofitFactory
import app.remote.api.VipApi
import com.torvinor.repository.entity.dto.LicenceDTO
import com.torvinor.repository.entity.dto.NormalResponseDTO
import com.torvinor.repository.entity.dto.PayResultDTO
import com.torvinor.repository.entity.dto.VipPackageDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implements the same interface it delegates to, so callers can use this class wherever a VipApi
 * is expected.
 */
class RemoteVipRepositoryImpl : VipApi {


    override suspend fun useLicence(id: String): NormalResponseDTO<Any> {
        // The network call runs on the IO dispatcher and the calling coroutine resumes with its
        // result; any exception the client throws propagates out of withContext to the caller.
        return withContext(Dispatchers.IO) {
            // The client is built inside each call rather than stored, so each request uses
            // whatever Retrofit RetrofitFactory returns at that moment.
            val client =
                RetrofitFactory.getRetrofit().create(VipApi::class.java)

            client.useLicence(id)
        }
    }

    override suspend fun getLicence(id: String): NormalResponseDTO<LicenceDTO> {
        return withContext(Dispatchers.IO) {
            val client =
                RetrofitFactory.getRetrofit().create(VipApi::class.java)

            client.getLicence(id)
        }
    }

    override suspend fun createWepayOrder(packageId: String): NormalResponseDTO<PayResultDTO> {
        return withContext(Dispatchers.IO) {
            val client =
                RetrofitFactory.getRetrofit().create(VipApi::class.java)

            client.createWepayOrder(packageId)
        }
    }

    override suspend fun checkWepayOrder(outTradeNo: String): NormalResponseDTO<Boolean> {
        return withContext(Dispatchers.IO) {
            val client =
                RetrofitFactory.getRetrofit().create(VipApi::class.java)

            client.checkWepayOrder(outTradeNo)
        }
    }

    override suspend fun preCheckOrder(): NormalResponseDTO<Any> {
        return withContext(Dispatchers.IO) {
            val client =
                RetrofitFactory.getRetrofit().create(VipApi::class.java)

            client.preCheckOrder()
        }
    }

    override suspend fun getVipPackages(): NormalResponseDTO<List<VipPackageDTO>> {
        return withContext(Dispatchers.IO) {
            val client =
                RetrofitFactory.getRetrofit().create(VipApi::class.java)
            client.getVipPackages()
        }
    }

    override suspend fun createAlipayOrder(packageId: String): NormalResponseDTO<PayResultDTO> {
        return withContext(Dispatchers.IO) {
            val client =
                RetrofitFactory.getRetrofit().create(VipApi::class.java)
            client.createAlipayOrder(packageId)
        }
    }

    override suspend fun checkAlipayOrder(outTradeNo: String): NormalResponseDTO<Boolean> {
        return withContext(Dispatchers.IO) {
            val client =
                RetrofitFactory.getRetrofit().create(VipApi::class.java)
            client.checkAlipayOrder(outTradeNo)
        }
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first accesses still yield one
         * shared instance.
         */
        val instance: RemoteVipRepositoryImpl by lazy { RemoteVipRepositoryImpl() }
    }
}
