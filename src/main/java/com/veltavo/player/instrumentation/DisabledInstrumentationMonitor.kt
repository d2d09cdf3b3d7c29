/*
 * Implements every InstrumentationMonitor call as a no-op, so no flows are tracked, no event
 * subscriptions are made and nothing is reported. initialize still defers to the interface's own
 * implementation, but the initializeEventSubscriptions and setPlayerId overrides do nothing.
 */
package com.veltavo.player.instrumentation

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.instrumentation.model.MetadataOverride
import com.veltavo.player.utils.session.PlaybackSessionIdProvider

/**
 * Instrumentation monitor that ignores all flows
 */
class DisabledInstrumentationMonitor : InstrumentationMonitor {

    override fun cancelFlow(
        flowName: String,
        cancellationReason: String,
        isRecoverable: Boolean,
        flowIdentifier: String?,
        metadataOverride: MetadataOverride?,
        extras: Map<String, String>
    ) {
        // no-op
    }

    override fun completeFlow(
        flowName: String,
        flowIdentifier: String?,
        metadataOverride: MetadataOverride?,
        extras: Map<String, String>
    ) {
        // no-op
    }

    override fun failFlow(
        flowName: String,
        failureCause: Throwable,
        isRecoverable: Boolean,
        flowIdentifier: String?,
        metadataOverride: MetadataOverride?,
        extras: Map<String, String>
    ) {
        // no-op
    }

    override fun initialize(id: PlayerId, eventConsumer: EventConsumer, playbackSessionIdProvider: PlaybackSessionIdProvider) {
        super.initialize(id, eventConsumer, playbackSessionIdProvider)
    }

    override fun initializeEventSubscriptions(eventConsumer: EventConsumer, playbackSessionIdProvider: PlaybackSessionIdProvider) {
        // no-op
    }

    override fun setPlayerId(playerId: PlayerId) {
        // no-op
    }

    override fun startFlow(
        component: String,
        flowName: String,
        possibleParents: List<String>,
        flowIdentifier: String?,
        parentFlowIdentifier: String?,
        metadataOverride: MetadataOverride?,
        extras: Map<String, String>
    ): String {
        // No flow is created, so the empty string names no group, and passing it back to the
        // finish methods does nothing here.
        return ""
    }
}
