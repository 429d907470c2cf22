/*
 * Supplies the SettingsDao from Repositories.instance each time it is invoked.
 */
package com.torvinor.remember.ui.calendar

import app.repository.Repositories
import app.repository.dao.SettingsDao

object DatabaseProviderFactory : () -> SettingsDao {
    override fun invoke(): SettingsDao {
        return Repositories.instance.getSettingsDao()
    }
}
