package com.torvinor.ui.core.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Inflates getLayoutId as the fragment's view, between the two base hooks.
 */
abstract class BaseFragment : Fragment() {

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        beforeViewAttachBaseViewAction(savedInstanceState)
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        afterViewAttachBaseViewAction(savedInstanceState)
    }

    open fun beforeViewAttachBaseViewAction(savedInstanceState: Bundle?) {
    }

    open fun afterViewAttachBaseViewAction(savedInstanceState: Bundle?) {
    }

    /**
     * Called by the host when this page becomes the shown one.
     */
    open fun onPageResume() {
    }
}
