package com.torvinor.remember.service

import app.repository.Repositories
import app.repository.dao.SettingsDao

/**
 * 单例提供 Sync 服务所需 SettingsDao
 */
object SyncDatabaseProvider : () -> SettingsDao {
    /**
     * Looked up again through Repositories.instance on each invocation.
     */
    override fun invoke(): SettingsDao = Repositories.instance.getSettingsDao()
}
