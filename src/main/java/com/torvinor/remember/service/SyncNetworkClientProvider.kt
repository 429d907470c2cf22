/*
 * Function object fetching DayTagApi from RepositoryProviderImpl.instance on every call, keeping
 * no reference.
 */
package com.torvinor.remember.service

import app.repository.RepositoryProviderImpl
import app.remote.api.DayTagApi

/**
 * 单例提供 Sync 服务所需 DayTagApi
 */
object SyncNetworkClientProvider : () -> DayTagApi {
    override fun invoke(): DayTagApi {
        val repo = RepositoryProviderImpl.instance
        return repo.getDayTagApi()
    }
}
