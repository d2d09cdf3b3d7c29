/*
 * Wraps a suspending lambda as a collector of playback state events.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import com.veltavo.player.common.events.PlaybackStateEvent
import kotlinx.coroutines.flow.FlowCollector

internal fun pausedStateMapperCollector(
    emit: suspend (data: PlaybackStateEvent) -> Unit
): FlowCollector<PlaybackStateEvent> {
    // Each collected event is passed straight to the lambda, without filtering.
    return FlowCollector { data -> emit(data) }
}
