/*
 * Supplies the pause ad already attached to the stream, ignoring the paused positions entirely.
 */
package com.veltavo.adtech.sdk.pauseads.domain.interactor

class StaticPauseAdProvider : PauseAdProvider {
    override suspend fun getPauseAd(paused: PlaybackStates.Paused, stream: Stream): PauseAdProvider.FetchResult =
        PauseAdProvider.FetchResult(stream.pauseAd)
}
