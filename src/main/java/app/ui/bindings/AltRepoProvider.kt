package app.ui.bindings

import app.repository.Repositories
import app.repository.dao.SettingsDao

/**
 * Reads Repositories.instance on every call rather than caching the DAO.
 */
internal object AltRepoProvider : () -> SettingsDao {
    override fun invoke(): SettingsDao = Repositories.instance.getSettingsDao()
}
