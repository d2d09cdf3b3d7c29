/*
 * Defines the sealed set of commands the plugin emits toward the Comscore streaming SDK. They fall
 * into three groups: session lifecycle (create, start analytics, end session, release), metadata
 * changes (content or ad) and playback state notifications. Cases with a payload are data classes,
 * and cases without one are singleton objects. Each overrides toString with a short call-style
 * label for readable logs.
 */
package com.veltavo.adtech.sdk.comscore.adapter

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.modules.events.AdState
import com.veltavo.adtech.sdk.comscore.domain.models.ComscoreAdMetadata
import com.veltavo.adtech.sdk.comscore.domain.models.ComscoreContentMetadata

internal sealed class ComscorePluginOutputEvent : ComscorePluginEvent {

    data class CreatePlaybackSession(
        val contentMetadata: ComscoreContentMetadata,
    ) : ComscorePluginOutputEvent() {

        /**
         * The label leaves out contentMetadata, so logs show only the call name and not the full
         * metadata dump.
         */
        override fun toString(): String = "createPlaybackSession()"
    }

    object StartAnalyticsIdempotent : ComscorePluginOutputEvent() {
        override fun toString(): String = "Start Analytics"
    }

    object EndPlaybackSession : ComscorePluginOutputEvent() {
        override fun toString(): String = "End Playback Session"
    }

    object ReleaseStreamingAnalytics : ComscorePluginOutputEvent() {
        override fun toString(): String = "Release Analytics"
    }

    sealed class NotifyMediaChanged : ComscorePluginOutputEvent() {

        object SetContentMetadata : NotifyMediaChanged() {
            override fun toString(): String = "setMetadata(content)"
        }

        /**
         * Carries both the ad metadata and the ad state that was current when the event was built.
         */
        data class SetAdMetadata(
            val adMetadata: ComscoreAdMetadata,
            val adState: AdState,
        ) :
            NotifyMediaChanged(),
            AdState by adState {

            /**
             * Only adMetadata appears in the label, and the delegated AdState values are left out.
             */
            override fun toString(): String = "setMetadata($adMetadata)"
        }
    }

    sealed class NotifyStateChange : ComscorePluginOutputEvent() {

        /**
         * The only state notification with a payload: the playback position to start reporting
         * from.
         */
        data class StartFromPosition(
            val position: Playback.Position,
        ) : NotifyStateChange() {

            override fun toString(): String = "startFromPosition($position)"
        }

        object Play : NotifyStateChange() {
            override fun toString(): String = "notifyPlay()"
        }

        object SeekStart : NotifyStateChange() {
            override fun toString(): String = "notifySeekStart()"
        }

        object BufferStart : NotifyStateChange() {
            override fun toString(): String = "notifyBufferStart()"
        }

        object BufferStop : NotifyStateChange() {
            override fun toString(): String = "notifyBufferStop()"
        }

        object Pause : NotifyStateChange() {
            override fun toString(): String = "notifyPause()"
        }

        object End : NotifyStateChange() {
            override fun toString(): String = "notifyEnd()"
        }
    }
}
