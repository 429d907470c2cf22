/*
 * Launches a version check in the view model and fetches the latest version info from the store
 * when the network is up. An update dialog is shown only when the current build is older than that
 * version. A failed status, a null result or an up-to-date build ends the launch early, and
 * failures go to an empty handler.
 */
package app.main.actions

import com.torvinor.center.AppData
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.main.MainVM
import com.torvinor.repository.entity.dto.VersionInfoDTO
import com.torvinor.silentupdate.SilentUpdate
import app.util.AppUtils

/**
 * 检查版本升级操作
 *
 * @property vm [MainVM]
 */
internal class CheckVersionAction internal constructor(val vm: MainVM) : () -> Unit {

    override fun invoke() {
        vm.launch("checkVersion", {
            if (!AppUtils.isNetworkAvailable(vm)) return@launch
            var versionDTO: VersionInfoDTO? = null
            val result = vm.store.value.getVersionInfo()
            if (result.status == 200) {
                versionDTO = result.result as VersionInfoDTO?
            }
            if (versionDTO == null) return@launch
            val latestVersion = versionDTO.newVersion
            val currentAppVersion = "0.1.2"
            // A version containing "_" is treated as a dev build, and only the part before the
            // first "_" is compared, so "0.1.2_x" compares as "0.1.2".
            val newVersionDevFlag = currentAppVersion.contains("_")
            val currentAppVersionWithoutDevFlag = if (newVersionDevFlag) {
                currentAppVersion.split("_")[0]
            } else {
                currentAppVersion
            }
            // Numeric order per dot-separated part, so "0.1.10" ranks above "0.1.2". A dev build
            // matching the latest base version still gets the update.
            val theLatestVersion =
                AppUtils.compareVersions(currentAppVersionWithoutDevFlag, latestVersion) > 0
                        || (currentAppVersionWithoutDevFlag == latestVersion && newVersionDevFlag == false)
            // Example: a current version of "0.1.2" against a latest version of "0.1.2" counts as
            // up to date and returns here. Against "0.1.3" it falls through and the dialog opens.
            if (theLatestVersion) return@launch
            SilentUpdate.update {
                this.title = AppData.context.getString(R.string.module_dialog_update_title)
                this.apkUrl = versionDTO!!.downloadUrl
                // 当前返回的latest version的信息
                this.latestVersion = latestVersion
                this.msg = "V ${versionDTO!!.newVersion}\n${versionDTO!!.updateDescription}"
            }
        }, fail = {})
    }

}
