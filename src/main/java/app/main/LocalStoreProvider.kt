/*
 * Initializer lambda for UserSession's lazy local store, returning the settings DAO.
 */
package app.main

import app.repository.Repositories

val LocalStoreProvider = { Repositories.instance.getSettingsDao() }
