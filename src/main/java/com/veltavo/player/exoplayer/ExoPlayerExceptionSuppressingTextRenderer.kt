/*
 * Wraps the text renderer so exceptions thrown while rendering are caught and never reach the
 * player. The first of each run of same-class exceptions is logged and reported as a handled error
 * event on the main thread. lastException is the only state and carries across render calls. The
 * renderer also reports a fixed progress interval and ignores playback speed changes and the
 * may-render-start-of-stream hook.
 */
package com.veltavo.player.exoplayer

import android.os.Looper

import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ErrorRetryInfo
import com.veltavo.player.common.models.ErrorRetryType
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.exoplayer.textrenderer.TextRenderer
import com.veltavo.player.utils.ThreadUtils
import com.veltavo.player.utils.log.PLogger

import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.text.SubtitleDecoderFactory
import androidx.media3.exoplayer.text.TextOutput

/**
 *  Suppress TextRenderer exceptions after logging the error and publishing a non-fatal error event.
 */
internal class ExoPlayerExceptionSuppressingTextRenderer(
    output: TextOutput,
    looper: Looper?,
    decoderFactory: SubtitleDecoderFactory = SubtitleDecoderFactory.DEFAULT,
    private val eventPublisher: EventPublisher
) : TextRenderer(output, looper, decoderFactory) {

    private var lastException: Exception? = null

    override fun enableMayRenderStartOfStream() {}

    /**
     * Fixed 10_000 us, whatever the position or elapsed time.
     */
    override fun getDurationToProgressUs(positionUs: Long, elapsedRealtimeUs: Long): Long = 10 * 1000L

    @Throws(ExoPlaybackException::class)
    override fun setPlaybackSpeed(
        currentPlaybackSpeed: Float,
        targetPlaybackSpeed: Float
    ) {
        // do nothing
    }

    override fun render(positionUs: Long, elapsedRealtimeUs: Long) {
        try {
            super.render(positionUs, elapsedRealtimeUs)
        } catch (e: Exception) {
            // Exceptions are deduplicated by class only, against the last one caught: for A, A, B,
            // A, events go out for A, B and A, three in total. A successful render does not clear
            // lastException.
            val samePreviousException = lastException?.let {
                it::class.java == e::class.java
            } ?: false

            lastException = e
            if (!samePreviousException) {
                PLogger.e("ExoPlayerExceptionSuppressingTextRenderer", "Exception rendering text: $e")
                // Logging happens on the calling thread, while the event is posted to the main
                // thread.
                ThreadUtils.runOnMainThread {
                    eventPublisher.publishEvent(
                        PlaybackStateEvent.ErrorEvent(
                            errorCode = 20011,
                            exception = e,
                            isHandled = true,
                            retryInfo = ErrorRetryInfo(retryType = ErrorRetryType.INTERNAL_RETRY)
                        )
                    )
                }
            }
        }
    }
}
