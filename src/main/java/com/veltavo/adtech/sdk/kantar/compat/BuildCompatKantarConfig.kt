/*
 * Turns a KantarPluginConfig into the KantarClientConfig used by the Kantar module, adding device
 * type and player version, and returns null when the config cannot be used. The client config is
 * built first, even with an unknown market, so the telemetry tracer can be created from it. Then
 * the market, appName and eventEndpoint are checked in that order. The first failure is logged and
 * sent to the tracer, whose stream is then ended.
 */
package com.veltavo.adtech.sdk.kantar.compat

import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.kantar.KantarMarket
import com.veltavo.adtech.kantar.config.KantarClientConfig
import com.veltavo.adtech.kantar.domain.ChannelMap
import com.veltavo.adtech.kantar.module.KantarModuleTelemetry
import com.veltavo.adtech.sdk.kantar.KantarPluginConfig

import timber.log.Timber

/**
 * Build KantarClientConfig object from a KantarPluginConfig
 *
 * @param config [KantarPluginConfig] object to be used to build KantarClientConfig object
 * @param deviceType [DeviceType] object representing the device
 * @return instance of KantarClientConfig corresponding to the one provided by a [KantarPluginConfig],
 * or NULL if the KantarPluginConfig is not properly set up.
 */
internal fun buildCompatKantarConfig(
    config: KantarPluginConfig,
    deviceType: DeviceType,
    playerVersion: String,
    kantarModuleTelemetry: KantarModuleTelemetry? = null
): KantarClientConfig? {
    // An unparseable market becomes null here and is folded into KantarMarket.UNKNOWN below, so it
    // fails the first check in the when.
    val market = try {
        KantarMarket.fromString(config.site.market)
    } catch (e: IllegalArgumentException) {
        null
    }

    val clientConfig = object : KantarClientConfig {
        override val site = KantarClientConfig.Site(
            market ?: KantarMarket.UNKNOWN,
            config.site.eventEndpoint,
            config.site.streamTypeVod,
            config.site.streamTypeLive
        )
        override val deviceType = deviceType
        override val appName = config.appName
        override val playerName = config.playerName
        override val playerVersion = playerVersion
        // channelMap is null when either the plugin channel map or its mappings list is null.
        // Missing stream numbers become empty strings: a mapping with streamNumberLive null yields
        // an entry with "" for live.
        override val channelMap = config.channelMap?.let { channelMap ->
            channelMap.mappings?.let { mappingsList ->
                ChannelMap(
                    mappings = mappingsList.map { (mediaStationRef, streamNumberLive, streamNumberOndemand) ->
                        ChannelMap.ChannelMapping(
                            mediaStationRef,
                            streamNumberLive.orEmpty(),
                            streamNumberOndemand.orEmpty()
                        )
                    },
                    defaultStreamValueForVod = channelMap.defaultStreamValueForVod,
                    defaultStreamValueForLiveEvent = channelMap.defaultStreamValueForLiveEvent,
                    defaultStreamValueForLiveLinear = channelMap.defaultStreamValueForLiveLinear
                )
            }
        }
    }
    // Created from the not-yet-checked config so an initialization error can still be traced; null
    // when no module telemetry is passed.
    val configTracer = kantarModuleTelemetry?.createTracerForKantarConfig(clientConfig)

    // Checks stop at the first failure: a config with both an invalid market and an empty appName
    // reports only the market error.
    return when {
        clientConfig.site.market == KantarMarket.UNKNOWN -> {
            val errorMessage =
                "Could not initialize Kantar measurement: ${config.site.market} is not a valid market"
            // Log under the "AdTechSdk" tag
            Timber.tag("AdTechSdk")
            Timber.e(errorMessage)
            logError(errorMessage, configTracer)
            null
        }
        config.appName.isEmpty() -> {
            val errorMessage = "Could not initialize Kantar measurement: appName is empty"
            Timber.tag("AdTechSdk")
            Timber.e(errorMessage)
            logError(errorMessage, configTracer)
            null
        }
        config.site.eventEndpoint.isEmpty() -> {
            val errorMessage =
                "Could not initialize Kantar measurement: eventEndpoint is empty"
            Timber.tag("AdTechSdk")
            Timber.e(errorMessage)
            logError(errorMessage, configTracer)
            null
        }
        else -> clientConfig
    }
}

/**
 * Reports the error, then ends the tracer stream, since the build returns null right after.
 */
private fun logError(errorMessage: String, tracer: KantarModuleTelemetry.KantarConfigTracer?) {
    tracer?.logInitializationError(errorMessage)
    tracer?.endStream()
}
