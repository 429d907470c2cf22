/*
 * Checks for a newer app version in the view model's scope and, when one exists, hands the
 * download link and notes to the silent updater. No network, a non-200 reply or an empty result
 * ends the check quietly, and failures are ignored.
 */
package app.main.actions2

import app.util.AppUtils
import com.torvinor.center.AppData
import com.torvinor.countdownday.R
import com.torvinor.remember.ui.main3.Main3VM
import com.torvinor.silentupdate.SilentUpdate

class CheckVersionAction(private val viewModel: Main3VM) : () -> Unit {

    override fun invoke() {

        viewModel.launch("checkVersion", {

            if (!AppUtils.isNetworkAvailable(viewModel)) return@launch

            val result = viewModel.configRepoHolder.value.getVersionInfo()

            if (result.status != 200) return@launch

            val webInfo = result.result ?: return@launch
            val newVersion = webInfo.newVersion
            val version = "0.1.2"

            // A version with an underscore suffix, such as "0.1.2_x", is compared on its part
            // before the underscore, "0.1.2". An equal version still gets the update offer when
            // that suffix is present.
            val hasLine = version.contains("_")
            val localVersion = if (hasLine) {
                val lineIndex = version.indexOf("_")
                version.substring(0, lineIndex)
            } else {
                version
            }

            // Versions compare numerically, component by component. For example "0.1.2"
            // against "0.1.3" is lower, so an update is offered.
            if (AppUtils.compareVersions(localVersion, newVersion) > 0 ||
                (localVersion == newVersion && !hasLine)
            ) {
                return@launch
            }

            // The message puts the new version on its own line above the update description.
            SilentUpdate.update {
                title = AppData.context.getString(R.string.module_dialog_update_title)
                apkUrl = webInfo.downloadUrl
                latestVersion = newVersion
                msg = "V ${webInfo.newVersion}\n${webInfo.updateDescription}"
            }

        }, fail = {})
    }
}
