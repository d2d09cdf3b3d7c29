/*
 * Forwards player lifecycle events as PAL measurement signals through the provider's current nonce
 * manager. Each non-exit state must pass the first non-null user-tracking value, its own tracking
 * flag and a non-null manager. StreamEnded then sends playback end, while StreamStarted sends
 * playback start and forwards ad clicks. collectLatest cancels that forwarding when the next state
 * arrives.
 */
package com.veltavo.adtech.googlepal.measurement.services

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import timber.log.Timber

class GooglePalMeasurementInteractor(
    private val shouldTrackUser: StateFlow<Boolean?>,
    private val nonceManagerProvider: GooglePalNonceManagerProvider
) {

    /**
     * Listens for player state events and processes measurement signals accordingly.
     *
     * @param events The [GooglePalPlayerEvents] to pull player state data from.
     */
    suspend fun listen(events: GooglePalPlayerEvents) {
        // PlayerExited is dropped before collectLatest, so it never cancels ad-click forwarding
        // started by an earlier StreamStarted.
        events.streamStates
            .filter { it !is GooglePalStreamState.PlayerExited }
            .collectLatest { streamState ->
                if (!shouldTrackUser.filterNotNull().first()) {
                    // The consent check suspends until the flow holds a non-null value, and it is
                    // read again for every state.
                    Timber.d("User tracking is disabled. No measurement events will be sent for this stream.")
                    return@collectLatest
                }

                if (!streamState.shouldTrackStream) {
                    Timber.d("Tracking is disabled for this stream. No measurement events will be sent.")
                    return@collectLatest
                }

                val nonceManager = nonceManagerProvider.currentNonceManager
                if (nonceManager == null) {
                    Timber.d("No NonceManager provided for this stream.")
                    return@collectLatest
                }

                if (streamState !is GooglePalStreamState.StreamStarted) {
                    if (streamState is GooglePalStreamState.StreamEnded) {
                        nonceManager.sendPlaybackEnd()
                        Timber.d("sendPlaybackEnd()")
                    }

                    return@collectLatest
                }

                nonceManager.sendPlaybackStart()
                Timber.d("sendPlaybackStart()")

                // Collecting a SharedFlow never completes, so this suspends until a newer state
                // cancels it.
                events.adClicks.collect {
                    nonceManager.sendAdClick()
                    Timber.d("sendAdClick()")
                }
            }
    }
}
