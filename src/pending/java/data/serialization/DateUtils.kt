package data.serialization

import java.util.Date

/**
 * Converts dates to epoch milliseconds for storage.
 */
object DateUtils {
    @kw.c_2
    fun epochMillis(date: Date): Long = date.time
}
