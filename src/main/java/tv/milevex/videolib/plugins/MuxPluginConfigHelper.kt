/*
 * Builds the Mux plugin creator unless a feature flag turns it off. Before building, it stamps the
 * current home region onto both the app config and the customer data of the given config.
 */
package tv.milevex.videolib.plugins

import android.content.Context

import com.veltavo.mux.MuxPluginCreator
import com.veltavo.mux.config.MuxPluginConfig
import com.veltavo.player.featureconfig.FeatureConfig

import tv.milevex.videolib.beam.HomeRegionProvider

object MuxPluginConfigHelper {
    const val MUX_DISABLED_FLAG = "player_disable_mux"

    /**
     * Parsed like the MediaMelon flag, but with the opposite default: a missing or non-"true"
     * value leaves Mux on.
     */
    private fun isMuxDisabled(featureConfigs: List<FeatureConfig>): Boolean {
        return featureConfigs
            .firstOrNull { it.name == MUX_DISABLED_FLAG }
            ?.value
            .toBoolean()
    }

    /**
     * With no home region the given config is returned as is; otherwise copies replace homeRegion
     * in muxAppConfig and customerPlayerData, and the passed-in object is not modified.
     */
    private fun applyHomeRegionToMuxPluginConfig(originalMuxPluginConfig: MuxPluginConfig): MuxPluginConfig {
        return HomeRegionProvider.homeRegion?.let { homeRegion ->
            originalMuxPluginConfig.copy(
                muxAppConfig = originalMuxPluginConfig.muxAppConfig.copy(homeRegion = homeRegion),
                customerPlayerData = originalMuxPluginConfig.customerPlayerData.copy(homeRegion = homeRegion)
            )
        } ?: originalMuxPluginConfig
    }

    fun buildMuxPluginCreator(
        context: Context,
        muxPluginConfig: MuxPluginConfig,
        featureConfigs: List<FeatureConfig>,
    ): MuxPluginCreator? {
        // The disabled check runs before the region is applied, so no copy is made when Mux is
        // off.
        if (isMuxDisabled(featureConfigs)) return null

        val config = applyHomeRegionToMuxPluginConfig(muxPluginConfig)

        return MuxPluginCreator(
            context = context,
            config = config
        )
    }
}
