/*
 * Records a beacon whose dispatch ended in a ClientError, with its index and StreamEvent; it is
 * both a module output event and an SsaiBeaconResult.
 */
package com.veltavo.adtech.ssaibeaconing.module

import com.veltavo.adtech.core.modules.events.StreamEvent
import com.veltavo.adtech.ssaibeaconing.domain.SsaiBeacon

data class BeaconFailedToDispatch(
    val beacon: SsaiBeacon,
    val beaconIndex: Int,
    val beaconResult: SsaiClientSideBeaconRepository.BeaconResult.ClientError,
    val streamEvent: StreamEvent
) : SsaiClientSideBeaconModuleOutputEvent(), SsaiBeaconResult
