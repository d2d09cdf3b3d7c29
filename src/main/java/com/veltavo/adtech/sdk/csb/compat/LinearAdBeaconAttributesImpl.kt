/*
 * Builds one LinearAdBeaconEvent.Attributes value from four separately built attribute sets using
 * Kotlin interface delegation, so each property read is forwarded to the part object that
 * implements it.
 */
package com.veltavo.adtech.sdk.csb.compat

import com.veltavo.adtech.sdk.telemetry.LinearAdAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.VastAdBeaconAttributes
import com.veltavo.adtech.sdk.telemetry.events.LinearAdBeaconEvent

/**
 * Because this is a data class, equals and hashCode compare the four part objects, not the values
 * read through them.
 */
private data class LinearAdBeaconAttributesImpl(
    val linearAdAttributes: LinearAdAttributes,
    val playbackAttributes: PlaybackAttributes,
    val playheadAttributes: PlayheadAttributes,
    val vastAdBeaconAttributes: VastAdBeaconAttributes
) : LinearAdBeaconEvent.Attributes,
    LinearAdAttributes by linearAdAttributes,
    PlaybackAttributes by playbackAttributes,
    PlayheadAttributes by playheadAttributes,
    VastAdBeaconAttributes by vastAdBeaconAttributes
