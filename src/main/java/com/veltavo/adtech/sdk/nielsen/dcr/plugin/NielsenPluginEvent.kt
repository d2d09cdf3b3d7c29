package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.timeline.LeafRange

/**
 * Represents a playhead-related event dispatched to the Nielsen plugin.
 *
 * @property type            The category of the event.
 * @property currentRange    The [LeafRange] during or after the event occurred.
 * @property playheadData    The [PlayheadData] captured at the moment the event occurred.
 */
data class NielsenPluginEvent(
    val type: EventType,
    val currentRange: LeafRange,
    val playheadData: PlayheadData,
) {

    /**
     * The category of playback event dispatched to the Nielsen plugin.
     */
    enum class EventType {
        /** A leaf range has started. */
        RANGE_START,

        /** A leaf range has ended. */
        RANGE_END,

        /** The player has paused. */
        PAUSE,

        /** The player has resumed. */
        RESUME,

        /** A seek has started. */
        SEEK_START,

        /** A seek has settled to its final destination. */
        SEEK_END,

        /** A periodic progress tick. */
        PERIODIC,

        /** The stream has completed playback. */
        STREAM_COMPLETE,
        /**
         * The semicolon ends the entry list; any properties or functions added to this enum must
         * come after it.
         */
        ;
    }

    /**
     * The two sets share no type, and RANGE_END, PERIODIC and STREAM_COMPLETE are in neither.
     * SEEK_START and PAUSE are deduplicated, while their counterparts SEEK_END and RESUME are
     * destinations.
     */
    companion object {
        /** Event types that represent a *destination* event. */
        val DESTINATION_EVENTS = setOf(EventType.SEEK_END, EventType.RANGE_START, EventType.RESUME)

        /** Event types that are deduplicated. */
        val DEDUPLICATE_EVENTS = setOf(EventType.SEEK_START, EventType.PAUSE)
    }
}
