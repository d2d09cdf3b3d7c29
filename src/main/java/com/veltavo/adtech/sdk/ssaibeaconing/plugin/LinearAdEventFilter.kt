package com.veltavo.adtech.sdk.ssaibeaconing.plugin

import com.veltavo.adtech.sdk.ssaibeaconing.plugin.BeaconsTracker.AdEvent
import com.veltavo.adtech.sdk.ssaibeaconing.plugin.BeaconsTracker.AdEvent.AdCompleted
import com.veltavo.adtech.sdk.ssaibeaconing.plugin.BeaconsTracker.AdEvent.AdExited
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits [event] downstream.
 * @return true to keep collecting, false once the ad has completed or exited.
 */
class LinearAdEventFilter {
    suspend operator fun invoke(collector: FlowCollector<AdEvent>, event: AdEvent): Boolean {
        collector.emit(event)
        // AdCompleted or AdExited is still emitted before false is returned, so downstream always
        // sees the terminal event.
        return event !is AdCompleted && event !is AdExited
    }
}
