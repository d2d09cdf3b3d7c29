/*
 * Keeps the playhead at which an ad began; each invocation emits one AdStarted event carrying that
 * playhead to the given collector.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.plugin

import com.veltavo.adtech.sdk.ssaibeaconing.plugin.BeaconsTracker.AdEvent
import com.ralranex.adtech.common.Position
import kotlinx.coroutines.flow.FlowCollector

class AdStartedEmitter(private val adStartedPlayhead: Position) {
    suspend operator fun invoke(collector: FlowCollector<AdEvent>) {
        collector.emit(AdEvent.AdStarted(adStartedPlayhead))
    }
}
