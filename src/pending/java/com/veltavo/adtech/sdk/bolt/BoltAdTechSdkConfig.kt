package com.veltavo.adtech.sdk.bolt

import com.veltavo.adtech.sdk.AdTechSdkConfig

interface BoltAdTechSdkConfig : AdTechSdkConfig {

    data class AdDebug(
        val enabled: Boolean?,
        val adIdsSequence: String?,
        val adLivePlaybackLimit: Int?
    )

    /**
     * Both members default to null, so existing configs need not override them.
     */
    val adDebug: AdDebug? get() = null

    val prismUkid: String? get() = null
}
