/*
 * Builds a Kantar player plugin on each create call by making a repository bound to the app
 * context, player name and version, then an interactor over that repository, and then the plugin
 * that receives the player events. Session state, device type, config and telemetry are shared by
 * every plugin this creator makes, while the repository and interactor are new on each call.
 */
package com.veltavo.adtech.sdk.kantar

import android.content.Context
import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.kantar.plugin.KantarInteractor
import com.veltavo.adtech.sdk.kantar.plugin.KantarPlugin
import com.veltavo.adtech.sdk.kantar.repository.KantarRepositoryImpl
import com.veltavo.adtech.sdk.kantar.telemetry.KantarTelemetry
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.common.plugin.PluginCreator
import kotlinx.coroutines.flow.StateFlow

internal class KantarPluginCreator(
    private val context: Context,
    private val sessionState: StateFlow<AdTechSdk.SessionMetadata?>,
    private val deviceType: DeviceType,
    private val consentManagementEnabled: Boolean,
    private val config: KantarPluginConfig,
    private val kantarTelemetry: KantarTelemetry?,
    @Suppress("MagicNumber") private val playerVersion: String = "5.4.1-alpha.1929",
) : PluginCreator {

    override fun create(
        playerId: PlayerId,
        playerEvents: EventConsumer,
        overlayEvents: OverlayEventConsumer,
    ): Plugin {
        // The repository is built first because the interactor below takes it as a dependency.
        val sdkRepository = KantarRepositoryImpl(
            context = context,
            playerName = config.playerName,
            playerVersion = playerVersion
        )
        // The consent management flag reaches only the interactor, not the plugin.
        val sdkInteractor = KantarInteractor(
            consentManagementEnabled = consentManagementEnabled,
            repository = sdkRepository,
            telemetry = kantarTelemetry,
        )

        // The plugin and the interactor share the same telemetry instance, which may be null.
        return KantarPlugin(
            playerEvents = playerEvents,
            sessionState = sessionState,
            deviceType = deviceType,
            config = config,
            kantarInteractor = sdkInteractor,
            telemetry = kantarTelemetry,
        )
    }
}
