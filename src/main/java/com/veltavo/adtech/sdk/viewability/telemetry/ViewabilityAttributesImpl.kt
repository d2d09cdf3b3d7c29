/*
 * Combines beacon, playback and playhead attributes with the ad and ad-break ids into one
 * attribute set for a viewability event. Each interface's members are forwarded to the matching
 * wrapped object through Kotlin delegation.
 */
package com.veltavo.adtech.sdk.viewability.telemetry

import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.VastAdBeaconAttributes
import com.veltavo.adtech.sdk.viewability.telemetry.events.ViewabilityEvent

internal data class ViewabilityAttributesImpl(
    val vastAdBeaconAttributes: VastAdBeaconAttributes,
    val playbackAttributes: PlaybackAttributes,
    val playheadAttributes: PlayheadAttributes,
    override val adId: String,
    override val adBreakId: String
) : ViewabilityEvent.Attributes,
    VastAdBeaconAttributes by vastAdBeaconAttributes,
    PlaybackAttributes by playbackAttributes,
    PlayheadAttributes by playheadAttributes
