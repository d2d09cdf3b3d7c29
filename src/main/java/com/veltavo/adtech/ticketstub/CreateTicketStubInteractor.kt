package com.veltavo.adtech.ticketstub

import android.content.Context

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.network.ApiFactory
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.ticketstub.beacons.TicketStubBeaconEmitterImpl
import com.veltavo.adtech.ticketstub.creatives.TicketStubCreativeRepositoryImpl
import com.veltavo.adtech.ticketstub.domain.interactor.PlayerUIAdapter
import com.veltavo.adtech.ticketstub.domain.interactor.TicketStubInteractor
import com.veltavo.adtech.ticketstub.eventstreams.TicketStubEventStreamsAdapterImpl
import com.veltavo.adtech.ticketstub.observability.TicketStubTelemetryLoggerImpl

/**
 * Creates a TicketStubInteractor with the default implementation of its
 * dependencies.
 *
 * @param playerUIAdapter Implementation of [PlayerUIAdapter] to use TicketStub's UI controls.
 * @param appContext Application context to create TicketStub's resources.
 * @param apiFactory Factory to provide an API interface that TicketStub can use to connect to appropriate endpoints
 * @param eventStreamsCallbacks Optional callbacks to AdTechEventStreams for TicketStub events.
 * @param defaultOverlayDuration Initial duration for the display of the TicketStub overlay.
 * @param defaultTimeOffset Initial time offset for the TicketStub UI.
 *
 * @return TicketStubInteractor default implementation that glues together all dependencies.
 */
internal fun createTicketStubInteractor(
    playerUIAdapter: PlayerUIAdapter,
    appContext: Context,
    apiFactory: ApiFactory,
    eventStreamsCallbacks: AdTechEventStreamsCallbacks?,
    defaultOverlayDuration: Playback.Duration,
    defaultTimeOffset: Playback.Duration
): TicketStubInteractor {

    // Only the application context reaches the creative repository.
    val ticketStubCreativeRepository =
        TicketStubCreativeRepositoryImpl(appContext)
    // The beacon emitter is built from the same apiFactory the caller passed in.
    val ticketStubBeaconEmitter =
        TicketStubBeaconEmitterImpl(apiFactory)
    // eventStreamsCallbacks may be null and is passed on without a check here.
    val ticketStubEventStreamsAdapter =
        TicketStubEventStreamsAdapterImpl(
            eventStreamsCallbacks
        )
    val ticketStubTelemetryLogger =
        TicketStubTelemetryLoggerImpl()

    // Both durations share the type Playback.Duration, so swapping overlay duration and time
    // offset would still compile. Keep them in this order.
    return TicketStubInteractor(
        defaultOverlayDuration,
        defaultTimeOffset,
        playerUIAdapter,
        ticketStubCreativeRepository,
        ticketStubBeaconEmitter,
        ticketStubEventStreamsAdapter,
        ticketStubTelemetryLogger
    )
}
