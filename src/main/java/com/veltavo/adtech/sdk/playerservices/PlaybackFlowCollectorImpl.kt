/*
 * Passes every emission straight through to the wrapped collector while also exposing the shared
 * active-range state to whoever collects.
 */
package com.veltavo.adtech.sdk.playerservices

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

internal class PlaybackFlowCollectorImpl<T>(
    flowCollector: FlowCollector<T>,
    override val activeRangeState: StateFlow<ActiveRange>
) : PlaybackFlowCollector<T>, FlowCollector<T> by flowCollector
