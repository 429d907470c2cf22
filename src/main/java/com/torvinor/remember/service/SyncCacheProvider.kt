package com.torvinor.remember.service

import app.repository.Repositories
import app.repository.dao.DayTagRelationDao

/**
 * 单例提供 Sync 服务所需 DayTagRelationDao
 */
object SyncCacheProvider : () -> DayTagRelationDao {
    /**
     * Returns getDayTagDao() from Repositories.instance, resolved per call.
     */
    override fun invoke(): DayTagRelationDao = Repositories.instance.getDayTagDao()
}
