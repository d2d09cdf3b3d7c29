/*
 * Reads debug overlay settings from a string map of feature configs and, when they enable the
 * overlay, builds a PlayerDebugOverlayCreator from them. processFeatureConfigsMap must run first:
 * it decodes the JSON entry into a config held by this object and removes that entry from the
 * caller's map. buildDebugOverlayCreator then reads the stored config and returns null when none
 * was stored or it is disabled.
 */
package tv.milevex.videolib.overlays

import android.content.Context
import com.ralranex.beam.BeamLogger
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayConfig
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayCreator
import com.ralranex.player.overlay.beam.playerdebug.PlayerDebugOverlayToggleMode
import java.util.HashMap
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Helper methods used to parse and build a Debug Overlay Creator that can be attached to the media player
 */
object DebugOverlayConfigHelper {
    const val DEBUG_OVERLAY_CONFIG_KEY = "player_config_debug_overlay"

    /**
     * Stays null until a decode succeeds; a later failed or missing entry leaves the previous
     * value in place.
     */
    private var currentDebugOverlayConfig: DebugOverlayConfig? = null

    private fun toggleModeStringToEnum(toggleMode: String): PlayerDebugOverlayToggleMode {
        return when (toggleMode) {
            "TOGGLE_MODE_SIMPLE" -> {
                PlayerDebugOverlayToggleMode.SIMPLE
            }
            "TOGGLE_MODE_ADVANCED" -> {
                PlayerDebugOverlayToggleMode.ADVANCED
            }
            else -> {
                // Any unrecognised string, such as "TOGGLE_MODE_X", falls back to ADVANCED, the
                // same as the explicit advanced value.
                PlayerDebugOverlayToggleMode.ADVANCED
            }
        }
    }

    fun buildDebugOverlayCreator(context: Context): PlayerDebugOverlayCreator? {
        currentDebugOverlayConfig?.let {
            if (it.enabled) {
                return PlayerDebugOverlayCreator(
                    context,
                    PlayerDebugOverlayConfig(
                        shouldShowOnError = it.showOnError,
                        toggleMode = toggleModeStringToEnum(it.toggleMode)
                    )
                )
            }
        }
        return null
    }

    /**
     * Process the featureConfigsMap to retrieve the debug overlay config feature flag if it exists
     */
    fun processFeatureConfigsMap(featureConfigsMap: HashMap<String, String>) {
        val debugOverlayFeatureConfig = featureConfigsMap[DEBUG_OVERLAY_CONFIG_KEY]
        if (debugOverlayFeatureConfig != null) {
            try {
                // All three serial-named fields must be present, and the default Json rejects
                // unknown keys, so an entry with extra keys ends up in the catch.
                currentDebugOverlayConfig = Json.decodeFromString<DebugOverlayConfig>(debugOverlayFeatureConfig)
            } catch (e: Exception) {
                BeamLogger.delegate.e("Failed to parse debug overlay configuration. Debug overlay disabled.")
            }
        } else {
            BeamLogger.delegate.w("No feature flag $DEBUG_OVERLAY_CONFIG_KEY in available feature flags. Debug overlay disabled.")
        }
        // Removal happens in every branch, so the caller's map no longer holds this key whether
        // the entry parsed, failed or was absent.
        featureConfigsMap.remove(DEBUG_OVERLAY_CONFIG_KEY)
    }

    @Serializable
    data class DebugOverlayConfig(
        @SerialName("debug_overlay_enabled") val enabled: Boolean,
        @SerialName("debug_overlay_show_on_error") val showOnError: Boolean,
        @SerialName("debug_overlay_toggle_mode") val toggleMode: String
    )
}
