package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.dynamic.common

import com.veltavo.player.common.core.StreamTime
import java.math.BigDecimal
import java.text.ParseException
import java.util.GregorianCalendar
import java.util.TimeZone

/**
 * Only a trailing Z or z is accepted, so numeric offsets such as +01:00 fail to match and throw.
 * Group 7 wraps the optional fraction together with its dot or comma.
 */
private val XS_DATE_TIME_PATTERN_UTC =
    "(\\d\\d\\d\\d)\\-(\\d\\d)\\-(\\d\\d)[Tt](\\d\\d):(\\d\\d):(\\d\\d)([\\.,](\\d+))?([Zz])".toPattern()

private const val POSITION = 3

private const val YEAR_GROUP = 1

private const val MONTH_GROUP = 2

private const val DATE_GROUP = 3

private const val HOUR_GROUP = 4

private const val MINUTE_GROUP = 5

private const val SECOND_GROUP = 6

private const val MILLISECOND_GROUP = 8

/**
 * Parses an xs:datetime into epoch milliseconds in UTC.
 * Only values with a UTC designator are accepted: yyyy-MM-dd'T'HH:mm:ss[.S...]'Z'.
 *
 * @param value    The value to parse.
 * @return  The result of parsing to milliseconds after GMT epoch.
 * @throws ParseException If the string cannot be parsed.
 */
@Throws(ParseException::class)
internal fun parseXsDateTimeToMs(value: String): StreamTime {
    val matcher = XS_DATE_TIME_PATTERN_UTC.matcher(value)
    if (matcher.matches()) {
        var year = matcher.group(YEAR_GROUP)?.toInt()
        val month =
            matcher.group(MONTH_GROUP)?.toInt()?.minus(1) // Calendar month indices start at 0.
        val day = matcher.group(DATE_GROUP)?.toInt()
        val hour = matcher.group(HOUR_GROUP)?.toInt()
        val minute = matcher.group(MINUTE_GROUP)?.toInt()
        val second = matcher.group(SECOND_GROUP)?.toInt()
        val fraction = matcher.group(MILLISECOND_GROUP)

        if (year != null && month != null && day != null && hour != null && minute != null && second != null) {
            val dateTime = GregorianCalendar(TimeZone.getTimeZone("GMT"))
            // The constructor fills the fields from the current time. Clearing first stops the
            // current millisecond from leaking in when no fraction is given.
            dateTime.clear()
            dateTime[year, month, day, hour, minute] = second
            if (!fraction.isNullOrBlank()) {
                // Fraction digits are read as a decimal part of a second and truncated to whole
                // milliseconds, so "5" gives 500 and "123456" gives 123.
                val fractionMillis = BigDecimal("0.$fraction").movePointRight(3).toInt()
                dateTime[GregorianCalendar.MILLISECOND] = fractionMillis
            }
            return StreamTime(dateTime.timeInMillis)
        }
    }
    throw ParseException("Invalid date/time format: $value", 0)
}
