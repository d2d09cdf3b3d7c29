/*
 * Holds Comscore measurement settings as kotlinx-serialization data classes. All properties except
 * the mapping's id and stationCode have defaults, so absent keys decode to null, false or an empty
 * list.
 */
package tv.milevex.videolib.adtech

import kotlinx.serialization.Serializable

@Serializable
data class Comscore(
    val appNameAuditel: String? = null,
    val enabled: Boolean = false,
    val playerName: String? = null,
    val projectId: String? = null,
    val clientNumber: Int? = null,
    val publisherId: String? = null,
    val publisherName: String? = null,
    val site: String? = null,
    val subSite: String? = null,
    val vSite: String? = null,
    val distributionPlatform: String? = null,
    val measurementPartner: String? = null,
    val stationsConfig: StationConfig? = null
) {
    /**
     * Maps ids to station codes, with separate fallback codes for VOD and live.
     */
    @Serializable
    data class StationConfig(
        val stationMappings: List<StationCodeMapping> = emptyList(),
        val defaultStationCodeForVod: String? = null,
        val defaultStationCodeForLive: String? = null
    ) {
        /**
         * id and stationCode have no defaults, so decoding fails if either key is absent.
         */
        @Serializable
        data class StationCodeMapping(
            val id: String,
            val stationCode: String,
            val stationTitle: String? = null
        )
    }
}
