/*
 * Shows a list of MenuItem2 rows in a Material bottom sheet that opens fully expanded. Assigning
 * menus goes through an observable delegate that hands the new list to the lazily built adapter. A
 * row tap first dismisses the sheet and then calls itemClickListener with the item and its
 * position. The constructor inflates the layout, wires the RecyclerView to the adapter and sets
 * the content view, and only then styles the window and the sheet container that wraps that
 * content.
 */
package com.torvinor.center.views

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import app.ui.effect.setDrawables
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torvinor.center.R
import com.torvinor.ui.core.recyclerview.BaseRecyclerAdapter
import com.torvinor.ui.core.recyclerview.BaseRecyclerViewHolder
import common.ktx.view.dp2px
import common.ktx.view.inflate
import util.android.ext.getNavigationBarHeight
import common.ktx.view.getAttrColor
import com.torvinor.ui.ktx.init
import kotlinx.android.synthetic.main.list_item_menu.view.mTvMenu
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Bottom sheet listing MenuItem2 rows; assigning menus refreshes the list and tapping a row closes the
 * sheet.
 */
class BottomMenusDialog(context: ContextWrapper, title: String = "") :
    BottomSheetDialog(context) {

    /**
     * Delegate behind menus: after every assignment, even of an identical list, afterChange passes
     * the new list to the adapter.
     */
    private class MenusObserver(initial: List<MenuItem2>, val dialog: BottomMenusDialog) :
        ObservableProperty<List<MenuItem2>>(initial) {
        override fun afterChange(property: KProperty<*>, oldValue: List<MenuItem2>, newValue: List<MenuItem2>) {
            dialog.adapter.setDataToAdapter(newValue)
        }
    }

    /**
     * The initial empty ArrayList is not pushed to the adapter, because afterChange runs only on
     * later assignments.
     */
    private val menusDelegate = MenusObserver(ArrayList(), this)
    var menus by menusDelegate

    var itemClickListener : ((MenuItem2, Int) -> Unit)? = null

    /**
     * Built on first access, which happens in init when it is attached to the RecyclerView;
     * MenusObserver reaches the same instance through this property.
     */
    val adapter by lazy { DeviceMapListAdapter(this@BottomMenusDialog.context) }
    init {
        val mView = context.inflate(R.layout.dialog_bootom_menus)

        mView.findViewById<RecyclerView>(R.id.mRecyclerView)!!.apply {
            init()
            // Bottom padding keeps the last row above the navigation bar; it is 0 when the dialog
            // has no owner activity.
            setPadding(0,0,0,getOwnerActivity()?.getNavigationBarHeight() ?: 0)
            adapter = this@BottomMenusDialog.adapter
        }

        // The sheet is dismissed before the callback, so the listener runs after the close has
        // been requested.
        adapter.setOnItemClick { item, index ->
            dismiss()
            itemClickListener?.invoke(item, index)
        }

        setContentView(mView)

        window?.let {
            window?.run {
                // From API 23 the translucent-status flag is cleared, and below that it is set; in
                // both cases the layout flags below let content extend under the status bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                } else {
                    addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                }
                decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                // Needed for statusBarColor to take effect, and the transparent color lets the
                // dimmed backdrop show through the status bar.
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.TRANSPARENT
            }

            // This container exists only after setContentView above, and the !! throws if it is
            // missing.
            val bottomSheet = it.findViewById<View>(R.id.design_bottom_sheet)!!
            bottomSheet.setBackgroundColor(context.getAttrColor(R.attr.colorBg))
            BottomSheetBehavior.from(bottomSheet).apply {
                // Opens fully expanded instead of stopping at the peek height.
                state = BottomSheetBehavior.STATE_EXPANDED
            }

        }
    }

    class DeviceMapListAdapter(mContext: Context) : BaseRecyclerAdapter<Any, MenuItem2>(mContext){

        override fun getItemLayoutRes(): Int = R.layout.list_item_menu

        /**
         * Binds title and icon; if getItem returns null, the recycled row is left as it was.
         */
        override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
            getItem(position)?.let { item ->
                holder.itemView.run {

                    mTvMenu.text = item.title
                    // -1 marks a MenuItem2 with no icon; then any drawable from a recycled row is cleared.
                    if(item.drawableRes != -1){
                        mTvMenu.setDrawables(item.drawableRes,padding = context.dp2px(8f))
                    } else {
                        mTvMenu.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    }
                }
            }
        }

    }

    /**
     * One menu row; as a data class, two items with the same title and drawableRes are equal.
     */
    data class MenuItem2(val title: String, @DrawableRes val drawableRes: Int = -1)

}
