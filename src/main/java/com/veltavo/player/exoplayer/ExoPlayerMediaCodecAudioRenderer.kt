/*
 * Audio renderer that remembers the last volume delivered through handleMessage and sets the sink
 * to full volume while the base renderer is disabled, restoring the remembered volume afterwards.
 * The same AudioSink is passed to the base class and kept here, so both act on one sink. Decoder
 * exceptions are created as MediaCodecAudioDecoderException, and the may-render-start-of-stream
 * hook is ignored.
 */
package com.veltavo.player.exoplayer

import android.content.Context
import android.os.Handler

import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.MediaCodecDecoderException
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector

import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer

import com.veltavo.player.errors.MediaCodecAudioDecoderException

/**
 * Custom media codec audio renderer to control master audio volume.
 */
class ExoPlayerMediaCodecAudioRenderer(
    context: Context,
    codecAdapterFactory: MediaCodecAdapter.Factory,
    mediaCodecSelector: MediaCodecSelector,
    enableDecoderFallback: Boolean,
    eventHandler: Handler?,
    eventListener: AudioRendererEventListener?,
    private val audioSink: AudioSink
) : MediaCodecAudioRenderer(
    context,
    codecAdapterFactory,
    mediaCodecSelector,
    enableDecoderFallback,
    eventHandler,
    eventListener,
    audioSink
) {

    // Last volume received through handleMessage, restored after the renderer is disabled.
    private var currentVolume = 1.0f

    override fun enableMayRenderStartOfStream() {}

    /**
     * Decoder exceptions the base class creates through this hook come back as
     * MediaCodecAudioDecoderException with the same cause and codec info.
     */
    override fun createDecoderException(cause: Throwable, mediaCodecInfo: MediaCodecInfo?): MediaCodecDecoderException {
        return MediaCodecAudioDecoderException(cause, mediaCodecInfo)
    }

    /**
     * If no volume message has arrived, currentVolume is still 1.0, so the sink ends at full
     * volume.
     */
    override fun onDisabled() {
        // Disable at full volume, then restore the last known volume.
        audioSink.setVolume(1.0f)
        super.onDisabled()
        audioSink.setVolume(currentVolume)
    }

    @Throws(ExoPlaybackException::class)
    override fun handleMessage(messageType: Int, message: Any?) {
        // The base class handles the message first and the volume is recorded only afterwards, so
        // a message for which the base throws is never recorded.
        super.handleMessage(messageType, message)
        // Message type 2 carries the new volume.
        if (messageType == 2) {
            currentVolume = message as Float
        }
    }
}
