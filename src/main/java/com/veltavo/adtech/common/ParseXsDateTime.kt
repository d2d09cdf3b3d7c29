/*
 * Converts an xs:dateTime string ending in a UTC marker into epoch milliseconds. A regex extracts
 * the date, time and fraction fields through the numbered group constants, and a GMT calendar
 * assembles them. Input that doesn't match, such as one with a numeric offset instead of Z, raises
 * ParseException.
 */
package com.veltavo.adtech.common

import com.veltavo.adtech.common.extensions.isNotNullOrEmpty
import timber.log.Timber
import java.math.BigDecimal
import java.text.ParseException
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone
import java.util.regex.Pattern

private const val YEAR_GROUP = 1

private const val MONTH_GROUP = 2

private const val DATE_GROUP = 3

private const val HOUR_GROUP = 4

private const val MINUTE_GROUP = 5

private const val SECOND_GROUP = 6

/**
 * Group 7 holds the separator together with the digits, so group 8 holds the fraction digits
 * alone.
 */
private const val MILLISECOND_GROUP = 8

// xs:dateTime in UTC ("Z" suffix) with optional fractional seconds
private val XS_DATE_TIME_PATTERN_UTC =
    Pattern.compile("(\\d\\d\\d\\d)\\-(\\d\\d)\\-(\\d\\d)[Tt](\\d\\d):(\\d\\d):(\\d\\d)([\\.,](\\d+))?([Zz])")

private const val POSITION = 3

/**
 * Parses xs:dateTime into a POSIX time. The timezone does not contribute to the return because it is always UTC.
 */
@Throws(ParseException::class)
internal fun parseXsDateTimeToMs(value: String): Long {
    val matcher = XS_DATE_TIME_PATTERN_UTC.matcher(value)
    if (!matcher.matches()) {
        Timber.e("Invalid date/time format: $value")
        throw ParseException("Invalid date/time format: $value", 0)
    }
    val year = matcher.group(YEAR_GROUP)?.toInt()
    // Calendar months are zero-based, so "03" becomes 2.
    val month = matcher.group(MONTH_GROUP)?.toInt()?.minus(1)
    val day = matcher.group(DATE_GROUP)?.toInt()
    val hour = matcher.group(HOUR_GROUP)?.toInt()
    val minute = matcher.group(MINUTE_GROUP)?.toInt()
    val second = matcher.group(SECOND_GROUP)?.toInt()
    val milli = matcher.group(MILLISECOND_GROUP)

    if (year == null || month == null || day == null || hour == null || minute == null || second == null) {
        throw ParseException("Invalid date/time format: $value", 0)
    }

    val timezone = TimeZone.getTimeZone("GMT")
    val calendar: Calendar = GregorianCalendar(timezone)
    // Clearing the calendar zeroes the milliseconds and the other unset fields instead of leaving
    // them at the current time.
    calendar.clear()
    calendar.set(year, month, day, hour, minute, second)
    if (milli.isNotNullOrEmpty()) {
        // Reads the digits as a fraction of a second scaled to milliseconds and truncated: "5"
        // gives 500, and "123456" gives 123.
        calendar.set(Calendar.MILLISECOND, BigDecimal("0.$milli").movePointRight(3).toInt())
    }
    return calendar.timeInMillis
}
