/*
 * Builds one Nielsen DCR plugin per player by combining the dependencies held by this creator with
 * the per-player event stream passed to create. The session state flow, config, telemetry and
 * player version come from the constructor and are handed unchanged to every plugin this creator
 * makes. Network and storage access are wrapped into a repository and a session storage that sit
 * behind an interactor, and that interactor is what the plugin is given.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import com.veltavo.adtech.common.network.NetworkConnectionStateProvider
import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.core.services.SharedPreferencesStorageProvider
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.nielsen.dcr.NielsenDcrPluginConfig
import com.veltavo.adtech.sdk.nielsen.dcr.repository.NielsenDcrPluginRepositoryImpl
import com.veltavo.adtech.sdk.nielsen.dcr.repository.NielsenDcrPluginSessionStorageImpl
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.NielsenTelemetry
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.common.plugin.PluginCreator
import kotlinx.coroutines.flow.StateFlow

/**
 * @param sessionState An implementation of a [StateFlow] of SessionMetadata
 * @param networkService An implementation of [NetworkService]
 * @param consentManagementEnabled a switch that allows apps to disable consent management
 * @param config Configuration necessary for the Nielsen DCR SDK
 *
 * A [PluginCreator] for the [NielsenDcrPlugin]
 */
public class NielsenDcrPluginCreator(
    private val sessionState: StateFlow<AdTechSdk.SessionMetadata>,
    private val networkService: NetworkService,
    private val consentManagementEnabled: Boolean,
    private val config: NielsenDcrPluginConfig,
    private val nielsenTelemetry: NielsenTelemetry?,
    private val sharedPreferencesStorageProvider: SharedPreferencesStorageProvider,
    private val networkConnectionStateProvider: NetworkConnectionStateProvider,
    private val playerVersion: String
) : PluginCreator {

    /**
     * Creates a NielsenDcrPlugin instance with the provided arguments.
     */
    @Suppress("LongParameterList")
    override fun create(
        playerId: PlayerId,
        playerEvents: EventConsumer,
        overlayEvents: OverlayEventConsumer
    ): Plugin {
        // Each call builds a new repository, session storage and interactor, so plugins do not
        // share these objects. The repository takes its API factory from the network service and
        // its endpoint from the config. The telemetry, which may be null, goes to both the
        // repository and the plugin. The consent flag only reaches the interactor. Of the three
        // arguments, only playerEvents is passed on; playerId and overlayEvents are not used here.
        return NielsenDcrPlugin(
            playerEvents = playerEvents,
            sessionState = sessionState,
            config = config,
            interactor = NielsenDcrPluginInteractor(
                consentManagementEnabled = consentManagementEnabled,
                repository = NielsenDcrPluginRepositoryImpl(
                    networkService.apiFactory,
                    config.apiEndpoint,
                    nielsenTelemetry,
                    networkConnectionStateProvider = networkConnectionStateProvider
                ),
                sessionStorage = NielsenDcrPluginSessionStorageImpl(
                    sharedPreferencesStorageProvider
                )
            ),
            telemetry = nielsenTelemetry,
            playerVersion = playerVersion
        )
    }
}
