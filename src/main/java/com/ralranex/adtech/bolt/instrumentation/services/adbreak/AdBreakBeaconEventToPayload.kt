/*
 * Filters ad break beacons through configured URL patterns before converting them to beacon
 * payloads, and returns null for beacons that are filtered out.
 */
package com.ralranex.adtech.bolt.instrumentation.services.adbreak

import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig
import com.veltavo.adtech.sdk.telemetry.AdBreakBeaconAttributes
import com.veltavo.adtech.sdk.telemetry.events.AdBreakBeaconEvent
import com.ralranex.adtech.bolt.instrumentation.payloads.toAdBreakBeaconPayload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.ad.breakbeacon.AdBreakBeaconV1Payload

/**
 * Returns true when any part of the string matches, not only the whole string.
 */
fun String.matchesRegexOrEmpty(regex: Regex): Boolean =
    regex.containsMatchIn(this)

fun AdBreakBeaconEvent.toPayload(
    adBreakAllowedRegex: DefaultAdTechSdkConfig.Features.AdtechInstrumentation.AdBreakRegex?,
): AdBreakBeaconV1Payload? {
    // Slot impressions and completions each take their own pattern. A null config or a null field
    // leaves regex null, and an invalid pattern makes toRegex throw.
    val regex = when (attributes.adBreakTrackingEvent) {
        AdBreakBeaconAttributes.AdBreakTrackingEvent.SLOT_IMPRESSION -> adBreakAllowedRegex?.impressions
        AdBreakBeaconAttributes.AdBreakTrackingEvent.COMPLETE -> adBreakAllowedRegex?.complete
    }?.toRegex()

    // Without a configured pattern every beacon is reported.
    return if (regex == null || attributes.url.matchesRegexOrEmpty(regex)) {
        attributes.toAdBreakBeaconPayload()
    } else {
        null
    }
}
