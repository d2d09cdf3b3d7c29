package com.veltavo.mediamelon.tracker

import com.veltavo.player.common.events.AudioRendererEvent
import com.veltavo.player.common.events.VideoRendererEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A helper class for monitoring [AudioRendererEvent.AudioDecoderStateChangeEvent.State.RELEASED]
 * or [VideoRendererEvent.VideoDecoderStateChangeEvent.State.RELEASED] events.
 * After such a release, a timer is started; if playback has not resumed before it
 * runs out, the given timeout callback is invoked.
 *
 * @param monitorScope The [CoroutineScope] in which to run the internal coroutines.
 * @param bufferThresholdMs The time threshold, in milliseconds, to wait after a decoder release
 * for playback to resume before the timeout callback is invoked.
 */
internal class DecoderReleaseMonitorHelper(
    private val monitorScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob()),
    private val bufferThresholdMs: Long,
) {

    /**
     * True from a decoder release until playback resumes, resolution restarts, or the timeout
     * fires.
     */
    val isPendingPlaybackAfterDecoderRelease: Boolean
        get() { return isDecoderReleasePendingPlayback }

    // Whether a decoder was released and playback has not resumed since.
    private var isDecoderReleasePendingPlayback = false

    // Timer started when a decoder release is detected; when it runs out while playback
    // is still pending, the timeout callback is invoked.
    private var decoderReleaseResetJob: Job? = null

    private fun cancelVideoDecoderReleaseTimer() {
        decoderReleaseResetJob?.cancel()
        decoderReleaseResetJob = null
    }

    private fun startVideoDecoderReleaseTimer(onDecoderReleaseBufferTimeout: () -> Unit) {
        // Cancelling any earlier job keeps at most one timeout pending at a time.
        decoderReleaseResetJob?.cancel()
        decoderReleaseResetJob = monitorScope.launch {
            delay(bufferThresholdMs)
            // The flag is checked again because playing or a new resolution may have cleared it
            // during the delay, and then the callback must not run.
            if (isDecoderReleasePendingPlayback) {
                // The flag is cleared before the callback, so a release reported from inside the
                // callback starts a fresh timer.
                isDecoderReleasePendingPlayback = false
                onDecoderReleaseBufferTimeout()
            }
        }
    }

    fun onAudioDecoderStateChangeEvent(
        audioDecoderStateChangeEvent: AudioRendererEvent.AudioDecoderStateChangeEvent,
        onDecoderReleaseBufferTimeout: () -> Unit,
    ) {
        // A second release, audio or video, while one is pending is ignored, so the running timer
        // is not restarted.
        if (isDecoderReleasePendingPlayback) return
        when (audioDecoderStateChangeEvent.state) {
            AudioRendererEvent.AudioDecoderStateChangeEvent.State.RELEASED -> {
                isDecoderReleasePendingPlayback = true
                startVideoDecoderReleaseTimer(onDecoderReleaseBufferTimeout)
            }
            else -> {}
        }
    }

    /**
     * Important cleanup method that must always be called when the player session ends.
     */
    fun onDestroy() {
        // After this the scope is cancelled, so later releases launch nothing and no timeout
        // callback ever runs.
        monitorScope.cancel()
    }

    // Action events /////////////////////////////////////////////////////////////////////////

    fun onPlaybackInfoResolutionStart() {
        // A new resolution discards any pending release without invoking the callback.
        isDecoderReleasePendingPlayback = false
        cancelVideoDecoderReleaseTimer()
    }

    fun onPlaying() {
        isDecoderReleasePendingPlayback = false
        cancelVideoDecoderReleaseTimer()
    }

    fun onVideoDecoderStateChangeEvent(
        videoDecoderStateChangeEvent: VideoRendererEvent.VideoDecoderStateChangeEvent,
        onDecoderReleaseBufferTimeout: () -> Unit,
    ) {
        // Shares the pending flag with audio, so a video release during a pending audio release is
        // ignored too.
        if (isDecoderReleasePendingPlayback) return
        when (videoDecoderStateChangeEvent.state) {
            VideoRendererEvent.VideoDecoderStateChangeEvent.State.RELEASED -> {
                isDecoderReleasePendingPlayback = true
                startVideoDecoderReleaseTimer(onDecoderReleaseBufferTimeout)
            }
            else -> {}
        }
    }
}
