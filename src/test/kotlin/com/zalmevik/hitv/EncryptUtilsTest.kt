/*
 * Checks that EncryptUtils.AESEncrypt changes an email string and that AESDecrypt turns the result
 * back into it.
 */
package com.zalmevik.hitv

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class EncryptUtilsTest {
    @Test
    fun aesRoundTrip() {
        val aes = EncryptUtils.AESEncrypt("user@example.com")
        assertNotEquals("user@example.com", aes)
        assertEquals("user@example.com", EncryptUtils.AESDecrypt(aes))
    }
}
