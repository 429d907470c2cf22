/*
 * Acts as a routing screen: when started with a non-empty "activityList" extra, it rebuilds the
 * navigation as the main screen with the day preview on top. The first "activityExtras" string is
 * handed to the preview as its "entity" extra. It then finishes earlier activities and leaves
 * itself through a back press.
 */
package com.torvinor.remember.ui.transfer

import android.content.Intent
import android.os.Bundle
import com.torvinor.center.core.page.BaseViewActivity
import com.torvinor.remember.ui.day.preview.DayPreviewAy
import com.torvinor.remember.ui.main.MainAy
import common.ui.ktx.finishPreviousActivities
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class TransferAy : BaseViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //获取栈中activity
        val activityList = intent.getStringArrayListExtra("activityList") ?: arrayListOf()
        // Only emptiness is checked here; without a list the activity stays open and navigates
        // nowhere.
        if (activityList.isEmpty()) {
            return
        }

        /**
         * 获取extras
         */
        val extras = intent.getStringArrayListExtra("activityExtras") ?: arrayListOf<String>()

        MainScope().launch {

            // getOrNull keeps an empty extras list from throwing; the preview then receives a null
            // entity.
            val entity = extras.getOrNull(0)

            //主页面
            startActivity(Intent(this@TransferAy, MainAy::class.java))

            // Started after MainAy so the preview sits above the main screen and back returns
            // there.
            startActivity(Intent(this@TransferAy, DayPreviewAy::class.java).apply {
                putExtra("entity", entity)
            })

            finishPreviousActivities(this@TransferAy)
            onBackPressed()
        }
    }
}
