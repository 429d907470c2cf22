/*
 * Initializer lambda returning the settings DAO, the same call that LocalStoreProvider makes.
 */
package app.main

import app.repository.Repositories

val DataServiceProvider = { Repositories.instance.getSettingsDao() }
