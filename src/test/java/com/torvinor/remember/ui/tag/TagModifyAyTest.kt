package com.torvinor.remember.ui.tag

import android.os.Looper
import android.widget.EditText
import android.view.inputmethod.EditorInfo
import app.main.UserSession
import app.repository.Repositories
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TagModifyAyTest {

    @Test
    fun aLabelTypedIntoTheHeaderIsStored() {
        val ay = Robolectric.buildActivity(TagModifyAy::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = ay.findViewById<RecyclerView>(com.torvinor.remember.R.id.mRecyclerView)
        val input = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(com.torvinor.remember.R.id.etInput)
        input.requestFocus()
        input.setText("Holidays")
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        shadowOf(Looper.getMainLooper()).idle()

        val stored = runBlocking { Repositories.instance.getTagDao().getTagOfDay("Holidays", UserSession.currentUserId()) }
        assertNotNull(stored)
        assertEquals("Holidays", ay.adapter.dataList.first().name)
    }
}
