/*
 * Combines three separate attribute objects into one AdBreakEvent.Attributes using Kotlin
 * interface delegation.
 */
package com.veltavo.adtech.sdk.core.telemetry

import com.veltavo.adtech.sdk.telemetry.AdBreakAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.events.AdBreakEvent

/**
 * Each inherited interface member is forwarded to the matching constructor argument, so reads
 * return whatever those objects currently report.
 */
data class AdBreakEventAttributesImpl(
    val adBreakAttributes: AdBreakAttributes,
    val playbackAttributes: PlaybackAttributes,
    val playheadAttributes: PlayheadAttributes) :
    AdBreakEvent.Attributes,
    AdBreakAttributes by adBreakAttributes,
    PlaybackAttributes by playbackAttributes,
    PlayheadAttributes by playheadAttributes
