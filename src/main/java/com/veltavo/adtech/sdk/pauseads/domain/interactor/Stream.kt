/*
 * Models the immutable per-playback data for pause ads: an enable flag, an optional ad, request
 * metadata, playback and video identifiers, and beacon URLs for the ad slot.
 */
package com.veltavo.adtech.sdk.pauseads.domain.interactor

import com.veltavo.adtech.core.models.PlaybackStartType
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.ads.PauseAd

data class Stream(val pauseAdsEnabledForStream: Boolean,
                  val pauseAd: PauseAd?,
                  val pauseAdMetaData: PauseAdMetadata,
                  val playbackId: String,
                  val playbackStartType: PlaybackStartType,
                  val videoId: String, val streamType: StreamType,
                  val streamProviderSessionId: String?,
                  val clientStreamType: String? = null,
                  val slotBeacons: SlotBeacons = SlotBeacons()) {

    /**
     * Both lists default to empty, so missing beacons show up as empty lists rather than null.
     */
    data class SlotBeacons(val impressionUrls: List<String> = emptyList(), val completeUrls: List<String> = emptyList())

    /**
     * The two tracking flags are nullable yet default to false, so null appears only when passed
     * explicitly.
     */
    data class PauseAdMetadata(
            val freewheelDeviceId: String? = null,
            val playbackId: String,
            val sessionId: String,
            val editId: String,
            val adId: String? = null,
            val freewheelDeviceType: String,
            val iabUsbPrivacy: String? = null,
            val isLimitedAdTracking: Boolean? = false,
            val adBlockerDetected: Boolean? = false)
}
