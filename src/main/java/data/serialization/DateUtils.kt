/*
 * Converts a Date to milliseconds since the epoch, via Date.time.
 */
package data.serialization

import java.util.Date

object DateUtils {
    @JvmStatic
    fun epochMillis(date: Date): Long = date.time
}
