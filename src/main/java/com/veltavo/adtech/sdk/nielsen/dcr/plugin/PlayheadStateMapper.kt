/*
 * Maps a stream of optional playhead data to a stream of Booleans.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.plugin

import com.veltavo.player.common.models.PlayheadData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
private class PlayheadStateMapper(private val upstream: Flow<PlayheadData?>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Every upstream value produces true, including null values.
        upstream.collect { collector.emit(true) }
    }
}
