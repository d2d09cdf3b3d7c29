/*
 * Decides whether to create a MediaMelon plugin creator and fills its config mostly from an
 * existing Mux plugin config. buildMediaMelonPluginCreator checks the feature flag first and then
 * requires an API key. Only then does it map the Mux app data, customer data, shared home region
 * and page type into a MediaMelonPluginConfig.
 */
package tv.milevex.videolib.plugins

import android.content.Context

import com.veltavo.mediamelon.MediaMelonPluginCreator
import com.veltavo.mediamelon.config.MediaMelonPluginConfig
import com.veltavo.mediamelon.config.PageType
import com.veltavo.mux.config.MuxPluginConfig
import com.veltavo.player.featureconfig.FeatureConfig
import com.ralranex.beam.BeamLogger

import tv.milevex.videolib.beam.HomeRegionProvider

object MediaMelonPluginConfigHelper {
    const val MEDIA_MELON_ENABLED_FLAG = "player_enable_media_melon"

    /**
     * The first FeatureConfig with this name wins. It counts as on only when its value equals
     * "true" ignoring case, so a missing flag or a null value gives false.
     */
    private fun isMediaMelonEnabled(featureConfigs: List<FeatureConfig>): Boolean {
        return featureConfigs
            .firstOrNull { it.name == MEDIA_MELON_ENABLED_FLAG }
            ?.value
            .toBoolean()
    }

    /**
     * The API key becomes the customer id, and region is read from HomeRegionProvider at build
     * time, falling back to "".
     */
    private fun toMediaMelonConfig(muxPluginConfig: MuxPluginConfig, mediaMelonApiKey: String) = MediaMelonPluginConfig(
        mediaMelonCustomerId = mediaMelonApiKey,
        viewerUserId = muxPluginConfig.customerPlayerData.muxViewerUserId,
        appName = muxPluginConfig.muxAppConfig.appName,
        appVersion = muxPluginConfig.muxAppConfig.appVersion,
        playerName = muxPluginConfig.muxAppConfig.playerName,
        playerVersion = muxPluginConfig.muxAppConfig.playerVersion,
        subPropertyId = muxPluginConfig.muxAppConfig.subPropertyId,
        region = HomeRegionProvider.homeRegion ?: "",
        adStrategies = muxPluginConfig.muxAppConfig.adStrategies,
        pageType = muxPluginConfig.customerPlayerData.muxPageTypeEnum.toMediaMelonPageType()
    )

    /**
     * One-to-one mapping; since the when has no else branch, a new Mux page type must be mapped
     * here before this compiles.
     */
    private fun com.veltavo.mux.model.PageType.toMediaMelonPageType(): com.veltavo.mediamelon.config.PageType = when (this) {
        com.veltavo.mux.model.PageType.UNSET -> com.veltavo.mediamelon.config.PageType.UNSET
        com.veltavo.mux.model.PageType.FULLSCREEN -> com.veltavo.mediamelon.config.PageType.FULLSCREEN
        com.veltavo.mux.model.PageType.EMBEDDED -> com.veltavo.mediamelon.config.PageType.EMBEDDED
    }

    fun buildMediaMelonPluginCreator(
        context: Context,
        muxPluginConfig: MuxPluginConfig,
        featureConfigs: List<FeatureConfig>,
        mediaMelonApiKey: String?,
    ): MediaMelonPluginCreator? {
        // A disabled flag returns before the key is looked at, so no error is logged in that case.
        if (!isMediaMelonEnabled(featureConfigs)) return null

        return if (mediaMelonApiKey != null) {
            MediaMelonPluginCreator(
                context = context,
                config = toMediaMelonConfig(muxPluginConfig, mediaMelonApiKey)
            )
        } else {
            // Only a null key reaches this branch; an empty key still builds a creator.
            BeamLogger.delegate.e("Media Melon enabled but API key not specified. Media Melon will remain disabled.")
            null
        }
    }
}
