/*
 * Helpers for the Danish stream path: one transliterates Danish letters and the other formats the
 * broadcast date and time.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.kantar.KantarMarket
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Replaces each Danish letter with two ASCII letters, for example Ærø becomes AEroe.
 */
internal fun formatStringDk(value: String) = value
    .replace("Æ", "AE")
    .replace("æ", "ae")
    .replace("Ø", "OE")
    .replace("ø", "oe")
    .replace("Å", "AA")
    .replace("å", "aa")

internal fun parseBroadcastDateTime(
    date: Date?,
    type: StreamType,
    market: KantarMarket
): Pair<String, String> {
    val locale = Locale(market.languageCode)
    // Otherwise the date is formatted as yyyy-MM-dd and the time as HH.mm.ss, both in the JVM
    // default time zone.
    return if (date == null || type.isLive) {
        Pair("NULL", "NULL")
    } else {
        val dateString = SimpleDateFormat("yyyy-MM-dd", locale).format(date)
        val timeString = SimpleDateFormat("HH.mm.ss", locale).format(date)
        Pair(dateString, timeString)
    }
}
