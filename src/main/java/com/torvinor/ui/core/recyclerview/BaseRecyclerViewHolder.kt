/*
 * Plain RecyclerView holder for the given item view, which must be non-null.
 */
package com.torvinor.ui.core.recyclerview

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class BaseRecyclerViewHolder(view: View?) : RecyclerView.ViewHolder(view!!)
