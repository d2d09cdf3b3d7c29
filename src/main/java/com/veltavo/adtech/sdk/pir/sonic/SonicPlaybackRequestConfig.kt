/*
 * Groups the settings that a Sonic/GPS playback request puts into its ad parameters as plain data
 * classes: the device and player description, the ad-server options, the beaconing config and the
 * interactive-ad capabilities. Only the debug block, the HLS version and some ad-server fields are
 * nullable; everything else must be given when the config is built.
 */
package com.veltavo.adtech.sdk.pir.sonic

import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.core.models.InteractiveAdCapabilities
import com.veltavo.adtech.ssaibeaconing.SsaiBeaconingConfig

/**
 * The app settings that go into the ad parameters of a Sonic/GPS playback request.
 */
data class SonicPlaybackRequestConfig(
    val deviceType: DeviceType,
    val siteId: String,
    val productCode: String,
    val appBundle: String,
    val device: Device,
    val videoPlayer: VideoPlayer,
    val adSparxSchemaVersion: String,
    val freewheel: FreewheelConfig,
    val ssaiBeaconingConfig: SsaiBeaconingConfig,
    val interactiveAdCapabilities: List<InteractiveAdCapabilities>,
    val adDebug: AdDebug?,
) {
    data class Device(
        val language: String,
        val make: String,
        val model: String,
        val os: String,
        val osVersion: String,
    )

    data class VideoPlayer(
        val hlsVersion: Int?,
        val playerName: String,
        val playerVersion: String,
    )

    /**
     * gdpr is required, while the DAR id and the overrides are optional.
     */
    data class FreewheelConfig(
        val gdpr: Boolean,
        val nielsenDarId: String?,
        val freewheelOverrides: Overrides?,
    ) {
        /**
         * The ad profile and the network id can each be overridden separately, because either may
         * be null.
         */
        data class Overrides(
            val adProfileOverride: String?,
            val adNetworkIdOverride: String?,
        )
    }

    /**
     * Holds the debug switch together with an ad id sequence and a live playback limit; all three
     * are optional.
     */
    data class AdDebug(
        val enabled: Boolean?,
        val adIdsSequence: String?,
        val adLivePlaybackLimit: Int?,
    )
}
