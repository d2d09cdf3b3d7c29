/*
 * Converts the SDK-level ComscoreMetadata into the domain type of the same name in
 * com.veltavo.adtech.comscore. Most fields are copied one to one; only the country enum and the
 * nested station config are rebuilt.
 */
@file:JvmName("ComscorePluginCreatorKt")

package com.veltavo.adtech.sdk.comscore

/**
 * The receiver resolves to this package's ComscoreMetadata; the target is fully qualified because
 * both types share a simple name.
 */
fun ComscoreMetadata.toDomain(): com.veltavo.adtech.comscore.ComscoreMetadata =
    com.veltavo.adtech.comscore.ComscoreMetadata(
        appVersion = appVersion,
        clientNumber = clientNumber,
        country = when (country) {
            // Only ITALY and SWEDEN are translated; any other value hits else and becomes null, so
            // a new country needs its own branch here.
            ComscoreCountry.ITALY -> com.veltavo.adtech.comscore.ComscoreCountry.ITALY
            ComscoreCountry.SWEDEN -> com.veltavo.adtech.comscore.ComscoreCountry.SWEDEN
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
            // A null stationConfig stays null; otherwise the mappings keep their order and count,
            // so three input mappings yield three StationCodeMapping entries.
            com.veltavo.adtech.comscore.ComscoreMetadata.StationsConfig(
                stationMappings = it.stationMappings.map {
                    com.veltavo.adtech.comscore.ComscoreMetadata.StationsConfig.StationCodeMapping(
                        id = it.id,
                        stationCode = it.stationCode,
                        stationTitle = it.stationTitle
                    )
                },
                defaultStationCodeForVod = it.defaultStationCodeForVod,
                defaultStationCodeForLive = it.defaultStationCodeForLive
            )
        }
    )
