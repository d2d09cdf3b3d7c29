/*
 * Data source queried by DynamicPauseAdProvider; returning null makes the provider use a default
 * FetchResult.
 */
package com.veltavo.adtech.sdk.pauseads.domain.interactor

import com.veltavo.adtech.common.Playback

interface DynamicPauseAdsRepository {
    suspend fun getPauseAd(position: Playback.Position, metaData: Stream.PauseAdMetadata): PauseAdProvider.FetchResult?
}
