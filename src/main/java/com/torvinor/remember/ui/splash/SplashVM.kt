/*
 * Holds the settings DAO for the splash screen; SplashSettingsProvider fetches it from
 * Repositories only when settingsLazy is first read.
 */
package com.torvinor.remember.ui.splash

import android.app.Application
import app.repository.Repositories
import app.repository.dao.SettingsDao
import com.torvinor.center.core.architecture.BaseViewModelImpl

class SplashVM(application: Application) : BaseViewModelImpl(application) {

    object SplashSettingsProvider : Function0<SettingsDao> {
        override fun invoke(): SettingsDao {
            return Repositories.instance.getSettingsDao()
        }
    }

    val settingsLazy = lazy(SplashSettingsProvider)
}
