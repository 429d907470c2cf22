/*
 * Round-trips a nickname through the encrypt extension on the outgoing UserInfoTO and the decrypt
 * extension on the incoming UserInfoDTO. The sent text is fed straight into the DTO.
 */
package com.torvinor.repository.entity

import com.torvinor.repository.entity.dto.UserInfoDTO
import com.torvinor.repository.entity.dto.decrypt
import com.torvinor.repository.entity.to.UserInfoTO
import com.torvinor.repository.entity.to.encrypt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EncryptedTextTest {

    @Test
    fun aNicknameSentEncryptedComesBackPlain() {
        // The nickname mixes CJK characters, spaces, "&", "/" and "?", so text with characters
        // outside plain ASCII letters must survive both steps.
        val sent = UserInfoTO(nickname = "小明 & Co/?").apply { encrypt() }
        // encrypt() changes the field in place, so the stored nickname must differ from the input.
        assertNotEquals("小明 & Co/?", sent.nickname)
        // the server keeps the text as sent and hands it back
        val received = UserInfoDTO(nickname = sent.nickname).apply { decrypt() }
        assertEquals("小明 & Co/?", received.nickname)
    }
}
