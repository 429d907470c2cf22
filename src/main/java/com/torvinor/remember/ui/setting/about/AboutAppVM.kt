package com.torvinor.remember.ui.setting.about

import android.app.Application
import app.repository.Repositories
import app.repository.RepositoryProviderImpl
import app.remember.setting.about.update.CheckVersionCoroutine
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import com.torvinor.repository.entity.dto.VersionInfoDTO

class AboutAppVM(application: Application) : BaseViewModelImpl(application) {

  val repository = lazy { Repositories.instance.getSettingsDao() }
  val service by lazy { RepositoryProviderImpl.instance.getAppApi() }
  val versionInfo = BusMutableLiveData<VersionInfoDTO>()

  /**
   * Offers the server's version only when it is newer than the installed one; otherwise says this
   * is the latest version.
   */
  fun checkVersion() {
    launchTask {
      CheckVersionCoroutine(this@AboutAppVM)()
    }
  }
}
