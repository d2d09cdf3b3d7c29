/*
 * Declares VOD and live ping calls, each returning one payload. Only the live call also takes the
 * seek range start.
 */
package com.veltavo.adtech.verizon.ping.module

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.verizon.ping.domain.PingPayload
import com.veltavo.adtech.verizon.ping.module.PingModule.PingModuleOutputEvent
import io.reactivex.Single

interface PingRepository {
    fun pingUplynkVod(event: PingModuleOutputEvent.PingEvent): Single<PingPayload>
    fun pingUplynkLive(event: PingModuleOutputEvent.PingEvent, seekRangeStartInSeconds: Playback.Duration): Single<PingPayload>
}
