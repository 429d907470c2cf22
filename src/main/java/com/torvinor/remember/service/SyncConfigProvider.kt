package com.torvinor.remember.service

import app.repository.Repositories
import app.repository.dao.UserSessionDao

/**
 * 单例提供 Sync 服务所需 UserSessionDao
 */
object SyncConfigProvider : () -> UserSessionDao {
    /**
     * Returns getAuthDao() from Repositories.instance, resolved on every call.
     */
    override fun invoke(): UserSessionDao = Repositories.instance.getAuthDao()
}
