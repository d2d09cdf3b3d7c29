package com.veltavo.mux.tracker

import com.veltavo.player.common.events.AudioRendererEvent.AudioDecoderStateChangeEvent
import com.veltavo.player.common.events.VideoRendererEvent.VideoDecoderStateChangeEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Helper class to monitor and handle decoder release events during video playback.
 *
 * This class tracks decoder state changes, specifically when audio or video decoders enter the RELEASED state,
 * which may indicate a playback interruption that should be measured against a configurable threshold.
 * When a decoder is released, a timer is started to monitor the elapsed time until playback resumes.
 *
 * If the threshold duration is exceeded before playback resumes, a callback is triggered.
 *
 * @property monitorScope The coroutine scope used to launch timer jobs (defaults to a scope with Main dispatcher and SupervisorJob)
 * @property bufferThresholdMs The duration in milliseconds to monitor before considering a release as problematic
 */
class DecoderReleaseMonitorHelper(
    private val monitorScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob()),
    private val bufferThresholdMs: Long
) {

    /**
     * Flag indicating whether playback is pending after a decoder release event.
     */
    private var isDecoderReleasePendingPlayback: Boolean = false

    /**
     * Coroutine job used for monitoring the elapsed time after a decoder release event.
     */
    private var decoderReleaseResetJob: Job? = null

    /**
     * Cancels the current video decoder release timer job, if one exists,
     * and clears the reference to it by setting it to null.
     */
    private fun cancelVideoDecoderReleaseTimer() {
        // The job is cleared after cancelling so that no stale job is kept.
        decoderReleaseResetJob?.cancel()
        decoderReleaseResetJob = null
    }

    /**
     * Starts a timer to monitor video decoder release events.
     *
     * This function cancels any existing timer before starting a new one.
     * After waiting for the specified buffer threshold duration, it checks if
     * playback is still pending from a decoder release. If so, it resets the
     * pending state and executes the provided callback for handling the timeout.
     */
    private fun startVideoDecoderReleaseTimer(
        onDecoderReleaseBufferTimeout: () -> Unit
    ) {
        // Cancelling first means only one timer ever runs, even though both handlers only start a
        // timer while nothing is pending.
        decoderReleaseResetJob?.cancel()
        decoderReleaseResetJob = monitorScope.launch {
            // delay is cancellable, so onPlaying or onPlaybackInfoResolutionStart before the
            // threshold stops the callback. For example, with bufferThresholdMs = 5000 and a
            // release at 0 ms, playing at 3000 ms cancels it, while no playing by 5000 ms fires
            // it.
            delay(bufferThresholdMs)
            // The flag is checked again because a reset may have happened without this job being
            // cancelled yet. It is cleared before the callback, so the callback fires at most once
            // per release and a later release can start a new timer.
            if (isDecoderReleasePendingPlayback) {
                isDecoderReleasePendingPlayback = false
                onDecoderReleaseBufferTimeout()
            }
        }
    }

    /**
     * Returns whether a decoder release has occurred and the state is pending playback.
     *
     * @return `true` if a decoder release has occurred and playback is pending, `false` otherwise.
     */
    fun isPendingPlaybackAfterDecoderRelease(): Boolean = isDecoderReleasePendingPlayback

    /**
     * Handles audio decoder state change events.
     *
     * If the decoder state is RELEASED and playback is not currently pending due to prior decoder release,
     * sets the pending playback state to true and starts a timeout timer to monitor for potential
     * decoder release timeout. If the timeout occurs, the provided callback is invoked.
     *
     * @param audioDecoderStateChangeEvent The audio decoder state change event containing current state.
     * @param onDecoderReleaseBufferTimeout Callback invoked if the decoder release timeout threshold is exceeded.
     */
    fun onAudioDecoderStateChangeEvent(
        audioDecoderStateChangeEvent: AudioDecoderStateChangeEvent,
        onDecoderReleaseBufferTimeout: () -> Unit
    ) {
        // Audio and video share one flag and one timer. While a release is pending, further
        // RELEASED events from either decoder neither restart nor extend the timer.
        if (!isDecoderReleasePendingPlayback && audioDecoderStateChangeEvent.state == AudioDecoderStateChangeEvent.State.RELEASED) {
            isDecoderReleasePendingPlayback = true
            startVideoDecoderReleaseTimer(onDecoderReleaseBufferTimeout)
        }
    }

    /**
     * Handles video decoder state change events, monitoring for potential decoder release timeout scenarios.
     *
     * If the decoder state is RELEASED and playback is not currently pending due to previous decoder release,
     * sets the pending playback state to true and starts a decoder release timer. If the timer expires before
     * playback resumes, the provided callback is invoked to handle the timeout.
     *
     * @param videoDecoderStateChangeEvent The video decoder state change event containing current state.
     * @param onDecoderReleaseBufferTimeout Callback invoked if bufferThresholdMs is breached.
     */
    fun onVideoDecoderStateChangeEvent(
        videoDecoderStateChangeEvent: VideoDecoderStateChangeEvent,
        onDecoderReleaseBufferTimeout: () -> Unit
    ) {
        // The same guard as the audio handler. Whichever decoder reports RELEASED first starts the
        // timer.
        if (!isDecoderReleasePendingPlayback && videoDecoderStateChangeEvent.state == VideoDecoderStateChangeEvent.State.RELEASED) {
            isDecoderReleasePendingPlayback = true
            startVideoDecoderReleaseTimer(onDecoderReleaseBufferTimeout)
        }
    }


    /**
     * Handles the playback information resolution start event by resetting the decoder release pending playback flag
     * and cancelling any ongoing video decoder release timer.
     */
    fun onPlaybackInfoResolutionStart() {
        // A new playback info resolution starts from a clean state, so a release from earlier
        // content cannot fire the callback.
        isDecoderReleasePendingPlayback = false
        cancelVideoDecoderReleaseTimer()
    }

    /**
     * Resets state and cancels timers when playback resumes.
     *
     * Sets [isDecoderReleasePendingPlayback] to false and cancels any active
     * decoder release timer because playback is now active.
     */
    fun onPlaying() {
        // Playback resumed within the threshold, so the pending release is not reported.
        isDecoderReleasePendingPlayback = false
        cancelVideoDecoderReleaseTimer()
    }

    /**
     * Should be called to cancel the monitor scope.
     * Releases any resources associated with the monitor scope.
     */
    fun onDestroy() {
        // This also cancels a caller-supplied scope. Afterwards, timers launched in it never reach
        // the callback.
        monitorScope.cancel()
    }
}
