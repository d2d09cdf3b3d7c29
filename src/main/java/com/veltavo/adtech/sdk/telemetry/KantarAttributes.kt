package com.veltavo.adtech.sdk.telemetry

import com.veltavo.adtech.sdk.kantar.KantarPluginConfig

/**
 * Kantar-specific configuration attributes.
 */
interface KantarAttributes : PlaybackAttributes, PlayheadAttributes {
    /**
     * The current Kantar configuration.
     */
    val config: KantarPluginConfig
}
