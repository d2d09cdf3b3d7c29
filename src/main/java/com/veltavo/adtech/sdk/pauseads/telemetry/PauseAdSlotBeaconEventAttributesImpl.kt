/*
 * Assembles the attributes of an ad break beacon event for a pause-ad slot from four separate
 * parts: beacon, ad break, playback and playhead attributes.
 */
package com.veltavo.adtech.sdk.pauseads.telemetry

import com.veltavo.adtech.sdk.telemetry.AdBreakAttributes
import com.veltavo.adtech.sdk.telemetry.AdBreakBeaconAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.events.AdBreakBeaconEvent

/**
 * Each interface is delegated to its constructor argument, and data class equality compares those
 * four objects, so two instances are equal only when all four parts are equal.
 */
internal data class PauseAdSlotBeaconEventAttributesImpl(
    val adBreakBeaconAttributes: AdBreakBeaconAttributes,
    val adBreakAttributes: AdBreakAttributes,
    val playbackAttributes: PlaybackAttributes,
    val playheadAttributes: PlayheadAttributes
) : AdBreakBeaconEvent.Attributes,
    AdBreakBeaconAttributes by adBreakBeaconAttributes,
    AdBreakAttributes by adBreakAttributes,
    PlaybackAttributes by playbackAttributes,
    PlayheadAttributes by playheadAttributes
