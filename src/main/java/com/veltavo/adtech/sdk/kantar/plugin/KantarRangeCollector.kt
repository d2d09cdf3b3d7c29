/*
 * Turns player range-change events into KantarRange values and passes them to a downstream
 * collector. Chapter ranges yield the shared Content value with the current content position.
 * Linear ad ranges yield a new Ad value whose position starts at zero. Both carry the total
 * content duration, taken from the range's grandparent, and other range types are dropped.
 */
package com.veltavo.adtech.sdk.kantar.plugin

import com.veltavo.player.common.events.RangeChangeEvent
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.timeline.ChapterRange
import com.veltavo.player.common.models.timeline.LinearAdRange
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/**
 * Collect and emit [KantarRange] if within [ChapterRange] or [LinearAdRange]
 */
internal class KantarRangeCollector(
    private val collector: FlowCollector<KantarRange>,
    private val streamModeDeferred: Deferred<StreamMode>,
    private val kantarPlugin: KantarPlugin,
    private val playheadStateStateFlow: StateFlow<PlayheadData>
) : FlowCollector<RangeChangeEvent> {

    override suspend fun emit(value: RangeChangeEvent) {
        val range = value.range
        // Each event suspends until the stream mode is known, because both the position and the
        // duration lookups depend on it.
        val streamMode = streamModeDeferred.await()

        when (range) {
            is ChapterRange -> {
                val contentPosition =
                    kantarPlugin.getContentPosition(streamMode, playheadStateStateFlow.value)
                val totalContentDuration =
                    kantarPlugin.getContentDuration(streamMode, range.parent.parent)
                // Content is reached without a constructor call, so apply changes one shared
                // instance and every emission hands over that same object, holding only the latest
                // position and duration.
                collector.emit(
                    KantarRange.Content.apply {
                        position = contentPosition
                        this.totalContentDuration = totalContentDuration
                    }
                )
            }
            is LinearAdRange -> {
                val adDuration = Duration(range.durationMs.durationMs)
                val totalContentDuration =
                    kantarPlugin.getContentDuration(streamMode, range.parent.parent)
                range.getData().let {
                    collector.emit(
                        KantarRange.Ad(
                            adId = it.adId,
                            adSourceCopyCode = it.adSourceMetadata?.copyCode,
                            adStartTime = Position(range.startTimeMs.timeMs),
                            adDuration = adDuration
                        ).apply {
                            // The ad position starts at zero here; updatePlayhead later fills it
                            // in relative to adStartTime, except in the UK market.
                            position = Position(0)
                            this.totalContentDuration = totalContentDuration
                        }
                    )
                }
            }
            else -> Unit
        }
    }
}
