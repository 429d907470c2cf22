/*
 * Function object fetching TagApi from RepositoryProviderImpl.instance on every call, keeping no
 * reference.
 */
package com.torvinor.remember.service

import app.repository.RepositoryProviderImpl
import app.remote.api.TagApi

/**
 * 单例提供 Sync 服务所需 TagApi
 */
object SyncNetworkSessionProvider : () -> TagApi {
    override fun invoke(): TagApi {
        val repo = RepositoryProviderImpl.instance
        return repo.getTagApi()
    }
}
