/*
 * Lazily created singleton that hands out the local DAO interfaces, each backed by an existing
 * singleton store instance. Callers reach storage through Repositories.instance instead of naming
 * the store classes. Each getter returns the same object on every call, and Repositories holds no
 * state of its own.
 */
package app.repository

import app.repository.dao.DayDao
import app.repository.dao.DayTagRelationDao
import app.repository.dao.DayWidgetRelationDao
import app.repository.dao.DeleteTaskDao
import app.repository.dao.SettingsDao
import app.repository.dao.TagDao
import app.repository.dao.UserSessionDao
import app.data.local.AppWidgetStore
import app.data.local.DayRepositoryImpl
import app.data.local.DayWidgetRepository
import app.data.local.DeleteTaskStore
import app.data.local.RelationDayTagStore
import app.data.local.TagRepository
import app.data.local.UserAuthStore

class Repositories private constructor() {
    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first access still creates one
         * instance.
         */
        val instance by lazy {
            Repositories()
        }
    }

    fun getAuthDao(): UserSessionDao {
        return UserAuthStore.instance
    }

    /**
     * The settings DAO is AppWidgetStore.instance, so settings and widget config go through the
     * same store object.
     */
    fun getSettingsDao(): SettingsDao {
        return AppWidgetStore.instance
    }

    fun getDayDao(): DayDao {
        return DayRepositoryImpl.instance
    }

    fun getDeleteTaskDao(): DeleteTaskDao {
        return DeleteTaskStore.instance
    }

    fun getDayTagDao(): DayTagRelationDao {
        return RelationDayTagStore.instance
    }

    fun getDayWidgetDao(): DayWidgetRelationDao {
        return DayWidgetRepository.instance
    }

    fun getTagDao(): TagDao {
        return TagRepository.instance
    }
}
