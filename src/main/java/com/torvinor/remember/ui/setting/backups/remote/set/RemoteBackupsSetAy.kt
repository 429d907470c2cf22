/*
 * Activity, routed at "/backups/remote/set", for entering and clearing WebDAV credentials. It
 * attaches one click listener each to the add icon, Connect and Disconnect, and gives each
 * listener its own flag. It registers its observers before it posts the stored settings.
 * sharePreLive fills the form and switches between an editable layout and a locked layout.
 * connectState ends the activity with a result code.
 */
package com.torvinor.remember.ui.setting.backups.remote.set

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import remote.backups.set.DisConnectClickListener
import remote.backups.set.WebDavConnectClickListener
import remote.backups.set.WebDavPresetClickListener
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.metro.annotatoin.Station
import com.torvinor.remember.R
import com.torvinor.ui.widget.SimpleView
import com.torvinor.ui.widget.ToolBarPro
import kotlin.jvm.internal.Ref
import app.ktx.gone
import app.ktx.visible
import util.android.ext.getViewModel
import common.ui.ktx.setupToolBar

@Station(path = "/backups/remote/set")
class RemoteBackupsSetAy : BaseViewActivity() {
    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Created lazily, so the view model is first built when afterViewAttach touches it.
     */
    val viewModel by lazy { this.getViewModel(RemoteBackupsSetVM::class.java) }

    override fun afterViewAttach(savedInstanceState: Bundle?) {
        this.findViewById<ToolBarPro>(R.id.mToolBar).setupToolBar(
            this,
            getString(com.torvinor.countdownday.R.string.module_backups_cloud_set)
        )

        val ivAdd = this.findViewById<ImageView>(R.id.ivAdd)
        // Each listener gets its own BooleanRef, set to false here, along with its view, 600L and
        // this activity; the three flags are never shared.
        val ivAddClicked = Ref.BooleanRef()
        ivAddClicked.element = false
        ivAdd.setOnClickListener(WebDavPresetClickListener(ivAdd, ivAddClicked, 600L, this))

        val btnConnect = this.findViewById<SimpleView>(R.id.btnConnect)
        val btnConnectClicked = Ref.BooleanRef()
        btnConnectClicked.element = false
        btnConnect.setOnClickListener(WebDavConnectClickListener(btnConnect, btnConnectClicked, 600L, this))

        val btnDisconnect = this.findViewById<SimpleView>(R.id.btnDisconnect)
        val btnDisconnectClicked = Ref.BooleanRef()
        btnDisconnectClicked.element = false
        btnDisconnect.setOnClickListener(DisConnectClickListener(btnDisconnect, btnDisconnectClicked, 600L, this))

        // Observers must exist before the next line posts the settings, or the form would not be
        // filled.
        initObserver()
        viewModel.sharePreLive.postValue(viewModel.sharePre.loadAppShare())
    }


    fun initObserver() {
        this.viewModel.sharePreLive.observe(this, Observer {
            // A null value is ignored and leaves the form unchanged.
            it ?: return@Observer
            // When the stored address is blank, a preset default address is shown instead; the
            // account and password are shown as stored.
            this.findViewById<AppCompatEditText>(R.id.etUrl).setText(if (it.webDavUrl.isBlank())
                "https://dav.jianguoyun.com/dav/" else it.webDavUrl)
            this.findViewById<AppCompatEditText>(R.id.etAct).setText(it.webDavAct)
            this.findViewById<AppCompatEditText>(R.id.etPwd).setText(it.webDavPwd)
            // Only the account decides the state. A non-blank account hides Connect and the add
            // icon, shows Disconnect and locks all three fields. A blank account reverses each of
            // these steps.
            if (!it.webDavAct.isBlank()) {
                gone(this.findViewById<SimpleView>(R.id.btnConnect))
                visible(this.findViewById<SimpleView>(R.id.btnDisconnect))
                this.findViewById<AppCompatEditText>(R.id.etUrl).isEnabled = false
                this.findViewById<AppCompatEditText>(R.id.etAct).isEnabled = false
                this.findViewById<AppCompatEditText>(R.id.etPwd).isEnabled = false
                gone(this.findViewById<ImageView>(R.id.ivAdd))
            } else {
                visible(this.findViewById<SimpleView>(R.id.btnConnect))
                gone(this.findViewById<SimpleView>(R.id.btnDisconnect))
                this.findViewById<AppCompatEditText>(R.id.etUrl).isEnabled = true
                this.findViewById<AppCompatEditText>(R.id.etAct).isEnabled = true
                this.findViewById<AppCompatEditText>(R.id.etPwd).isEnabled = true
                visible(this.findViewById<ImageView>(R.id.ivAdd))
            }
        })
        this.viewModel.connectState.observe(this, Observer {
            // Only true gives RESULT_OK (-1); false or null finishes with result code 2, so the
            // caller can tell the two apart.
            if (it == true) {
                setResult(RESULT_OK)
                finish()
            } else {
                setResult(2)
                finish()
            }
        })
    }

    override fun getLayoutResID(): Int {
        // The layout comes from the com.torvinor.countdownday R class, not the app's own R.
        return com.torvinor.countdownday.R.layout.activity_remote_backups_set
    }
}
