package com.veltavo.adtech.sdk.comscore.telemetry

import com.veltavo.adtech.comscore.ComscoreCountry
import com.veltavo.adtech.sdk.comscore.ComscoreMetadata

/**
 * Maps the core Comscore metadata onto the plugin's own type. Only ITALY and SWEDEN carry over;
 * any other country becomes null.
 */
internal fun com.veltavo.adtech.comscore.ComscoreMetadata.toPluginComscoreMetadata(): ComscoreMetadata =
    ComscoreMetadata(
        appVersion = appVersion,
        clientNumber = clientNumber,
        country = when (country) {
            ComscoreCountry.ITALY -> com.veltavo.adtech.sdk.comscore.ComscoreCountry.ITALY
            ComscoreCountry.SWEDEN -> com.veltavo.adtech.sdk.comscore.ComscoreCountry.SWEDEN
            else -> null
        },
        enableValidationMode = enableValidationMode,
        deviceType = deviceType,
        playerName = playerName,
        projectId = projectId,
        publisherId = publisherId,
        publisherName = publisherName,
        site = site,
        subSite = subSite,
        vSite = vSite,
        stationCodeMap = stationCodeMap,
        stationConfig = stationConfig?.let {
            // A null stationConfig stays null. Station mappings are copied field by field, keeping
            // their order.
            ComscoreMetadata.StationsConfig(
                stationMappings = it.stationMappings.map{ stationMapping ->
                    ComscoreMetadata.StationsConfig.StationCodeMapping(
                        id = stationMapping.id,
                        stationCode = stationMapping.stationCode,
                        stationTitle = stationMapping.stationTitle
                    )
                },
                defaultStationCodeForVod = it.defaultStationCodeForVod,
                defaultStationCodeForLive = it.defaultStationCodeForLive
            )
        }
    )
