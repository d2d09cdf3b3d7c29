/*
 * Models a non-linear ad request body as a tree of data classes that kotlinx.serialization encodes
 * together, so every nested type carries its own @Serializable annotation.
 */
package com.ralranex.adtech.bolt

import kotlinx.serialization.Serializable

@Serializable
data class BoltNonLinearAdsRequest (
    val adRequestType: String,
    val adContext: AdContext,
    val advertisingInfo: AdvertisingInfo,
    val deviceInfo: DeviceInfo,
    val capabilities: List<Capability>,
    val playbackId: String,
    val editId: String
) {
    @Serializable
    data class AdContext (val contentPositionMs: Long)

    @Serializable
    data class AdvertisingInfo (
        val adBlockerDetected: Boolean?,
        val server: Server
    ) {
        @Serializable
        data class Server (
            val isLimitedAdTracking: Int,
            val deviceId: String?,
            val iabUSPrivacy: String?,
            val device: Device
        ) {
            @Serializable
            data class Device (val adId: String?)
        }
    }

    @Serializable
    data class Capability (val name: String)

    @Serializable
    data class DeviceInfo (val deviceType: String)
}
