/*
 * Function object fetching UserApi from RepositoryProviderImpl.instance on every call, keeping no
 * reference.
 */
package com.torvinor.remember.service

import app.repository.RepositoryProviderImpl
import app.remote.api.UserApi

/**
 * 单例提供 Sync 服务所需 UserApi
 */
object SyncNetworkStoreProvider : () -> UserApi {
    override fun invoke(): UserApi {
        val repo = RepositoryProviderImpl.instance
        return repo.getUserApi()
    }
}
