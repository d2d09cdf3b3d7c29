/*
 * Fetches a dynamic pause ad from the optional repository, keyed by paused content position and
 * stream pause-ad metadata.
 */
package com.veltavo.adtech.sdk.pauseads.domain.interactor

class DynamicPauseAdProvider(
    private val repository: DynamicPauseAdsRepository?,
) : PauseAdProvider {
    /**
     * With no repository or a null result, returns a default FetchResult.
     */
    override suspend fun getPauseAd(
        pausedPlaybackState: PlaybackStates.Paused,
        streamDetails: Stream,
    ): PauseAdProvider.FetchResult =
        repository?.getPauseAd(
            pausedPlaybackState.contentPosition,
            streamDetails.pauseAdMetaData,
        ) ?: PauseAdProvider.FetchResult()
}
