/*
 * Builds SeekRequest objects from the current and requested stream-time playheads. Two
 * subscriptions, held in the lifecycle observer's CompositeDisposable, keep the stream mode from
 * each first-frame render event and the timeline from each update. For live content, create turns
 * both playheads into UTC positions from the timeline window start; otherwise it passes them
 * through. Each request also carries the timeline held at the moment of the call.
 */
package com.veltavo.player.timeline

import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.core.SeekRequest
import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.utils.PlayerTimeUtilities
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.disposables.CompositeDisposable

class SeekRequestFactory(
    eventConsumer: EventConsumer,
) : PlayerLifecycleObserver {

    override val compositeDisposable = CompositeDisposable()

    /**
     * Until events arrive, the timeline is empty and the mode is Vod.
     */
    private var timeline: Timeline = Timeline.empty
    private var streamMode: StreamMode = StreamMode.Vod

    init {
                    eventConsumer.playbackStateEventsObservable.subscribe {
                if(it is PlaybackStateEvent.FirstFrameRenderEvent) {
                    streamMode = it.streamInfo.streamMode
                }
            }.addTo(compositeDisposable)

                    eventConsumer.timelineUpdateObservable.subscribe {
                timeline = it.timeline
            }.addTo(compositeDisposable)
    }

    fun create(
        currentPlayheadMs: StreamTime,
        requestedPlayheadMs: StreamTime,
        seekInitiator: SeekInitiator
    ): SeekRequest {
        val requestedUtcPosition : Long?
        val currentUtcPosition : Long?
        if(streamMode.isLiveContent()) {
            // A missing window start falls back to 0 as the DVR start.
            val startDvrUtcMs = timeline.windowStartTimeMs ?: 0L
            requestedUtcPosition =  PlayerTimeUtilities.convertRelativePositionToUtcPosition(
                requestedPlayheadMs.timeMs,
                startDvrUtcMs)
            currentUtcPosition = PlayerTimeUtilities.convertRelativePositionToUtcPosition(
                currentPlayheadMs.timeMs,
                startDvrUtcMs)
        }
        else {
            requestedUtcPosition = null
            currentUtcPosition = null
        }

        // For live content the request holds UTC milliseconds wrapped in StreamTime, not stream
        // offsets.
        val startPosition = currentUtcPosition?.let { position -> StreamTime(position) } ?: currentPlayheadMs
        val targetPosition = requestedUtcPosition?.let { position -> StreamTime(position) } ?: requestedPlayheadMs

        return SeekRequest(
            startPosition,
            targetPosition,
            seekInitiator,
            timeline
        )
    }
}
