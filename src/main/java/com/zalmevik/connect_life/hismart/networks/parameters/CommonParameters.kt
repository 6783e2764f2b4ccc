/*
 * Builds the header maps that requests send, each a LinkedHashMap so keys keep their insertion
 * order. Every builder puts in an access token and a version. The "2.1" builders also add a
 * timestamp in seconds, the language id, a cleaned timezone offset and the next value of a rolling
 * sequence string. That sequence comes from a counter shared by every builder, so each call that
 * includes it advances the count for all of them. Only the long-message and PDF builders append an
 * RSA "sign" entry, computed over the entries placed before it.
 */
package com.zalmevik.connect_life.hismart.networks.parameters

import com.zalmevik.connect_life.hismart.core.HiSmart
import java.util.TimeZone

object CommonParameters {
    /**
     * Process-wide counter behind randStr. It is incremented once per header map that contains
     * "randStr".
     */
    private var sequenceIndex = 0

    /**
     * Carries only the token and version "2.0". It has no timestamp or sequence, so it leaves
     * sequenceIndex unchanged.
     */
    fun getHeadParameterForLongMsg(): Map<String, String> {
        val mapHeader: MutableMap<String, String> = LinkedHashMap()
        val mapPubHeader = mapOf(
            "accessToken" to HiSmart.instance.token,
            "version" to "2.0",
        )
        mapHeader.putAll(mapPubHeader)
        val rsaSignProvider = RsaSignProvider()
        // The signature is computed before the "sign" key exists, so it covers only the earlier
        // entries, which the signer sees in insertion order.
        mapHeader["sign"] = rsaSignProvider.sign(mapHeader)
        return mapHeader
    }

    fun getHeadParameterForPdf(): Map<String, String> {
        val mapHeader: MutableMap<String, String> = LinkedHashMap()
        // A short name such as "GMT+08:00" becomes "+08" after both replacements. "GMT+05:30"
        // becomes "+05:30", because only a literal ":00" is removed.
        val timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
        val mapPubHeader = mapOf(
            "accessToken" to HiSmart.instance.token,
            "version" to "2.1",
            "timeStamp" to (System.currentTimeMillis() / 1000).toString(),
            "languageId" to HiSmart.instance.launguageId,
            "timezone" to timeZone.replace("GMT", "").replace(":00", ""),
            "randStr" to randStr
        )
        mapHeader.putAll(mapPubHeader)
        val rsaSignProvider = RsaSignProvider()
        mapHeader["sign"] = rsaSignProvider.sign(mapHeader)
        return mapHeader
    }

    /**
     * Same entries as the PDF header but unsigned.
     */
    fun getHeadParameter(): Map<String, String> {
        val timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
        val mapHeader: MutableMap<String, String> = LinkedHashMap()
        val mapPubHeader = mapOf(
            "accessToken" to HiSmart.instance.token,
            "version" to "2.1",
            "timeStamp" to (System.currentTimeMillis() / 1000).toString(),
            "languageId" to HiSmart.instance.launguageId,
            "timezone" to timeZone.replace("GMT", "").replace(":00", ""),
            "randStr" to randStr
        )
        mapHeader.putAll(mapPubHeader)

        return mapHeader
    }

    /**
     * Produces exactly the same entries as getHeadParameterWithAppid().
     */
    fun getHeadParameterForChangePsw(): Map<String, String> {
        val timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
        val mapHeader: MutableMap<String, String> = LinkedHashMap()
        val mapPubHeader = mapOf(
            "appId" to "<APP_ID>",
            "accessToken" to HiSmart.instance.token,
            "version" to "2.1",
            "timeStamp" to (System.currentTimeMillis() / 1000).toString(),
            "languageId" to HiSmart.instance.launguageId,
            "timezone" to timeZone.replace("GMT", "").replace(":00", ""),
            "randStr" to randStr
        )
        mapHeader.putAll(mapPubHeader)
        return mapHeader
    }

    fun getHeadParameterWithAppid(): Map<String, String> {
        val timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
        val mapHeader: MutableMap<String, String> = LinkedHashMap()
        val mapPubHeader = mapOf(
            "appId" to "<APP_ID>",
            "accessToken" to HiSmart.instance.token,
            "version" to "2.1",
            "timeStamp" to (System.currentTimeMillis() / 1000).toString(),
            "languageId" to HiSmart.instance.launguageId,
            "timezone" to timeZone.replace("GMT", "").replace(":00", ""),
            "randStr" to randStr
        )
        mapHeader.putAll(mapPubHeader)

        return mapHeader
    }

    /**
     * Uses the caller's token in place of HiSmart.instance.token. All other entries match
     * getHeadParameter().
     */
    fun getHeadParameter(token: String): Map<String, String> {
        val timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
        val mapHeader: MutableMap<String, String> = LinkedHashMap()
        val mapPubHeader = mapOf(
            "accessToken" to token,
            "version" to "2.1",
            "timeStamp" to (System.currentTimeMillis() / 1000).toString(),
            "languageId" to HiSmart.instance.launguageId,
            "timezone" to timeZone.replace("GMT", "").replace(":00", ""),
            "randStr" to randStr
        )
        mapHeader.putAll(mapPubHeader)

        return mapHeader
    }

    fun getHeadParameterWithAppid(token: String): Map<String, String> {
        val timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
        val mapHeader: MutableMap<String, String> = LinkedHashMap()
        val mapPubHeader = mapOf(
            "appId" to "<APP_ID>",
            "accessToken" to token,
            "version" to "2.1",
            "timeStamp" to (System.currentTimeMillis() / 1000).toString(),
            "languageId" to HiSmart.instance.launguageId,
            "timezone" to timeZone.replace("GMT", "").replace(":00", ""),
            "randStr" to randStr
        )
        mapHeader.putAll(mapPubHeader)
        return mapHeader
    }

    // Four-digit rolling sequence number, zero-padded ("0000".."9999")
    private val randStr: String
        private get() {
            // The check runs before the post-increment. Index 9999 is still returned as "9999" and
            // leaves the counter at 10000, so the next call resets it and returns "0000".
            if (sequenceIndex > 9999) {
                sequenceIndex = 0
            }
            val sequence = "000" + sequenceIndex++
            val temp = sequence.length - 4
            // Keeps the last four characters. For index 7, "0007" stays "0007". For 123, "000123"
            // has length 6, so temp is 2 and the result is "0123".
            return sequence.substring(temp, sequence.length)
        }
}
