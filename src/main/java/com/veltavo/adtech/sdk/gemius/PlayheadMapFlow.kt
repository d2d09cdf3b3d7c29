/*
 * Maps a PlayheadData flow into a Playhead flow; each collect call collects upstream anew through
 * a PlayheadMapCollector, so conversion runs only while collected.
 */
package com.veltavo.adtech.sdk.gemius

import com.veltavo.adtech.gemius.Playhead
import com.veltavo.player.common.models.PlayheadData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlayheadMapFlow(
    private val upstream: Flow<PlayheadData>,
    private val toGemiusPlayhead: (PlayheadData) -> Playhead
) : Flow<Playhead> {
    override suspend fun collect(collector: FlowCollector<Playhead>) {
        upstream.collect(PlayheadMapCollector(collector, toGemiusPlayhead))
    }

}
