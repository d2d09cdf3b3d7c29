/*
 * Decides whether a linear ad beacon event is reported, using an optional URL pattern from the SDK
 * config chosen by the event's tracking kind, and builds the beacon payload when the event passes.
 * When the config or the pattern for that kind is absent, every beacon is mapped; otherwise the
 * beacon URL must pass matchesRegexOrEmpty or the result is null.
 */
package com.ralranex.adtech.bolt.instrumentation.services.linearad

import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig
import com.veltavo.adtech.sdk.telemetry.VastAdBeaconAttributes
import com.veltavo.adtech.sdk.telemetry.events.LinearAdBeaconEvent
import com.ralranex.adtech.bolt.instrumentation.payloads.toLinearAdBeaconPayload
import com.ralranex.adtech.bolt.instrumentation.services.adbreak.matchesRegexOrEmpty
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.beacon.AdBeaconV1Payload

/**
 * Maps a linear ad beacon event, filtered by the configured URL regex for its tracking event.
 */
internal fun LinearAdBeaconEvent.toPayload(ad: DefaultAdTechSdkConfig.Features.AdtechInstrumentation.AdRegex?): AdBeaconV1Payload? {
    // This when has no else branch, so it must name every tracking kind. The pattern string is
    // compiled only when present, and a string that is not valid regex makes toRegex throw.
    val impressions = when (attributes.vastTrackingEvent) {
        VastAdBeaconAttributes.VastTrackingEvent.FIRST_QUARTILE -> ad?.firstQuartiles
        VastAdBeaconAttributes.VastTrackingEvent.THIRD_QUARTILE -> ad?.thirdQuartiles
        VastAdBeaconAttributes.VastTrackingEvent.IMPRESSION -> ad?.impressions
        VastAdBeaconAttributes.VastTrackingEvent.MIDPOINT -> ad?.midPoints
        VastAdBeaconAttributes.VastTrackingEvent.COMPLETE -> ad?.completes
        VastAdBeaconAttributes.VastTrackingEvent.CLICK_TRACKING -> ad?.clickTrackings
        VastAdBeaconAttributes.VastTrackingEvent.PROMO_PAUSE -> ad?.pauses
        VastAdBeaconAttributes.VastTrackingEvent.PROMO_RESUME -> ad?.resumes
        VastAdBeaconAttributes.VastTrackingEvent.PROMO_SKIP -> ad?.skips
    }?.toRegex()
    // Example: with ad null, impressions is null and the payload is built unfiltered; with a
    // MIDPOINT pattern set and a URL that does not match, the event is dropped.
    return if (impressions != null) {
        if (attributes.url.matchesRegexOrEmpty(impressions)) {
            attributes.toLinearAdBeaconPayload()
        } else {
            null
        }
    } else {
        attributes.toLinearAdBeaconPayload()
    }
}
