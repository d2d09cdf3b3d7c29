/*
 * Reports a beacon whose dispatch ended in a client error, together with its index, ad range,
 * stream and playhead.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.events

import com.veltavo.adtech.sdk.core.domain.ActiveRange
import com.veltavo.adtech.sdk.core.domain.Stream
import com.veltavo.adtech.sdk.ssaibeaconing.domain.SsaiBeacon
import com.veltavo.adtech.sdk.ssaibeaconing.repository.SsaiClientSideBeaconRepository
import com.ralranex.adtech.common.Position

data class BeaconFailedToDispatch(
    override val beacon: SsaiBeacon,
    override val beaconIndex: Int,
    override val beaconResult: SsaiClientSideBeaconRepository.BeaconResult.ClientError,
    override val adRange: ActiveRange.AdRange,
    override val stream: Stream,
    override val playhead: Position,
) : SsaiClientSideBeaconPluginOutputEvent(), SsaiBeaconResult
