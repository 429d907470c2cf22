package app.remember.setting.about.update

import com.torvinor.center.AppData
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.setting.about.AboutAppVM
import com.torvinor.silentupdate.SilentUpdate
import app.util.AppUtils
import m.a.a.b

class CheckVersionCoroutine(private val vm: AboutAppVM) {

    suspend operator fun invoke() {
        if (!b.d2(vm)) {
            return
        }

        val versionResponse = vm.service.getVersionInfo()
        // A status other than 200 or a null result ends the check without posting any message.
        if (versionResponse.status == 200) {
            val info = versionResponse.result ?: return

            var currentVersionCode = "0.1.2"
            // A version with a "_" suffix counts as older than the same base version
            val hasSuffix = currentVersionCode.contains("_")
            if (hasSuffix) {
                currentVersionCode = currentVersionCode.split("_")[0]
            }

            val newCode = info.newVersion
            // Versions compare part by part as numbers: "0.1.9" < "0.1.10" holds. With
            // equal bases, only a suffixed current version is offered the update.
            val cmp = AppUtils.compareVersions(currentVersionCode, newCode)
            if (cmp < 0 || (cmp == 0 && hasSuffix)) {
                // silentUpdate
                SilentUpdate.activeUpdate {
                    title = AppData.context.getString(R.string.module_dialog_update_title)
                    apkUrl = info.downloadUrl
                    latestVersion = newCode
                    msg = "V ${info.newVersion}\n${info.updateDescription}"
                }
            } else {
                // 当前是最新版本
                vm.errorMessage.postValue(AppData.context.getString(R.string.module_about_app_is_new_version_already))
            }
        }
    }
}
