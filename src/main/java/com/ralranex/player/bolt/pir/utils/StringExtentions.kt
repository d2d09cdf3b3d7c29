/*
 * Converts a nullable UTC timestamp string in the fixed millisecond pattern to epoch milliseconds,
 * giving null for null or unparseable input.
 */
package com.ralranex.player.bolt.pir.utils

import com.veltavo.player.utils.log.PLogger
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

private const val ISO_8601_DATE_TIME_FULL_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

internal fun String?.parseISO8601DateTimeToMs(): Long? {
    return this?.let { isoDate ->
        val df = SimpleDateFormat(ISO_8601_DATE_TIME_FULL_FORMAT, Locale.getDefault())
        // The 'Z' in the pattern is a quoted literal, so without this line the device time zone
        // would be applied.
        df.timeZone = TimeZone.getTimeZone("UTC")
        try {
            df.parse(isoDate)?.time
        } catch (e: ParseException) {
            PLogger.e("ISO8601DateTimeToMs Ex", e, "Error when parsing: $isoDate")
            null
        }
    }
}
