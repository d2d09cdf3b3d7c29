/*
 * Holds the Comscore settings as a serializable record: app, player, publisher and site fields
 * plus the station code lookups, given either as a plain map or as a nested StationsConfig.
 * StationsConfig pairs a list of id-to-code mappings with separate fallback codes for VOD and
 * live, and each of its fields has a default, so decoded input may leave it out.
 */
package com.veltavo.adtech.sdk.comscore

import com.veltavo.adtech.common.models.DeviceType
import kotlinx.serialization.Serializable

/**
 * Comscore metadata
 */
@Serializable
data class ComscoreMetadata(
        val appVersion: String,
        val clientNumber: Int?,
        val country: ComscoreCountry?,
        val enableValidationMode: Boolean,
        val deviceType: DeviceType,
        val playerName: String,
        // comscore project id
        val projectId: String?,
        val publisherId: String,
        val publisherName: String,
        val site: String?,
        val subSite: String?,
        val vSite: String?,
        val stationCodeMap: Map<String, String>?,
        val stationConfig: StationsConfig?
) {
    /**
     * Configuration of the station code mappings
     */
    @Serializable
    data class StationsConfig(
        val stationMappings: List<StationCodeMapping> = emptyList(),
        val defaultStationCodeForVod: String? = null,
        val defaultStationCodeForLive: String? = null
    ) {
        /**
         * One mapping row ties an id to a station code; the title is optional and becomes null
         * when input omits it.
         */
        @Serializable
        data class StationCodeMapping(
            val id: String,
            val stationCode: String,
            val stationTitle: String? = null
        )
    }
}
