/*
 * Function object fetching DayApi from RepositoryProviderImpl.instance on every call, storing
 * nothing.
 */
package com.torvinor.remember.service

import app.repository.RepositoryProviderImpl
import app.remote.api.DayApi

/**
 * 单例提供 Sync 服务所需 DayApi
 */
object SyncNetworkProvider : () -> DayApi {
    override fun invoke(): DayApi {
        val repo = RepositoryProviderImpl.instance
        return repo.getDayApi()
    }
}
