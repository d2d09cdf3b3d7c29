/*
 * Translates the compat-layer ComscorePluginConfig into ComscoreMetadata. Most fields are copied
 * one to one, and the caller's device type is added. The measurement partner and stations config
 * are nullable and go through private mappers only when present; otherwise the matching metadata
 * fields stay null.
 */
package com.veltavo.adtech.sdk.comscore.compat

import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.sdk.comscore.ComscoreCountry
import com.veltavo.adtech.sdk.comscore.ComscoreMeasurementPartner
import com.veltavo.adtech.sdk.comscore.ComscoreMetadata
import com.veltavo.adtech.sdk.comscore.ComscorePluginConfig

/**
 * Converts the [ComscorePluginConfig] of the compat layer to the [ComscoreMetadata]
 */
internal fun buildCompatComscoreConfig(
    comscorePluginConfig: ComscorePluginConfig,
    deviceType: DeviceType
): ComscoreMetadata {
    return ComscoreMetadata(
        appVersion = comscorePluginConfig.appVersion,
        clientNumber = comscorePluginConfig.clientNumber,
        country = comscorePluginConfig.measurementPartner?.toLegacyDomain(),
        enableValidationMode = comscorePluginConfig.enableValidationMode,
        deviceType = deviceType,
        playerName = comscorePluginConfig.playerName,
        projectId = comscorePluginConfig.projectId,
        publisherId = comscorePluginConfig.publisherId,
        publisherName = comscorePluginConfig.publisherName,
        site = comscorePluginConfig.site,
        subSite = comscorePluginConfig.subSite,
        vSite = comscorePluginConfig.vSite,
        stationCodeMap = comscorePluginConfig.stationCodeMap,
        stationConfig = comscorePluginConfig.stationsConfig?.toDomain(),
    )
}

/**
 * Copies every station mapping in its original order. This matters because later lookups take the
 * first mapping with a matching id, so the order decides which duplicate id wins. Both default
 * station codes are carried over unchanged.
 */
private fun ComscorePluginConfig.StationsConfig.toDomain() = ComscoreMetadata.StationsConfig(
    stationMappings = stationMappings.map { mapping ->
        ComscoreMetadata.StationsConfig.StationCodeMapping(
            id = mapping.id,
            stationCode = mapping.stationCode,
            stationTitle = mapping.stationTitle
        )
    },
    defaultStationCodeForVod = defaultStationCodeForVod,
    defaultStationCodeForLive = defaultStationCodeForLive
)

private fun ComscoreMeasurementPartner.toLegacyDomain(): ComscoreCountry {
    // This when is an expression with no else branch, so adding a new ComscoreMeasurementPartner
    // value stops compilation until it is given a country here.
    return when (this) {
        ComscoreMeasurementPartner.AUDITEL -> ComscoreCountry.ITALY
        ComscoreMeasurementPartner.MMS -> ComscoreCountry.SWEDEN
    }
}
