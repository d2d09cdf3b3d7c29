/*
 * Describes the configuration the Bolt SDK needs beyond AdTechSdkConfig: device and player
 * descriptors, product name and version, which have no defaults, plus optional ad-debug settings
 * and prismUkid, which default to null.
 */
package com.veltavo.adtech.sdk.bolt

import com.veltavo.adtech.sdk.AdTechSdkConfig
import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig

interface BoltAdTechSdkConfig : AdTechSdkConfig {

    data class AdDebug(
        val enabled: Boolean?,
        val adIdsSequence: String?,
        val adLivePlaybackLimit: Int?
    )

    val adDebug: AdDebug? get() = null

    val device: DefaultAdTechSdkConfig.Device
    val videoPlayer: DefaultAdTechSdkConfig.VideoPlayer
    val productName: String
    val productVersion: String

    val prismUkid: String? get() = null
}
