package com.veltavo.adtech.sdk.compat

import android.content.Context
import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.player.common.plugin.PluginCreator
import tu.l_2

/**
 * Builds a [PluginCreator] for the legacy AdTech compatibility plugin.
 *
 * @param appContext The application context.
 * @param deviceType The device type of the current device.
 * @param sessionObservable An observable of [SessionMetadata] objects.
 * @param networkService is a service for fetching network resources.
 * @param callbacks Set of callbacks to execute when various AdTech events happen.
 * @param telemetry An optional [Telemetry] instance.
 * @param builder Configures the [AdTechCompatPluginCreatorBuilder] before the creator is built.
 */
public fun buildLegacyAdTechCompatibilityPlugin(
    appContext: Context,
    deviceType: DeviceType,
    sessionObservable: l_2<SessionMetadata>,
    networkService: NetworkService,
    callbacks: AdTechEventStreamsCallbacks? = null,
    telemetry: Telemetry? = null,
    builder: AdTechCompatPluginCreatorBuilder.() -> Unit = {},
): PluginCreator {
    // The optional callbacks and telemetry are passed through unchanged and stay null unless the
    // caller supplies them.
    val builderImpl = AdTechCompatPluginCreatorBuilderImpl(
        appContext,
        deviceType,
        sessionObservable,
        networkService,
        callbacks,
        telemetry,
    )
    // The caller's block runs on the implementation after construction, so its settings are in
    // place before build() creates the PluginCreator.
    builderImpl.builder()
    return builderImpl.build()
}
