package com.veltavo.adtech.sdk.pauseads.domain.interactor

import com.veltavo.adtech.core.models.ads.PauseAd

const val PAUSE_ADS_INTERACTOR_LOG_TAG: String = "PauseAdsInteractor"
const val PAUSE_ADS_SLOT: String = "PauseAdSlotBeacons"
/**
 * Counts the ad's listed entries; an empty list gives 0.
 */
val PauseAd.completionCount: Int get() = events.completes.size
val PauseAd.impressionCount: Int get() = events.impressions.size
