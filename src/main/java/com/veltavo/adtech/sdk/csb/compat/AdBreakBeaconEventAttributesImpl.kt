/*
 * Combines four separate attribute objects into one beacon event attribute set, forwarding each
 * interface's members to the matching constructor argument instead of copying them.
 */
package com.veltavo.adtech.sdk.csb.compat

import com.veltavo.adtech.sdk.telemetry.AdBreakAttributes
import com.veltavo.adtech.sdk.telemetry.AdBreakBeaconAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.events.AdBreakBeaconEvent

/**
 * Data-class equality compares the four wrapped objects, not their forwarded values.
 */
internal data class AdBreakBeaconEventAttributesImpl(
    val adBreakAttributes: AdBreakAttributes,
    val adBreakBeaconAttributes: AdBreakBeaconAttributes,
    val playbackAttributes: PlaybackAttributes,
    val playheadAttributes: PlayheadAttributes,
) : AdBreakBeaconEvent.Attributes,
    AdBreakBeaconAttributes by adBreakBeaconAttributes,
    AdBreakAttributes by adBreakAttributes,
    PlaybackAttributes by playbackAttributes,
    PlayheadAttributes by playheadAttributes
