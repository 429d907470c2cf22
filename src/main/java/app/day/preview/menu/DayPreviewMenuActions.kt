/*
 * Carries out each entry of the day preview popup menu for DayPreviewAy by calling its view model,
 * navigating through Metro or showing a dialog. Pin, unpin, delete, archive and unarchive share
 * one shape: with a pageIndex other than -1 they put a DayOperation on the result intent and close
 * the page, and with -1 they run a view-model coroutine through launchTask under a task key.
 * Choosing a background or cover checks the session, then the permission, then opens the
 * single-image picker. The custom dialogs send their result to the view model's setting updates.
 */
package app.day.preview.menu

import app.day.preview.vm.archiveDay
import app.day.preview.vm.deleteDay
import app.day.preview.vm.removeBackgroundCoroutine
import app.day.preview.vm.removeCoverCoroutine
import app.day.preview.vm.setTopCoroutine
import app.day.preview.vm.unArchiveCoroutine
import app.day.preview.vm.updateBgSettingCoroutine
import app.day.preview.vm.updateCoverSettingCoroutine
import app.main.UserSession
import com.torvinor.countdownday.R
import com.torvinor.imagepicker.ImagePicker
import com.torvinor.metro.Metro
import com.torvinor.remember.dialog.ImageCustomDialog
import com.torvinor.remember.ui.day.preview.DayPreviewAy
import com.torvinor.remember.ui.day.preview.DayPreviewPopMenu
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.vo.DayVO
import app.util.AppUtils
import java.util.UUID

/**
 * 日子预览页菜单操作实现。
 */
internal class DayPreviewMenuActions(
        private val activity: DayPreviewAy
) : DayPreviewPopMenu.MenuActions {

    /**
     * When pageIndex is not -1 the pin is not done here. It is stored as the "type" extra on the
     * intent from DayPreviewAy.getResultIntent and the page is closed, so the action travels back with
     * the result.
     */
    override fun pin(dayDTO: DayDTO) {
        if (activity.viewModel.pageIndex != -1) {
            DayPreviewAy.getResultIntent(activity).putExtra("type", DayPreviewAy.DayOperation.SET_TOP)
            activity.onBackPressed()
            return
        }
        activity.viewModel.launchTask("setTop") { activity.viewModel.setTopCoroutine(true) }
    }

    /**
     * Same hand-back as pin but with CANCEL_TOP; when run in place it uses the same "setTop" task
     * key as pin and passes false.
     */
    override fun unpin(dayDTO: DayDTO) {
        if (activity.viewModel.pageIndex != -1) {
            DayPreviewAy.getResultIntent(activity).putExtra("type", DayPreviewAy.DayOperation.CANCEL_TOP)
            activity.onBackPressed()
            return
        }
        activity.viewModel.launchTask("setTop") { activity.viewModel.setTopCoroutine(false) }
    }

    /**
     * A background needs both a login and VIP; failing either check opens the matching page and no
     * picker starts.
     */
    override fun chooseBackground(dayDTO: DayDTO) {
        if (!UserSession.isLoggedIn()) {
            UserSession.navigateToLogin()
            return
        }
        if (!UserSession.isVip()) {
            Metro.with(activity).path("/user/vip").go()
            return
        }
        AppUtils.runWithPermission(activity) {
            // pendingCount is set inside the permission callback, just before the picker opens;
            // the background path sets 1 and the cover path sets 0.
            activity.viewModel.pendingCount = 1
            // The background is picked at full screen width and height, while the cover call
            // passes no size.
            ImagePicker.pickImage4One(
                    activity = activity,
                    circle = false,
                    width = AppUtils.getScreenWidth(activity),
                    height = AppUtils.getScreenHeight(activity)
            )
        }
    }

    override fun chooseCover(dayDTO: DayDTO) {
        if (!UserSession.isLoggedIn()) {
            UserSession.navigateToLogin()
            return
        }
        AppUtils.runWithPermission(activity) {
            activity.viewModel.pendingCount = 0
            ImagePicker.pickImage4One(
                    activity = activity,
                    circle = false
            )
        }
    }

    /**
     * Cover and background removal call the view model at once, with no pageIndex check and no
     * launchTask wrapper.
     */
    override fun deleteCover(dayDTO: DayDTO) {
        activity.viewModel.removeCoverCoroutine()
    }

    override fun deleteBackground(dayDTO: DayDTO) {
        activity.viewModel.removeBackgroundCoroutine()
    }

    override fun share(dayDTO: DayDTO) {
        DayPreviewAy.showShareMenu(activity, dayDTO)
    }

    override fun copy(dayDTO: DayDTO) {
        // Builds a new day from a copy: oid reset to 0, a fresh random UUID as its id, the title
        // cleared and sync off. It then opens the modify page with it and passes
        // activity.requestReload to go.
        val day = dayDTO.copy().apply {
            oid = 0
            id = AppUtils.toIdString(UUID.randomUUID())
            title = ""
            sync = false
        }
        Metro.with(activity).path("/day/modify").put("day", DayVO(day)).go(activity.requestReload)
    }

    /**
     * Same hand-back as pin with DELETE; otherwise deleteDay runs under the "delete" key.
     */
    override fun delete(dayDTO: DayDTO) {
        if (activity.viewModel.pageIndex != -1) {
            DayPreviewAy.getResultIntent(activity).putExtra("type", DayPreviewAy.DayOperation.DELETE)
            activity.onBackPressed()
            return
        }
        activity.viewModel.launchTask("delete") { activity.viewModel.deleteDay() }
    }

    override fun pickCustomBackground(dayDTO: DayDTO) {
        ImageCustomDialog()
                .apply {
                    // Inside apply the receiver is the dialog, so the qualified this names this
                    // class's activity.
                    setTitle(this@DayPreviewMenuActions.activity.getString(R.string.module_day_preview_day_background))
                    imagePath = dayDTO.background_url
                    setMaskBlurConfig(dayDTO.bgSetting)
                    // The dialog result goes straight to updateBgSettingCoroutine.
                    onResult = {
                        this@DayPreviewMenuActions.activity.viewModel.updateBgSettingCoroutine(it)
                    }
                }
                .showInActivity(activity)
    }

    /**
     * Mirrors the background dialog with the cover title, cover_url, coverSetting and
     * updateCoverSettingCoroutine.
     */
    override fun pickCustomCover(dayDTO: DayDTO) {
        ImageCustomDialog()
                .apply {
                    setTitle(this@DayPreviewMenuActions.activity.getString(R.string.module_day_preview_day_cover))
                    imagePath = dayDTO.cover_url
                    setMaskBlurConfig(dayDTO.coverSetting)
                    onResult = {
                        this@DayPreviewMenuActions.activity.viewModel.updateCoverSettingCoroutine(it)
                    }
                }
                .showInActivity(activity)
    }

    override fun label(dayDTO: DayDTO) {
        // Sends the view model's current dayVO entity, not the dayDTO argument, to the tag page.
        Metro.with(activity).path("/day/addTag").put("day", activity.viewModel.dayVO.entity).go(activity.requestReload)
    }

    /**
     * Same hand-back as pin with ARCHIVE, and in unarchive with UNARCHIVE.
     */
    override fun archive(dayDTO: DayDTO) {
        if (activity.viewModel.pageIndex != -1) {
            DayPreviewAy.getResultIntent(activity).putExtra("type", DayPreviewAy.DayOperation.ARCHIVE)
            activity.onBackPressed()
            return
        }
        activity.viewModel.launchTask("archive") { activity.viewModel.archiveDay() }
    }

    override fun unarchive(dayDTO: DayDTO) {
        if (activity.viewModel.pageIndex != -1) {
            DayPreviewAy.getResultIntent(activity).putExtra("type", DayPreviewAy.DayOperation.UNARCHIVE)
            activity.onBackPressed()
            return
        }
        activity.viewModel.launchTask("unArchive") { activity.viewModel.unArchiveCoroutine() }
    }
}
