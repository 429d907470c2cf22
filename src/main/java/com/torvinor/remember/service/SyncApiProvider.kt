package com.torvinor.remember.service

import app.repository.Repositories
import app.repository.dao.DayDao

/**
 * 单例提供 Sync 服务所需 DayDao
 */
object SyncApiProvider : () -> DayDao {
    /**
     * Each invocation asks Repositories.instance again; no instance is kept.
     */
    override fun invoke(): DayDao = Repositories.instance.getDayDao()
}
