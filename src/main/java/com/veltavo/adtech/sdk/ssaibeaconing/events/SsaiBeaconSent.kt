/*
 * Represents a beacon-sent output event as a sealed hierarchy with two data-class variants that
 * differ only in their beacon type, so a `when` over SsaiBeaconSent must cover both variants. Both
 * variants also satisfy SsaiBeaconSentOutputEvent and a matching per-type output interface.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.events

import com.veltavo.adtech.sdk.core.domain.ActiveRange
import com.veltavo.adtech.sdk.core.domain.Stream
import com.veltavo.adtech.sdk.ssaibeaconing.domain.LinearAdBeacon
import com.veltavo.adtech.sdk.ssaibeaconing.domain.LinearAdBreakBeacon
import com.veltavo.adtech.sdk.ssaibeaconing.domain.SsaiBeacon
import com.ralranex.adtech.common.Position

sealed class SsaiBeaconSent : SsaiClientSideBeaconPluginOutputEvent(), SsaiBeaconSentOutputEvent {
    abstract override val adRange: ActiveRange.AdRange
    abstract override val stream: Stream
    abstract override val beacon: SsaiBeacon
    abstract override val beaconIndex: Int
    abstract override val playhead: Position
    /**
     * Unlike the other properties, dispatch is declared only here and not in
     * SsaiBeaconSentOutputEvent, so code that holds the interface type cannot read it.
     */
    abstract val dispatch: Boolean

    /**
     * Narrows the inherited beacon property to LinearAdBeacon.
     */
    data class LinearAdBeaconSent(
        override val adRange: ActiveRange.AdRange,
        override val stream: Stream,
        override val beacon: LinearAdBeacon,
        override val beaconIndex: Int,
        override val playhead: Position,
        override val dispatch: Boolean
    ) : SsaiBeaconSent(), LinearAdBeaconSentOutputEvent

    /**
     * Narrows the inherited beacon property to LinearAdBreakBeacon.
     */
    data class LinearAdBreakBeaconSent(
        override val adRange: ActiveRange.AdRange,
        override val stream: Stream,
        override val beacon: LinearAdBreakBeacon,
        override val beaconIndex: Int,
        override val playhead: Position,
        override val dispatch: Boolean
    ) : SsaiBeaconSent(), LinearAdBreakBeaconSentOutputEvent
}
