package com.veltavo.adtech.verizon.ping.repository

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.crop
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.models.timeline.generateLiveTimelineEntries
import com.veltavo.adtech.verizon.ping.domain.PingPayload
import com.veltavo.adtech.verizon.ping.repository.models.DeserializedPingResponse
import com.veltavo.adtech.verizon.ping.repository.vendormodels.VendorToDomainExt
import timber.log.Timber as Logger
import java.util.concurrent.TimeUnit

/**
 * This parser is different from the VOD one because during live linear playback the Verizon UpLynk
 * API returns the [DeserializedPingResponse.currentBreakEnd] property that tells us about a break
 * that we may have previously received and therefore needs to be removed from our timeline/adBreak
 * tracking.
 */
internal fun buildPingLiveResponse(
    rawResponse: DeserializedPingResponse,
    seekRangeStart: Playback.Duration,
    previousTimeline: TimelineInfo
): PingPayload.Live {
    val nextTime = Playback.Position(rawResponse.nextTime)
    // If currentBreakEnd is present then the Verizon API is telling us to remove a break from our
    // tracking.
    val cropEndTime = rawResponse.currentBreakEnd

    val trackedBreaks = cropEndTime?.let {
        // currentBreakEnd is offset by seekRangeStart to place it on the playback timeline; e.g.
        // end 30 plus start 100 gives 130.
        val timelineOffset = Playback.Position(it).plus(seekRangeStart)

        Logger.d("Cropping breaks for Ping, currentBreakEnd is $it, nexttime is $nextTime, calculation for timeline is $timelineOffset")

        // Without currentBreakEnd no cropping happens and the previous breaks are kept as they
        // are.
        previousTimeline.adBreaks.crop(Playback.Position(it).plus(seekRangeStart))
    } ?: previousTimeline.adBreaks

    // A missing or empty ads list adds nothing, so the cropped breaks pass through unchanged.
    val newTrackedBreaks = rawResponse.ads
        ?.breaks
        ?.takeIf { it.isNotEmpty() }
        ?.let { vendorBreaks ->
            val parseScope = VendorToDomainExt()

            // Each vendor break gets the same seekRangeStart offset, so new breaks share the
            // cropped breaks' time base.
            vendorBreaks.map {
                with(parseScope) { it.toLinearAdBreak(
                    seekRangeStart
                ) }
            }
        }?.let {
            // New breaks are appended after the tracked ones; nothing here removes duplicates.
            trackedBreaks + it
        } ?: trackedBreaks

    // The timeline is regenerated only when the break list differs from the previous one, with a
    // precision of 1000 ms; otherwise the previous forecast is reused.
    val timeline =
        if (newTrackedBreaks != previousTimeline.adBreaks) {
            generateLiveTimelineEntries(
                breaks = newTrackedBreaks,
                abuttingLeeway = Playback.Duration(PING_ABUTTING_LEEWAY_MS, TimeUnit.MILLISECONDS)
            )
        } else {
            previousTimeline.forecastTimeline
        }

    return PingPayload.Live(
        nextTime = nextTime,
        forecastTimeline = timeline,
        adBreaks = newTrackedBreaks
    )
}

/**
 * Leeway used as the precision when generating live timeline entries from abutting ad breaks.
 */
private const val PING_ABUTTING_LEEWAY_MS = 1000L
