/*
 * Fragment giving its base class the discover layout id; its destroy and release hooks add no work
 * of their own.
 */
package com.torvinor.remember.ui.main2.discover

import com.torvinor.center.core.page.BaseViewFragment
import com.torvinor.countdownday.R

class DiscoverFt : BaseViewFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_discover
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun releaseViews() {
    }
}
