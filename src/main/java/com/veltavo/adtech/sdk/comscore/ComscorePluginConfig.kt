package com.veltavo.adtech.sdk.comscore

/**
 * Use to customise Comscore plugin
 */
interface ComscorePluginConfig {
    /**
     * The version of the current mobile app
     */
    val appVersion: String

    /**
     * The client number
     */
    val clientNumber: Int?

    /**
     * The name of the player
     */
    val playerName: String

    /**
     * The project id
     */
    val projectId: String?

    /**
     * The Comscore publisher id
     */
    val publisherId: String

    /**
     * The Comscore publisher name
     */
    val publisherName: String

    /**
     * The site name
     */
    val site: String?

    /**
     * The sub site name
     */
    val subSite: String?

    /**
     * The vSite name
     */
    val vSite: String?

    /**
     * Optional measurement partner.
     */
    val measurementPartner: ComscoreMeasurementPartner?
        get() = null

    /**
     * Optional mapping of content ids to station codes,
     * with default station codes for VOD and live.
     */
    val stationsConfig: StationsConfig?
        get() = null

    /**
     * Optional map of station codes.
     */
    val stationCodeMap: Map<String, String>?
        get() = null

    /**
     * If Comscore validation is used.
     */
    val enableValidationMode: Boolean
        get() = false

    /**
     * Every field has a default, so StationsConfig() holds no mappings and no fallback codes. VOD
     * and live each keep their own fallback station code.
     */
    data class StationsConfig(
        val stationMappings: List<StationCodeMapping> = emptyList(),
        val defaultStationCodeForVod: String? = null,
        val defaultStationCodeForLive: String? = null,
    ) {
        /**
         * Links one content id to its station code. stationTitle may be left null.
         */
        data class StationCodeMapping(
            val id: String,
            val stationCode: String,
            val stationTitle: String? = null,
        )
    }
}
