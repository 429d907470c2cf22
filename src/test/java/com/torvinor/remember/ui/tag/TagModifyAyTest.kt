/*
 * Types tag names into the header row of TagModifyAy. A new name must be stored for the current
 * user and shown first in the list. A name already stored must be refused with a snackbar. type
 * reaches the input through the RecyclerView's first holder, so the list must be laid out before
 * it runs.
 */
package com.torvinor.remember.ui.tag

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import android.view.inputmethod.EditorInfo
import app.main.UserSession
import app.repository.Repositories
import com.torvinor.remember.ui.splash.AppStart
import com.torvinor.repository.entity.dto.TagDTO
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class TagModifyAyTest {

    /**
     * Enters a name as a user would: focus, text, then the keyboard's done action, which submits
     * it. The looper then runs so the work that the submission posts is done.
     */
    private fun type(ay: TagModifyAy, name: String) {
        val list = ay.findViewById<RecyclerView>(com.torvinor.remember.R.id.mRecyclerView)
        // The header input sits in the row at adapter position 0.
        val input = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(com.torvinor.remember.R.id.etInput)
        input.requestFocus()
        input.setText(name)
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aLabelTypedIntoTheHeaderIsStored() {
        val ay = Robolectric.buildActivity(TagModifyAy::class.java).setup().get()
        // Idles first so the list and its header row exist before type looks them up.
        shadowOf(Looper.getMainLooper()).idle()
        type(ay, "Holidays")

        // Looks the tag up by name and user id, and a null means nothing was saved.
        val stored = runBlocking { Repositories.instance.getTagDao().getTagOfDay("Holidays", UserSession.currentUserId()) }
        assertNotNull(stored)
        // first() checks that the new tag is placed at the top of the list.
        assertEquals("Holidays", ay.adapter.dataList.first().name)
    }

    @Test
    fun aLabelNamedAsAStoredOneIsRefusedWithANoticeOnTheScreen() {
        // Stores the clashing name before the page opens, so it is already present when the same
        // name is typed.
        runBlocking { Repositories.instance.getTagDao().insertTag(TagDTO(id = UUID.randomUUID().toString(), name = "Trips", uid = UserSession.currentUserId())) }
        val ay = Robolectric.buildActivity(TagModifyAy::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        type(ay, "Trips")

        // the view model's errorMessage shows as a snackbar (shown on the looper's next turns)
        AppStart.settle { ay.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        val notice = ay.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(ay.getString(com.torvinor.remember.R.string.module_label_already_exists), notice.text.toString())
    }
}
