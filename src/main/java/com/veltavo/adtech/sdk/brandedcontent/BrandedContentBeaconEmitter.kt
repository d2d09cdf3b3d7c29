package com.veltavo.adtech.sdk.brandedcontent

interface BrandedContentBeaconEmitter {
    /**
     * Suspends while the beacon is emitted; both outcomes carry the response code, so callers can
     * read it whatever the result.
     */
    suspend fun emitBeacon(beacon: BrandedContentBeacon): BeaconResult

    /**
     * Represents the possible results for beacon emission.
     */
    sealed class BeaconResult {
        /**
         * The `responseCode` for this beacon.
         */
        abstract val responseCode: Int

        /**
         * Represents a beacon that was acknowledged.
         */
        data class Acknowledged(override val responseCode: Int) : BeaconResult()

        /**
         * Represents a beacon that was rejected.
         */
        data class Rejected(override val responseCode: Int) : BeaconResult()
    }
}
