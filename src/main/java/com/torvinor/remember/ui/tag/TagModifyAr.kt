/*
 * Adapter for a tag-editing list: the header row creates a tag, and each item row renames or
 * deletes its own tag. Both row kinds use one layout with a prefix icon, a text field, a suffix
 * icon and two dividers. Focus on the text field switches a row into edit mode by swapping icons,
 * showing the dividers and resetting the text. Results leave the adapter only through the three
 * nullable listeners, so the caller must update the list itself.
 */
package com.torvinor.remember.ui.tag

import android.content.Context
import android.view.inputmethod.EditorInfo
import app.main.UserSession
import app.ui.effect.getContent
import com.torvinor.countdownday.R
import com.torvinor.repository.entity.dto.TagDTO
import com.torvinor.ui.core.recyclerview.BaseRecyclerAdapter
import com.torvinor.ui.core.recyclerview.BaseRecyclerViewHolder
import java.util.Date
import java.util.UUID
import kotlinx.android.synthetic.main.list_item_tag_in_modify.view.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mobile.app.ext.showKeyboard
import app.ktx.gone
import app.ktx.invisible
import lib.ktx.ext.onImeAction
import mobile.app.ext.hideKeyboard
import app.ktx.visible
import app.util.AppUtils

class TagModifyAr(mContext: Context) :
        BaseRecyclerAdapter<TagDTO, TagDTO>(mContext) {

    /**
     * Receives a new TagDTO with a random id, the typed name and the current user id. The
     * adapter's own list is not changed here.
     */
    var onAddListener:((data:TagDTO)-> Unit)?=null
    /**
     * Receives the bound item object after it has already been changed in place (name,
     * modify_time, modify_num), plus the position captured when the row was bound.
     */
    var onModifyListener:((data:TagDTO,position:Int)-> Unit)?=null
    /**
     * Fired only when the prefix icon is tapped while that row's text field has focus, which is
     * when the prefix shows the delete icon.
     */
    var onDeleteListener:((data:TagDTO, position: Int)-> Unit)?=null

    /**
     * One-shot flag checked when the header is bound. If it is true, the header field gets the
     * keyboard and the flag is cleared, so later rebinds do not reopen it.
     */
    var pendingFocus=false

    /**
     * Header and items share this layout. The header differs only in what headerViewChange sets on
     * it.
     */
    override fun getHeaderLayoutRes(): Int {
        return R.layout.list_item_tag_in_modify
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.list_item_tag_in_modify
    }

    /**
     * Every bind replaces all listeners and creates new local guard flags, so the 600 ms blocks
     * are kept separately for each bind, not for each view.
     */
    override fun headerViewChange(holder: BaseRecyclerViewHolder) {
        holder.itemView.run {
            ivPrefix.setImageResource(R.drawable.ic_add_grey_24dp)
            // Ignores repeated clicks within 600 ms
            var isDelayRun = false
            ivPrefix.setOnClickListener {
                // MainScope runs on the main thread, so the guard flag is read and written only
                // there.
                MainScope().launch {
                    if (isDelayRun) {
                        return@launch
                    }

                    // In the header, a tap on the prefix while the field is focused (close icon)
                    // only hides the keyboard.
                    if (etInput.isFocused){
                        etInput.hideKeyboard()
                    }

                    isDelayRun = true
                    delay(600)
                    isDelayRun = false
                }
            }

            etInput.setHint(R.string.add_label)

            // The text is cleared both when the field gains focus and when it loses it, so an
            // unsent name is thrown away when editing ends.
            etInput.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    ivPrefix.setImageResource(R.drawable.ic_close_grey_24dp)
                } else {
                    ivPrefix.setImageResource(R.drawable.ic_add_grey_24dp)
                }

                if(hasFocus){
                    etInput.setText("")
                }else{
                    etInput.setText("")
                }

                if (hasFocus) {
                    ivSuffix.visible()
                    ivSuffix.setImageResource(R.drawable.ic_done_grey_24dp)
                } else {
                    // Outside edit mode the header's suffix is removed from layout entirely, so
                    // the done action can only be tapped while focused.
                    ivSuffix.gone()
                    ivSuffix.setImageDrawable(null)
                }

                if (hasFocus) {
                    mDividerTop.visible()
                    mDividerBottom.visible()
                } else {
                    mDividerTop.invisible()
                    mDividerBottom.invisible()
                }
            }

            // Shared by IME Done and the suffix tap, so both paths build the same DTO. A fresh
            // UUID is made on each call, so two saves make two distinct tags.
            val newTagAction: () -> Unit = {
                val dto = TagDTO(id = AppUtils.toIdString(UUID.randomUUID()),
                        name = etInput.getContent(),
                        uid = UserSession.currentUserId())
                onAddListener?.invoke(dto)
                etInput.hideKeyboard()
            }

            etInput.onImeAction(EditorInfo.IME_ACTION_DONE) {
                newTagAction.invoke()
            }

            // The header starts with no suffix image until focus sets the done icon.
            ivSuffix.setImageDrawable(null)

            var isSuffixDelayRun = false

            ivSuffix.setOnClickListener {
                MainScope().launch {
                    if (isSuffixDelayRun) {
                        return@launch
                    }
                    // The action runs before the flag is set, so the first tap acts at once and
                    // any taps in the next 600 ms are ignored.
                    newTagAction.invoke()

                    isSuffixDelayRun = true
                    delay(600)
                    isSuffixDelayRun = false
                }
            }

            if (pendingFocus) {
                etInput.showKeyboard()
                pendingFocus = false
            }

        }
    }

    /**
     * If getItem returns null, run is skipped and the recycled row keeps whatever it last showed.
     */
    override fun itemViewChange(holder: BaseRecyclerViewHolder, position: Int) {
        getItem(position)?.run {
            holder.itemView.apply {
                ivPrefix.setImageResource(R.drawable.ic_label_outline_grey_24dp)
                // Ignores repeated clicks within 600 ms
                var isDelayRun=false
                ivPrefix.setOnClickListener {
                    MainScope().launch {
                        if (isDelayRun) {
                            return@launch
                        }

                        if (etInput.isFocused){
                            etInput.hideKeyboard()
                            // Outside edit mode a prefix tap does nothing except start the 600 ms
                            // block.
                            onDeleteListener?.invoke(this@run, position)
                        }

                        isDelayRun = true
                        delay(600)
                        isDelayRun = false
                    }
                }

                // On a focus change the field goes back to the stored name, so edits that were not
                // saved are lost when focus leaves.
                etInput.setText(this@run.name)

                etInput.setHint(R.string.modify_label)

                etInput.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        ivPrefix.setImageResource(R.drawable.ic_delete_grey)
                    } else {
                        ivPrefix.setImageResource(R.drawable.ic_label_outline_grey_24dp)
                    }

                    if(hasFocus){
                        etInput.setText(this@run.name)
                    }else{
                        etInput.setText(this@run.name)
                    }

                    if (hasFocus) {
                        ivSuffix.setImageResource(R.drawable.ic_done_blue_24dp)
                    } else {
                        ivSuffix.setImageResource(R.drawable.ic_edit_grey)
                    }

                    if (hasFocus) {
                        mDividerTop.visible()
                        mDividerBottom.visible()
                    } else {
                        mDividerTop.invisible()
                        mDividerBottom.invisible()
                    }
                }

                ivSuffix.setImageResource(R.drawable.ic_edit_grey)

                // The bound DTO is changed in place before the listener runs. For example, each
                // save raises modify_num from 3 to 4 and stamps the current time.
                val modifyItem: () -> Unit = {
                    this@run.name = etInput.getContent()
                    this@run.modify_time=AppUtils.formatDate(Date())
                    this@run.modify_num++
                    onModifyListener?.invoke(this@run,position)
                    etInput.hideKeyboard()
                }

                etInput.onImeAction(EditorInfo.IME_ACTION_DONE) {
                    modifyItem.invoke()
                }

                var isSuffixDelayRun = false

                ivSuffix.setOnClickListener {
                    MainScope().launch {
                        if (isSuffixDelayRun) {
                            return@launch
                        }

                        // The suffix works like IME Done, but repeat taps within 600 ms are
                        // dropped.
                        modifyItem.invoke()

                        isSuffixDelayRun = true
                        delay(600)
                        isSuffixDelayRun = false
                    }
                }
            }
        }
    }
}
