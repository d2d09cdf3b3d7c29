/*
 * Bundles the linear ad, playback, playhead and VAST beacon attribute groups into one object that
 * serves as a linear ad beacon event's attributes, answering each interface's members from the
 * group passed in.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.telemetry

import com.veltavo.adtech.sdk.telemetry.LinearAdAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.VastAdBeaconAttributes
import com.veltavo.adtech.sdk.telemetry.events.LinearAdBeaconEvent

/**
 * No member is written out here, because Kotlin class delegation generates the forwarding calls.
 * Data-class equality and copy() depend only on these four constructor values.
 */
internal data class LinearAdBeaconAttributesImpl(
    val linearAdAttributes: LinearAdAttributes,
    val playbackAttributes: PlaybackAttributes,
    val playheadAttributes: PlayheadAttributes,
    val vastAdBeaconAttributes: VastAdBeaconAttributes,
    ): LinearAdBeaconEvent.Attributes,
    LinearAdAttributes by linearAdAttributes,
    PlaybackAttributes by playbackAttributes,
    PlayheadAttributes by playheadAttributes, VastAdBeaconAttributes by vastAdBeaconAttributes
