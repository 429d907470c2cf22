/*
 * Holder built from a ViewBinding; only subclasses can construct it, passing the binding's root.
 */
package com.torvinor.ui.core.recyclerview

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class BaseRecyclerViewHolderV2<T : ViewBinding> protected constructor(binding: T) : RecyclerView.ViewHolder(binding.root)
