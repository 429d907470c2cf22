package com.torvinor.remember.ui.setting.about

import android.app.Application
import app.repository.Repositories
import app.repository.RepositoryProviderImpl
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import com.torvinor.repository.entity.dto.VersionInfoDTO

class AboutAppVM(application: Application) : BaseViewModelImpl(application) {

  val repository = lazy { Repositories.instance.getSettingsDao() }
  val service by lazy { RepositoryProviderImpl.instance.getAppApi() }
  val versionInfo = BusMutableLiveData<VersionInfoDTO>()

  /**
   * Each call posts whatever the service returns, including null.
   */
  fun checkVersion() {
    launchTask {
      // postValue lets the result be delivered from a background thread.
      versionInfo.postValue(service.getVersionInfo().result)
    }
  }
}
