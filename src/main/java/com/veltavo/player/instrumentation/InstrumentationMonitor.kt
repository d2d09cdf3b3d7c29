/*
 * Declares the contract a player uses to report instrumentation. A monitor is first bound to a
 * player and an event source through initialize. Each flow is then opened with startFlow and later
 * ended through failFlow, cancelFlow or completeFlow, which take the same flowName and an optional
 * flowIdentifier.
 */
package com.veltavo.player.instrumentation

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.instrumentation.model.MetadataOverride
import com.veltavo.player.utils.session.PlaybackSessionIdProvider

interface InstrumentationMonitor {
    /**
     * The default body sets the player id first and only then wires the event subscriptions;
     * implementations may override this order.
     */
    fun initialize(
        playerId: PlayerId,
        eventConsumer: EventConsumer,
        playbackSessionIdProvider: PlaybackSessionIdProvider
    ) {
        setPlayerId(playerId)
        initializeEventSubscriptions(eventConsumer, playbackSessionIdProvider)
    }

    fun setPlayerId(playerId: PlayerId)

    fun initializeEventSubscriptions(
        eventConsumer: EventConsumer,
        playbackSessionIdProvider: PlaybackSessionIdProvider
    )

    /**
     * Callers get the parameter defaults declared here when they call through the interface type,
     * since Kotlin does not let overriding implementations redeclare them.
     */
    fun startFlow(
        component: String,
        flowName: String,
        possibleParents: List<String> = emptyList(),
        flowIdentifier: String? = null,
        parentFlowIdentifier: String? = null,
        metadataOverride: MetadataOverride? = null,
        extras: Map<String, String> = emptyMap()
    ): String

    fun failFlow(
        flowName: String,
        failureCause: Throwable,
        isRecoverable: Boolean,
        flowIdentifier: String? = null,
        metadataOverride: MetadataOverride? = null,
        extras: Map<String, String> = emptyMap()
    )

    fun cancelFlow(
        flowName: String,
        cancellationReason: String,
        isRecoverable: Boolean,
        flowIdentifier: String? = null,
        metadataOverride: MetadataOverride? = null,
        extras: Map<String, String> = emptyMap()
    )

    fun completeFlow(
        flowName: String,
        flowIdentifier: String? = null,
        metadataOverride: MetadataOverride? = null,
        extras: Map<String, String> = emptyMap()
    )
}
