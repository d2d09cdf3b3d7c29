/*
 * Publishes each timed metadata item once, as a presentation event, when playback reaches its
 * presentation time. Metadata events replace the sorted working list and keep the published flag
 * of ids already published. Progress events move a cursor forward and publish items that are due.
 * Seek-end events re-arm ids and rewind the cursor, and a resolution-start event clears all state.
 */
package com.veltavo.player.events.timeline

import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.PresentationTimedMetadataEvent
import com.veltavo.player.common.events.TimedMetadataEvent
import com.veltavo.player.events.EventBus
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PLogger
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class PresentationTimedMetadataDispatcher(
    val eventBus: EventBus,
    lifecycleObserversManager: LifecycleObserversManager
) : PlayerLifecycleObserver {
    override val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Sorted by presentation time after each metadata event; the cursor indexes into it.
     */
    private val timedMetadataWithStatusList = mutableListOf<TimedMetadataWithStatus>()
    /**
     * Holds the same objects as the list, grouped by id, so marking or re-arming one entry covers
     * every entry with that id.
     */
    private val idToMetadataMap = mutableMapOf<String, MutableList<TimedMetadataWithStatus>>()
    /**
     * -1 means no candidate; a value equal to the list size means every entry has been passed.
     */
    private var nextTimedMetadataIndex = -1
    private var currentPlayheadPosition = 0L

    init {
        lifecycleObserversManager.addObserver(this)

        compositeDisposable.addAll(
            eventBus.playbackProgressObservable.subscribe(this::onPlaybackProgressEvent),
            eventBus.timedMetadataEventObservable.subscribe(this::onTimedMetadataEvent),
            eventBus.playbackStateEventsObservable.subscribe(this::onPlaybackStateEvent)
        )
    }

    internal fun onPlaybackProgressEvent(playbackProgressEvent: PlaybackProgressEvent) {
        currentPlayheadPosition = playbackProgressEvent.playheadData.streamPlayheadMs.timeMs
        val timedMetadataSize = timedMetadataWithStatusList.size
        // Does nothing while the cursor is -1 or past the end, until new metadata or a seek moves
        // it.
        if (nextTimedMetadataIndex in 0 until timedMetadataSize) {
            while (shouldProcessNextTimedMetadata()) {
                processNextTimedMetadata(playbackProgressEvent)
                // The cursor advances even when nothing was published, so a missed entry is passed
                // over. Entries at 1000 and 5000 with playhead 6000 are both handled in one event.
                nextTimedMetadataIndex++
            }
        }
    }

    internal fun onPlaybackStateEvent(playbackStateEvent: PlaybackStateEvent) {
        if (playbackStateEvent is PlaybackStateEvent.SeekEndEvent) {
            currentPlayheadPosition = playbackStateEvent.currentPlayheadData.streamPlayheadMs.timeMs
            // Ids come from entries at or after the new playhead, but every entry with those ids,
            // earlier ones included, becomes publishable again.
            val ids = timedMetadataWithStatusList.filter { it.timedMetadata.presentationTimeMs >= currentPlayheadPosition }
                .map { it.timedMetadata.id }
                .distinct()

            for (id in ids) {
                idToMetadataMap[id]?.forEach {
                    it.published = false
                }
            }
            // Rewinds to the first entry, so earlier entries are checked again and skipped if
            // already published or past their window.
            setNextTimedMetadataIndex()
        } else if (playbackStateEvent is PlaybackStateEvent.PlaybackInfoResolutionStartEvent) {
            timedMetadataWithStatusList.clear()
            idToMetadataMap.clear()
            // Stays in place until the next progress or seek-end event overwrites it.
            currentPlayheadPosition = Long.MAX_VALUE
            nextTimedMetadataIndex = -1
        }
    }

    internal fun onTimedMetadataEvent(timedMetadataEvent: TimedMetadataEvent) {
        // Taken before clearing so that published status survives the replacement.
        val currentTimedMetadataList = timedMetadataWithStatusList
            .filter { metadataStatus -> metadataStatus.published }
        timedMetadataWithStatusList.clear()
        idToMetadataMap.clear()
        nextTimedMetadataIndex = -1
        for (timedMetadata in timedMetadataEvent.metadata) {
            val metadataStatus =
                currentTimedMetadataList.firstOrNull { it.timedMetadata.id == timedMetadata.id }
                    ?.let {
                        TimedMetadataWithStatus(
                            timedMetadata = timedMetadata,
                            published = it.published
                        )
                    }
                    ?: TimedMetadataWithStatus(
                        timedMetadata = timedMetadata,
                        published = false
                    )
            timedMetadataWithStatusList.add(metadataStatus)
            idToMetadataMap.getOrPut(timedMetadata.id) { mutableListOf() }.add(metadataStatus)
        }
        if (timedMetadataWithStatusList.size > 1) {
            timedMetadataWithStatusList.sortBy { it.timedMetadata.presentationTimeMs }
        }
        // Gives -1 when every entry is published or the list is empty.
        nextTimedMetadataIndex =
            timedMetadataWithStatusList.indexOfFirst { metadataStatus -> !metadataStatus.published }
    }

    private fun processNextTimedMetadata(playbackProgressEvent: PlaybackProgressEvent) {
        val metadataStatus = timedMetadataWithStatusList[nextTimedMetadataIndex]

        if (shouldPublishNextMetadata(playbackProgressEvent)) {
            val id = metadataStatus.timedMetadata.id

            publishPresentationTimedMetadataEvent(
                PresentationTimedMetadataEvent(metadataStatus.timedMetadata)
            )

            // A repeated id is therefore published only once.
            idToMetadataMap[id]?.forEach {
                it.published = true
            }
        }
    }

    private fun publishPresentationTimedMetadataEvent(
        presentationTimedMetadataEvent: PresentationTimedMetadataEvent
    ) {
        PLogger.d("Publishing Presentation Timed MetadataEvent $presentationTimedMetadataEvent")
        eventBus.publishEvent(presentationTimedMetadataEvent)
    }

    private fun setNextTimedMetadataIndex() {
        nextTimedMetadataIndex = if (timedMetadataWithStatusList.isNotEmpty()) 0 else -1
    }

    /**
     * Checks only timing, so the loop stops at the first entry still in the future.
     */
    private fun shouldProcessNextTimedMetadata(): Boolean =
        nextTimedMetadataIndex < timedMetadataWithStatusList.size &&
            timedMetadataWithStatusList[nextTimedMetadataIndex].timedMetadata.presentationTimeMs <= currentPlayheadPosition

    private fun shouldPublishMetadata(
        timedMetadataWithStatus: TimedMetadataWithStatus,
        playbackProgressEvent: PlaybackProgressEvent
    ): Boolean {
        val currentPositionMs = playbackProgressEvent.playheadData.streamPlayheadMs.timeMs
        val timedMetadata = timedMetadataWithStatus.timedMetadata
        // A negative duration is treated as no duration
        val duration = timedMetadata.durationMs?.takeIf { it >= 0 }
        return if (!timedMetadataWithStatus.published &&
            currentPositionMs >= timedMetadata.presentationTimeMs
        ) {
            if (duration != null) {
                // Inclusive window: presentation 1000 with duration 500 publishes for playheads
                // 1000 to 1500 and is skipped at 1600.
                currentPositionMs <= timedMetadata.presentationTimeMs + duration
            } else {
                true
            }
        } else {
            false
        }
    }

    private fun shouldPublishNextMetadata(playbackProgressEvent: PlaybackProgressEvent): Boolean =
        if (timedMetadataWithStatusList.isNotEmpty() &&
            nextTimedMetadataIndex != -1 &&
            nextTimedMetadataIndex < timedMetadataWithStatusList.size
        ) {
            val metadataStatus = timedMetadataWithStatusList[nextTimedMetadataIndex]
            shouldPublishMetadata(metadataStatus, playbackProgressEvent)
        } else {
            false
        }
}
