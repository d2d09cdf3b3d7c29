package com.veltavo.adtech.core.modules.events

/**
 * Each subclass delegates break fields to its AdBreakEventData and stream fields to its
 * StreamEventData, adding only a fixed name.
 */
sealed class AdBreakEvent :
    ModuleInputEvent(),
    CoordinatorEvent.AdBreakEvent,
    StreamEvent  {

    /**
     * Data class representing the "ads-pod-started" event.
     * This class acts as a wrapper around the [AdBreakEventData] and [StreamEventData].
     *
     * @property data the common AdBreakEventData for this Event.
     * @property streamEventData the Event wide StreamEventData for this Event.
     */
    data class PodStarted(
        val data: AdBreakEventData,
        val streamEventData: StreamEventData,
    ) : AdBreakEvent(),
        CoordinatorEvent.AdBreakEvent by data,
        StreamEvent by streamEventData {
        /**
         * This is declared in the body rather than the constructor, so generated equals and
         * hashCode ignore it.
         */
        override val name: String = "ads-pod-started"

        /**
         * Replaces the generated data class toString with the shared logAdBreakEvent format.
         */
        override fun toString(): String = logAdBreakEvent(this)
    }

    /**
     * Data class representing the "ads-pod-ended" event.
     * This class acts as a wrapper around the [AdBreakEventData] and [StreamEventData].
     *
     * @property data the common AdBreakEventData for this Event.
     * @property streamEventData the Event wide StreamEventData for this Event.
     */
    data class PodEnded(
        val data: AdBreakEventData,
        val streamEventData: StreamEventData,
    ) : AdBreakEvent(),
        CoordinatorEvent.AdBreakEvent by data,
        StreamEvent by streamEventData {
        override val name: String = "ads-pod-ended"

        override fun toString(): String = logAdBreakEvent(this)
    }

    /**
     * Data class representing the "ad-break-will-start" event.
     * This class acts as a wrapper around the [AdBreakEventData] and [StreamEventData].
     *
     * @property data the common AdBreakEventData for this Event.
     * @property streamEventData the Event wide StreamEventData for this Event.
     */
    data class AdBreakWillStart(
        val data: AdBreakEventData,
        val streamEventData: StreamEventData,
    ) : AdBreakEvent(),
        CoordinatorEvent.AdBreakEvent by data,
        StreamEvent by streamEventData {
        override val name: String = "ad-break-will-start"

        override fun toString(): String = logAdBreakEvent(this)
    }
}
