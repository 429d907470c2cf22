/*
 * View model for the second home screen. state fetches the app API from the shared repository
 * provider on first access.
 */
package com.torvinor.remember.ui.main2

import android.app.Application
import app.repository.RepositoryProviderImpl
import com.torvinor.center.core.architecture.BaseViewModelImpl

class Main2Vm(application: Application) : BaseViewModelImpl(application) {

    val state by lazy { RepositoryProviderImpl.instance.getAppApi() }

}
