package com.veltavo.player.common.events

import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.preload.PreloadLevel

/**
 * Base class for playback events that are generated during preloading of an item.
 */
sealed class PreloadEvent : PlaybackEvent() {
    /**
     * A [PlaybackEvent] dispatched when the resolution of a preload item begins.
     *
     * @param sessionId is a unique identifier for the current session so events can be correlated.
     * @param contentMetadata The object being characterized by this event.
     * @param preloadLevel The [PreloadLevel] of the item.
     */
    class PlaybackInfoResolutionPrefetchStartEvent(
        override val sessionId: String,
        val contentMetadata: ContentMetadata,
        val preloadLevel: PreloadLevel
    ) : PreloadEvent()

    /**
     * A [PlaybackEvent] dispatched when the resolution of a preload item ends.
     *
     * @param sessionId is a unique identifier for the current session so events can be correlated.
     * @param playable The object being characterized by this event.
     * @param preloadLevel The [PreloadLevel] of the item.
     */
    class PlaybackInfoResolutionPrefetchEndEvent(
        override val sessionId: String,
        val playable: Playable,
        val preloadLevel: PreloadLevel
    ) : PreloadEvent()

    /**
     * A [PlaybackEvent] dispatched when the resolution of a preload item fails.
     *
     * @param sessionId is a unique identifier for the current session so events can be correlated.
     * @param contentMetadataId The ID of the content metadata being resolved.
     * @param errorEvent indicates the details.
     */
    class PlaybackInfoResolutionPrefetchFailedEvent(
        override val sessionId: String,
        val contentMetadataId: String,
        val errorEvent: PlaybackStateEvent.ErrorEvent
    ) : PreloadEvent()
}
