package com.ralranex.beam.player.timelinemanager.common

import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.models.ManifestSeekableRange
import com.veltavo.player.common.models.timeline.LeafRange
import com.veltavo.player.common.models.timeline.Timeline
import com.ralranex.beam.player.timelinemanager.common.models.ActiveRangeState
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.ProgrammaticSeekResponse
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.SeekMediationResponse
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.SeekRequest
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A manager for handling real-time stream [Timeline] which is composed of underlying [LeafRange] objects.
 */
public interface TimelineManager {

    /**
     * A flow which emits timeline instances of the current [Timeline] as it changes.
     */
    val timeline: StateFlow<Timeline?>

    /**
     * A flow which emits new active ranges. If no range is currently active it then [ActiveRangeState.NoRange] is
     * returned.
     */
    val activeRange: StateFlow<ActiveRangeState?>

    /**
     * A flow which emits the currently active range and the invalidated state if it is still known to be present in the
     * current timeline. If the previously active range cannot be found in the new timeline then [Boolean] is set to
     * true. Otherwise, false is emitted. If there was no previously active range nothing is emitted.
     */
    val activeRangeChanged: SharedFlow<Pair<LeafRange, Boolean>>

    /**
     * A flow which emits events for ranges in the timeline when they are completed during playback.
     */
    val rangeCompleted: SharedFlow<LeafRange>

    /**
     * A flow of programmatic seeks that would need to be executed as a result of invalidations of the current active
     * range.
     */
    val programmaticSeekRequests: SharedFlow<ProgrammaticSeekResponse.ProgrammaticSeek>

    /**
     * A flow which emits range updates from underlying streaming manifests.
     */
    val manifestSeekableRangeUpdates: SharedFlow<ManifestSeekableRange>

    /**
     * Allows the caller to mediate a new seek request which should pass through the seek mediators to ensure the
     * [SeekRequest.position] is valid in the current timeline and within the active range. Playback should not continue
     * playback if [SeekMediationResponse] contains a [SeekMediationResponse.Invalidation]. Seek mediators may also
     * adjust the returned time if it is required to pass or update the active range on the underlying implementation
     * and will be reflected in returned [SeekMediationResponse] and be responsible for the rebasing the given seek
     * [SeekMediationResponse.Seek.time].
     */
    public fun mediateSeek(seekRequest: SeekRequest): SeekMediationResponse

    /**
     * An event consumer which allows sending events to the Timeline manager.
     */
    val eventConsumer: EventConsumer

    /**
     * Notifies that the content stream has completed normally and the completion of media playback makes sense. For LLD
     * DVR streams, this should be called when the "external" player informs us that the stream has terminated and
     * final bits of content have been played. This should result in [TimelineManager.rangeCompleted] handling the
     * completion of the desired range.
     */
    fun endStream()

    /**
     * Stops active jobs and releases core objects.
     */
    fun destroy()
}
