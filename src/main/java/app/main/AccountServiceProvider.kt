/*
 * Initializer lambda for lazy() that fetches the auth DAO from Repositories.
 */
package app.main

import app.repository.Repositories

val AccountServiceProvider = { Repositories.instance.getAuthDao() }
