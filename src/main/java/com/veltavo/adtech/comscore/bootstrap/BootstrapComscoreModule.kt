package com.veltavo.adtech.comscore.bootstrap

import android.content.Context
import com.veltavo.adtech.comscore.ComscoreMetadata
import com.veltavo.adtech.comscore.ComscoreTelemetry
import com.veltavo.adtech.comscore.adapter.ComscoreAdapterImpl
import com.veltavo.adtech.comscore.adapter.buildStreamingAnalytics
import com.veltavo.adtech.comscore.module.ComscoreModule
import com.veltavo.adtech.comscore.module.ComscoreOutputEvent
import com.veltavo.adtech.core.modules.AdModule
import com.veltavo.adtech.core.services.PlayerViewSizeProvider
import io.reactivex.subjects.PublishSubject

/**
 * Bootstraps a Comscore analytics module for the provided module metadata and dependencies.
 *
 * @param sdkConfig The [ComscoreMetadata] holding the Comscore configuration
 * @param appContext The application [Context]
 * @param playerViewSizeProvider Provider for the player's view size
 * @param comscoreTelemetry Optional telemetry
 * @return An [AdModule.AdModuleFactory] that produces [ComscoreModule] instances
 */
fun bootstrapComscoreModule(
    sdkConfig: ComscoreMetadata,
    appContext: Context,
    playerViewSizeProvider: PlayerViewSizeProvider,
    comscoreTelemetry: ComscoreTelemetry? = null
): AdModule.AdModuleFactory =
    AdModule.AdModuleFactory { coordinatorApi ->
        val moduleEventsSubject = PublishSubject.create<ComscoreOutputEvent>()
        // The subject is handed to the adapter here and subscribed to the module's publisher
        // below, so the adapter receives every event the module emits.
        val adapter =
            ComscoreAdapterImpl(
                sdkConfig,
                appContext,
                { buildStreamingAnalytics(sdkConfig) },
                moduleEventsSubject
            )
        // A fresh subject, adapter and module are created on every factory call, so modules built
        // by this factory share no event stream or adapter.
        val module =
            ComscoreModule(
                comscoreMetadata = sdkConfig,
                coordinatorApi = coordinatorApi,
                comscoreAdapter = adapter,
                userTrackingUseCase = ComscoreUserTrackingUseCase(),
                playerViewSizeProvider = playerViewSizeProvider,
                comscoreTelemetry = comscoreTelemetry
            )
        // Subscribing after construction means any event the module publishes before this line
        // never reaches the adapter.
        module.moduleEventsPublisher.subscribe(moduleEventsSubject)

        module
    }
