package com.veltavo.player.common.events

import com.veltavo.player.common.core.AudioCodec

/**
 * Represents any [PlaybackEvent] related to the underlying audio renderer.
 */
sealed class AudioRendererEvent : PlaybackEvent() {

    /**
     * Registers an audio decoder state change.
     */
    data class AudioDecoderStateChangeEvent internal constructor(
        /**
         * See [State].
         */
        val state: State,
        /**
         * The name of the initialized/released decoder.
         */
        val audioDecoderName: String?
    ) : AudioRendererEvent() {
        /**
         * High level audio decoder states.
         */
        enum class State {
            /**
             * A decoder has been initialized.
             */
            INITIALIZED,

            /**
             * A decoder has been released.
             */
            RELEASED
        }
    }

    /**
     * Indicates the currently playing variant of audio ([audioBitrate]) has changed.
     */
    data class AudioBitrateChangeEvent internal constructor(
        /**
         * The current audio bitrate.
         */
        val audioBitrate: Int
    ) : AudioRendererEvent()

    /**
     * Indicates the currently playing variant of audio has changed.
     */
    data class AudioCodecChangeEvent internal constructor(
        /**
         * The audio codec name.
         */
        val audioCodec: String,
        /**
         * The audio codec reduced to a smaller set of names.
         */
        val mappedAudioCodec: AudioCodec
    ) : AudioRendererEvent()
}
