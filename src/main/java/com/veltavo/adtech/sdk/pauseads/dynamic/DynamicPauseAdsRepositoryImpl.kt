/*
 * Fetches a pause ad for a VOD playback position from the dynamic ad fetcher and turns the
 * response into a PauseAdProvider.FetchResult. getPauseAd packs the stream's playback and device
 * metadata into one fetchNonLinearAds request. It then picks the first non-linear ad whose type is
 * "pause" or missing, maps it through AdSparxToCoreDomainMapper, and reads the slot-level
 * impression and complete URLs. A failed fetch returns an empty FetchResult; a successful one
 * returns the ad, which may be null, together with the slot beacons.
 */
package com.veltavo.adtech.sdk.pauseads.dynamic

import com.veltavo.adtech.adsparx.services.AdSparxToCoreDomainMapper
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.sdk.pauseads.domain.interactor.DynamicPauseAdsRepository
import com.veltavo.adtech.sdk.pauseads.domain.interactor.PauseAdProvider
import com.veltavo.adtech.sdk.pauseads.domain.interactor.Stream
import com.ralranex.gmss.DynamicAdFetcher
import timber.log.Timber

/**
 * isShoppableOverlayEnabled is fixed at construction and sent as includeMediaHubsMetadata on every
 * request.
 */
internal class DynamicPauseAdsRepositoryImpl(
    private val dynamicAdFetcher: DynamicAdFetcher,
    private val isShoppableOverlayEnabled: Boolean,
) : DynamicPauseAdsRepository {

    override suspend fun getPauseAd(
        position: Playback.Position,
        metadata: Stream.PauseAdMetadata
    ): PauseAdProvider.FetchResult {
        // The position goes out in milliseconds inside a VodAdContext, and a null
        // isLimitedAdTracking is sent as false.
        val result = dynamicAdFetcher.fetchNonLinearAds(
            adType = DynamicAdFetcher.NonLinearAdType.PAUSE_AD,
            adContext = DynamicAdFetcher.AdContext.VodAdContext(position.toMilliseconds()),
            playbackContext = DynamicAdFetcher.PlaybackContext(
                metadata.editId,
                metadata.playbackId,
                metadata.sessionId
            ),
            deviceProperties = DynamicAdFetcher.DeviceProperties(
                advertisingId = metadata.adId,
                freewheelDeviceId = metadata.freewheelDeviceId,
                freewheelDeviceType = metadata.freewheelDeviceType,
                iabUsPrivacy = metadata.iabUsbPrivacy,
                isLimitedAdTracking = metadata.isLimitedAdTracking ?: false,
                adBlockerDetected = metadata.adBlockerDetected
            ),
            includeMediaHubsMetadata = isShoppableOverlayEnabled
        )

        // A failed fetch returns before any parsing, so the caller gets a FetchResult built only
        // from its default values.
        if (result.isFailure) {
            Timber.tag(DYNAMIC_PAUSE_ADS_REPOSITORY_LOG_TAG)
            Timber.d("Failed to fetch Dynamic Pause Ads")
            return PauseAdProvider.FetchResult()
        }

        // Ads without a type are treated as pause ads
        val pauseAd = result.getOrNull()?.nonLinearAds
            ?.firstOrNull { it.type == "pause" || it.type == null }
            ?.let {
                with(AdSparxToCoreDomainMapper) { it.toPauseAd() }
            }
        // Missing impression or complete lists become empty lists, and a response with no slot at
        // all yields a default SlotBeacons.
        val slots = result.getOrNull()?.nonLinearSlot?.let {
            Stream.SlotBeacons(
                impressionUrls = it.impressions ?: listOf(),
                completeUrls = it.completes ?: listOf()
            )
        } ?: Stream.SlotBeacons()

        // These branches only log. Their order matters: an empty ad list also leaves pauseAd null,
        // so it has to be checked first to get its own message. A null ad list falls through to
        // the pauseAd == null branch.
        when {
            result.getOrNull()?.nonLinearAds?.isEmpty() == true -> {
                Timber.tag(DYNAMIC_PAUSE_ADS_REPOSITORY_LOG_TAG)
                Timber.d("No ads were returned for Dynamic Pause Ads, list is empty")
            }

            pauseAd == null -> {
                Timber.tag(DYNAMIC_PAUSE_ADS_REPOSITORY_LOG_TAG)
                Timber.d("Ads were returned, but not for Dynamic Pause Ads")
            }

            else -> {
                Timber.tag(DYNAMIC_PAUSE_ADS_REPOSITORY_LOG_TAG)
                Timber.d("Successfully fetched Dynamic Pause Ads")
            }
        }

        // A successful response with no matching ad still carries its slot beacons, next to a null
        // pauseAd.
        return PauseAdProvider.FetchResult(pauseAd = pauseAd, slotBeacons = slots)
    }
}

internal const val DYNAMIC_PAUSE_ADS_REPOSITORY_LOG_TAG = "DynamicPauseAdsRepoImpl"
