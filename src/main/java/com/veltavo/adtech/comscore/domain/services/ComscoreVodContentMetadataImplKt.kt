/*
 * Provides helpers for the Comscore metadata: one sorts a duration into short-form or long-form
 * on-demand, and the others split a Date into UTC calendar fields for Comscore's airing date and
 * airing time.
 */
package com.veltavo.adtech.comscore.domain.services

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata
import com.veltavo.adtech.comscore.domain.models.ComscoreVodContentMetadata
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * The comparison is inclusive, so a duration exactly equal to SHORT_FORM_CUTOFF counts as short
 * form.
 */
internal fun getMediaType(duration: Playback.Duration) =
    if (duration <= ComscoreContentMetadata.SHORT_FORM_CUTOFF) {
        ComscoreContentMetadata.MediaType.SHORT_FORM_ON_DEMAND
    } else {
        ComscoreContentMetadata.MediaType.LONG_FORM_ON_DEMAND
    }

/**
 * The calendar is pinned to UTC, so the extracted fields do not depend on the device's time zone.
 */
private fun Date.toCalendar() = Calendar
        .getInstance(TimeZone.getTimeZone("UTC"))
        .apply {
            time = this@toCalendar
        }

/**
 * Calendar.MONTH is zero-based, so January (0) becomes 1 and December (11) becomes 12.
 */
internal fun Date.toComscoreDate() = with(toCalendar()) {
    ComscoreVodContentMetadata.AiringDate(
        get(Calendar.YEAR),
        get(Calendar.MONTH) + 1,
        get(Calendar.DAY_OF_MONTH)
    )
}

/**
 * HOUR_OF_DAY uses the 24-hour clock, so 15:05 UTC gives AiringTime(15, 5).
 */
internal fun Date.toComscoreTime() = with(toCalendar()) {
    ComscoreVodContentMetadata.AiringTime(
        get(Calendar.HOUR_OF_DAY),
        get(Calendar.MINUTE)
    )
}
