/*
 * Entry point that hands each resolution start event to a new NielsenDcrStreamHandler bound to the
 * same plugin.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import com.veltavo.adtech.sdk.playerservices.PlaybackInfoResolutionResult
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NielsenDcrStreamTransform(
    private val plugin: NielsenDcrPlugin,
) {
    suspend fun transform(
        collector: FlowCollector<NielsenDcrStream>,
        event: PlaybackStateEvent.PlaybackInfoResolutionStartEvent,
        pirResultDeferred: Deferred<PlaybackInfoResolutionResult>,
        timelineUpdates: Flow<TimelineUpdatedEvent>,
    ) {
        // A new handler per call keeps no state between calls. It suspends until the handler's
        // scope completes, so transform returns only after that stream's work ends.
        NielsenDcrStreamHandler(plugin).handle(
            collector = collector,
            event = event,
            pirResultDeferred = pirResultDeferred,
            timelineUpdates = timelineUpdates,
        )
    }
}
