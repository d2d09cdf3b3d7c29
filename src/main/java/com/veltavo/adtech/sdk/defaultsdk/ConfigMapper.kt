package com.veltavo.adtech.sdk.defaultsdk

import com.veltavo.adtech.sdk.comscore.ComscorePluginConfig
import com.veltavo.adtech.sdk.kantar.KantarPluginConfig
import com.veltavo.adtech.sdk.nielsen.dcr.NielsenDcrPluginConfig
import com.veltavo.adtech.sdk.pir.sonic.SonicPlaybackRequestConfig
import com.veltavo.adtech.ssaibeaconing.SsaiBeaconingConfig
import timber.log.Timber

internal fun DefaultAdTechSdkConfig.Features.Comscore.toComscorePluginConfig(): ComscorePluginConfig {
    // Timber.tag applies only to the next log call on this thread, so it must come right before
    // the debug line for that line to be tagged "AdTechSdk".
    Timber.tag("AdTechSdk")
    Timber.d("Comscore config received from client: ${toString()}")

    return DefaultComscorePluginConfig(
        appVersion = appVersion,
        clientNumber = clientNumber,
        playerName = playerName,
        projectId = projectId,
        measurementPartner = partner,
        publisherName = publisherName,
        publisherId = publisherId,
        site = site,
        subSite = subSite,
        vSite = vSite,
        stationCodeMap = stationCodeMap,
        stationsConfig = stationsConfig?.toDomain(),
        enableValidationMode = enableValidationMode
    )
}

/**
 * The receiver is nullable so that callers can use it without a safe call: null in gives null out,
 * and any non-null section is rebuilt as the plugin's StationsConfig.
 */
internal fun DefaultAdTechSdkConfig.Features.Comscore.StationsConfig?.toDomain(): ComscorePluginConfig.StationsConfig? {
    return if (this != null) {
        ComscorePluginConfig.StationsConfig(
            stationMappings = stationMappings.map {
                // Each mapping is copied by position as id, stationCode, stationTitle, and list
                // order is kept. An empty list gives an empty mapping list, not null.
                ComscorePluginConfig.StationsConfig.StationCodeMapping(
                    it.id,
                    it.stationCode,
                    it.stationTitle
                )
            },
            defaultStationCodeForVod = defaultStationCodeForVod,
            defaultStationCodeForLive = defaultStationCodeForLive
        )
    } else {
        null
    }
}

/**
 * Sent as the AdSparx schema version in every playback request config built by toGpsConfig.
 */
const val AD_SPARX_SUPPORTED_SCHEMA = "1.0.0"

/**
 * The site id is the region of siteId. Freewheel overrides and adDebug stay null when the client
 * config has none, and no interactive ad capabilities are declared.
 */
internal fun DefaultAdTechSdkConfig.toGpsConfig() = SonicPlaybackRequestConfig(
    deviceType = deviceType,
    siteId = siteId.region,
    productCode = productCode,
    appBundle = appBundle,
    device = device.run {
        // Inside run the fields are read from device, so the plain names here refer to the
        // client's device section.
        SonicPlaybackRequestConfig.Device(
            language = language,
            make = make,
            model = model,
            os = os,
            osVersion = osVersion
        )
    },
    videoPlayer = videoPlayer.run {
        SonicPlaybackRequestConfig.VideoPlayer(
            hlsVersion = hlsVersion,
            playerName = playerName,
            playerVersion = playerVersion
        )
    },
    adSparxSchemaVersion = AD_SPARX_SUPPORTED_SCHEMA,
    freewheel = SonicPlaybackRequestConfig.FreewheelConfig(
        gdpr = freewheel.gdpr,
        nielsenDarId = freewheel.nielsenDarId,
        freewheelOverrides = freewheel.freewheelOverrides?.let {
            // Overrides are built only when the client supplied freewheelOverrides. Otherwise they
            // stay null, while gdpr and nielsenDarId are always copied.
            SonicPlaybackRequestConfig.FreewheelConfig.Overrides(
                adProfileOverride = it.adProfileOverride,
                adNetworkIdOverride = it.adNetworkIdOverride
            )
        }
    ),
    ssaiBeaconingConfig = ssaiBeaconing.toSsaiBeaconingConfig(),
    interactiveAdCapabilities = emptyList(),
    adDebug = adDebug?.run {
        // A null adDebug section stays null. A present one is copied with its enabled flag, ad id
        // sequence and live playback limit unchanged.
        SonicPlaybackRequestConfig.AdDebug(
            enabled = enabled,
            adIdsSequence = adIdsSequence,
            adLivePlaybackLimit = adLivePlaybackLimit
        )
    }
)

/**
 * The site block is always copied. Only the channel map is optional.
 */
internal fun DefaultAdTechSdkConfig.Features.Kantar.toKantarConfig(): KantarPluginConfig {
    return KantarPluginConfig(
        site = KantarPluginConfig.Site(
            eventEndpoint = site.eventEndpoint,
            streamTypeVod = site.streamTypeVod,
            streamTypeLive = site.streamTypeLive,
            market = site.market
        ),
        appName = appName,
        playerName = playerName,
        channelMap = channelMap?.channelMappings?.let {
            // A ChannelMap is built only when both channelMap and its channelMappings are
            // non-null. If the mappings list is null, the VOD, live-linear and live-event defaults
            // are dropped too and the whole map is null.
            KantarPluginConfig.ChannelMap(
                mappings = it.map { m ->
                    KantarPluginConfig.ChannelMap.ChannelMapping(
                        id = m.id,
                        name = m.name,
                        streamValue = m.streamValue
                    )
                },
                defaultStreamValueForVod = channelMap.defaultStreamValueForVod,
                defaultStreamValueForLiveLinear = channelMap.defaultStreamValueForLiveLinear,
                defaultStreamValueForLiveEvent = channelMap.defaultStreamValueForLiveEvent
            )
        }
    )
}

/**
 * productName stands in for a missing applicationName, while productVersion is always the
 * application version. For example, applicationName null and productName "Player" give
 * applicationName "Player".
 */
internal fun DefaultAdTechSdkConfig.Features.NielsenDcr.toNielsenDcrPluginConfig(
    productName: String,
    productVersion: String
): NielsenDcrPluginConfig {
    return NielsenDcrPluginConfig(
        region = region,
        applicationId = applicationId,
        eventEndpoint = eventEndpoint,
        emmPingEndpoint = emmPingEndpoint,
        channelMap = channelMap?.let {
            NielsenDcrPluginConfig.ChannelMap(
                mappings = it.mappings.map { m ->
                    NielsenDcrPluginConfig.ChannelMap.ChannelMapping(
                        channelId = m.channelId,
                        subbrand = m.subbrand,
                        stationId = m.stationId,
                        clientPassParam = m.clientPassParam,
                        assetId = m.assetId
                    )
                },
                defaultSubbrand = it.defaultSubbrand,
                defaultSubbrandForLive = it.defaultSubbrandForLive,
                defaultSubbrandForVod = it.defaultSubbrandForVod
            )
        },
        applicationName = applicationName ?: productName,
        applicationVersion = productVersion,
        operationMode = when (operationMode) {
            is DefaultAdTechSdkConfig.Features.NielsenDcr.OperationMode.Production -> {
                // The when is used as a value without an else, so any new client operation mode
                // needs its own branch here to compile.
                NielsenDcrPluginConfig.OperationMode.Production
            }

            is DefaultAdTechSdkConfig.Features.NielsenDcr.OperationMode.Certification -> {
                // Certification is the only mode with data: its sandboxEndpoint is carried over
                // into the plugin's Certification mode.
                NielsenDcrPluginConfig.OperationMode.Certification(
                    sandboxEndpoint = (operationMode as DefaultAdTechSdkConfig.Features.NielsenDcr.OperationMode.Certification).sandboxEndpoint
                )
            }
        }
    )
}

/**
 * The VOD and live client-side beaconing flags are copied across one-to-one.
 */
internal fun DefaultAdTechSdkConfig.SsaiBeaconing.toSsaiBeaconingConfig(): SsaiBeaconingConfig {
    return SsaiBeaconingConfig(
        enableClientSideBeaconingForVod = enableClientSideBeaconingForVod,
        enableClientSideBeaconingForLive = enableClientSideBeaconingForLive
    )
}
