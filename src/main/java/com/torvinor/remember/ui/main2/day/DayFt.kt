/*
 * Fragment giving its base class the day layout id and taking part in reselection; its reselect,
 * destroy and release hooks add no work of their own.
 */
package com.torvinor.remember.ui.main2.day

import app.ui.main2.nav.Reselectable
import com.torvinor.center.core.page.BaseViewFragment
import com.torvinor.countdownday.R

class DayFt : BaseViewFragment(), Reselectable {

    override fun getLayoutId(): Int {
        return R.layout.fragment_day
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onReselected() {
    }

    override fun releaseViews() {
    }

}
