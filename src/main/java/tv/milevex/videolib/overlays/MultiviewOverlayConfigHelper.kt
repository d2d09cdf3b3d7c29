package tv.milevex.videolib.overlays

import android.content.Context
import com.veltavo.player.featureconfig.FeatureConfig
import com.veltavo.player.multiview.DefaultMultiviewMetadataUpdateNotifier
import com.ralranex.player.overlay.beam.multiview.MultiviewOverlayCreator
import io.reactivex.rxjava3.core.Observable as l_2
import tv.milevex.videolib.beam.BeamNetworkClient

/**
 * Determine whether the multiview overlay should be enabled, based on a feature flag. If
 * the feature flag does not exist, default to true (enabled)
 */
object MultiviewOverlayConfigHelper {
    const val LOG_TAG = "MultiviewOverlayConfigHelper"

    const val MULTIVIEW_OVERLAY_DISABLE_FLAG = "player_disable_multiview_overlay"

    /**
     * Only the first entry with this name counts. String.toBoolean is true only for "true",
     * ignoring case. A missing flag, a null value or any other text means not disabled.
     */
    private fun isMultiviewDisabled(featureConfigs: List<FeatureConfig>): Boolean {
        return featureConfigs.firstOrNull { config ->
            config.name == MULTIVIEW_OVERLAY_DISABLE_FLAG
        }?.let {
            it.value?.toBoolean()
        } ?: false
    }

    /**
     * Creates and returns a [MultiviewOverlayCreator] object if multiview is enabled
     * and based on the supplied feature configs from [featureConfigs].
     *
     * @param context Android context
     * @param featureConfigs Feature configurations
     * @param beamNetworkClient Beam network client
     * @param multiviewEnabled Whether multiview is available to be used
     * @param uiLanguageObservable Observable emitting the current value of the UI language setting
     *
     * @return A [MultiviewOverlayCreator] object to be used with the media player or null if multiview
     *         is to not be enabled
     */
    @Suppress("ReturnCount")
    fun buildMultiviewOverlayCreator(
        context: Context,
        featureConfigs: List<FeatureConfig>,
        beamNetworkClient: BeamNetworkClient,
        multiviewEnabled: Boolean,
        uiLanguageObservable: l_2<String>
    ): MultiviewOverlayCreator? {
        // Needs both: multiview must be available and the feature flag must not disable it. Either
        // one failing gives null.
        if (!isMultiviewDisabled(featureConfigs) && multiviewEnabled) {
            return MultiviewOverlayCreator(
                context,
                multiviewMetadataUpdateNotifier = DefaultMultiviewMetadataUpdateNotifier(
                    uiLanguageObservable,
                    beamNetworkClient
                )
            )
        }
        return null
    }
}
