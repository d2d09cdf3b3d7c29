/*
 * Decodes Base64 text, given either as UTF-8 bytes or as a string, into a UTF-8 string, returning
 * null when the input is not valid Base64.
 */
package com.veltavo.player.utils

import okio.ByteString.Companion.decodeBase64
import java.nio.charset.Charset

object StringEncodingUtils {

    fun fromByteArrayToBase64DecodedString(byteArray: ByteArray): String? {
        return String(byteArray, utf8Charset()).decodeBase64()?.string(utf8Charset())
    }

    fun fromEncodedStringToBase64DecodedString(encodedString: String): String? {
        return encodedString.decodeBase64()?.string(utf8Charset())
    }

    fun utf8Charset(): Charset = Charset.forName("UTF-8")
}
