package com.torvinor.remember.service

import app.repository.Repositories
import app.repository.dao.TagDao

/**
 * 单例提供 Sync 服务所需 TagDao
 */
object SyncSettingsProvider : () -> TagDao {
    /**
     * Returns getTagDao() from Repositories.instance, resolved per call.
     */
    override fun invoke(): TagDao = Repositories.instance.getTagDao()
}
