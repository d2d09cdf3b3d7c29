/*
 * Sends one ticket stub beacon from a suspending call and returns Acknowledged or Rejected, each
 * carrying the response code.
 */
package com.veltavo.adtech.ticketstub.domain.interactor

import com.veltavo.adtech.ticketstub.domain.TicketStubBeacon

internal interface TicketStubBeaconEmitter {
    suspend fun emitBeacon(beacon: TicketStubBeacon): BeaconResult

    /**
     * The abstract response code lets callers read the code without checking which result came
     * back.
     */
    sealed class BeaconResult {
        abstract val responseCode: Int

        data class Acknowledged(override val responseCode: Int) : BeaconResult()
        data class Rejected(override val responseCode: Int) : BeaconResult()
    }
}
