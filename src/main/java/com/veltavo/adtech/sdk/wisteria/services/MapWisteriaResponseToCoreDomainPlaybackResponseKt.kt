/*
 * Converts a deserialized response into the core PlaybackResponse. Vendor ad breaks become linear
 * ad breaks and chapters come from the forecast timeline. Both are then passed into each timeline
 * entry, so they must exist before the entries are built. Ping and interstitial strings become
 * typed URL wrappers, and at most one non-linear ad becomes the pause ad.
 */
package com.veltavo.adtech.sdk.wisteria.services

import com.veltavo.adtech.common.Http
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.sdk.gps.services.buildChaptersFromDeserializedEntries
import com.veltavo.adtech.sdk.gps.services.buildTimelineEntry
import com.veltavo.adtech.sdk.wisteria.models.WisteriaResponse
import com.veltavo.adtech.verizon.ping.repository.vendormodels.DeserializedAdBreak
import com.veltavo.adtech.verizon.ping.repository.vendormodels.VendorToDomainExt
import com.ralranex.gmss.models.GpsTimelineEntry

internal fun mapWisteriaResponseToCoreDomainPlaybackResponse(rawResponse: WisteriaResponse): PlaybackResponse {
    val vendorAttributes = rawResponse.vendorAttributes
    val forecastTimeline = rawResponse.forecastTimeline
    val vendorToDomain = VendorToDomainExt()
    // Ad breaks are converted first because every timeline entry below is linked against this
    // list.
    val linearAdBreaks = vendorAttributes.breaks.map { deserializedAdBreak: DeserializedAdBreak ->
        with(vendorToDomain) { deserializedAdBreak.toLinearAdBreak() }
    }
    val chapters = forecastTimeline.buildChaptersFromDeserializedEntries()
    // mapNotNull discards any forecast entry for which buildTimelineEntry returns null, so the
    // output timeline can be shorter than the input.
    val timelineEntries = forecastTimeline.mapNotNull { gpsTimelineEntry: GpsTimelineEntry ->
        gpsTimelineEntry.buildTimelineEntry(
            adBreaks = linearAdBreaks,
            chapters = chapters,
        )
    }

    val vendorToDomainExt = VendorToDomainExt()
    // Only the first non-linear ad is used; an empty list leaves pauseAd null.
    val vpaid = vendorAttributes.nonLinearAds.firstOrNull()?.let {
        with(vendorToDomainExt) { it.toPauseAd() }
    }

    return PlaybackResponse(
        adBreaks = linearAdBreaks,
        forecastTimeline = timelineEntries,
        pingUrlTemplate = vendorAttributes.pingUrl?.let { Http.UrlTemplate(it) },
        interstitialURL = vendorAttributes.interstitialURL?.let { Http.Url(it) },
        sessionId = vendorAttributes.sessionId,
        videoView = vendorAttributes.videoView,
        pauseAd = vpaid,
        chapters = chapters,
    )
}
