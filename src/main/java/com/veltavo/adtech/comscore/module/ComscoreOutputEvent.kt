/*
 * Defines the closed set of commands the Comscore module emits as ad module events: playback state
 * notifications, metadata changes, creating and ending a playback session, and starting and
 * releasing analytics. Commands without data are singletons, while those that carry data are data
 * classes. Each one overrides toString with a short label, so logs show the intended call rather
 * than the class name.
 */
package com.veltavo.adtech.comscore.module

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.comscore.domain.models.ComscoreAdMetadata
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata
import com.veltavo.adtech.core.modules.events.AdModuleEvent
import com.veltavo.adtech.core.modules.events.AdState

sealed class ComscoreOutputEvent : AdModuleEvent {

    sealed class NotifyStateChange : ComscoreOutputEvent() {

        object Pause : NotifyStateChange() {
            override fun toString(): String = "notifyPause()"
        }

        object Play : NotifyStateChange() {
            override fun toString(): String = "notifyPlay()"
        }

        object End : NotifyStateChange() {
            override fun toString(): String = "notifyEnd()"
        }

        object BufferStart : NotifyStateChange() {
            override fun toString(): String = "notifyBufferStart()"
        }

        object BufferStop : NotifyStateChange() {
            override fun toString(): String = "notifyBufferStop()"
        }

        object SeekStart : NotifyStateChange() {
            override fun toString(): String = "notifySeekStart()"
        }

        /**
         * The only state notification that carries data; its label embeds the position's own
         * string form.
         */
        data class StartFromPosition(
            val position: Playback.Position
        ) : NotifyStateChange() {
            override fun toString(): String =
                "startFromPosition($position)"
        }
    }

    sealed class NotifyMediaChanged : ComscoreOutputEvent() {
        object SetContentMetadata : NotifyMediaChanged() {
            override fun toString(): String {
                return "setMetadata(content)"
            }
        }

        /**
         * Implements AdState by delegating every member to the adState it carries, so this event
         * can be passed wherever an ad state is expected.
         */
        data class SetAdMetadata(
            val adMetadata: ComscoreAdMetadata,
            val adState: AdState
        ) : NotifyMediaChanged(), AdState by adState {
            override fun toString(): String {
                return "setMetadata($adMetadata)"
            }
        }
    }

    /**
     * Its label leaves out the content metadata, although data class equality still compares it.
     */
    data class CreatePlaybackSession(
        val contentMetadata: ComscoreContentMetadata
    ) : ComscoreOutputEvent() {
        override fun toString(): String {
            return "createPlaybackSession()"
        }
    }

    /**
     * These labels read as plain words rather than the call syntax used by the state
     * notifications.
     */
    object EndPlaybackSession : ComscoreOutputEvent() {
        override fun toString(): String {
            return "End Playback Session"
        }
    }

    object StartAnalyticsIdempotent : ComscoreOutputEvent() {
        override fun toString(): String {
            return "Start Analytics"
        }
    }

    object ReleaseStreamingAnalytics : ComscoreOutputEvent() {
        override fun toString(): String {
            return "Release Analytics"
        }
    }
}
