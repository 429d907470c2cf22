/*
 * Function object that returns the SettingsDao from the shared Repositories instance on each call.
 */
package app.config.provider

import app.repository.Repositories
import app.repository.dao.SettingsDao

object DataStoreProvider : () -> SettingsDao {
    override fun invoke(): SettingsDao = Repositories.instance.getSettingsDao()

}
