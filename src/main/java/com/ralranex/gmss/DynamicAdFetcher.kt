/*
 * Defines how non-linear ads such as pause ads are fetched: the caller passes the ad type, the
 * content position, playback identifiers and device properties, and gets back a Result holding a
 * NonLinearAdFetchResult.
 */
package com.ralranex.gmss

import com.ralranex.gmss.models.NonLinearAdFetchResult

interface DynamicAdFetcher {

  suspend fun fetchNonLinearAds(
    adType: NonLinearAdType,
    adContext: AdContext,
    playbackContext: PlaybackContext,
    deviceProperties: DeviceProperties,
    includeMediaHubsMetadata: Boolean = false
  ): Result<NonLinearAdFetchResult>

  data class PlaybackContext(
      val editId: String,
      val playbackId: String,
      val sessionId: String
  )

  data class DeviceProperties(
    val advertisingId: String?,
    val freewheelDeviceId: String?,
    val freewheelDeviceType: String,
    val iabUsPrivacy: String?,
    val isLimitedAdTracking: Boolean,
    val adBlockerDetected: Boolean? = null
  )

  /**
   * Because AdContext is sealed, a when over it needs only the VOD case, which carries the content
   * position in milliseconds.
   */
  sealed class AdContext {
    data class VodAdContext(val contentPositionMs: Long): AdContext()
  }

  enum class NonLinearAdType(val strVal: String) {
    PAUSE_AD("AD_REQUEST_TYPE_PAUSE_ADS")
  }
}
