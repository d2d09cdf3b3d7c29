/*
 * Defines how a client-side SSAI beacon is sent and the two outcomes a send can report: a local
 * failure or an HTTP reply.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.repository

import com.veltavo.adtech.sdk.ssaibeaconing.domain.Beacon

interface SsaiClientSideBeaconRepository {

    suspend fun sendBeacon(beacon: Beacon): BeaconResult

    sealed class BeaconResult {
        abstract val succeeded: Boolean

        /**
         * This result is always unsuccessful and carries the exception.
         */
        data class ClientError(val throwable: Throwable) : BeaconResult() {
            override val succeeded: Boolean = false
        }

        data class HttpResponse(
            override val succeeded: Boolean,
            val responseCode: Int,
            val responseBody: String?
        ) : BeaconResult()
    }
}
