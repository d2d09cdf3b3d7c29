/*
 * Waits until playback stops being paused or any player UI event arrives, then retries hiding the
 * pause ad until the adapter reports success, and only then shows the player controls.
 */
package com.veltavo.adtech.sdk.pauseads.domain.interactor

import com.veltavo.adtech.common.Playback
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

internal class HidePauseAdUseCase(
    private val playerUIAdapter: PlayerUIAdapter,
    private val hidePauseAdRetryDelay: Playback.Duration = Playback.Duration(1000)
) : suspend (PlayerEvents) -> Unit {
    override suspend fun invoke(events: PlayerEvents) {
        // Wait until playback leaves the paused state or any player UI event arrives
        merge(
            events.playbackStates.map { it !is PlaybackStates.Paused },
            events.playerUiEvents.map { true }
        ).filter { it }.first()

        // A false result means the ad is still shown; with no attempt limit, only success or
        // coroutine cancellation ends this loop.
        while (!playerUIAdapter.hidePauseAd()) {
            delay(hidePauseAdRetryDelay.toMilliseconds())
        }
        playerUIAdapter.showPlayerControls()
    }
}
