/*
 * Serializable Comscore settings that carry publisher and app identity plus two optional
 * station-code sources: a flat map and a structured config with per-id mappings and separate VOD
 * and live fallbacks.
 */
package com.veltavo.adtech.comscore

import com.veltavo.adtech.common.models.DeviceType
import kotlinx.serialization.Serializable

/**
 * No property here has a default value, unlike the nested classes below.
 */
@Serializable
data class ComscoreMetadata(
    val appVersion: String,
    val clientNumber: Int?,
    val country: ComscoreCountry?,
    val enableValidationMode: Boolean,
    val deviceType: DeviceType,
    val playerName: String,
    val projectId: String?,
    val publisherId: String,
    val publisherName: String,
    val site: String?,
    val subSite: String?,
    val vSite: String?,
    val stationCodeMap: Map<String, String>?,
    val stationConfig: StationsConfig?,
) {
    /**
     * Every field has a default, so an empty object decodes to no mappings and null fallback
     * codes.
     */
    @Serializable
    data class StationsConfig(
        val stationMappings: List<StationCodeMapping> = emptyList(),
        val defaultStationCodeForVod: String? = null,
        val defaultStationCodeForLive: String? = null
    ) {
        /**
         * Only stationTitle may be omitted when decoding.
         */
        @Serializable
        data class StationCodeMapping(
            val id: String,
            val stationCode: String,
            val stationTitle: String? = null
        )
    }
}
