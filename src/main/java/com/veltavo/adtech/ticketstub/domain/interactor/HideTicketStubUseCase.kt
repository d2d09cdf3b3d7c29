/*
 * Waits for the next Progress playback state, keeps the ticket stub visible for the overlay
 * duration, then hides it. It returns that Progress with its stream, content and wall-clock
 * positions advanced by the time waited. Other states are dropped and equal consecutive Progress
 * values are collapsed, so only the first distinct Progress starts the timer.
 */
package com.veltavo.adtech.ticketstub.domain.interactor

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.SchedulerProvider
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest

internal class HideTicketStubUseCase(
    private val playerUIAdapter: PlayerUIAdapter,
    private val defaultOverlayDuration: Playback.Duration,
    val schedulerProvider: SchedulerProvider = SchedulerProvider.default
) : suspend (Playback.Duration?, PlayerEvents) -> PlaybackStates.Progress {
    @OptIn(ExperimentalCoroutinesApi::class)
    override suspend operator fun invoke(
        overlayDuration: Playback.Duration?,
        playerEvents: PlayerEvents
    ): PlaybackStates.Progress {
        // The shared flow replays its latest value, so an already-current Progress starts the timer at
        // once. first() then cancels collection.
        return playerEvents.playbackStates
            .mapLatest { it as? PlaybackStates.Progress }
            .filterNotNull()
            .distinctUntilChanged()
            .map { playing ->
                // Keep the ticket stub on screen for the overlay duration before hiding it
                val durationInMS = getTicketStubDurationInMS(defaultOverlayDuration, overlayDuration)
                delay(durationInMS)

                // Hiding runs before the state is returned, so the caller resumes only after the
                // stub is gone.
                playerUIAdapter.hideTicketStubAd()

                // Built from the same milliseconds passed to delay, so all three positions shift
                // by the requested display time.
                val duration = Playback.Duration(durationInMS)
                (playing.copy(
                    contentPosition = playing.contentPosition + duration,
                    streamPosition = playing.streamPosition + duration,
                    wallClock = playing.wallClock + duration
                ))
            }
            .first()
    }
}
