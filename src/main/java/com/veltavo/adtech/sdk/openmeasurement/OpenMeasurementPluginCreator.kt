/*
 * Builds Open Measurement plugins for players. One adapter is made when the creator is constructed
 * and is then handed to every plugin that create returns. Each plugin also gets that player's
 * event consumers, the shared session stream and the user tracking use case. The adapter gets a
 * repository built from the network service's API factory, and telemetry only when one is given.
 */
package com.veltavo.adtech.sdk.openmeasurement

import android.content.Context
import com.veltavo.adtech.common.network.NetworkService
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.sdk.openmeasurement.adapter.OpenMeasurementAdapterImpl
import com.veltavo.adtech.sdk.openmeasurement.plugin.OpenMeasurementPlugin
import com.veltavo.adtech.sdk.openmeasurement.plugin.OpenMeasurementUserTrackingUseCase
import com.veltavo.adtech.sdk.openmeasurement.repository.OpenMeasurementRepositoryImpl
import com.veltavo.adtech.sdk.openmeasurement.telemetry.OpenMeasurementTelemetryImpl
import com.veltavo.adtech.sdk.telemetry.Telemetry
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.common.plugin.PluginCreator
import io.reactivex.Observable

internal class OpenMeasurementPluginCreator(
    private val context: Context,
    networkService: NetworkService,
    useSandboxEndpoint: Boolean,
    private val sessionObservable: Observable<SessionMetadata>,
    private val userTrackingUseCase: OpenMeasurementUserTrackingUseCase,
    telemetry: Telemetry? = null,
) : PluginCreator {
    /**
     * Made once per creator, so all plugins from this creator share one adapter; when telemetry is
     * null, the adapter gets null telemetry too.
     */
    private val openMeasurementAdapter =
        OpenMeasurementAdapterImpl(
            context = context,
            openMeasurementRepository = OpenMeasurementRepositoryImpl(networkService.apiFactory),
            openMeasurementTelemetry = telemetry?.let { OpenMeasurementTelemetryImpl(it) },
            useSandboxEndpoint = useSandboxEndpoint,
        )

    /**
     * Each call returns a new plugin bound to the given player's event and overlay consumers.
     */
    override fun create(
        playerId: PlayerId,
        playerEvents: EventConsumer,
        overlayEvents: OverlayEventConsumer,
    ): Plugin =
        OpenMeasurementPlugin(
            context,
            openMeasurementAdapter,
            playerEvents,
            overlayEvents,
            sessionObservable,
            userTrackingUseCase,
        )
}
