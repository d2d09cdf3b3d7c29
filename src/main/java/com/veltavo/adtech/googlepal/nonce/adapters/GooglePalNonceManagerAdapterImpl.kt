/*
 * Forwards playback and click events to a loaded nonce loader and reads its correlator as the
 * nonce. Click and playback start each chain a continuation onto the loader's load task on its
 * executor, bound it by the default timeout and attach completion listeners. Playback end clears a
 * pending timeout callback. The loader's started flag pairs start with end: start sets it and
 * chains work once, and end clears it and reports. Repeated starts without an end therefore only
 * log.
 */
package com.veltavo.adtech.googlepal.nonce.adapters

import com.veltavo.adtech.googlepal.nonce.GooglePalNonce
import com.veltavo.adtech.googlepal.nonce.GooglePalNonceManagerAdapter
import ads.nonce.NonceLoadContinuation as AdClickTaskContinuation
import ads.nonce.NonceLoadNoTokenContinuation as PlaybackStartTaskContinuation
import ads.nonce.NonceLoader as NonceManager
import ads.nonce.NonceTimeouts
import com.google.android.gms.internal.cast.g0_2
import com.google.android.gms.internal.cast.i0_2
import com.google.android.gms.internal.cast.j0_2
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.TimeUnit
import timber.log.Timber as Logger

class GooglePalNonceManagerAdapterImpl(
    private val nonceManager: NonceManager,
) : GooglePalNonceManagerAdapter {

    /**
     * A new GooglePalNonce is built from the correlator on every read.
     */
    override val nonce: GooglePalNonce
        get() = GooglePalNonce(nonceManager.correlator)

    override fun sendAdClick() {
        val nonceManager = this.nonceManager
        val adClickContinuation = AdClickTaskContinuation(nonceManager)
        val readyTask = nonceManager.loadTask
        val executor = nonceManager.executor
        val task = readyTask.continueWith(executor, adClickContinuation)
        val timeoutMillis = NonceTimeouts.defaultTimeout.millis
        // If the continuation does not finish within the default timeout, Tasks.withTimeout fails
        // the returned task, and the listener receives that failure.
        Tasks.withTimeout(task, timeoutMillis, TimeUnit.MILLISECONDS).addOnCompleteListener(executor, g0_2(nonceManager))
        Logger.d("Sent ad click for nonce ${nonce.toShortString()}")
    }

    override fun sendPlaybackEnd() {
        val nonceManager = this.nonceManager
        val scheduler = nonceManager.timeoutHandler
        val pendingCallback = scheduler.pending
        if (pendingCallback != null) {
            // The posted callback is removed from the handler before the field is cleared, so it
            // cannot fire after playback has ended.
            scheduler.handlerPost.removeCallbacks(pendingCallback)
            scheduler.pending = null
        }
        if (nonceManager.started) {
            nonceManager.started = false
            // Reported only if a start was recorded, with code 8 and the current nonce value.
            nonceManager.errorReporter.reportError(8, nonceManager.nonceValue)
        }
        Logger.d("Sent playback end for nonce ${nonce.toShortString()}")
    }

    override fun sendPlaybackStart() {
        val nonceManager = this.nonceManager
        val executor = nonceManager.executor
        if (!nonceManager.started) {
            nonceManager.started = true
            val task = nonceManager.loadTask.continueWith(executor, PlaybackStartTaskContinuation(nonceManager))
            val timeoutMillis = NonceTimeouts.defaultTimeout.millis
            val timeoutTask = Tasks.withTimeout(task, timeoutMillis, TimeUnit.MILLISECONDS)
            timeoutTask.addOnCompleteListener(executor, i0_2(nonceManager))
            val mainListener = j0_2(nonceManager)
            // This listener runs on the main thread, not on the manager's executor.
            timeoutTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, mainListener)
        }
        Logger.d("Sent playback start for nonce ${nonce.toShortString()}")
    }
}
