package com.veltavo.adtech.sdk.defaultsdk

import com.veltavo.adtech.sdk.comscore.ComscorePluginConfig
import com.veltavo.adtech.sdk.kantar.KantarPluginConfig
import com.veltavo.adtech.sdk.nielsen.dcr.NielsenDcrPluginConfig
import com.veltavo.adtech.sdk.pir.sonic.SonicPlaybackRequestConfig
import com.veltavo.adtech.ssaibeaconing.SsaiBeaconingConfig
import o10.a_2
import xv.e0_2

/**
 * The client config is logged in full through its toString before any mapping, so the log shows
 * exactly what the client passed in.
 */
internal fun DefaultAdTechSdkConfig.Features.Comscore.toComscorePluginConfig(): ComscorePluginConfig {
    a_2.a.a("AdTechSdk")
    a_2.a.d("Comscore config received from client: ${toString()}")

    return DefaultComscorePluginConfig(
        appVersion = appVersion,
        clientNumber = clientNumber,
        playerName = playerName,
        projectId = projectId,
        partner = partner,
        publisherName = publisherName,
        publisherId = publisherId,
        site = site,
        subSite = subSite,
        vSite = vSite,
        comscoreStationCodeMap = stationCodeMap,
        stationsConfig = stationsConfig?.toDomain()
    )
}

/**
 * A null StationsConfig maps to null. Each station mapping is copied in list order as id,
 * stationCode and stationTitle.
 */
internal fun DefaultAdTechSdkConfig.Features.Comscore.StationsConfig?.toDomain(): ComscorePluginConfig.StationsConfig? {
    return if (this != null) {
        ComscorePluginConfig.StationsConfig(
            stationMappings = stationMappings.map {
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
 * Sent as supportedSchema in every playback request config built by toGpsConfig.
 */
const val AD_SPARX_SUPPORTED_SCHEMA = "1.0.0"

/**
 * The region comes from siteId. Freewheel overrides and adDebug stay null when the client config
 * has none. The unnamed argument must stay in its declared parameter position, because Kotlin only
 * allows a positional argument among named ones when it sits in its own slot.
 */
internal fun DefaultAdTechSdkConfig.toGpsConfig() = SonicPlaybackRequestConfig(
    deviceType = deviceType,
    region = siteId.region,
    productCode = productCode,
    appBundle = appBundle,
    device = device.run {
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
    supportedSchema = AD_SPARX_SUPPORTED_SCHEMA,
    freewheel = SonicPlaybackRequestConfig.FreewheelConfig(
        gdpr = freewheel.gdpr,
        nielsenDarId = freewheel.nielsenDarId,
        freewheelOverrides = freewheel.freewheelOverrides?.let {
            // The override fields are renamed here: adProfileOverride becomes profileId and
            // adNetworkIdOverride becomes networkId.
            SonicPlaybackRequestConfig.FreewheelConfig.Overrides(
                profileId = it.adProfileOverride,
                networkId = it.adNetworkIdOverride
            )
        }
    ),
    ssaiBeaconing = ssaiBeaconing.toSsaiBeaconingConfig(),
    e0_2.a,
    adDebug = adDebug?.run {
        SonicPlaybackRequestConfig.AdDebug(
            enabled = enabled,
            adIdsSequence = adIdsSequence,
            adLivePlaybackLimit = adLivePlaybackLimit
        )
    }
)

internal fun DefaultAdTechSdkConfig.Features.Kantar.toKantarConfig(): KantarPluginConfig {
    return KantarPluginConfig(
        siteConfig = KantarPluginConfig.Site(
            eventEndpoint = site.eventEndpoint,
            streamTypeVod = site.streamTypeVod,
            streamTypeLive = site.streamTypeLive,
            market = site.market
        ),
        appName = appName,
        playerName = playerName,
        channelMapConfig = channelMap?.channelMappings?.let {
            // This is only reached when both channelMap and its channelMappings are non-null, so
            // the defaults below are dropped whenever the mapping list is absent.
            KantarPluginConfig.ChannelMap(
                channelMappings = it.map { m ->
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
 * applicationName falls back to productName when the client leaves it null. applicationVersion is
 * always productVersion.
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
                        sfCode = m.subbrand,
                        stationId = m.stationId,
                        clientPassParam = m.clientPassParam,
                        assetId = m.assetId
                    )
                },
                defaultSfCode = it.defaultSubbrand,
                defaultSfCodeForLive = it.defaultSubbrandForLive,
                defaultSfCodeForVod = it.defaultSubbrandForVod
            )
        },
        applicationName = applicationName ?: productName,
        applicationVersion = productVersion,
        operationMode = when (operationMode) {
            is DefaultAdTechSdkConfig.Features.NielsenDcr.OperationMode.Production -> {
                NielsenDcrPluginConfig.OperationMode.Production
            }

            is DefaultAdTechSdkConfig.Features.NielsenDcr.OperationMode.Certification -> {
                // The cast cannot fail, because this branch is only taken after the is-check on
                // the same operationMode.
                NielsenDcrPluginConfig.OperationMode.Certification(
                    sandboxEndpoint = (operationMode as DefaultAdTechSdkConfig.Features.NielsenDcr.OperationMode.Certification).sandboxEndpoint
                )
            }
        }
    )
}

internal fun DefaultAdTechSdkConfig.SsaiBeaconing.toSsaiBeaconingConfig(): SsaiBeaconingConfig {
    return SsaiBeaconingConfig(
        enableClientSideBeaconingForVod = enableClientSideBeaconingForVod,
        enableClientSideBeaconingForLive = enableClientSideBeaconingForLive
    )
}
