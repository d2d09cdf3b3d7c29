/*
 * Extends BoltAdTechSdk, restating its Bolt ad parameters provider and adding a provider of extra
 * parameters for Sonic GPS playback-info requests.
 */
package com.veltavo.adtech.sdk.defaultsdk

import com.veltavo.adtech.sdk.bolt.BoltAdTechSdk
import com.veltavo.adtech.sdk.bolt.BoltPlaybackRequestAdParametersProvider

interface DefaultAdTechSdk : BoltAdTechSdk {
    override val boltPlaybackRequestAdParametersProvider: BoltPlaybackRequestAdParametersProvider

    val sonicGpsPlaybackInfoRequestExtraParameterProvider: SonicGpsPlaybackInfoRequestExtraParameterProvider
}
