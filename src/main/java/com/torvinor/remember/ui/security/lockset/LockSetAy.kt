/*
 * Screen that sets, removes or checks a pattern lock, depending on the integer mode passed in its
 * launch intent. On each resume it configures the toolbar and the tip text, and once per instance
 * it adds a pattern listener that matches the mode. In the check mode it may also start
 * fingerprint identification when the stored settings enable it. The settings DAO is created
 * lazily and exposed through repositoryOf. Back presses are handled per mode, and onDestroy
 * cancels fingerprint identification.
 */
package com.torvinor.remember.ui.security.lockset

import android.content.Intent
import android.os.Bundle
import com.torvinor.center.AppData
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.countdownday.R
import com.torvinor.metro.annotatoin.Station
import app.festival.FingerprintHelper
import com.torvinor.remember.helper.VibratorController
import app.repository.Repositories
import app.repository.dao.SettingsDao
import common.ktx.view.getAttrColor
import app.ktx.gone
import common.ui.ktx.setupToolBar
import app.ktx.visible
import kotlinx.android.synthetic.main.activity_lock_set.*
import app.security.lockset.*

@Station(path = "/security/lock")
class LockSetAy : BaseViewActivity() {
    val pageName = "lockSet"

    override fun getLayoutResID(): Int {
        return R.layout.activity_lock_set
    }

    // Function object used as the initializer of the lazy DAO, so Repositories is only reached on
    // first access.
    object VmProvider : () -> SettingsDao {
        override fun invoke(): SettingsDao {
            return Repositories.instance.getSettingsDao()
        }
    }

    private val repositoryLazy = lazy(VmProvider)

    private val repository: SettingsDao
        get() = repositoryLazy.value

    var pattern: String = ""
    var firstPattern: String = ""

    // 0 (DEFAULT_MODE) attaches PatternSetupListener, 1 attaches PatternCheckListener and 2
    // attaches PatternVerifyListener; any other value attaches nothing and makes back presses do
    // nothing.
    var mode: Int = 2
    var backHome = true
    // onResume runs on every return to the screen; this flag is set after the first pass and stops
    // a second listener from being added to lockView.
    private var patternListenerAdded = false

    override fun beforeViewAttach(savedInstanceState: Bundle?) {
        AppData.isDebug = true
        mode = intent.getIntExtra("mode", 2)
        // A missing extra gives mode 2 and backHome false, which replaces the field's initial
        // true.
        backHome = intent.getBooleanExtra("isBackHome", false)
    }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
        mToolBar.setupToolBar(this,"")
        mToolBar.configNavigation(NavCloseIconSetter(this))

        when (mode) {
            DEFAULT_MODE -> {
                mToolBar.configTitle(GestureSetTitleSetter(this))

                tvTip.text =
                    getString(R.string.module_security_gesture_lock_set_draw)

                if (!patternListenerAdded) lockView.addPatternLockListener(PatternSetupListener(this))
            }
            1 -> {
                mToolBar.configTitle(GestureReleaseTitleSetter(this))

                tvTip.text =
                    getString(R.string.module_security_gesture_lock_set_draw_2_release)
                if (!patternListenerAdded) lockView.addPatternLockListener(PatternCheckListener(this))
            }
            2 -> {
                val appShare = repository.loadAppShare()
                // fingerLock is nullable; only an explicit true counts, so null behaves like
                // false.
                if (appShare.fingerLock == true) {
                    tvTip.text =
                        getString(R.string.module_security_gesture_fingerprint_lock_check)
                } else {
                    tvTip.text =
                        getString(R.string.module_security_gesture_lock_check)
                }

                if (!patternListenerAdded) lockView.addPatternLockListener(PatternVerifyListener(this, appShare))

                if (appShare.fingerLock == true) {

                    val resultDelivery = VibratorController(this)
                    // The icon is shown before the isFingerprintEnable check, so it stays visible even
                    // when that check returns false.
                    ivFingerPrint.visible()
                    ivFingerPrint.setColorFilter(getAttrColor(R.attr.colorIcon))

                    // 启动指纹识别
                    val fingerprintCallback = FingerprintCallback(this, resultDelivery)
                    val identify = FingerprintHelper.identifier
                    // Identification only starts when the helper reports fingerprint support;
                    // otherwise only the pattern listener is active.
                    if (identify.isFingerprintEnable) {
                        identify.startIdentify(3, fingerprintCallback)
                    }
                } else {
                    ivFingerPrint.gone()
                }
            }

        }
        patternListenerAdded = true

    }

    override fun onDestroy() {
        // Cancels identification that onResume may have started, before the activity is torn down.
        FingerprintHelper.cancel()

        AppData.isDebug = false
        super.onDestroy()
    }
    override fun onBackPressed() {
        // Modes 0 and 1 clear AppData.initDone and close the screen normally.
        when (mode) {
            DEFAULT_MODE -> {
                AppData.initDone = false
                super.onBackPressed()
            }
            1 -> {
                AppData.initDone = false
                super.onBackPressed()
            }
            // In the check mode, initDone is set true and the tip colour and drawn pattern are
            // reset. After the screen finishes, the home intent brings the launcher forward, so
            // backing out does not return to the screen below.
            2 -> {
                AppData.initDone = true
                tvTip.setTextColor(getAttrColor(R.attr.colorPrimaryText))
                lockView.clearPattern()
                super.onBackPressed()

                // 回到桌面
                val backToMainIntent = Intent(Intent.ACTION_MAIN)
                backToMainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                backToMainIntent.addCategory(Intent.CATEGORY_HOME)
                startActivity(backToMainIntent)
            }
        }
    }



    companion object {
        const val DEFAULT_MODE = 0

        /**
         * Gives code outside the class access to the private, lazily created DAO.
         */
        fun repositoryOf(activity: LockSetAy): SettingsDao = activity.repository

    }
}
