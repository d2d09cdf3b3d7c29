/*
 * Builds an identifier of random base-62 characters followed by the given time in whole seconds.
 */
package com.veltavo.adtech.nielsen.dcr.domain

import kotlin.random.Random

private const val BASE_62_CHARS =
    "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"

private val base62Chars = BASE_62_CHARS.toCharArray()

internal fun buildNielsenGUID(currentTimestampMs: Long, length: Int = 29): String {
    val builder = StringBuilder()

    repeat(length) {
        val randomIndex = Random.nextInt(base62Chars.size)
        builder.append(base62Chars[randomIndex])
    }
    // For example, 5999 ms gives "5", so the result is length characters plus the digits of the
    // seconds.
    val currentTimestampSec = currentTimestampMs.toWholeSeconds()
    builder.append(currentTimestampSec)
    return builder.toString()
}
