package com.torvinor.remember.service

import app.repository.Repositories
import app.repository.dao.DeleteTaskDao

/**
 * 单例提供 Sync 服务所需 Repository
 */
object SyncRepositoryProvider : () -> DeleteTaskDao {
    /**
     * Fetched from Repositories.instance on every call; nothing is stored here.
     */
    override fun invoke(): DeleteTaskDao = Repositories.instance.getDeleteTaskDao()
}
