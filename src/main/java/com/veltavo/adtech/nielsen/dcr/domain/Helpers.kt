package com.veltavo.adtech.nielsen.dcr.domain

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.services.toVastAdData
import com.veltavo.adtech.nielsen.dcr.telemetry.NielsenTelemetryAdMetadata
import com.veltavo.adtech.nielsen.dcr.telemetry.NielsenTelemetryFields
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

private const val BITS_PER_HEX = 4
private const val UNSIGNED_BYTE_MASK = 0xFF
private const val HEX_CHARS = "0123456789abcdef"
private val hexChars = HEX_CHARS.toCharArray()
internal const val MILLISECONDS_PER_SECOND = 1000L
internal const val NIELSEN_DEFAULT_LENGTH_HOURS = 24L

/**
 * Truncates toward zero, so 1999 becomes 1 and -1999 becomes -1.
 */
fun Long.toWholeSeconds(): Long =
    this / MILLISECONDS_PER_SECOND

/**
 * A helper function to round down a position specifier to work to the whole seconds.
 */
fun Playback.Position.roundDownToWholeSeconds(): Playback.Position =
    Playback.Position(
        this.toMilliseconds() / MILLISECONDS_PER_SECOND,
    )

/**
 * Extension function to print a date into the strict format required by Nielsen.
 */
fun Date.toNielsenString() =
    SimpleDateFormat(
        "yyyyMMdd HH:mm:ss",
        Locale.US,
    ).apply { timeZone = TimeZone.getTimeZone("GMT") }
        .format(this)

/**
 * Only the asset id comes from the payload; the other fields come from telemetryFields. The ad is
 * converted only when present.
 */
internal fun RegionalNielsenPayload.toNielsenTelemetryAddMetaData(telemetryFields: NielsenTelemetryFields): NielsenTelemetryAdMetadata =
    NielsenTelemetryAdMetadata(
        contentEditId = metadata.content.assetid,
        playbackId = telemetryFields.playbackId,
        playheadContentPosition = telemetryFields.playHeadContentPosition,
        playheadStreamPosition = telemetryFields.playHeadStreamPosition,
        streamType = telemetryFields.streamType,
        vastAdData = telemetryFields.ad?.toVastAdData(),
    )

/**
 * Extension function to convert a `String` to a SHA512 hash.
 */
fun String.toSHA512(): String {
    val digest = MessageDigest.getInstance("SHA-512")
    // Kotlin's toByteArray defaults to UTF-8, so the hash depends on that encoding.
    val hashBytes = digest.digest(this.toByteArray())

    // Convert hash bytes to a string.
    val stringBuilder = StringBuilder()
    for (byte in hashBytes) {
        // Writing each byte as a hex value.
        stringBuilder.run {
            // Masking before the shift stops a negative byte from sign-extending. Byte 0xAB (-85)
            // gives 'a' here and 'b' below.
            append(hexChars[(byte.toInt() and UNSIGNED_BYTE_MASK) ushr BITS_PER_HEX])
            append(hexChars[byte.toInt() and 0x0F])
        }
    }

    // The result is always 128 lowercase hex characters, two per digest byte.
    return stringBuilder.toString()
}

/**
 * Extension function to convert a Long to a String, wherein the Long zero value will be empty String.
 */
fun Long.toStringWithZeroAsEmptyString(): String = if (this == 0L) "" else "$this"
