package com.veltavo.adtech.sdk.bolt.pir

import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.sdk.bolt.BoltAdTechSdkConfig
import com.veltavo.adtech.sdk.bolt.BoltPlaybackRequestAdParameters

/**
 * The app settings that go into the ad parameters of a playback request.
 */
internal data class BoltPlaybackRequestAdConfig(
    val deviceType: DeviceType,
    val prismUkid: String?,
    val debug: BoltPlaybackRequestAdParameters.Debug?,
)

/**
 * Ad debugging is sent only while it is enabled: the ad id sequence and the live playback limit.
 */
internal fun BoltAdTechSdkConfig.toBoltPlaybackRequestAdConfig() = BoltPlaybackRequestAdConfig(
    deviceType = deviceType,
    prismUkid = prismUkid,
    debug = adDebug?.takeIf { it.enabled == true }?.let {
        BoltPlaybackRequestAdParameters.Debug(cana = it.adIdsSequence, teliaAdLimit = it.adLivePlaybackLimit)
    },
)
