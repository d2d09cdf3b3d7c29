/*
 * Builds a playback response from the sidecar ad break carried in content metadata, then hands
 * that response, or null, to PlaybackInfoTimelines as the forecast timeline for a playable.
 * createSidecarForecastTimeline is the entry point and calls createNonLinearBreakResponse.
 */
package com.veltavo.adtech.sdk.compat.services

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.toNullableValue
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.timeline.toTimelineEntries
import com.veltavo.adtech.sdk.compat.PlaybackInfoTimelines
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.Playable

private const val TRIGGER_TIME_OFFSET: Long = 1
fun createNonLinearBreakResponse(contentMetadata: ContentMetadata?): PlaybackResponse? {
    // Any non-null metadata leaves through the return inside let, yielding null when there is no
    // sidecar break or toCoreDomain gives null.
    contentMetadata?.let {
        val sidecarAdBreak = it.sidecarAdBreak
        // The response holds only this one break. Its entries start at position zero as break 0,
        // with a trigger offset of TRIGGER_TIME_OFFSET.
        return sidecarAdBreak?.toCoreDomain()?.run {
            PlaybackResponse(
                forecastTimeline = adBreak.toTimelineEntries(
                    breakIndex = 0,
                    contentPosition = Playback.Position(0),
                    breakTriggerTimeOffset = TRIGGER_TIME_OFFSET
                ),
                sessionId = "",
                null,
                null,
                null,
                adBreaks = listOf(adBreak),
                emptyList()
            )
        }
    }
    // Reached only when the metadata itself is null.
    return null
}

fun createSidecarForecastTimeline(contentMetadata: ContentMetadata, playable: Playable?): PlaybackInfoTimelines {
    // The third PlaybackInfoTimelines argument is always null here.
    val result = createNonLinearBreakResponse(contentMetadata).toOptionalResult()
    return PlaybackInfoTimelines(playable, result.toNullableValue(), null)
}
