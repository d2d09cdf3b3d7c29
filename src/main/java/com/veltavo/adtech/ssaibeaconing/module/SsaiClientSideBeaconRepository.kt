package com.veltavo.adtech.ssaibeaconing.module

import com.veltavo.adtech.core.models.Beacon
import io.reactivex.Single

/***
 * The common interface to dispatch beacons.
 *
 */
interface SsaiClientSideBeaconRepository {

    sealed class BeaconResult {
        /**
         * An `HttpResponse` can still have `succeeded` false when the endpoint rejects the beacon.
         * Check this flag, not the subtype, to tell success from failure.
         */
        abstract val succeeded: Boolean

        /**
         * The beacon was sent and a response was received with [responseCode].
         * In case beacon was rejected, [responseBody] contains information about error
         * or any other server-issued message.
         * @param succeeded Was result successful?
         * @param responseCode Code which represent received status.
         * @param responseBody If beacon was successful, value should be null.
         * Beacon rejected due to some error have this field non-null.
         */
        data class HttpResponse(
            override val succeeded: Boolean,
            val responseCode: Int,
            val responseBody: String?
        ): BeaconResult()

        /**
         * The beacon failed to build the request and send it out to beacons endpoint.
         * @param throwable thrown during request creation or during connection.
         */
        data class ClientError(
            val throwable: Throwable
        ): BeaconResult() {
            /**
             * A `ClientError` means the request was never built or no response came back, so it is
             * never a success.
             */
            override val succeeded = false
        }
    }

    /***
     * Tries to send given [beacon].
     * Implementations of this method are free to call any side effects when sending beacon.
     * @param beacon data which will be sent to server
     * @return a source that emits whether [beacon] was sent to an endpoint, and its status.
     */
    fun sendBeacon(beacon: Beacon): Single<BeaconResult>
}
