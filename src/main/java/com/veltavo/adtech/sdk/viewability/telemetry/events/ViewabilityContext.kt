/*
 * Immutable data class grouping a URL index and count, ad and ad-break IDs, and playback and
 * playhead attributes.
 */
package com.veltavo.adtech.sdk.viewability.telemetry.events

import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes

data class ViewabilityContext(
    val urlIndex: Int,
    val urlCount: Int,
    val adId: String,
    val adBreakId: String,
    val playbackAttributes: PlaybackAttributes,
    val playheadAttributes: PlayheadAttributes,
)
