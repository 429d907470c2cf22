package com.torvinor.ui.core.activity

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

/**
 * Builds the page in a fixed order: beforeSuperCreate, super.onCreate, the before hooks, the
 * layout from getLayoutResID as contentView, then the after hooks.
 */
abstract class BaseActivity : AppCompatActivity() {

    lateinit var contentView: View
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        beforeSuperCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
        beforeViewAttachBaseViewAction(savedInstanceState)
        beforeViewAttach(savedInstanceState)
        // A page without a layout (0) sets no content view.
        if (getLayoutResID() != 0) {
            contentView = layoutInflater.inflate(getLayoutResID(), null)
            setContentView(contentView)
        }
        afterViewAttachBaseViewAction(savedInstanceState)
        afterViewAttach(savedInstanceState)
    }

    open fun beforeSuperCreate(savedInstanceState: Bundle?) {
    }

    open fun beforeViewAttachBaseViewAction(savedInstanceState: Bundle?) {
    }

    open fun afterViewAttachBaseViewAction(savedInstanceState: Bundle?) {
    }

    @LayoutRes
    open fun getLayoutResID(): Int = 0

    open fun beforeViewAttach(savedInstanceState: Bundle?) {
    }

    open fun afterViewAttach(savedInstanceState: Bundle?) {
    }
}
