/*
 * Builds the default SDK's Comscore feature config from a ComscorePluginConfig for BEAM and logs
 * the inputs through Timber. The product version becomes appVersion and measurementPartner becomes
 * partner; the other fields are copied by name, and the station config goes through mapTo.
 */
package com.veltavo.adtech.sdk.comscore

import com.veltavo.adtech.sdk.defaultsdk.DefaultAdTechSdkConfig

import timber.log.Timber

internal fun createComscoreConfigForBeam(
    productVersion: String,
    comscoreParam: ComscorePluginConfig
): DefaultAdTechSdkConfig.Features.Comscore {
    val logger = Timber
    // Timber's tag applies only to the next log call on this thread, so it must stay directly
    // before the d call.
    logger.tag("AdTechSdk")
    logger.d("Creating Comscore config for BEAM with product version = $productVersion, publisher name = ${comscoreParam.publisherName}")
    return DefaultAdTechSdkConfig.Features.Comscore(
        appVersion = productVersion,
        clientNumber = comscoreParam.clientNumber,
        playerName = comscoreParam.playerName,
        projectId = comscoreParam.projectId,
        publisherId = comscoreParam.publisherId,
        publisherName = comscoreParam.publisherName,
        site = comscoreParam.site,
        subSite = comscoreParam.subSite,
        vSite = comscoreParam.vSite,
        partner = comscoreParam.measurementPartner,
        stationCodeMap = comscoreParam.stationCodeMap,
        stationsConfig = mapTo(comscoreParam.stationsConfig),
    )
}

/**
 * Null, the default argument, returns null; otherwise each mapping is copied in order, e.g. two
 * mappings give two StationMapping entries plus both default codes.
 */
internal fun mapTo(stationsConfig: ComscorePluginConfig.StationsConfig? = null) =
    stationsConfig?.let {
        DefaultAdTechSdkConfig.Features.Comscore.StationsConfig(
            stationMappings = it.stationMappings.map {
                DefaultAdTechSdkConfig.Features.Comscore.StationsConfig.StationMapping(
                    id = it.id,
                    stationCode = it.stationCode,
                    stationTitle = it.stationTitle
                )
            },
            defaultStationCodeForVod = it.defaultStationCodeForVod,
            defaultStationCodeForLive = it.defaultStationCodeForLive
        )
    }
