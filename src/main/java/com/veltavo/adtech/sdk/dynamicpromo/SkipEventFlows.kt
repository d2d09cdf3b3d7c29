/*
 * Flow helpers for skip handling. They tag range changes with the id of the promo break they
 * belong to, strip that tag again, and build a SeekRequestEvent from a seek start and a seek end.
 */
package com.veltavo.adtech.sdk.dynamicpromo

import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.timeline.ChapterRange
import com.veltavo.player.common.models.timeline.TargetedPromoRange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// Pairs each range change with the id of the range being skipped
internal fun Flow<ActiveRangeChangeEvent>.withSkipRangeId(): Flow<Pair<String, ActiveRangeChangeEvent>> {
    return map {
        // A promo range takes its parent break's id, a chapter takes a fixed label, and any other
        // range gets an empty id.
        val skipId = when (it.range) {
            is TargetedPromoRange -> (it.range as TargetedPromoRange).parent.getData().id
            is ChapterRange -> "Unknown"
            else -> ""
        }
        skipId to it
    }
}

/**
 * Drops the id added by withSkipRangeId and keeps the original range change.
 */
internal fun Flow<Pair<String, ActiveRangeChangeEvent>>.skipEvents(): Flow<ActiveRangeChangeEvent> =
    map { it.second }

/**
 * Has the suspend (start, end) shape that zip takes as its transform, so it can be passed straight
 * to zip on the seek-start and seek-end flows.
 */
internal val promoSkipEvent: suspend (
    PlaybackStateEvent.SeekStartEvent,
    PlaybackStateEvent.SeekEndEvent
) -> PromoEventBeaconingPlugin.SeekRequestEvent =
    { seekStart, seekEnd ->
        PromoEventBeaconingPlugin.SeekRequestEvent(
            seekStart,
            seekEnd
        )
    }
