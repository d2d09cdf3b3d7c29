package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.PlayerError
import com.veltavo.adtech.core.models.StreamRequest

/**
 * Discriminates [StreamRequest] events between state requests and state updates.
 */
sealed class PlayerStateEvent : CoordinatorEvent.PlayerStateEvent,
    ModuleInputEvent() {

    /**
     * Emitted when a regular stream is requested.
     *
     * @param streamRequest The stream request.
     */
    data class PlaybackRequest(val streamRequest: StreamRequest) : PlayerStateEvent(),
        StreamRequest by streamRequest {

        /**
         * Declared in the body, not the constructor, so this name is the same for every instance
         * and is left out of the data class equals, hashCode and toString.
         */
        override val name = "player-playback-request"
    }

    /**
     * Emitted when the player exits before loading a stream.
     *
     * @param streamRequest The stream request.
     */
    data class ExitBeforeLoaded(val streamRequest: StreamRequest) : PlayerStateEvent(),
        StreamRequest by streamRequest {

        /**
         * This string says "start" while the class says "Loaded"; code matching on the event name
         * has to use this exact text.
         */
        override val name = "player-exit-before-start"
    }

    /**
     * Emitted when any error happens prior to stream initiation.
     *
     * @param streamRequest The original stream request that resulted in the error.
     * @param error The error that prevented the successful initiation of the stream.
     */
    data class ErrorBeforeLoaded(
        val streamRequest: StreamRequest,
        val error: PlayerError
    ) : PlayerStateEvent(),
        StreamRequest by streamRequest {

        /**
         * The error is a constructor property, so two events for the same request with different
         * errors are not equal.
         */
        override val name = "player-error-before-start"
    }

    /**
     * Emitted when a CAST request is connected.
     *
     * @param streamRequest The stream request connected to cast.
     */
    data class CastConnected(val streamRequest: StreamRequest) : PlayerStateEvent(),
        StreamRequest by streamRequest {

        /**
         * Like the other subtypes, all other request data comes from the wrapped request through
         * delegation.
         */
        override val name = "cast-connected"
    }

    /**
     * Emitted when the stream is initiated.
     *
     * @param streamRequest The stream request which is about to be started (initiated).
     */
    data class StreamInitiateRequest(val streamRequest: StreamRequest) : PlayerStateEvent(),
        StreamRequest by streamRequest {

        override val name = "player-stream-initiate"
    }
}
