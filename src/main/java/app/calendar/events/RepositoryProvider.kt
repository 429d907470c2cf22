package app.calendar.events

import app.repository.Repositories
import app.repository.dao.SettingsDao

/**
 * Provides the DAO from the shared repository instance
 */
object RepositoryProvider : Function0<SettingsDao> {
    /**
     * The DAO is fetched from the shared instance on every call, not cached here.
     */
    override fun invoke(): SettingsDao {
        return Repositories.instance.getSettingsDao()
    }
}
