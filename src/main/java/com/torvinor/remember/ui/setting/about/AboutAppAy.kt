/*
 * Shows the about screen: afterViewAttach sets up the toolbar, scroll padding and version labels,
 * then registers the version observer and the click handlers. The check button calls
 * AboutAppVM.checkVersion. When versionInfo emits a non-null value, initObserver shows an update
 * dialog whose buttons pass the activity and that value to UpdateDialogConfirm or
 * UpdateDialogCancel. The other buttons open the /app/web route with a title and url, or call
 * AppLauncher.
 */
package com.torvinor.remember.ui.setting.about

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import app.calendar.LocaleUtils
import app.remember.setting.about.update.UpdateDialogCancel
import app.remember.setting.about.update.UpdateDialogConfirm
import app.ui.effect.AppLauncher
import com.afollestad.materialdialogs.MaterialDialog
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.metro.Metro
import com.torvinor.metro.annotatoin.Station
import com.torvinor.remember.R
import com.torvinor.ui.widget.SimpleView
import com.torvinor.ui.widget.ToolBarPro
import util.android.ext.getNavigationBarHeight
import common.ktx.view.dp2px
import util.android.ext.getViewModel
import common.util.ext.setupScrollView
import common.ui.ktx.padding
import common.ui.ktx.setupToolBar
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Station(path = "/setting/about")
class AboutAppAy :BaseViewActivity(){

  /**
   * Created on first access, which is the observe call in initObserver; obtainViewModel hands out
   * this same instance.
   */
  private val viewModel by lazy { getViewModel(AboutAppVM::class.java) }


  @SuppressLint("SetTextI18n")
  override fun afterViewAttach(savedInstanceState: Bundle?) {
    val mToolBar = findViewById<ToolBarPro>(R.id.mToolBar)
    mToolBar.setupToolBar(this, getString(com.torvinor.countdownday.R.string.module_setting_about_us))

    val mScrollview = findViewById<NestedScrollView>(R.id.mScrollview)
    mScrollview.setupScrollView()
    // Bottom padding equal to the navigation bar height keeps the last rows of the scroll content
    // clear of the bar.
    mScrollview.setPadding(0, 0, 0, this.getNavigationBarHeight())

    //version
    val versionNameSuffix = "release".toUpperCase(LocaleUtils.getLocale())
    findViewById<TextView>(R.id.tvVersion).text = "Android V0.1.2"
    // The suffix is the word release upper-cased with the locale from LocaleUtils, so it shows
    // RELEASE.
    findViewById<SimpleView>(R.id.svSuffix).text = versionNameSuffix
    findViewById<TextView>(R.id.tvAllRights).apply {
      // The bottom padding is 16 dp converted to pixels plus the navigation bar height, so this
      // line sits above the bar.
      this.padding(bottom = this@AboutAppAy.dp2px(16f) + this@AboutAppAy.getNavigationBarHeight())
    }
    // The observer is registered before the click handlers, so no checkVersion call can run before
    // versionInfo has an observer.
    initObserver()
    initInteraction()
  }





  fun initInteraction() {
    // each button ignores further clicks for 600 ms after handling one
    findViewById<TextView>(R.id.tvCheckVersion).also {
      // Each button captures its own flag, so the pause after one button does not block the
      // others.
      var prepare = false
      it.setOnClickListener {
        MainScope().launch {
          if (prepare) {
            return@launch
          }
          // The check and the later assignment run in one coroutine on the main thread with no
          // suspension between them, so a second click queued behind this one sees prepare already
          // true.
          viewModel.checkVersion()
          prepare = true
          delay(600)
          prepare = false
        }
      }
    }

    findViewById<TextView>(R.id.tvUpdateLog).also {
      var prepare = false
      it.setOnClickListener {
        MainScope().launch {
          if (prepare) {
            return@launch
          }
          Metro.with(this@AboutAppAy).path("/app/web").put("title",getString(com.torvinor.countdownday.R.string.module_about_app_update_log)).put("url","https://www.appsite.example/remember/updateLogMD").go()
          prepare = true
          delay(600)
          prepare = false
        }
      }
    }

    findViewById<TextView>(R.id.tvFeedBack).also {
      var prepare = false
      it.setOnClickListener {
        MainScope().launch {
          if (prepare) {
            return@launch
          }
          Metro.with(this@AboutAppAy).path("/app/web").put("title",getString(com.torvinor.countdownday.R.string.module_setting_feedback)).put("url","https://support.qq.com/products/PRODUCT_ID").go()
          prepare = true
          delay(600)
          prepare = false
        }
      }
    }

    findViewById<TextView>(R.id.tvRateUs).also {
      var prepare = false
      it.setOnClickListener {
        MainScope().launch {
          if (prepare) {
            return@launch
          }

          AppLauncher.launch(this@AboutAppAy)
          prepare = true
          delay(600)
          prepare = false
        }
      }
    }

    findViewById<TextView>(R.id.tvTermsOfUser).also {
      var prepare = false
      it.setOnClickListener {
        MainScope().launch {
          if (prepare) {
            return@launch
          }
          Metro.with(this@AboutAppAy).path("/app/web").put("title",getString(com.torvinor.countdownday.R.string.module_terms_of_user)).put("url","https://www.appsite.example/remember/termOfUserMD").go()
          prepare = true
          delay(600)
          prepare = false
        }
      }
    }

    findViewById<TextView>(R.id.tvPrivacyPolicy).also {
      var prepare = false
      it.setOnClickListener {
        MainScope().launch {
          if (prepare) {
            return@launch
          }
          Metro.with(this@AboutAppAy).path("/app/web").put("title",getString(com.torvinor.countdownday.R.string.module_privacy_policy)).put("url","https://www.appsite.example/remember/privacyPolicyMD").go()
          prepare = true
          delay(600)
          prepare = false
        }
      }
    }

  }

  fun initObserver(){
    viewModel.versionInfo.observe(this@AboutAppAy, Observer {
      // Only non-null values open a dialog, and each one builds a new dialog.
      if(it != null){
        MaterialDialog(this@AboutAppAy).apply {
          cornerRadius(8f)
          title(com.torvinor.countdownday.R.string.module_dialog_update_title)
          // For a newVersion of 0.2.0 the message reads V 0.2.0, then the update description on
          // the next line.
          message(text = "V ${it.newVersion}\n${it.updateDescription}")
          positiveButton(com.torvinor.countdownday.R.string.module_dialog_update_action_positive, click = UpdateDialogConfirm(this@AboutAppAy, it))
          negativeButton(com.torvinor.countdownday.R.string.module_dialog_update_action_negative, click = UpdateDialogCancel(this@AboutAppAy, it))
        }.show()
      }
    })
  }


  /**
   * The layout comes from the countdownday resources, while the view ids above come from this
   * module's R.
   */
  override fun getLayoutResID(): Int = com.torvinor.countdownday.R.layout.activity_about_app

  companion object {
    fun obtainViewModel(ay: AboutAppAy): AboutAppVM = ay.viewModel
  }

}
