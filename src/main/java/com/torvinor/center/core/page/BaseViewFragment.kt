/*
 * Base fragment whose view-attach hooks are fixed as empty, and which calls the overridable
 * releaseViews right after super.onDestroyView, giving subclasses one place to drop view
 * references.
 */
package com.torvinor.center.core.page

import android.os.Bundle
import com.torvinor.ui.core.fragment.BaseFragment

abstract class BaseViewFragment : BaseFragment() {

    final override fun afterViewAttachBaseViewAction(savedInstanceState: Bundle?) {
    }

    final override fun beforeViewAttachBaseViewAction(savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    open fun releaseViews() {
    }
}
