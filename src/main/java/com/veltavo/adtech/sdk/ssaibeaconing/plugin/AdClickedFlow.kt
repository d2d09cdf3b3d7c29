/*
 * Maps a Position flow to AdClicked events without buffering; collecting it collects the source
 * and routes each position through an AdClickedCollector.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.plugin

import com.veltavo.adtech.sdk.ssaibeaconing.plugin.BeaconsTracker.AdEvent.AdClicked
import com.ralranex.adtech.common.Position
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AdClickedFlow(private val source: Flow<Position>) : Flow<AdClicked> {
    override suspend fun collect(collector: FlowCollector<AdClicked>) {
        source.collect(AdClickedCollector(collector))
    }
}
