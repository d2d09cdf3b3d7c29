/*
 * Waits on the player's event flows until playback is in progress inside a chapter region, then
 * shows the ticket stub ad once and returns a Playing state taken from that progress snapshot.
 * Showing the ad means loading the creative image from the repository, sending telemetry if the
 * load took longer than the threshold, and handing the bitmap and click-through to the UI adapter
 * on the main thread.
 */
package com.veltavo.adtech.ticketstub.domain.interactor

import androidx.annotation.VisibleForTesting
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.TicketStubAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import timber.log.Timber

internal class ShowTicketStubUseCase(
    private val playerUIAdapter: PlayerUIAdapter,
    private val imageRepository: TicketStubImageRepository,
    private val telemetryLogger: TicketStubTelemetryLogger,
    val slowLoadingThreshold: Playback.Duration = Playback.Duration(
        value = 500,
    )
) : suspend (PlayerEvents, TicketStubAd) -> PlaybackStates.Playing {

    /**
     * Combine re-evaluates on every emission from either flow, using the latest value of each.
     * Together with filterNotNull, first() suspends until the first Progress state seen while in a
     * chapter, then cancels collection, so the ad is shown at most once per call.
     */
    override suspend fun invoke(playerEvents: PlayerEvents, ad: TicketStubAd): PlaybackStates.Playing =
        playerEvents.playbackStates
            .combine(
                playerEvents.activeRegionIsChapter,
            ) { states, isChapter -> if (states is PlaybackStates.Progress && isChapter) states else null }
            .map { momentState ->
                @Suppress("UnnecessaryVariable") // Explicit name for readability
                val isAllowedToShowAd = momentState
                if (isAllowedToShowAd == null) {
                    Timber.tag("TicketStubAdsInteractor").d("Detected player is not playing.")

                    null
                } else {
                    Timber.tag("TicketStubAdsInteractor").d("Detected player is playing. TicketStub will be shown.")
                    withContext(Dispatchers.Main) {
                        showTicketStubAd(ad)
                    }
                    return@map PlaybackStates.Playing(
                        isAllowedToShowAd.streamPosition,
                        isAllowedToShowAd.contentPosition,
                        isAllowedToShowAd.wallClock,
                    )
                }
            }
            .filterNotNull()
            .first()

    @VisibleForTesting
    internal suspend fun showTicketStubAd(ad: TicketStubAd) = coroutineScope {
        // A null creative throws IllegalStateException, which propagates out of invoke, so no
        // Playing state is returned.
        val imageUrl = checkNotNull(ad.creative) {
            "Ticket Stub creative url was null"
        }

        // Only the repository fetch is timed, using wall-clock milliseconds.
        val fetchStartTime = System.currentTimeMillis()
        val creative = imageRepository.getCreative(imageUrl)
        val duration = Playback.Duration(
            value = System.currentTimeMillis() - fetchStartTime,
        )
        Timber.d("Loaded Ticket Stub creative after $duration")

        // The comparison is strict, so a load taking exactly the threshold is not logged.
        if (duration > slowLoadingThreshold) {
            telemetryLogger.logCreativeLoadedSlowly(
                ticketStubAd = ad,
                loadTime = duration,
            )
        }

        // The adapter's Boolean result becomes this method's return value, which invoke discards.
        withContext(Dispatchers.Main) {
            playerUIAdapter.showTicketStubAd(
                ticketStubAdImage = creative,
                clickThrough = ad.clickThrough,
            )
        }
    }
}
