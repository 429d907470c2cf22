/*
 * The layout id goes to AppCompatActivity's constructor, which sets it as the content view during
 * super.onCreate. Two hooks run before that call and one runs after it. Views are therefore only
 * reachable from afterViewAttachBaseViewAction.
 */
package com.torvinor.ui.core.activity

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

/**
 * Takes its layout in the constructor; super.onCreate sets it as the content view.
 */
abstract class BaseActivityV2(@LayoutRes contentLayoutId: Int) : AppCompatActivity(contentLayoutId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        beforeSuperCreate(savedInstanceState)
        beforeViewAttachBaseViewAction(savedInstanceState)
        super.onCreate(savedInstanceState)
        afterViewAttachBaseViewAction(savedInstanceState)
    }

    open fun beforeSuperCreate(savedInstanceState: Bundle?) {
    }

    open fun beforeViewAttachBaseViewAction(savedInstanceState: Bundle?) {
    }

    open fun afterViewAttachBaseViewAction(savedInstanceState: Bundle?) {
    }
}
