/*
 * Shows a dialog for editing a list of special reminder day counts. It seeds four defaults or
 * restores a saved comma-joined list, and returns the edited list through onConfirmCallback as a
 * comma-joined string. The inner adapter shows each count with a singular or plural day label and
 * deletes a row when its delete icon is tapped. Its footer row acts as an add button that opens a
 * numeric input dialog. The adapter's dataList is the shared state: it is written to the saved
 * bundle, restored in onViewCreated and joined on confirm.
 */
package com.torvinor.remember.views

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.effect.ImageParams
import com.torvinor.remember.R
import com.torvinor.ui.core.dialog.BaseDialog
import com.torvinor.ui.core.recyclerview.BaseRecyclerAdapter
import com.torvinor.ui.core.recyclerview.BaseRecyclerViewHolder
import common.ktx.view.dp2px
import common.ktx.view.getAttrColor
import com.torvinor.ui.ktx.init
import common.util.ktx.setShapeBackground
import app.ktx.visible
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.dialog.showInputDialog
import app.main.input.InputType

class SpecialReminderListDialog : BaseDialog() {
    override fun getDialogName(): String = "SpecialReminderList"
    override fun getLayoutId(): Int = com.torvinor.countdownday.R.layout.dialog_special_reminder_list
    /**
     * Holds the comma-joined list to show. When it is null, onViewCreated seeds the defaults
     * instead.
     */
    var selectedReminders: String? = null
    /**
     * Lazy, so the context is only requested once the dialog is attached.
     */
    val adapter: SpecialReminderListAdapter by lazy {
        SpecialReminderListAdapter(requireContext())
    }

    /**
     * Receives the rows joined with commas, for example "100,520,999" after the last default is
     * deleted.
     */
    var onConfirmCallback: ((String) -> Unit)? = null
    /**
     * Fixes the dialog width at 320 dp, converted to pixels for the current density.
     */
    override fun getWidth(): Int {
        return requireContext().dp2px(320f)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the current rows, not the initial selection, so edits survive recreation.
        // onViewCreated reads the same key back.
        outState.putString("reminderSpecial", adapter.dataList.joinToString(","))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only a recreated dialog has a bundle. A fresh dialog keeps whatever selectedReminders
        // the caller set.
        if (savedInstanceState != null) {
            selectedReminders = savedInstanceState.getString("reminderSpecial", null)
        }

        // Gives the container a shape background built from the theme's colorBg attribute and an 8
        // dp value.
        requireView().findViewById<LinearLayout>(R.id.mContainer).setShapeBackground(ImageParams().
        apply {
            width = requireContext().getAttrColor(com.torvinor.countdownday.R.attr.colorBg)
            aspectRatio = requireContext().dp2px(8f)
        })

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            init()
            adapter = this@SpecialReminderListDialog.adapter
            if (selectedReminders != null) {
                // Empty segments are dropped, so an empty string or trailing comma adds no blank
                // rows. "100,,520" gives two rows.
                this@SpecialReminderListDialog.adapter.setDataToAdapter(
                    selectedReminders!!.split(",").filter { it.isNotBlank() }
                )
            } else {
                // These default counts are used when nothing was saved or passed in.
                val reminderSpecialDay = listOf(
                    "100",
                    "520",
                    "999",
                    "1314"
                )
                this@SpecialReminderListDialog.adapter.setDataToAdapter(
                    reminderSpecialDay
                )
            }
        }
        requireView().findViewById<TextView>(R.id.tvCancel).also { view ->
            // ignores further clicks for 600 ms after one is handled
            var doProcessing = false
            view.setOnClickListener {
                // The flag is read and set inside a coroutine on the main dispatcher, so a tap
                // that lands within the 600 ms window finds it true and is skipped.
                MainScope().launch {
                    if (!doProcessing) {
                        dismiss()
                        doProcessing = true
                        delay(600)
                        doProcessing = false
                    }
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tvConfirm).also { view ->
            // ignores further clicks for 600 ms after one is handled
            var doProcessing = false
            view.setOnClickListener {
                MainScope().launch {
                    if (!doProcessing) {
                        dismiss()
                        onConfirmCallback?.invoke(adapter.dataList.joinToString(","))
                        doProcessing = true
                        delay(600)
                        doProcessing = false
                    }
                }
            }
        }
    }

    /**
     * Declared inner so it can use the dialog's requireActivity and getString.
     */
    inner class SpecialReminderListAdapter(
        mContext: Context
    ) : BaseRecyclerAdapter<Any, String>(mContext) {

        override fun getItemLayoutRes(): Int {
            return com.torvinor.countdownday.R.layout.list_item_special_reminder
        }

        /**
         * The footer reuses the item layout, and footerViewChange turns it into the add row.
         */
        override fun getFooterLayoutRes(): Int {
            return com.torvinor.countdownday.R.layout.list_item_special_reminder
        }

        override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
            // A null item is treated as 1. The number only decides which label form is used.
            val item = getItem(position)?.toInt() ?: 1
            holder.itemView.apply {
                findViewById<ImageView>(R.id.ivDelete).visible()
                findViewById<ImageView>(R.id.ivDelete).also { view ->
                    // ignores further clicks for 600 ms after one is handled
                    var doProcessing = false
                    view.setOnClickListener {
                        MainScope().launch {
                            if (!doProcessing) {
                                // Removes the row at the position given to this bind call.
                                removeItem(position)
                                doProcessing = true
                                delay(600)
                                doProcessing = false
                            }
                        }
                    }
                }
                // A count of 0 or 1 takes the singular string and any other count takes the plural
                // one. For example, "520" shows 520 followed by the plural string.
                val unit =
                    if (item == 1 || item == 0) com.torvinor.countdownday.R.string.module_num_format_day_singular
                    else com.torvinor.countdownday.R.string.module_num_format_day_plural
                val text = item.toString() + getString(unit)
                findViewById<TextView>(R.id.tvTitle).apply {
                    this.text = text
                }
            }
        }

        override fun footerViewChange(holder: BaseRecyclerViewHolder) {
            holder.itemView.apply {
                val text = getString(com.torvinor.countdownday.R.string.add)
                findViewById<TextView>(R.id.tvTitle).apply {
                    this.text = text
                }
                // The input dialog's title joins the add label and the special-day label with a
                // space.
                val name = "$text ${getString(com.torvinor.countdownday.R.string.module_setting_reminder_day_special)}"
                // ignores further clicks for 600 ms after one is handled
                var doProcessing = false
                // The whole footer row is clickable, not just its title.
                setOnClickListener {
                    MainScope().launch {
                        if (!doProcessing) {
                            requireActivity().showInputDialog(
                                title = name,
                                hint = getString(com.torvinor.countdownday.R.string.module_setting_reminder_day_special_num_limit_tip),
                                inputType = InputType.NUMBER.code,
                                onInput = { _, inputContent ->
                                    if (inputContent.toString()
                                            .toLong() > 1000000L
                                    ) {
                                        // The typed text is parsed as a Long. A value above
                                        // 1000000 adds the fixed string "100000"; any other value
                                        // is added exactly as typed.
                                        addData("100000")
                                    } else {
                                        addData(inputContent.toString())
                                    }
                                }
                            )
                            // The flag is set once the input dialog is shown. The row itself is
                            // added later, inside onInput.
                            doProcessing = true
                            delay(600)
                            doProcessing = false
                        }
                    }
                }
            }
        }
    }
}
