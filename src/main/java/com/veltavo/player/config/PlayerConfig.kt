/*
 * Builds an immutable player configuration: a PlayerConfig can only be created through Builder,
 * whose private mutable fields start at the same defaults as the constructor parameters. Each
 * setter assigns one field and returns the same builder through apply, so calls chain in any order
 * and a later call for the same setting overwrites the earlier one. build() passes every stored
 * value to the private constructor. The extension function then derives whether mobile-network
 * streaming is permitted from two of the resulting flags.
 */
package com.veltavo.player.config

import android.app.Activity
import com.veltavo.player.PlayerViewInitMode
import com.veltavo.player.SafeZoneConfig
import com.veltavo.player.cast.data.CastConfig
import com.veltavo.player.common.userpreferences.PlayerUserPreferences
import com.veltavo.player.datasource.HttpDataSourceFactoryCreatorProvider
import com.veltavo.player.featureconfig.FeatureConfig
import com.veltavo.player.utils.log.PLogger
import io.reactivex.rxjava3.core.Observable

/**
 * Configuration of the player.
 * @property userPreferences User preferences.
 * @property streamOverMobileNetwork Whether streaming over mobile network is allowed or not.
 * `true` by default
 * @property isOfflinePlayback Whether full screen player is for offline (downloaded) stream playback.
 * `false` by default
 */
class PlayerConfig private constructor(
    val userPreferences: PlayerUserPreferences?,
    val featureConfigs: List<FeatureConfig>,
    val castConfig: CastConfig?,
    val streamOverMobileNetwork: Boolean = true,
    val isOfflinePlayback: Boolean = false,
    val supportedUiMode: UiMode = UiMode.FULLSCREEN_LANDSCAPE_AND_LANDSCAPE_AND_PORTRAIT,
    val liveStreamTargetOffsetMs: Long? = null,
    val allowMediaSessionCreation: Boolean = true,
    val safeZoneConfigObservable: Observable<SafeZoneConfig>? = null,
    val httpDataSourceFactoryCreatorProvider: HttpDataSourceFactoryCreatorProvider? = null,
    val viewInitMode: PlayerViewInitMode = PlayerViewInitMode.CLIENT_CONTROLLED,
    val notificationReturnActivityClass: Class<out Activity>? = null,
){
    /**
     * As a data class, the builder's equals, hashCode and toString cover all twelve stored
     * settings, and nullable settings stay null unless their setter is called.
     */
    data class Builder(
        private var userPreferences: PlayerUserPreferences? = null,
        private var featureConfigs: List<FeatureConfig> = emptyList(),
        private var castConfig: CastConfig? = null,
        private var streamOverMobileNetwork: Boolean = true,
        private var isOfflinePlayback: Boolean = false,
        private var supportedUiMode: UiMode = UiMode.FULLSCREEN_LANDSCAPE_AND_LANDSCAPE_AND_PORTRAIT,
        private var liveStreamTargetOffsetMs: Long? = null,
        private var allowMediaSessionCreation: Boolean = true,
        private var safeZoneConfigObservable: Observable<SafeZoneConfig>? = null,
        private var httpDataSourceFactoryCreatorProvider: HttpDataSourceFactoryCreatorProvider? = null,
        private var viewInitMode: PlayerViewInitMode = PlayerViewInitMode.CLIENT_CONTROLLED,
        private var notificationReturnActivityClass: Class<out Activity>? = null
    ) {

        /**
         * The setters accept only non-null values, so once a nullable setting is set on this
         * builder it cannot be put back to null.
         */
        fun userPreferences(userPreferences: PlayerUserPreferences) =
            apply { this.userPreferences = userPreferences }

        fun featureConfigs(featureConfigs: List<FeatureConfig>) =
            apply {
                this.featureConfigs = featureConfigs
                // Logs the whole list in its string form every time it is set, including when the
                // list is empty.
                PLogger.d("FeatureConfigs set in PlayerConfig = $featureConfigs")
            }

        fun streamOverMobileNetwork(streamOverMobileNetwork: Boolean) =
            apply { this.streamOverMobileNetwork = streamOverMobileNetwork }

        fun isOfflinePlayback(isOfflinePlayback: Boolean) =
            apply { this.isOfflinePlayback = isOfflinePlayback }

        /**
         * Stores the argument as castConfig even though the setter has a different name.
         */
        fun castConnectionMetadata(castConfig: CastConfig) =
            apply { this.castConfig = castConfig }

        fun supportedUiMode(supportedUiMode: UiMode) =
            apply { this.supportedUiMode = supportedUiMode }

        /**
         * The value is stored without checks, so any Long, including zero or a negative number,
         * reaches the config.
         */
        fun liveStreamTargetOffsetMs(liveStreamTargetOffsetMs: Long) =
            apply { this.liveStreamTargetOffsetMs = liveStreamTargetOffsetMs }

        fun allowMediaSessionCreation(allowMediaSessionCreation: Boolean) =
            apply { this.allowMediaSessionCreation = allowMediaSessionCreation }

        /**
         * Sets the observable source of the [SafeZoneConfig].
         */
        fun safeZoneConfig(safeZoneConfig: Observable<SafeZoneConfig>) =
            apply { this.safeZoneConfigObservable = safeZoneConfig }

        fun httpDataSourceFactoryCreatorProvider(
            provider: HttpDataSourceFactoryCreatorProvider
        ) = apply { this.httpDataSourceFactoryCreatorProvider = provider }

        fun viewInitMode(viewInitMode: PlayerViewInitMode) =
            apply { this.viewInitMode = viewInitMode }

        /**
         * Sets the activity class to be displayed when the notification is touched.
         */
        fun notificationReturnActivityClass(activityClass: Class<out Activity>) =
            apply { this.notificationReturnActivityClass = activityClass }

        /**
         * Each call creates a new PlayerConfig from the builder's current values, so the builder
         * can be changed and built again without reassigning fields of configs built earlier.
         * Objects such as the list and the observable are passed by reference.
         */
        fun build() = PlayerConfig(
            userPreferences = userPreferences,
            featureConfigs = featureConfigs,
            streamOverMobileNetwork = streamOverMobileNetwork,
            isOfflinePlayback = isOfflinePlayback,
            castConfig = castConfig,
            supportedUiMode = supportedUiMode,
            liveStreamTargetOffsetMs = liveStreamTargetOffsetMs,
            allowMediaSessionCreation = allowMediaSessionCreation,
            safeZoneConfigObservable = safeZoneConfigObservable,
            httpDataSourceFactoryCreatorProvider = httpDataSourceFactoryCreatorProvider,
            viewInitMode = viewInitMode,
            notificationReturnActivityClass = notificationReturnActivityClass
        )
    }
}

/**
 * Offline playback overrides the mobile-network setting: streamOverMobileNetwork false with
 * isOfflinePlayback true gives false || true = true, and only both false gives false.
 */
fun PlayerConfig.isStreamOverMobileNetworkAllowed(): Boolean =
    streamOverMobileNetwork || isOfflinePlayback
