/*
 * Parses a home region from a JSON feature-flag value, keeps it in shared object state for readers
 * of homeRegion, and removes the flag from the caller's map.
 */
package tv.milevex.videolib.beam

import com.ralranex.beam.BeamLogger
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

object HomeRegionProvider {
    /**
     * Stays null until a value parses; a later missing or unparsable flag keeps the earlier value.
     */
    private var currentHomeRegion: String? = null

    val homeRegion: String?
        get() = currentHomeRegion

    const val HOME_REGION_FLAG_KEY = "player_config_mux_home_region"

    @Serializable
    data class HomeRegionConfig(
        @SerialName("home_region") val homeRegion: String
    )

    fun processFeatureConfigsMap(featureConfigsMap: HashMap<String, String>) {
        val homeRegionFeatureFlag = featureConfigsMap[HOME_REGION_FLAG_KEY]
        if (homeRegionFeatureFlag != null) {
            try {
                // Expects a JSON object with a "home_region" string; malformed input throws and is
                // logged below.
                val config = Json.decodeFromString(HomeRegionConfig.serializer(), homeRegionFeatureFlag)
                currentHomeRegion = config.homeRegion
            } catch (e: Exception) {
                BeamLogger.delegate.e(
                    "Failed to parse home region configuration. Home region not set. Value: $homeRegionFeatureFlag Exception: $e"
                )
            }
        } else {
            BeamLogger.delegate.w("No feature flag $HOME_REGION_FLAG_KEY in available feature flags. Home region not set.")
        }
        /**
         * Runs on every path, so the key never stays in the caller's map.
         */
        featureConfigsMap.remove(HOME_REGION_FLAG_KEY)
    }
}
