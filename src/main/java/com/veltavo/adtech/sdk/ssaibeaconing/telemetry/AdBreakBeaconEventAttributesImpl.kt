/*
 * Combines four separately built attribute groups into one object that meets the ad break beacon
 * event's attribute contract, with each delegated interface member forwarded to the matching
 * constructor argument.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.telemetry

import com.veltavo.adtech.sdk.telemetry.AdBreakAttributes
import com.veltavo.adtech.sdk.telemetry.AdBreakBeaconAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.events.AdBreakBeaconEvent

/**
 * As a data class, its equality, hashing, toString and copy depend only on these four references,
 * so instances built from equal groups compare equal and copy() can replace one group while
 * keeping the rest.
 */
internal data class AdBreakBeaconEventAttributesImpl(
    val adBreakAttributes: AdBreakAttributes,
    val adBreakBeaconAttributes: AdBreakBeaconAttributes,
    val playbackAttributes: PlaybackAttributes,
    val playheadAttributes: PlayheadAttributes,
): AdBreakBeaconEvent.Attributes,
    AdBreakBeaconAttributes by adBreakBeaconAttributes,
    AdBreakAttributes by adBreakAttributes,
    PlaybackAttributes by playbackAttributes,
    PlayheadAttributes by playheadAttributes
