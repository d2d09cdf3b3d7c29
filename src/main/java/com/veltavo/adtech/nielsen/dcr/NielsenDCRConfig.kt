/*
 * Describes the settings the Nielsen DCR module is built from. Implementers must supply the
 * endpoints, app and player identity, region and logging flag.
 */
package com.veltavo.adtech.nielsen.dcr

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.nielsen.dcr.domain.ChannelMap
import java.util.concurrent.TimeUnit

interface NielsenDCRConfig {
    val apiEndpoint: String
    val emmPingEndpoint: String?
    val appId: String
    val applicationName: String
    val appVersion: String
    val channelMap: ChannelMap?
    val playerVersion: String
    val region: NielsenRegion
    val isDebugLoggingEnabled: Boolean

    /**
     * The default is 1,500,000 ms (25 minutes), and implementers may override it and the two
     * defaults below.
     */
    val sessionTimeoutInterval: Playback.Duration
        get() = Playback.Duration(1500000L, TimeUnit.MILLISECONDS)

    val timerFrequency: Playback.Duration
        get() = Playback.Duration(10000L, TimeUnit.MILLISECONDS)

    val charLimit: Int
        get() = 25
}
