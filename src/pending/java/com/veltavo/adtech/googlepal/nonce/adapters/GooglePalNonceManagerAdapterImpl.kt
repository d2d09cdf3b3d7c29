package com.veltavo.adtech.googlepal.nonce.adapters

import com.veltavo.adtech.googlepal.nonce.GooglePalNonce
import com.veltavo.adtech.googlepal.nonce.GooglePalNonceManagerAdapter
import com.google.android.gms.internal.cast.g0_2
import com.google.android.gms.internal.cast.i0_2
import com.google.android.gms.internal.cast.j0_2
import logging.Logger
import pal.AdClickTaskContinuation
import pal.NonceManager
import pal.PlaybackStartTaskContinuation
import taskutil.ListenerExecutors
import taskutil.TaskTimeouts

class GooglePalNonceManagerAdapterImpl(
    private val nonceManager: NonceManager,
) : GooglePalNonceManagerAdapter {

    /**
     * Reads the manager's nonce on every access and wraps it in a new GooglePalNonce.
     */
    override val nonce: GooglePalNonce
        get() = GooglePalNonce(nonceManager.nonce)

    override fun sendAdClick() {
        val nonceManager = this.nonceManager
        val adClickContinuation = AdClickTaskContinuation(nonceManager)
        val readyTask = nonceManager.readyTask
        val executor = nonceManager.executor
        // Chaining on readyTask makes the click wait until the manager is ready. The chained task
        // is then bounded by the manager's default timeout.
        val task = readyTask.g(executor, adClickContinuation)
        val timeoutMillis = NonceManager.defaultTimeout.millis
        TaskTimeouts.withTimeout(task, timeoutMillis).g(executor, g0_2(nonceManager))
        // This logs once the click is scheduled, not once it is delivered.
        Logger.d("Sent ad click for nonce ${nonce.toShortString()}")
    }

    override fun sendPlaybackEnd() {
        val nonceManager = this.nonceManager
        val scheduler = nonceManager.scheduler
        // Cancels any pending scheduler callback first, so it cannot fire after playback has
        // ended.
        val pendingCallback = scheduler.pendingCallback
        if (pendingCallback != null) {
            scheduler.handler.removeCallbacks(pendingCallback)
            scheduler.pendingCallback = null
        }
        // The playbackActive guard makes repeated end calls report only once per active playback.
        if (nonceManager.playbackActive) {
            nonceManager.playbackActive = false
            nonceManager.eventReporter.report(8, nonceManager.eventParams)
        }
        Logger.d("Sent playback end for nonce ${nonce.toShortString()}")
    }

    override fun sendPlaybackStart() {
        val nonceManager = this.nonceManager
        val executor = nonceManager.executor
        if (!nonceManager.playbackActive) {
            // The flag is set before the task is chained, so a second start call made while the
            // first is in flight does nothing.
            nonceManager.playbackActive = true
            val task = nonceManager.readyTask.g(executor, PlaybackStartTaskContinuation(nonceManager))
            val timeoutMillis = NonceManager.defaultTimeout.millis
            val timeoutTask = TaskTimeouts.withTimeout(task, timeoutMillis)
            timeoutTask.g(executor, i0_2(nonceManager))
            val mainListener = j0_2(nonceManager)
            // This listener runs on ListenerExecutors.DEFAULT, not on the manager's executor.
            timeoutTask.g(ListenerExecutors.DEFAULT, mainListener)
        }
        Logger.d("Sent playback start for nonce ${nonce.toShortString()}")
    }
}
