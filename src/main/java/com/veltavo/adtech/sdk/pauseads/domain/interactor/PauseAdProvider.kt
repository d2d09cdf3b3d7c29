/*
 * Declares a suspending source that fetches a pause ad for a paused stream; FetchResult defaults
 * to no ad and default-constructed SlotBeacons.
 */
package com.veltavo.adtech.sdk.pauseads.domain.interactor

import com.veltavo.adtech.core.models.ads.PauseAd

interface PauseAdProvider {
    suspend fun getPauseAd(pauseState: PlaybackStates.Paused, stream: Stream): FetchResult

    data class FetchResult(
        val pauseAd: PauseAd? = null,
        val slotBeacons: Stream.SlotBeacons = Stream.SlotBeacons()
    )
}
